/*
 * Shows an order-rating form with four rating bars, a comment and a buy-again choice, in one of
 * two modes picked by the constructor. The listener constructor lets the user fill the form in and
 * hands the values to SendRating when the send button is tapped. The value constructor shows a
 * stored rating read-only, with an OK button that only closes the dialog. Both modes call
 * requestWindowFeature, setContentView and findView in that order before touching any view, and
 * both share isGoingToBuyAgain with the buy-again click handler.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import br.com.telvazo.pizzaprime.pizzaprime.R;

import org.json.JSONException;

public class RatingOrderDialog extends Dialog {

	EditText mComment;
	RatingBar mFoodRatingBar;
	RatingBar mPackageRatingBar;
	RatingBar mCostsRatingBar;
	RatingBar mDeliveryRatingBar;
	ImageView mBuyAgain;
	ImageView mNotBuyAgain;
	Button mSendRatingButton;
	/**
	 * Starts false, so sending without tapping either buy-again image reports false.
	 */
	boolean isGoingToBuyAgain = false;
	String comment = "";
	int foodRating;
	int packageRating;
	int costRating;
	int deliveryRating;

	public interface SendRating {
		void sendRating(String comment, int foodRating, int deliveryRating,
				int packageRating, int costRating, boolean isGoingToBuyAgain)
				throws JSONException;
	}

	public RatingOrderDialog(Context context, final SendRating listener) {
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rating_order);
		findView();
		// mListener is a field initializer, which runs after super(context) and before this body,
		// so it is already set here.
		mBuyAgain.setOnClickListener(mListener);
		mNotBuyAgain.setOnClickListener(mListener);
		mSendRatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The dialog closes only when sendRating returns normally; on a JSONException
					// it stays open with the entered values kept.
					listener.sendRating(mComment.getText().toString(),
							mFoodRatingBar.getProgress(), mDeliveryRatingBar.getProgress(),
							mPackageRatingBar.getProgress(), mCostsRatingBar.getProgress(),
							isGoingToBuyAgain);
					dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public RatingOrderDialog(Context context, boolean isGoingToBuyAgain, String comment, int foodRating, int packageRating, int costRating, int deliveryRating) {
		super(context);
		this.isGoingToBuyAgain = isGoingToBuyAgain;
		this.comment = comment;
		this.foodRating = foodRating;
		this.packageRating = packageRating;
		this.costRating = costRating;
		this.deliveryRating = deliveryRating;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rating_order);
		findView();
		mComment.setText(comment);
		mFoodRatingBar.setProgress(foodRating);
		mDeliveryRatingBar.setProgress(deliveryRating);
		mPackageRatingBar.setProgress(packageRating);
		mCostsRatingBar.setProgress(costRating);
		// Indicator mode makes the bars display-only, and this constructor gives the buy-again
		// images no click listener, so nothing shown here can be changed.
		mFoodRatingBar.setIsIndicator(true);
		mDeliveryRatingBar.setIsIndicator(true);
		mPackageRatingBar.setIsIndicator(true);
		mCostsRatingBar.setIsIndicator(true);
		mComment.setEnabled(false);
		mSendRatingButton.setText("OK");
		mSendRatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		if (isGoingToBuyAgain) {
			mBuyAgain.setImageResource(R.drawable.ic_selected_item);
		} else {
			mNotBuyAgain.setImageResource(R.drawable.ic_selected_item);
		}
	}

	/**
	 * Must run after setContentView, since before it findViewById has no views to find.
	 */
	public void findView() {
		mComment  = (EditText) findViewById (R.id.rating_dialog_comment);
		mFoodRatingBar = (RatingBar) findViewById(R.id.rating_food);
		mPackageRatingBar = (RatingBar) findViewById(R.id.rating_package);
		mCostsRatingBar = (RatingBar) findViewById(R.id.rating_costs);
		mDeliveryRatingBar = (RatingBar) findViewById(R.id.rating_delivery);
		mBuyAgain = (ImageView) findViewById(R.id.rating_buy_again);
		mNotBuyAgain = (ImageView) findViewById(R.id.rating_not_buy_again);
		mSendRatingButton = (Button) findViewById(R.id.ratting_send_ratting_button);
	}

	public View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any other view, not only rating_not_buy_again, takes the else branch and sets the
			// choice to false.
			if (v.getId() == R.id.rating_buy_again) {
				isGoingToBuyAgain = true;
				mBuyAgain.setImageResource(R.drawable.ic_selected_item);
				mNotBuyAgain.setImageResource(R.drawable.ic_unselected_item);
			} else {
				isGoingToBuyAgain = false;
				mNotBuyAgain.setImageResource(R.drawable.ic_selected_item);
				mBuyAgain.setImageResource(R.drawable.ic_unselected_item);
			}
		}
	};
}

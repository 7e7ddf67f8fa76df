/*
 * Shows a wine coupon code with two buttons and reports the user's choice to a CopyCouponCode
 * listener. Cancel calls closeDialog, the other button passes the displayed code to couponCode,
 * and in both cases the dialog then dismisses. Both buttons share one click listener that tells
 * them apart by view id.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class WineCouponDialog extends Dialog {

    private String mCoupon;
    private TextView mWineCoupon;
    private Button mCancelBtn;
    private Button mOpenSiteBtn;
    private CopyCouponCode mListener;

    public WineCouponDialog(Context context, String coupon, CopyCouponCode listener) {
        super(context);
        mListener = listener;
        mCoupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon_wine);
        findView();
        mWineCoupon.setText(mCoupon);
        // The listener field is initialised while the object is constructed, so it is already set
        // when onCreate attaches it here.
        mCancelBtn.setOnClickListener(listener);
        mOpenSiteBtn.setOnClickListener(listener);
    }

    public void findView() {
        mWineCoupon = (TextView) findViewById(R.id.coupon_wine_textview);
        mCancelBtn = (Button) findViewById(R.id.coupon_wine_cancel_btn);
        mOpenSiteBtn = (Button) findViewById(R.id.coupon_wine_open_btn);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the cancel button is handled as the open-site button.
            if (v.getId() == R.id.coupon_wine_cancel_btn) {
                mListener.closeDialog();
                dismiss();
            } else {
                // Reads the code back from the TextView, which onCreate set to mCoupon.
                mListener.couponCode(mWineCoupon.getText().toString());
                dismiss();
            }
        }
    };

    public interface CopyCouponCode {
        void couponCode(String s);
        void closeDialog();
    }
}

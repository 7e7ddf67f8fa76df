/*
 * Displays one pizza's picture, name and description in a title-less dialog. The constructor only
 * stores the three strings. onCreate inflates the layout, findView looks up the views and setInfo
 * fills them, with Glide loading the picture from the given URL.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

import com.bumptech.glide.Glide;

public class DialogPizzaDetails extends Dialog {

    ImageView mPizzaImage;
    TextView mPizzaName, mPizzaDescription;
    String mPizzaPicture, mPizzaNameItem, mPizzaDescriptionItem;

    public DialogPizzaDetails(Context context, String pizzaUrlPicture, String pizzaName, String pizzaDescription) {
        super(context);
        mPizzaPicture = pizzaUrlPicture;
        mPizzaNameItem = pizzaName;
        mPizzaDescriptionItem = pizzaDescription;
    }

    public void findView() {
        mPizzaImage = (ImageView) findViewById(R.id.dialog_pizza_details_image);
        mPizzaName = (TextView) findViewById(R.id.dialog_pizza_details_name);
        mPizzaDescription = (TextView) findViewById(R.id.dialog_pizza_details_description);
    }

    public void setInfo() {
        // Glide requests the image resized to 250 by 250 pixels and shows the pizza drawable until
        // loading finishes.
        Glide.with(getContext())
                .load(mPizzaPicture)
                .override(250, 250)
                .placeholder(R.drawable.pizza)
                .into(mPizzaImage);
        mPizzaName.setText(mPizzaNameItem);
        mPizzaDescription.setText(mPizzaDescriptionItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, because Android rejects feature
        // requests once content has been added. findView must also precede setInfo, which writes
        // into the looked-up views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pizza_details);
        findView();
        setInfo();
    }
}

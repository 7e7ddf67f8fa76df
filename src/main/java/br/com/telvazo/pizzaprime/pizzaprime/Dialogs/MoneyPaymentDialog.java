/*
 * Asks whether a cash payment needs change and, on yes, opens PaymentChangeDialog. The dialog
 * cannot be cancelled, so one of its two buttons must be tapped. Both buttons share the needChange
 * listener, which dismisses this dialog first and, for yes, then shows the follow-up dialog.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class MoneyPaymentDialog extends Dialog {


    public MoneyPaymentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_need_payment);
        Button mNoButton = (Button) findViewById(R.id.no_change);
        Button mYesButton = (Button) findViewById(R.id.yes_change);
        mNoButton.setOnClickListener(needChange);
        mYesButton.setOnClickListener(needChange);
        // Back presses and outside touches no longer close the dialog, which forces a yes or no
        // answer.
        setCancelable(false);

    }

    public View.OnClickListener needChange = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.no_change:
                    dismiss();
                    break;
                case R.id.yes_change:
                    dismiss();
                    PaymentChangeDialog mDialog = new PaymentChangeDialog(getContext());
                    // A transparent window background removes the default dialog frame, so only
                    // the layout's own drawing is visible.
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    mDialog.show();
                    break;
            }
        }
    };
}

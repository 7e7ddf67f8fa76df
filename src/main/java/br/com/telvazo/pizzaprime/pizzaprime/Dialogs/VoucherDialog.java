/*
 * Displays the voucher code passed to the constructor in a dialog that cannot be cancelled and has
 * a transparent window background. onCreate sets the code text and attaches a click listener to
 * the copy button.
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
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class VoucherDialog extends Dialog{
    String voucher ;

    public VoucherDialog(Context context, String mVoucher){
        super(context);
        voucher = mVoucher ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_voucher);
        // Clearing the window's own background leaves only the layout's background visible,
        // without the default dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView voucherTextView = (TextView) findViewById(R.id.voucher_text);
        voucherTextView.setText(voucher);
        Button copyButton = (Button) findViewById(R.id.voucher_copy_button);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Back presses and taps outside the dialog do not dismiss it.
        setCancelable(false);

    }
}

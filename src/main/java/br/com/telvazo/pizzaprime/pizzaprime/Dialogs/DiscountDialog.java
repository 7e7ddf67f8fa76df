/*
 * Asks for a discount code and returns it through the ValueDiscount callback passed to the
 * constructor. onCreate inflates a title-less layout and attaches one shared click listener to
 * both the cancel and confirm buttons. Cancel just closes the dialog, while confirm sends the
 * field's text and then closes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class DiscountDialog extends Dialog {

    EditText mTicketDiscount;

    public DiscountDialog(Context context , ValueDiscount discount) {
        super(context);
        this.discountListener = discount;
    }

    ValueDiscount discountListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_discount);
        mTicketDiscount = (EditText) findViewById(R.id.ticket_discount);
        Button mCancelTicket = (Button) findViewById(R.id.cancel_ticket);
        Button mConfirmTicket = (Button) findViewById(R.id.confirm_ticket);
        mCancelTicket.setOnClickListener(mListener);
        mConfirmTicket.setOnClickListener(mListener);

    }

    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any click that does not come from the cancel button counts as confirm, since both
            // buttons share this listener.
            if(view.getId() == R.id.cancel_ticket)
                dismiss();
            else {
                // The raw text is passed unchecked, so an empty field sends an empty string.
                discountListener.getDiscount(mTicketDiscount.getText().toString());
                dismiss();
            }
        }
    };


    public interface ValueDiscount {
        void getDiscount(String string);
    }
}

package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;

/**
 * Asks how much money the customer will pay with, after MoneyPaymentDialog's "yes"; the amount is
 * kept in the cart as the change, which OrderResumeActivity shows and the order sends.
 */
public class PaymentChangeDialog extends BaseDialog {

    private EditText mChange;
    private MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();

    public PaymentChangeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment_change);
        mChange = (EditText) findViewById(R.id.payment_change_value);
        Button cancel = (Button) findViewById(R.id.payment_change_cancel);
        Button confirm = (Button) findViewById(R.id.payment_change_confirm);
        cancel.setOnClickListener(mListener);
        confirm.setOnClickListener(mListener);
        // Closed only through its buttons; cancel leaves the change at 0 (no change).
        setCancelable(false);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.payment_change_cancel:
                    dismiss();
                    break;
                case R.id.payment_change_confirm:
                    if (mChange.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "Informe o valor para o troco", Toast.LENGTH_LONG).show();
                    } else {
                        myPizzaBoxCheckout.setChange(Double.valueOf(mChange.getText().toString()));
                        dismiss();
                    }
                    break;
            }
        }
    };
}

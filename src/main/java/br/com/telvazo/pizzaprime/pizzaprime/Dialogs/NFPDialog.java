/*
 * Collects a number typed into a masked field and reports either that number or a cancellation.
 * The caller supplies an onCpfSeted listener and a CanceledNFP listener. onCreate inflates a
 * title-less, non-cancellable layout and routes both buttons through needChange. Confirm passes
 * the unmasked text to cpf, hides the keyboard and closes, while cancel calls canceled and closes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.TextMask;

public class NFPDialog extends Dialog {

    EditText mCPF;
    onCpfSeted mCpfListener;
    CanceledNFP mCanceledListener;
    MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
    public NFPDialog(Context context, onCpfSeted onCpfSeted, CanceledNFP mCanceled) {
        super(context);
        this.mCpfListener = onCpfSeted;
        this.mCanceledListener = mCanceled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nfp);
        Button cancel = (Button) findViewById(R.id.cancel_change);
        Button confirm = (Button) findViewById(R.id.confirm_change);
        cancel.setOnClickListener(needChange);
        confirm.setOnClickListener(needChange);
        mCPF = (EditText) findViewById(R.id.payment_change);
        // The watcher returned by TextMask.insert is driven by the ###.###.###-## pattern on every
        // change to mCPF.
        mCPF.addTextChangedListener(TextMask.insert("###.###.###-##", mCPF));
        // Back and outside touches cannot close the dialog, so closing it goes through the
        // buttons, each of which notifies one listener.
        setCancelable(false);
    }

    public View.OnClickListener needChange = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_change:
                    // Cancel never reaches cpf, so the caller learns of it only through canceled.
                    mCanceledListener.canceled();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dismiss();
                    break;
                case R.id.confirm_change:
                    // The listener receives the field text after it passes through
                    // TextMask.unmask, not the masked text as displayed.
                    mCpfListener.cpf(TextMask.unmask(mCPF.getText().toString()));
                    InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    dismiss();
                    break;
            }
        }
    };
    public interface onCpfSeted {
        void cpf(String cpf);
    }

    public interface CanceledNFP {
        void canceled();
    }
}

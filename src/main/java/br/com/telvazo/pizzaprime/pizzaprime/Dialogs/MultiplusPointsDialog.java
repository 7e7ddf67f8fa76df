/*
 * Lets the user choose how many fidelity points to exchange and reports the amount through
 * OnSendClicked. The constructor stores the available balance and the listener. onCreate inflates
 * the layout, makes the dialog cancellable, shows the balance in a label and wires the send and
 * close controls. Send checks the typed amount against a 500-point minimum and against the balance
 * before it calls the listener and closes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class MultiplusPointsDialog extends BaseDialog {

    private int mFidelityPoints;
    private TextView mFidelityPointsTv;
    private Button mSendbtn;
    private ImageView mCloseBtn;
    private OnSendClicked mListener;
    private EditText mFidelityPointsEt;
    /**
     * Holds the last parsed amount, which is overwritten on every send tap that gets past the
     * empty check.
     */
    private int mCurrentPoints = 0;

    public MultiplusPointsDialog(@NonNull Context context, int fidelityPoints, OnSendClicked listener) {
        super(context);
        mFidelityPoints = fidelityPoints;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multiplus_exchange);
        // Back or an outside touch closes the dialog without calling the listener.
        setCancelable(true);
        bind();
        setListeners();
    }

    private void bind() {
        mFidelityPointsTv = (TextView) findViewById(R.id.multiplus_points_fidelity_tv);
        mSendbtn = (Button) findViewById(R.id.multiplus_points_exchange_btn);
        mCloseBtn = (ImageView) findViewById(R.id.multiplus_points_close_im);
        mFidelityPointsEt = (EditText) findViewById(R.id.multiplus_points_et);

        // The balance is turned into text and inserted into the label's string resource.
        mFidelityPointsTv.setText(getContext().getString(R.string.multiplus_avaiable_points_label, String.valueOf(mFidelityPoints)));
    }

    private void setListeners() {

        mSendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field gets the minimum-amount message, the same as an amount below 500.
                if (mFidelityPointsEt.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "Quantidade mínima de 500 pontos", Toast.LENGTH_LONG).show();
                }
                else {
                    // The field takes digits only, so text too large for an int is more than any
                    // balance and gets the same message as an amount over it.
                    try {
                        mCurrentPoints = Integer.valueOf(mFidelityPointsEt.getText().toString());
                    } catch (NumberFormatException e) {
                        mCurrentPoints = Integer.MAX_VALUE;
                    }

                    // The checks run in order. With a balance of 1200, typing 300 shows the
                    // minimum message, 1500 shows the over-balance message, and 800 reaches the
                    // listener as 800.
                    if (mCurrentPoints < 500) {
                        Toast.makeText(getContext(), "Quantidade mínima de 500 pontos", Toast.LENGTH_LONG).show();
                    } else if (mCurrentPoints > mFidelityPoints) {
                        Toast.makeText(getContext(), "Ultrapassou seus pontos disponiveis", Toast.LENGTH_LONG).show();
                    } else {
                        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden through the focused view's window token before
                        // dismiss, while the dialog window is still attached.
                        inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        mListener.onSendClicked(mCurrentPoints);
                        dismiss();
                    }
                }
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface OnSendClicked {
        void onSendClicked(int points);
    }
}

/*
 * Collects a free-text observation for a combo and hands it back through a callback. The caller
 * supplies an OnComboObervationAdded when constructing the dialog. onCreate inflates the layout,
 * looks up the text field and confirm button, then wires the button. A confirm tap passes the
 * typed text to setObservation and closes the dialog.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class ComboObservationDialog extends Dialog {

    private TextView mComboObservation;
    private Button mConfirmBtn;
    private OnComboObervationAdded mListener;

    public ComboObservationDialog(Context context, OnComboObervationAdded onComboObervationAdded) {
        super(context);
        this.mListener = onComboObervationAdded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_observations);

        // findView must run before setListener, which reads mConfirmBtn; swapping them leaves the
        // field null when the listener is attached.
        findView();
        setListener();
    }

    public void findView() {
        mComboObservation = (TextView) findViewById(R.id.dialog_observation_obs);
        mConfirmBtn = (Button) findViewById(R.id.confirm_observation);
    }

    public void setListener() {
        mConfirmBtn.setOnClickListener(btnListener);
    }

    public View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.confirm_observation:
                    // The text goes out as typed, so an empty field yields an empty string.
                    mListener.setObservation(mComboObservation.getText().toString());
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public interface OnComboObervationAdded {
        void setObservation(String obs );

        void cancel();
    }
}

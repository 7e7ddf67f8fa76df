/*
 * Offers full-screen options for the user's fidelity points: convert them, learn more, or close.
 * The constructor stores the point count. onCreate sizes the window, inflates the layout, and bind
 * wires the three controls. Convert forwards the points to MultiplusActivity and closes, learn
 * more opens ScreenSlidePagerActivity while leaving this dialog up, and the close image only
 * dismisses.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MultiplusActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.ScreenSlidePagerActivity;

public class MultiplusDialog extends Dialog {
    private int mFidelityPoints;
    private Button mConvertBtn;
    private Button mKnowMoewBtn;
    private ImageView mCloseIm;

    public MultiplusDialog(@NonNull Context context, int mPoints) {
        super(context);
        mFidelityPoints = mPoints;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matching the parent in both directions makes the dialog cover the screen instead of
        // wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_multiplus);
        bind();
    }

    public void bind() {
        mConvertBtn = (Button) findViewById(R.id.multiplus_dialog_btn);
        mKnowMoewBtn = (Button) findViewById(R.id.multiplus_know_more_dialog_btn);
        mCloseIm = (ImageView) findViewById(R.id.multiplus_close_im);

        mConvertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getContext(), MultiplusActivity.class);
                // The points travel as an int extra under this full key, so the receiving activity
                // needs the same key to read them.
                mIntent.putExtra("br.com.telvazo.pizzaprime.pizzaprime.FIDELITY_POINTS", mFidelityPoints);
                getContext().startActivity(mIntent);
                dismiss();
            }
        });

        mKnowMoewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing dismisses the dialog here, so it is still shown when the user comes back
                // from that activity.
                getContext().startActivity(new Intent(getContext(), ScreenSlidePagerActivity.class));
            }
        });

        mCloseIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}

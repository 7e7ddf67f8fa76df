/*
 * Shows a fixed developers screen with no title bar, building its content as soon as the dialog is
 * constructed.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class DevelopersDialog extends Dialog {

    public DevelopersDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_developers);
    }
}

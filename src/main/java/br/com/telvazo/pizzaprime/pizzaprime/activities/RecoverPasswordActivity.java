/*
 * Screen where a user asks for a password reset. The typed email is lowercased and posted through
 * LoginProvider, and a progress indicator stays up while the request runs. The response handler
 * shows a toast on success and turns failure code 340 into a user-not-found toast. Both paths end
 * the progress.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.LoginProvider;

import org.json.JSONException;

public class RecoverPasswordActivity extends BaseActivity {

    LoginProvider mApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recover_password);
        setActionsBar(getString(R.string.recover_password));

        // The provider is created before the click listener is attached, so a click always finds
        // mApi assigned.
        mApi = new LoginProvider(this);


        final EditText emailEditText = (EditText) findViewById(R.id.recover_password_email_edit_text);

        final Button recoverButton = (Button) findViewById(R.id.recover_password_recover_button);
        recoverButton.setText("Recuperar");
        // The anonymous response handler passes this captured activity to showToast.
        final Activity activity = this;
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                try {
                    mApi.postForgotPass(emailEditText.getText().toString().toLowerCase(), new ResponseHandler.OnResponse<Void>() {
                        @Override
                        public void onResponseSuccess(Void response) {
                            showToast(activity, "Email enviado");
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(String error, int code) {
                            // Only code 340 gets a message. Any other failure removes the progress
                            // without feedback.
                            if (code == 340){
                                showToast(activity, "Usuário não encontrado");
                            }
                            dismissProgress();

                        }
                    });
                } catch (JSONException e) {
                    // The catch only prints the stack trace and shows the user nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        setTileAnalytics("Esqueci a Senha");
        super.onResume();
    }
}

/*
 * Runs the login screen, where both email/password sign-in and Facebook sign-in end in a
 * LoginProvider request whose SignInResponse is handed to MainActivity. onCreate binds views in
 * findView and wires them in setListeners, then creates the CallbackManager and provider before
 * any click can reach them. For Facebook, the LoginButton's callback fetches the user's profile
 * with a Graph request, parses it with Gson and posts name, email and id to the backend.
 * Facebook's activity result reaches that callback only because onActivityResult forwards it to
 * the CallbackManager.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FacebookResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.LoginProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.IsEmail;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class
LoginActivity extends BaseActivity {

    private EditText usernameEditText;
    private EditText passwordEditText;

    private TextView forgotPasswordTextView;
    private TextView registerTextView;

    private Button loginButton;
    private Button mFacebookBtn;
    /**
     * Set from the LoginResult each time Facebook login succeeds.
     */
    private String mFacebookAccesToken;

    /**
     * Created in onCreate and used in two places: the Facebook callback is registered on it, and
     * onActivityResult feeds it the login result.
     */
    private CallbackManager mCallbackManager;

    private LoginProvider mProvider;
    private LoginButton mfaceLoginBtn;

    /**
     * Sends the raw username text as the email, with no lowercasing; userSignIn validates by
     * re-reading both fields rather than using these arguments.
     */
    public View.OnClickListener mLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                userSignIn(usernameEditText.getText().toString(), passwordEditText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs when the LoginButton is tapped, either directly or through mFacebookBtn, and registers
     * the FacebookCallback with mCallbackManager again on every tap.
     */
    public View.OnClickListener mFacebookLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mfaceLoginBtn.setReadPermissions("email,public_profile");

            if (mfaceLoginBtn != null) {
                mfaceLoginBtn.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // recuperar access token
                        mFacebookAccesToken = loginResult.getAccessToken().getToken();

                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            // Gson maps the Graph JSON onto FacebookResponse; a
                                            // null object or a parse failure ends in the catch and
                                            // shows the generic failure toast.
                                            Gson          g            = new Gson();
                                            FacebookResponse fbresponse = g.fromJson(object.toString(), FacebookResponse.class);

                                            // The name is built by concatenation, so it is never
                                            // null here; only a missing email or id leads to the
                                            // permission toast in loginWithFacebookRequest.
                                            loginWithFacebookRequest(
                                                    fbresponse.getFirst_name() + " " + fbresponse.getLast_name(),
                                                    fbresponse.getEmail(),
                                                    fbresponse.getId()
                                            );

                                        } catch (Exception e) {
                                            showToast(getActivity(),"Problema ao realizar login");
                                        }
                                    }
                                });

                        // Limits the /me response to these fields; the request runs asynchronously
                        // and reports through onCompleted above.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id, first_name,last_name, email,gender");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    // Cancel and error do nothing, so the screen stays as it was and shows no
                    // message.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen window; below, the soft keyboard is also kept hidden when the screen opens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Initializes the Facebook SDK before inflating the layout, because the layout contains a
        // Facebook LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);

        findView();
        setListeners();

        // Created after setListeners but still before any handler can run, since clicks only
        // arrive once onCreate returns.
        mCallbackManager = CallbackManager.Factory.create();
        mProvider = new LoginProvider(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setListeners() {
        mfaceLoginBtn.setOnClickListener(mFacebookLoginListener);
        loginButton.setOnClickListener(mLoginListener);

        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recoverPasswordActivityIntent = new Intent(v.getContext(), RecoverPasswordActivity.class);
                startActivity(recoverPasswordActivityIntent);
            }
        });

        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerActivityIntent = new Intent(v.getContext(), RegisterActivity.class);
                // Started for a result with request code 0; onActivityResult also passes that
                // result on to the CallbackManager.
                startActivityForResult(registerActivityIntent, 0);
            }
        });

        passwordEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action signs in, but returning true consumes every editor action,
                // not just Done. Unlike the login button, this path lowercases the email before
                // sending it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        userSignIn(usernameEditText.getText().toString().toLowerCase(), passwordEditText.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        mFacebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the Facebook LoginButton, so its click listener and login
                // flow run.
                mfaceLoginBtn.performClick();
            }
        });
    }

    public void findView() {
        usernameEditText      = (EditText) findViewById(R.id.login_username_edit_text);
        passwordEditText      = (EditText) findViewById(R.id.login_password_edit_text);
        loginButton           = (Button) findViewById(R.id.login_login_button);
        mfaceLoginBtn         = (LoginButton) findViewById(R.id.login_facebook_entrar);
        forgotPasswordTextView = (TextView) findViewById(R.id.login_forgot_password_text_view);
        registerTextView      = (TextView) findViewById(R.id.login_register_text_view);
        mFacebookBtn          = (Button) findViewById(R.id.login_facebook_btn);
    }

    public void loginWithFacebookRequest(String mFaceBookName,
                                         String mFaceBookEmail,
                                         String mFaceBookId) {

        // Any null value stops the request and asks the user to grant permissions instead; for
        // example, an email withheld by Facebook.
        if (mFaceBookName == null || mFaceBookEmail == null || mFaceBookId == null) {
            showToast(this, "Ative as permissões do Facebook ");
        } else {
            try {
                showProgress();
                // The progress indicator is dismissed in both outcomes; on success the screen is
                // left through loginApproved first.
                mProvider.postLogInFacebook(mFaceBookName, mFaceBookEmail, mFaceBookId, new ResponseHandler.OnResponse<SignInResponse>() {
                    @Override
                    public void onResponseSuccess(SignInResponse response) {
                        loginApproved(response);
                        dismissProgress();
                    }

                    @Override
                    public void onFailure(String message, int errorCode) {
                        showErrorAlert(message);
                        dismissProgress();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void userSignIn(String email, String password) throws JSONException {
        // Validation reads the EditTexts directly, so the email argument is not what gets checked;
        // a false result only shows field errors and sends nothing.
        if (verifyFields()) {
            showProgress();
            mProvider.postSignIn(email, password, new ResponseHandler.OnResponse<SignInResponse>() {
                @Override
                public void onResponseSuccess(SignInResponse response) {
                    loginApproved(response);
                    dismissProgress();
                }

                @Override
                public void onFailure(String message, int errorCode) {
                    showErrorAlert(message);
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Checks the email format first and checks the password only when the email passes, so at most
     * one error appears. A valid email with an empty password sets the password error and returns
     * false; an invalid email returns false with only the email error.
     */
    public boolean verifyFields() {
        boolean isValid = true;

        if (IsEmail.isValid(usernameEditText.getText().toString())) {
            if (passwordEditText.getText().toString().isEmpty()) {
                passwordEditText.setError("Senha não informada");
                showToast(this, "Senha não informada");
                isValid = false;
            }
        } else {
            usernameEditText.setError("Email inválido");
            showToast(this, "Email inválido");
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void onResume() {
        // Reports the screen name on every resume, including returns from registration or password
        // recovery.
        setTileAnalytics("Login");
        super.onResume();
    }

    /**
     * Passes the response to MainActivity under "signin_info" and finishes, so Back from the main
     * screen does not return to login.
     */
    public void loginApproved(SignInResponse signInInfo) {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        mainActivityIntent.putExtra("signin_info", signInInfo);
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the CallbackManager is what delivers Facebook login results to the
        // registered FacebookCallback; without it, onSuccess would not run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}

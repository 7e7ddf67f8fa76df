/*
 * Sign-up form. It collects name, email, CPF, birthday, phone, gender, password and an optional
 * photo, validates them locally and posts them through LoginProvider. onCreate wires the views in
 * order: findView first, because the spinner, masks, spans and listeners all use the fields it
 * fills. Tapping the avatar starts UpdatePhotoHelper. Its callback stores the photo path and a
 * PhotoRequest, and these later decide which of the two postSignUp calls the send button makes.
 * Camera and gallery results come back through onActivityResult and are forwarded to the current
 * helper.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.LoginProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.DialogHelper;
import br.com.telvazo.pizzaprime.pizzaprime.utils.IsEmail;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PhotoRequest;
import br.com.telvazo.pizzaprime.pizzaprime.utils.TextMask;
import br.com.telvazo.pizzaprime.pizzaprime.utils.UpdatePhotoHelper;
import br.com.telvazo.pizzaprime.pizzaprime.utils.ValidatorHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RegisterActivity extends BaseActivity {

    private LoginProvider mApi;

    private EditText mNameEditText;
    private EditText mEmailEditText;
    private EditText mCpfEditText;
    private EditText mBirthdayEditText;
    private EditText mPasswordEditText;
    private EditText mConfirmPasswordEditText;
    private CheckBox mCheckBox;
    private EditText mPhoneEditText;

    /**
     * Local path of the chosen photo. Glide loads it into the avatar, and it feeds PhotoRequest.
     */
    private String mPhotoPath;
    private Spinner mGenderSpinner;
    /**
     * Non-null only after a photo was picked through takePicture. That selects the sign-up branch
     * that uploads photo_64.
     */
    private PhotoRequest mPhotoRequest;
    private Button sendButton;

    /**
     * Gender labels shown by the spinner. The selected label itself is the value sent to the
     * server.
     */
    private List<String> categories;

    /**
     * Terms text with clickable ranges. setSpans builds it, and onCreate assigns it to
     * termsTextView.
     */
    private SpannableString checkBoxText;
    private TextView termsTextView;
    private UpdatePhotoHelper mPhotoHelper;
    private ImageView profileImageView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The calls below depend on order: the views must be found before the spinner, masks and
        // listeners use them. The spans must exist before onCreate assigns checkBoxText below.
        setActionsBarWhiteColor("Cadastre-se");
        findView();
        setSpinner();
        setMasks();
        setSpans();
        setListeners();


        mApi = new LoginProvider(this);

        termsTextView.setText(checkBoxText);
        // Without LinkMovementMethod the ClickableSpans in the text would not react to taps.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // This first helper only records the path. takePicture replaces it with one that also
        // builds mPhotoRequest, so a photo is sent only after the avatar has been tapped.
        mPhotoHelper = new UpdatePhotoHelper(this, new UpdatePhotoHelper.OnRequestReady() {
            @Override
            public void sendPhotoRequest(String photoPath, DialogHelper dialogHelper) {
                mPhotoPath = photoPath;
            }

            @Override
            public void updateImage() {
                updateImageSignUp();
            }
        });

    }

    public void setListeners(){

        // The assert does not run on a normal Android runtime. A missing button shows up as a
        // NullPointerException on the next line.
        assert (sendButton != null);
        sendButton.setOnClickListener(sendButtonListener);

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    /**
     * Marks two character ranges of the register_check_box_text string as links, and both open
     * ContractualAgreementsActivity. The offsets are fixed indexes into that string. If the text
     * or its translation changes, they must be moved, because setSpan throws when an end is past
     * the string length.
     */
    public void setSpans(){
        int init, end;
        init = 17;
        end = 31;
        ClickableSpan spanOne = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termsActivityIntent = new Intent(widget.getContext(), ContractualAgreementsActivity.class);
                startActivity(termsActivityIntent);
            }
        };
        checkBoxText = new SpannableString(getString(R.string.register_check_box_text));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        checkBoxText.setSpan(spanOne, init, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        init = 35;
        end = 58;
        ClickableSpan spanTwo = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termsActivityIntent = new Intent(widget.getContext(), ContractualAgreementsActivity.class);
                startActivity(termsActivityIntent);
            }
        };
        checkBoxText.setSpan(spanTwo, init, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void findView(){
        profileImageView = (ImageView) findViewById(R.id.register_photo_image_view);
        mNameEditText = (EditText) findViewById(R.id.register_name_edit_text);
        mEmailEditText = (EditText) findViewById(R.id.register_email_edit_text);
        mCpfEditText = (EditText) findViewById(R.id.register_cpf_edit_text);
        mPasswordEditText = (EditText) findViewById(R.id.register_password_edit_text);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.register_confirm_password_edit_text);
        mCheckBox = (CheckBox) findViewById(R.id.register_check_box_text);
        mBirthdayEditText = (EditText) findViewById(R.id.register_birthday_edit_text);
        mGenderSpinner = (Spinner) findViewById(R.id.gender_spinner);
        mPhoneEditText = (EditText) findViewById(R.id.register_phone_edit_text);
        termsTextView = (TextView) findViewById(R.id.register_terms_text_view);
        sendButton = (Button) findViewById(R.id.register_send_button);
    }

    public void setSpinner() {
        categories = new ArrayList<>();
        categories.add("Masculino");
        categories.add("Feminino");

        // The spinner rows use R.layout.item_spinner, and the opened list uses the platform
        // dropdown row.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                R.layout.item_spinner, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGenderSpinner.setAdapter(dataAdapter);
        mGenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mGenderSpinner.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // not implemented
            }
        });
        // Position 0 is selected by default, so a gender is always sent even if the user never
        // touches the spinner.
        mGenderSpinner.setSelection(0);
    }


    public void setMasks() {
        // The masks format input as it is typed. Reading the fields later returns the formatted
        // text, for example with the dots and dash of the CPF.
        TextWatcher cpfWatcher = TextMask.insert("###.###.###-##", mCpfEditText);
        mCpfEditText.addTextChangedListener(cpfWatcher);
        TextWatcher birthdayWatcher = TextMask.insert("##/##/####", mBirthdayEditText);
        mBirthdayEditText.addTextChangedListener(birthdayWatcher);
    }

    /**
     * Builds a new helper on every tap and starts it. Its callback dismisses the helper's progress
     * dialog and stores both the path and a PhotoRequest built from it. updateImage then redraws
     * the avatar from mPhotoPath.
     */
    public void takePicture(){
        mPhotoHelper = new UpdatePhotoHelper(this, new UpdatePhotoHelper.OnRequestReady() {
            @Override
            public void sendPhotoRequest(String photoPath, DialogHelper dialogHelper) {
                dialogHelper.dismissProgressDialog();
                mPhotoPath = photoPath;
                mPhotoRequest = new PhotoRequest(mPhotoPath);
            }

            @Override
            public void updateImage() {
                updateImageSignUp();
            }
        });
        mPhotoHelper.initiate();
    }


    /**
     * isFieldFilled returns true when a field has text, so the && chain continues only while fields
     * are filled. It stops at the first empty one, so only that field gets an error. After that,
     * checks run in order (email, CPF, birthday, matching passwords, terms box), and the first
     * failure marks its field or shows a toast and returns false.
     */
    public boolean verifyFields() {
        if (isFieldFilled(mNameEditText) && isFieldFilled(mEmailEditText) && isFieldFilled(mCpfEditText) && isFieldFilled(mBirthdayEditText) &&
                isFieldFilled(mPhoneEditText) && isFieldFilled(mPasswordEditText) && isFieldFilled(mConfirmPasswordEditText)) {
            if (!IsEmail.isValid(mEmailEditText.getText().toString())) {
                mEmailEditText.setError("Emal inválido");
                return false;
            } else if (!ValidatorHelper.isCPF(TextMask.unmask(mCpfEditText.getText().toString()))) {
                mCpfEditText.setError("CPF inválido");
                return false;
            } else if(TextMask.unmask(mBirthdayEditText.getText().toString()).length() < 8) {
                mBirthdayEditText.setError("Data de nascimento inválida");
                return false;
            } else if (!mPasswordEditText.getText().toString().equals(mConfirmPasswordEditText.getText().toString())){
                showToast(this, "As senhas não coincidem");
                return false;
            } else if (!mCheckBox.isChecked()) {
                showToast(this, "Você deve aceitar os termos de uso");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Returns false and flags the field with a toast and an inline error when its text is empty;
     * otherwise returns true.
     */
    public boolean isFieldFilled(TextView textview){
        if (textview.getText().toString().isEmpty()){
            showToast(this, "Campo Vazio");
            textview.setError("Campo Vazio");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo request codes go to whichever helper mPhotoHelper holds now. Any other code
        // only reaches the superclass.
        if (requestCode == UpdatePhotoHelper.REQUEST_IMAGE_SELECTOR || requestCode == UpdatePhotoHelper.REQUEST_TAKE_PHOTO) {
            mPhotoHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void updateImageSignUp() {

        // Uses the application context so the load is not tied to this activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(mPhotoPath)
                .into(profileImageView);
    }

    @Override
    protected void onResume() {
        setTileAnalytics("Cadastro de Usuário");
        super.onResume();
    }

    public View.OnClickListener sendButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing is sent until every local check passes, so an invalid form shows errors and
            // never starts the progress.
            if (verifyFields()){
                showProgress();
                try {
                    // The two calls differ only in the photo argument and in how the failure
                    // shows the server's error text: an alert with a photo, a toast without one.
                    if (mPhotoRequest != null) {

                        // CPF and birthday are sent as displayed, including the mask characters,
                        // not unmasked.
                        mApi.postSignUp(
                                mEmailEditText.getText().toString(),
                                mCpfEditText.getText().toString(),
                                mBirthdayEditText.getText().toString(),
                                mPhoneEditText.getText().toString(),
                                categories.get(mGenderSpinner.getSelectedItemPosition()),
                                mPasswordEditText.getText().toString(),
                                mNameEditText.getText().toString(),
                                mPhotoRequest.photo_64,
                                new ResponseHandler.OnResponse<Void>() {
                                    @Override
                                    public void onResponseSuccess(Void response) {
                                        dismissProgress();
                                        showToast(getActivity(),"Cadastro realizado com sucesso");
                                        // Finishing on success returns the user to the previous
                                        // screen.
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String error, int code) {
                                        dismissProgress();
                                        showErrorAlert(error);
                                    }
                                }
                        );
                    } else {
                        mApi.postSignUp(
                                mEmailEditText.getText().toString(),
                                mCpfEditText.getText().toString(),
                                mBirthdayEditText.getText().toString(),
                                mPhoneEditText.getText().toString(),
                                categories.get(mGenderSpinner.getSelectedItemPosition()),
                                mPasswordEditText.getText().toString(),
                                mNameEditText.getText().toString(),
                                "",
                                new ResponseHandler.OnResponse<Void>() {
                                    @Override
                                    public void onResponseSuccess(Void response) {
                                        dismissProgress();
                                        showToast(getActivity(),"Cadastro realizado com sucesso");
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String error, int code) {
                                        dismissProgress();
                                        showToast(getActivity(), error);
                                    }
                                }
                        );
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed, and the progress shown above is not
                    // dismissed on this path.
                    e.printStackTrace();
                }

            }
        }
    };
}

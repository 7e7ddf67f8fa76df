/*
 * Lets the user edit account details and trade fidelity points through MultiplusProvider. onCreate
 * requests the stored account, reads the point balance from the intent and binds the views; the
 * response fills the form through setInfo. The save menu item sends the form through saveInfo. The
 * exchange button validates the fields, sets openDialog and saves, so a successful save opens the
 * points dialog instead of showing a toast. The points chosen in the dialog are posted by
 * exchangeFidelityPoints, and on success a confirmation alert closes the screen.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.MultiplusPointsDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.FinishOrderRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FinishOrderResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MultiplusResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.MultiplusProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.TextMask;

import org.json.JSONException;

public class MultiplusActivity extends BaseActivity {
    private TextInputEditText mCep;
    private TextInputEditText mPhone;
    private TextInputEditText mCpf;
    private TextInputEditText mBirthDay;
    private Spinner mGenderSpinner;
    private TextInputEditText mEmail;
    private TextInputEditText mMultiplusNumberEt;
    /**
     * Taken from the intent extra. It stays 0 when the extra is missing and is passed as-is to the
     * points dialog.
     */
    private int mFidelityPoints;

    /**
     * Set only by openExchangeDialog and cleared when the save answers; the success path reads it
     * to choose between the dialog and the toast.
     */
    private boolean openDialog=false;

    private MultiplusProvider mProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multiplus);
        setActionsBar("Multiplus");
        mProvider = new MultiplusProvider(this);
        // Issued before bind, yet its success callback calls setInfo on views assigned in bind, so
        // the response has to arrive after onCreate has returned.
        getMultiplusAccount();
        getExtra();
        bind();
    }

    private void getExtra(){
        if(getIntent().hasExtra("br.com.telvazo.pizzaprime.pizzaprime.FIDELITY_POINTS")){
            mFidelityPoints = getIntent().getExtras().getInt("br.com.telvazo.pizzaprime.pizzaprime.FIDELITY_POINTS");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.multiplus_menu, menu);
        // Returning true makes the save menu item appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save_info) {
            saveInfo();
        }
        else if(item.getItemId()== android.R.id.home){
            finish();
        }

        // Every item is reported as handled, so nothing reaches super.onOptionsItemSelected.
        return true;
    }

    private void saveInfo(){
        showProgress();

        // Phone, CPF, CEP and birthday have their display masks stripped with TextMask.unmask.
        // Email and the account number go as typed, and gender is the spinner's visible text.
        MultiplusResponse mModel = new MultiplusResponse(TextMask.unmask(mPhone.getText().toString()),
                TextMask.unmask(mCpf.getText().toString()),mGenderSpinner.getSelectedItem().toString() ,
                mEmail.getText().toString(), TextMask.unmask(mCep.getText().toString()),TextMask.unmask(mBirthDay.getText().toString()), mMultiplusNumberEt.getText().toString());

        try {
            mProvider.putUpdateUserInfo(mModel, new ResponseHandler.OnResponse<MultiplusResponse>() {
                @Override
                public void onResponseSuccess(MultiplusResponse response) {
                    dismissProgress();
                    if(openDialog){
                        showExchangeDialog();
                        openDialog=false;
                    }
                    else
                        showToast(getString(R.string.multiplus_update_info_label));
                }

                @Override
                public void onFailure(String error, int code) throws JSONException {
                    dismissProgress();
                    openDialog=false;
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bind() {
        mGenderSpinner = (Spinner) findViewById(R.id.multiplus_gender_spinner);
        mMultiplusNumberEt = (TextInputEditText) findViewById(R.id.multiplus_number_et);
        mCpf = (TextInputEditText) findViewById(R.id.multiplus_cpf_et);
        mEmail = (TextInputEditText) findViewById(R.id.multiplus_email_et);
        mPhone = (TextInputEditText) findViewById(R.id.multiplus_phone_et);
        mCep = (TextInputEditText) findViewById(R.id.multiplus_cep_et);
        mEmail = (TextInputEditText) findViewById(R.id.multiplus_email_et);
        mBirthDay = (TextInputEditText) findViewById(R.id.multiplus_birthday_et);

        // Masks are attached once here; saveInfo reverses them with TextMask.unmask before
        // sending.
        mPhone.addTextChangedListener(TextMask.insert("(##) ####-#####", mPhone));
        mCpf.addTextChangedListener(TextMask.insert("###.###.###-##",mCpf));
        mCep.addTextChangedListener(TextMask.insert("#####-###", mCep));
        mBirthDay.addTextChangedListener(TextMask.insert("##/##/####", mBirthDay));
        setAdapter();
    }

    /**
     * Takes a View so it can act as a click handler. Nothing is sent unless all required fields
     * are filled, and the save happens first so the exchange dialog only follows a stored update.
     */
    public void openExchangeDialog(View view){
        if(validateFields()){
            openDialog=true;
            saveInfo();
        }
    }

    public void showExchangeDialog() {

        // The dialog gets the current balance, and its callback passes back the point amount the
        // user chose.
        MultiplusPointsDialog mDialog = new MultiplusPointsDialog(this, mFidelityPoints, new MultiplusPointsDialog.OnSendClicked() {
            @Override
            public void onSendClicked(int points) {
                exchangeFidelityPoints(points);
            }
        });
        mDialog.show();

    }

    public void setAdapter() {
        // Entries come from gender_array; the selected string is sent unchanged by saveInfo.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.gender_array));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mGenderSpinner.setAdapter(spinnerArrayAdapter);
    }

    public void getMultiplusAccount(){
        showProgress();
        try {
            mProvider.getMultiplusAccount(new ResponseHandler.OnResponse<MultiplusResponse>() {
                @Override
                public void onResponseSuccess(MultiplusResponse response) {
                    setInfo(response);
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) throws JSONException {
                    dismissProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks CPF, email, phone, CEP and birthday in that order, and marks only the first empty one
     * with an empty error. It returns true only when all five have text. Gender and the account
     * number are not checked.
     */
    private boolean validateFields(){
        if(mCpf.getText().toString().isEmpty())
            mCpf.setError("");
        else if(mEmail.getText().toString().isEmpty())
            mEmail.setError("");
        else if(mPhone.getText().toString().isEmpty())
            mPhone.setError("");
        else if(mCep.getText().toString().isEmpty())
            mCep.setError("");
        else if(mBirthDay.getText().toString().isEmpty())
            mBirthDay.setError("");

        else return true;

        return false;
    }

    /**
     * Fills the form from the response; gender selects the entry that starts with the stored value,
     * so "F" and "Feminino" both select "Feminino".
     */
    private void setInfo(MultiplusResponse response){
        mEmail.setText(response.getMultiplus_email());
        mCpf.setText(response.getMultiplus_cpf());
        mPhone.setText(response.getMultiplus_phone());
        mCep.setText(response.getMultiplus_zip());
        mBirthDay.setText(response.getMultiplus_birthdate());
        mMultiplusNumberEt.setText(response.getMultiplus_number());
        for (int i = 0; i < mGenderSpinner.getCount() && response.getMultiplus_gender() != null; i++) {
            if (mGenderSpinner.getItemAtPosition(i).toString().startsWith(response.getMultiplus_gender()))
                mGenderSpinner.setSelection(i);
        }
    }

    private void exchangeFidelityPoints(int points){

        showProgress();
        try {
            // Only the points field is set on this request object before it is posted.
            FinishOrderRequest request = new FinishOrderRequest();
            request.setPoints(points);
            mProvider.postChangePoints(request, new ResponseHandler.OnResponse<FinishOrderResponse>() {
                @Override
                public void onResponseSuccess(FinishOrderResponse response) {
                    dismissProgress();
                    showSuccessExchangeLabel();
                }

                @Override
                public void onFailure(String error, int code) throws JSONException {
                    dismissProgress();
                    // Shows the error text supplied by the provider's failure callback.
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showSuccessExchangeLabel() {

        new AlertDialog.Builder(this)
                .setTitle("Multiplus")
                .setMessage(getString(R.string.multiplus_success_label))

                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Closing the alert also closes this screen, returning to the previous
                        // activity.
                        dismissProgress();
                        finish();
                    }
                })
                .create().show();
    }
}

/*
 * Shows a form for registering a new delivery address and sends it through
 * AccountProvider.postAddAddress. onCreate binds the views, attaches listeners and attaches input
 * masks, in that order, because each later step uses the fields that findView sets. When the zip
 * field gains or loses focus with text in it, ZipLocationProvider is asked for the address, and
 * the response fills neighborhood, city, street and state. Three icon buttons choose the address
 * type: mListener updates the selected drawable, resets the other two via unselectItems, and
 * records mIcon and mAddressName. The send button validates the required fields and posts them.
 * The screen finishes only after the server confirms the address.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ZipAddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.ZipLocationProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.TextMask;

import java.util.List;

import org.json.JSONException;

public class AddAddressActivity extends BaseActivity {

    /**
     * Callback contract that hands a zip code string to its implementer.
     */
    public static interface CurrentLocation {
        public void currentLocation(String zipcode);
    }
    private TextView mHomeIcon;
    private TextView mBoyfriendIcon;
    private TextView mWorkIcon;
    private EditText mZip;
    private EditText mCity;
    private EditText mState;
    private EditText mStreet;
    private EditText mPhone;
    private EditText mNumber;
    private EditText mComplement;
    private EditText mNeighborhood;
    private Button mSendButton;
    private ZipLocationProvider mZipProvider;
    private AccountProvider mApi;
    /**
     * mIcon, mAddressName and selectedItem together track the chosen address type. Their defaults
     * (0 and "Casa") match the home choice, so an address is sent as home if no icon is tapped.
     */
    private int mIcon = 0;
    private String mAddressName = "Casa";
    /**
     * Holds the view id of the selected icon, or 0 before any tap. The first tap on any icon
     * therefore always passes the guard in mListener.
     */
    private int selectedItem = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setActionsBar("Adicionar Novo Endereço");
        mApi = new AccountProvider(this);
        // findView must run before setListeners and setMask, since both dereference the view
        // fields it assigns.
        findView();
        setListeners();
        setMask();

    }

    public void findView() {
        mHomeIcon = (TextView) findViewById(R.id.add_address_home);
        mBoyfriendIcon = (TextView) findViewById(R.id.add_address_boyfriend);
        mWorkIcon = (TextView) findViewById(R.id.add_address_work);
        mZip = (EditText) findViewById(R.id.add_address_zip);

        mStreet = (EditText) findViewById(R.id.add_address_street);
        mPhone = (EditText) findViewById(R.id.add_address_phone);
        mNumber = (EditText) findViewById(R.id.add_address_number);
        mComplement = (EditText) findViewById(R.id.add_address_complement);
        mCity = (EditText) findViewById(R.id.add_address_city);
        mState = (EditText) findViewById(R.id.add_address_state);
        mNeighborhood = (EditText) findViewById(R.id.add_address_neighborhood);
        mSendButton = (Button) findViewById(R.id.add_address_send_button);


    }

    public void setListeners() {
        mSendButton.setOnClickListener(mSendButtonListener);
        mHomeIcon.setOnClickListener(mListener);
        mBoyfriendIcon.setOnClickListener(mListener);
        mWorkIcon.setOnClickListener(mListener);
        // Runs on both gaining and losing focus, so the lookup can fire more than once for the
        // same zip. An empty field never triggers a request.
        mZip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!mZip.getText().toString().isEmpty()) {
                    getAddressByZip();
                }
            }
        });
    }

    /**
     * Posts the form only when every required field is filled. The progress indicator is shown
     * before the call and dismissed in both callbacks.
     */
    public View.OnClickListener mSendButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (verifyFields()) {
                try {
                    showProgress();
                    // Complement is sent as typed, even when empty, since verifyFields does not
                    // check it. mIcon and mAddressName carry the icon choice.
                    mApi.postAddAddress(
                            mAddressName,
                            mZip.getText().toString(),
                            mStreet.getText().toString(),
                            mNumber.getText().toString(),
                            mState.getText().toString(),
                            mCity.getText().toString(),
                            mComplement.getText().toString(),
                            mNeighborhood.getText().toString(),
                            mPhone.getText().toString(),
                            mIcon,
                            new ResponseHandler.OnResponse<List<AddressResponse>>() {
                                @Override
                                public void onResponseSuccess(List<AddressResponse> response) {
                                    dismissProgress();
                                    Toast.makeText(getApplicationContext(), "Endereço Cadastrado", Toast.LENGTH_LONG).show();
                                    finish();
                                }

                                @Override
                                public void onFailure(String error, int code) {
                                    showErrorAlert(error);
                                    dismissProgress();
                                }
                            }
                    );
                } catch (JSONException e) {

                }
            }
        }
    };

    /**
     * Returns true only when all seven required fields have text. Because && short-circuits,
     * checking stops at the first empty field. Only that field gets an error mark and a toast; for
     * example, with zip filled and street empty, street is flagged and number is never checked.
     */
    public boolean verifyFields() {
        return (isFieldFilled(mZip) &&
            isFieldFilled(mStreet) &&
            isFieldFilled(mNumber) &&
            isFieldFilled(mCity) &&
            isFieldFilled(mState) &&
            isFieldFilled(mNeighborhood) &&
            isFieldFilled(mPhone));
    }

    /**
     * Returns true when the field has text and false when it is empty. In the empty case it also
     * shows a toast and sets an inline error on the field.
     */
    public boolean isFieldFilled(TextView textview) {
        boolean isValid = true;
        if (textview.getText().toString().isEmpty()) {
            showToast(this, "Campo Vazio");
            textview.setError("Campo Vazio");
            isValid = false;
        }
        return isValid;
    }



    /**
     * Attaches watchers that reformat the zip and phone as the user types, following the given
     * patterns. getAddressByZip calls TextMask.unmask on the zip text before sending it.
     */
    public void setMask() {
        TextWatcher mZipTextWatcher = TextMask.insert("#####-###", mZip);
        mZip.addTextChangedListener(mZipTextWatcher);

        TextWatcher mPhoneTextWatcher = TextMask.insert("(##) #####-####", mPhone);
        mPhone.addTextChangedListener(mPhoneTextWatcher);

    }


    /**
     * Shared click handler for the three type icons, dispatched on view id. Each case sets its own
     * icon to the selected drawable, passes its index to unselectItems, and stores the matching
     * mIcon value and address name.
     */
    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_address_home:
                    // The guard skips redrawing when the already-selected icon is tapped again.
                    if (selectedItem != R.id.add_address_home) {
                        selectedItem = R.id.add_address_home;
                        Drawable top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_home_selected);
                        mHomeIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        unselectItems(0);
                        mIcon = 0;
                        mAddressName = "Casa";
                    }
                    break;

                case R.id.add_address_boyfriend:
                    if (selectedItem != R.id.add_address_boyfriend) {
                        selectedItem = R.id.add_address_boyfriend;
                        Drawable top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_selected_pizza_address);
                        mBoyfriendIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        unselectItems(1);
                        mIcon = 1;
                        mAddressName = "Outros";
                    }
                    break;

                case R.id.add_address_work:
                    if (selectedItem != R.id.add_address_work) {
                        selectedItem = R.id.add_address_work;
                        Drawable top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_work_selected);
                        mWorkIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                        unselectItems(2);
                        mIcon = 2;
                        mAddressName = "Trabalho";
                    }
                    break;

            }
        }
    };


    /**
     * Resets the two icons other than the chosen one to their unselected drawables. The option
     * must be 0, 1 or 2, matching the mIcon values set in mListener; any other value changes
     * nothing.
     */
    public void unselectItems(int option) {
        switch (option) {
            case 0: //HOME
                Drawable top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_work_unselected);
                mWorkIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_unselected_pizza_address);
                mBoyfriendIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                break;
            case 1: //Other
                top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_work_unselected);
                mWorkIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_home_unselected);
                mHomeIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                break;
            case 2: //WORK
                top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_home_unselected);
                mHomeIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                top = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_unselected_pizza_address);
                mBoyfriendIcon.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                break;
        }
    }

    /**
     * Shows progress, then asks ZipLocationProvider for the address matching the unmasked zip
     * text. A new provider is created on every lookup. Progress is dismissed in setAddressInfo on
     * success, in onFailure, or when the request throws JSONException.
     */
    public void getAddressByZip() {
            showProgress();
            mZipProvider = new ZipLocationProvider(this, TextMask.unmask(mZip.getText().toString()));
            try {
                mZipProvider.getAddress(new ResponseHandler.OnResponse<ZipAddressResponse>() {
                    @Override
                    public void onResponseSuccess(ZipAddressResponse response) {
                        setAddressInfo(response);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // Discards the result of toString; only the alert and the dismissal below
                        // take effect.
                        error.toString();
                        showErrorAlert(error);
                        try {
                            dismissProgress();
                        }
                        catch (Exception e) {   }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgress();
            }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        return;
    }

    /**
     * Overwrites neighborhood, city, street and state with the lookup result, replacing anything
     * the user typed there. The user still fills number, complement and phone.
     */
    public void setAddressInfo(ZipAddressResponse address) {
        mNeighborhood.setText(address.getBairro());
        mCity.setText(address.getLocalidade());
        mStreet.setText(address.getLogradouro());
        mState.setText(address.getUf());
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Cadastro de Endereço");
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard whenever the screen pauses.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}

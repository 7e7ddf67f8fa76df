/*
 * Registers a payment card in two chained remote calls. First, the card number, owner name and
 * expiration are sent through PagarmeProvider. Then the returned id, brand and last digits go to
 * AccountProvider together with the unmasked CPF. The progress indicator stays visible across both
 * calls and is dismissed by whichever callback ends the chain. On full success, the activity
 * returns RESULT_OK to its caller and finishes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.PagarmeCardRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PagarmeCardResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.PagarmeProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.TextMask;

import org.json.JSONException;

public class AddCardActivity extends BaseActivity {

    private EditText mCpf;
    private EditText mOwnerName;
    private EditText mCardNumber;
    private EditText mCardCvv;
    private EditText mCardExpirationDate;
    private Button mAddCardButton;
    /**
     * Keeps a reference to this activity so that anonymous callbacks can pass it to showToast.
     */
    private Activity mActivity;
    private AccountProvider mAccountProvider;

    private PagarmeProvider mProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // findView must run before the listener is attached, because mAddCardButton is only set
        // there.
        findView();
        mActivity = this;
        mAddCardButton.setOnClickListener(mAddCardListener);
        mProvider = new PagarmeProvider(this);
        mAccountProvider = new AccountProvider(this);
        setMask();

        setActionsBar(getString(R.string.add_card_title));

    }

    public void findView() {
        mCpf = (EditText) findViewById(R.id.add_card_cpf);
        mOwnerName = (EditText) findViewById(R.id.add_card_owner_name);
        mCardNumber = (EditText) findViewById(R.id.add_card_number);
        mCardCvv = (EditText) findViewById(R.id.add_card_cvv);
        mCardExpirationDate = (EditText) findViewById(R.id.add_card_expiration);
        mAddCardButton = (Button) findViewById(R.id.add_card_button);
    }

    /**
     * Masks the card number, expiration date and CPF as they are typed. createCardRequest and
     * addCardRequest call TextMask.unmask on these values before sending them.
     */
    public void setMask() {
        TextWatcher mCardNumberTextWatcher = TextMask.insert("####-####-####-####", mCardNumber);
        mCardNumber.addTextChangedListener(mCardNumberTextWatcher);

        TextWatcher mCardExpirationDateWatcher = TextMask.insert("##/##", mCardExpirationDate);
        mCardExpirationDate.addTextChangedListener(mCardExpirationDateWatcher);

        TextWatcher mCPFWatcher = TextMask.insert("###.###.###-##", mCpf);
        mCpf.addTextChangedListener(mCPFWatcher);
    }

    /**
     * Starts the chain: shows progress, posts the card data, and on success hands the response to
     * addCardRequest. That second call owns dismissing progress from then on.
     */
    public View.OnClickListener mAddCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                showProgress();
                mProvider.postAddCard(createCardRequest(), new ResponseHandler.OnResponse<PagarmeCardResponse>() {
                    @Override
                    public void onResponseSuccess(PagarmeCardResponse response) {
                        try {
                            addCardRequest(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // Only HTTP 400 gets the card-verification message. Other failure codes
                        // just dismiss progress without an alert.
                        if (code == ResponseHandler.CODE_BAD_REQUEST) {
                            showErrorAlert(getString(R.string.error_card_verification));
                        }
                        dismissProgress();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the request from the unmasked card number, the owner name as typed, and the unmasked
     * expiration.
     */
    public PagarmeCardRequest createCardRequest() {
        PagarmeCardRequest mRequest = new PagarmeCardRequest(
                TextMask.unmask(mCardNumber.getText().toString()),
                mOwnerName.getText().toString(),
                TextMask.unmask(mCardExpirationDate.getText().toString())
        );
        return mRequest;
    }

    /**
     * Second step of the chain. It saves the card to the account under a readable name, the brand,
     * the unmasked CPF and the id returned by the first call.
     */
    public void addCardRequest(PagarmeCardResponse response) throws JSONException {
        mAccountProvider.postAddCard(createCardName(response),
                response.getBrand(),
                TextMask.unmask(mCpf.getText().toString()),
                response.getId(),
                new ResponseHandler.OnResponse<Void>() {
                    @Override
                    public void onResponseSuccess(Void response) {
                        dismissProgress();
                        showToast(mActivity, getString(R.string.add_card_success_message));
                        // Reports success to the activity that started this one for a result, then
                        // closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        dismissProgress();
                        showErrorAlert(error);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Cadastro de Cartão");
    }

    /**
     * Builds the display name from the last digits in the response. For example, last digits
     * "4242" give "Terminado em 4242".
     */
    public String createCardName(PagarmeCardResponse response) {
        return "Terminado em " + response.getLast_digits();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

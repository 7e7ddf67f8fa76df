/*
 * Lets the user redeem a promo code and share an invitation. setup runs first: it creates the
 * AccountProvider, inflates the layout, binds views and attaches listeners. fetchData can then
 * request the user's own coupon and show it. Applying a code posts it to the account and reports
 * the result by toast. The send button opens a share chooser with a fixed subject and a body
 * carrying the code shown.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AccountCouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddAccountCouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;

import org.json.JSONException;

public class InviteFriendsActivity extends BaseActivity {

    private AccountProvider mApi;
    /**
     * Holds this activity and is used only to construct the AccountProvider in setup.
     */
    private Activity mActivity;
    private EditText mCupomEditText;
    private Button mApplyCouponButton, mSendCouponButton;
    private TextView mPromoCodeTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup();
        fetchData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Convidar Amigos");
    }

    public void findViewsInLayout(){
        mCupomEditText = (EditText) findViewById(R.id.cupom_edit_text);
        mApplyCouponButton = (Button) findViewById(R.id.apply_cupom_button);
        mSendCouponButton = (Button) findViewById(R.id.send_cupom_button);
        mPromoCodeTextView = (TextView) findViewById(R.id.promo_code_text_view);
    }

    public void setOnCLickListeners (){
        mApplyCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty string blocks the request, so input of spaces alone is
                // still sent.
                if(mCupomEditText.getText().toString().equals(""))
                    showToast("Preencha o campo de Código Promocional");

                else {
                    try {
                        // Every failure, whatever its error text or code, shows the same
                        // invalid-code toast; the field is cleared only on success, so a rejected
                        // code stays for editing.
                        mApi.postAddAccountCoupon(mCupomEditText.getText().toString(), new ResponseHandler.OnResponse<AddAccountCouponResponse>() {
                            @Override
                            public void onResponseSuccess(AddAccountCouponResponse response) {
                                showToast("Código resgatado com sucesso");
                                mCupomEditText.setText("");
                            }

                            @Override
                            public void onFailure(String error, int code) throws JSONException {
                                showToast("Código inválido");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mSendCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SEND with text/plain lets any text-sharing app receive it, and the
                // chooser asks the user to pick one each time.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_friends_invitation_subject));

                String body = getString(R.string.invite_friends_invitation_body, mPromoCodeTextView.getText());
                intent.putExtra(Intent.EXTRA_TEXT, body);

                try {
                    startActivity(Intent.createChooser(intent, getString(R.string.invite_friends_invitation_sent)));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(v.getContext(), getString(R.string.invite_friends_invitation_not_sent), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Failures go only to the log, with the error text as both tag and message, so the promo code
     * view keeps the text from the layout.
     */
    private void fetchData() {

        try{
            mApi.getAccountCoupon(new ResponseHandler.OnResponse<AccountCouponResponse>() {
                @Override
                public void onResponseSuccess(AccountCouponResponse response) {
                    mPromoCodeTextView.setText(response.getCoupon());
                }

                @Override
                public void onFailure(String error, int code) throws JSONException {
                    Log.e(error, error);
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the provider must exist before fetchData runs, and views must be bound before
     * listeners are attached to them.
     */
    private void setup() {
        mActivity = this;
        mApi = new AccountProvider(mActivity);

        setContentView(R.layout.fragment_invite_friends);

        setActionsBar("Convidar Amigos");

        this.findViewsInLayout();
        this.setOnCLickListeners();
    }
}

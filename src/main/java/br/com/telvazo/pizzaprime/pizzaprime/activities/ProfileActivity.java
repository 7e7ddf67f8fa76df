/*
 * The user's profile, opened from the drawer and its header: name, e-mail and picture from the
 * account API, the buttons to the screens of the account (edit profile, addresses, cards, change
 * password) and the past orders. A tap on an order opens RecentlyOrderedDetailActivity with its id
 * ("order_details_bundle"); a long press on a pending one asks to cancel it. Both the profile and
 * the orders load again each time the screen comes back.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.RecentlyOrderedAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ChangePasswordResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrdersResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.OrderProvider;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONException;

public class ProfileActivity extends BaseActivity {

    private ImageView mImage;
    private TextView mName, mEmail;
    private RecyclerView mRecyclerView;
    private AccountProvider mAccountProvider;
    private OrderProvider mOrderProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setActionsBar("Perfil");
        findViews();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAccountProvider = new AccountProvider(this);
        mOrderProvider = new OrderProvider(this);
    }

    public void findViews() {
        mImage = (ImageView) findViewById(R.id.profile_image);
        mName = (TextView) findViewById(R.id.profile_name);
        mEmail = (TextView) findViewById(R.id.profile_email);
        mRecyclerView = (RecyclerView) findViewById(R.id.profile_orders_recycler_view);
        findViewById(R.id.profile_edit_button).setOnClickListener(mListener);
        findViewById(R.id.profile_addresses_button).setOnClickListener(mListener);
        findViewById(R.id.profile_cards_button).setOnClickListener(mListener);
        findViewById(R.id.profile_password_button).setOnClickListener(mListener);
    }

    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.profile_edit_button:
                    startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
                    break;
                case R.id.profile_addresses_button:
                    startActivity(new Intent(getApplicationContext(), AddressActivity.class));
                    break;
                case R.id.profile_cards_button:
                    startActivity(new Intent(getApplicationContext(), CardsActivity.class));
                    break;
                case R.id.profile_password_button:
                    showChangePasswordDialog();
                    break;
            }
        }
    };

    public void getAbout() {
        try {
            showProgress();
            mAccountProvider.getAbout(new ResponseHandler.OnResponse<SignInResponse>() {
                @Override
                public void onResponseSuccess(SignInResponse response) {
                    mName.setText(response.getName());
                    mEmail.setText(response.getEmail());
                    // As in EditProfileActivity: picture_url unless it is missing, else picture.
                    String picture = response.getPicture_url() != null && !response.getPicture_url().contains("missing")
                            ? response.getPicture_url() : response.getPicture();
                    Glide.with(getApplicationContext())
                            .load(picture)
                            .placeholder(R.drawable.ic_local_see_white_24dp)
                            .into(mImage);
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    public void getOrders() {
        try {
            mOrderProvider.getOrder(new ResponseHandler.OnResponse<List<OrdersResponse>>() {
                @Override
                public void onResponseSuccess(List<OrdersResponse> response) {
                    setRecyclerView(response);
                }

                @Override
                public void onFailure(String error, int code) {
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setRecyclerView(final List<OrdersResponse> orders) {
        mRecyclerView.setAdapter(new RecentlyOrderedAdapter(orders, new RecentlyOrderedAdapter.OnOrderClicked() {
            @Override
            public void orderClicked(int position) {
                Intent intent = new Intent(getApplicationContext(), RecentlyOrderedDetailActivity.class);
                intent.putExtra("order_details_bundle", orders.get(position).getId());
                intent.putExtra("order_details_rating", false);
                startActivity(intent);
            }

            @Override
            public void orderLongPressed(int position) {
                showCancelOrderDialog(orders.get(position).getId());
            }
        }));
    }

    public void showCancelOrderDialog(final String orderId) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Cancelar Pedido")
                .setMessage("Deseja cancelar este pedido?")
                .setNegativeButton("Não", null)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(orderId);
                    }
                })
                .create()
                .show();
    }

    public void cancelOrder(String orderId) {
        try {
            mOrderProvider.deleteOrder(orderId, new ResponseHandler.OnResponse<Void>() {
                @Override
                public void onResponseSuccess(Void response) {
                    showToast(getActivity(), "Pedido cancelado");
                    getOrders();
                }

                @Override
                public void onFailure(String error, int code) {
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current password, new password and its confirmation, sent as typed; the server checks them.
     */
    public void showChangePasswordDialog() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_password, null);
        new AlertDialog.Builder(getActivity())
                .setTitle("Alterar Senha")
                .setView(view)
                .setNegativeButton("Cancelar", null)
                .setPositiveButton("Alterar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changePassword(((EditText) view.findViewById(R.id.change_password_current)).getText().toString(),
                                ((EditText) view.findViewById(R.id.change_password_new)).getText().toString(),
                                ((EditText) view.findViewById(R.id.change_password_confirm)).getText().toString());
                    }
                })
                .create()
                .show();
    }

    public void changePassword(String current, String password, String confirmation) {
        try {
            showProgress();
            mAccountProvider.postUpdatePassword(current, password, confirmation, new ResponseHandler.OnResponse<ChangePasswordResponse>() {
                @Override
                public void onResponseSuccess(ChangePasswordResponse response) {
                    dismissProgress();
                    showToast(getActivity(), "Senha alterada com sucesso");
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Perfil");
        getAbout();
        getOrders();
    }
}

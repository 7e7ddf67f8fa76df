/*
 * The user's saved cards. The list comes from the account API; the button opens AddCardActivity
 * and a RESULT_OK from it reloads the list. A long press on a card asks for confirmation and then
 * removes it, after which the list is loaded again.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.MyCardsAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MycardsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;

import java.util.List;

import org.json.JSONException;

public class CardsActivity extends BaseActivity {

    private static final int REQUEST_ADD_CARD = 31;

    private RecyclerView mRecyclerView;
    private Button mAddCardButton;
    private AccountProvider mApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        setActionsBar("Meus Cartões");
        mRecyclerView = (RecyclerView) findViewById(R.id.cards_recycler_view);
        mAddCardButton = (Button) findViewById(R.id.cards_add_button);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAddCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), AddCardActivity.class), REQUEST_ADD_CARD);
            }
        });
        mApi = new AccountProvider(this);
        getCards();
    }

    public void getCards() {
        try {
            showProgress();
            mApi.getMyCards(new ResponseHandler.OnResponse<List<MycardsResponse>>() {
                @Override
                public void onResponseSuccess(List<MycardsResponse> response) {
                    setRecyclerView(response);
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

    public void setRecyclerView(List<MycardsResponse> cards) {
        mRecyclerView.setAdapter(new MyCardsAdapter(getApplicationContext(), cards, false, new RemoveCard() {
            @Override
            public void removeCard(final String id) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Remover Cartão")
                        .setMessage("Deseja remover este cartão?")
                        .setNegativeButton("Não", null)
                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeMyCard(id);
                            }
                        })
                        .create()
                        .show();
            }
        }));
    }

    public void removeMyCard(String id) {
        try {
            mApi.deleteMyCards(id, new ResponseHandler.OnResponse<Void>() {
                @Override
                public void onResponseSuccess(Void response) {
                    getCards();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CARD && resultCode == Activity.RESULT_OK) {
            getCards();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Meus Cartões");
    }

    /**
     * MyCardsAdapter reports the id of the card long pressed.
     */
    public interface RemoveCard {
        void removeCard(String id);
    }
}

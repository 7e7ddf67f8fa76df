/*
 * Shows one combo's details fetched from the store API, lets the user pick its pizzas, sweet
 * pizzas, beverages and souvenir through SelectItemComboActivity, and adds the resulting
 * SelectedCombo to the shared MyPizzaBoxCheckout singleton. onCreate reads the intent extras and
 * getComboDetails fetches the details. On success, setView rebuilds the layout, setInfoCombo fills
 * the header and setRecyclerView fills the list; on failure an error view appears whose
 * pull-to-refresh retries the same request. Tapping a list row launches the picker with the row
 * index as request code, and onActivityResult stores the returned index lists and may open border
 * dialogs that record border choices and prices. The add button runs createItemsCombo to turn the
 * stored selections into mCombo, fills in name and price depending on whether a size was passed,
 * then asks for an optional observation before the combo is added and the screen closes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.ComboObservationDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectBorderComboDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.ComboDetailsAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.SelectPizzasFlavourFragment;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Pizzas;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ComboDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SouvenirResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.DialogHelper;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedCombo;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ComboDetailActivity extends BaseActivity {

    /**
     * Null until the first successful fetch; createItemsCombo returns false while it is null, so
     * the add button does nothing before the details arrive.
     */
    private ComboDetailsResponse mComboDetailsResponse;
    private RecyclerView mRecyclerView;
    /**
     * Read from the "combo_ITEM" extra and supplies the title, picture, id, subtitle and tuesday
     * flag; its getters are called without a null check, so the extra must be present.
     */
    private CombosResponse mComboItemResponse;
    private ComboDetailsAdapter mAdapter;
    private Button mButton;
    /**
     * Row index of the last launched picker; onActivityResult ignores results whose request code
     * differs, and the initial -1 matches no row.
     */
    private int currentRequestCode = -1;
    /**
     * Shared checkout singleton that receives the finished combo in setCombo.
     */
    private MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
    private String mComboId;
    private SharedPreferencesHelper mSharedPrefHelper;
    private TextView mComboDetailsName, mComboDetailsPrice;
    private ImageView mComboDetailsImage;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Each list holds indexes into the matching list of mComboDetailsResponse and is replaced
     * wholesale by the list a picker returns.
     */
    private ArrayList<Integer> mSelectedPizzas = new ArrayList<>();
    private ArrayList<Integer> mSelectedSweetPizzas = new ArrayList<>();
    private ArrayList<Integer> mSelectedBeverages = new ArrayList<>();
    private ArrayList<Integer> mSelectedSouvenir = new ArrayList<>();
    /**
     * Set only by the border dialogs when a border index other than -1 is chosen; the locations
     * are indexes into getBorders().
     */
    private boolean has_border_pizza_one = false, has_border_pizza_two = false;
    private int border_location_pizza_one, border_location_pizza_two;


    private ArrayList<Tastes> mPizzasTastes;
    private ArrayList<Tastes> mPizzasSweetTastes;

    /**
     * From the "SIZE" extra; when non-null the size id is sent with the request, the header shows
     * the size name, the subtitle is built from the pizzas, sweet pizzas may get a border and
     * "combo_is_tuesday" is sent as true.
     */
    private MenuPizzaResponse.Size mSize;
    private SelectedCombo mCombo;
    private StoreProvider mApi;
    /**
     * Sum of the prices of the borders that createItemsCombo puts on the pizzas, each counted once;
     * for example, a border priced 5 on the pizza and one priced 7 on the sweet pizza give 12.
     */
    private float borderAmount = 0;
    /**
     * Pizza total built up by createItemsCombo and combined with borderAmount when the combo price
     * is set.
     */
    private double amount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_details);
        // The provider is built with this activity as its context.
        mApi = new StoreProvider(this);
        mSharedPrefHelper = SharedPreferencesHelper.getInstance();
        mCombo = new SelectedCombo();
        // Must run before the fetch, because mComboId and mSize come from the intent.
        getInstances();
        try {
            // The size id is sent only when a size extra was passed; otherwise the request goes
            // out with null.
            if (mSize != null) {
                getComboDetails(mComboId, mSize.getId());
            } else {
                getComboDetails(mComboId, null);
            }
        } catch (JSONException e) {
            // A JSONException raised while building the request is only printed.
            e.printStackTrace();
        }
    }

    /**
     * The extra keys must match the ones used by whatever starts this activity.
     */
    private void getInstances() {
        mComboId = getIntent().getStringExtra("COMBO_ID");
        mComboItemResponse = (CombosResponse) getIntent().getSerializableExtra("combo_ITEM");
        mSize = (MenuPizzaResponse.Size) getIntent().getSerializableExtra("SIZE");
    }

    /**
     * Stops a pull-to-refresh spinner if one is running, then inflates the layout again so that it
     * replaces any error view.
     */
    public void setView() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // setErrorView may have swapped the layout, so the detail layout is set again before
        // findView binds the fresh views.
        setContentView(R.layout.activity_combo_details);
        setActionsBar("Detalhes da Promoção");
        findView();
        mButton.setText(getString(R.string.add_pizza_box));
        mButton.setOnClickListener(mListener);
    }

    /**
     * Shows the base class error layout; its swipe_refresh retries the fetch with the same combo
     * id and size.
     */
    public void setErrorView() {
        setErrorConectionView("Detalhes da Promoção");
        // Keeping this in a field lets getComboDetails skip the progress dialog and setView stop
        // the spinner once a retry finishes.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    getComboDetails(mComboId, mSize != null ? mSize.getId() : null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run after every setContentView, since references taken earlier point to views that have
     * been replaced.
     */
    public void findView() {
        mComboDetailsName = (TextView) findViewById(R.id.combo_details_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.combo_details_items_recyclerview);
        mComboDetailsImage = (ImageView) findViewById(R.id.combo_details_image);
        mComboDetailsPrice = (TextView) findViewById(R.id.combo_details_price);
        mButton = (Button) findViewById(R.id.add_combo_button);
    }

    /**
     * Shows the progress dialog only when the call was not started by a pull-to-refresh, so the
     * two indicators never show together; the store id comes from the saved closest store.
     */
    public void getComboDetails(String id, String size_id) throws JSONException {
        if (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())
            showProgress();
        mApi.getFindCombo(id, mSharedPrefHelper.getCloserStoreId(), size_id, new ResponseHandler.OnResponse<ComboDetailsResponse>() {
            @Override
            public void onResponseSuccess(ComboDetailsResponse responseObject) {
                // setView runs first because it re-inflates the layout; setInfoCombo and
                // setRecyclerView then need both the fresh views and the stored response.
                setView();
                mComboDetailsResponse = responseObject;
                setInfoCombo();
                setRecyclerView();
                dismissProgress();
            }

            @Override
            public void onFailure(String msgError, int code) {
                // The error view is shown before the alert so that the user can pull to retry once
                // the alert is dismissed.
                setErrorView();
                showErrorAlert(msgError);
                dismissProgress();
            }
        });
    }

    /**
     * Not cancelable, so the user must answer: yes opens the observation dialog, no adds the combo
     * at once with an empty observation.
     */
    public void showAlertObsDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Observações")
                .setMessage("Deseja adicionar alguma observação no seu pedido?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showObservationsDialog();
                    }
                })
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCombo("");
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Stores the observation, adds the combo to the checkout and bumps the order count; the
     * success dialog's OK then finishes the activity.
     */
    private void setCombo(String s) {
        mCombo.setObs(s);
        myPizzaBoxCheckout.addItemCombo(mCombo);
        myPizzaBoxCheckout.addOrderCount();
        showFininishDialog();
    }

    public void showFininishDialog() {
        DialogHelper.createDisclaimerDialog(this, "Sucesso",
                "Promoção adicionada com sucesso!", getString(R.string.action_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Cancel does nothing, so the combo is not added and the user stays on this screen; a
     * confirmed text goes through setCombo.
     */
    public void showObservationsDialog() {
        ComboObservationDialog mDialog = new ComboObservationDialog(getActivity(), new ComboObservationDialog.OnComboObervationAdded() {
            @Override
            public void setObservation(String obs) {
                setCombo(obs);
            }

            @Override
            public void cancel() {
            }
        });
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens unless createItemsCombo accepted the selections; it has already
            // shown a toast when it refuses.
            if (createItemsCombo()) {
                // In sized mode each pizza becomes "size border - taste, taste"; for example size
                // "M", border "B" and tastes "X" and "Y" give "M B - X, Y", and several pizzas are
                // joined with " + ".
                if (mSize != null) {
                    List<String> fullOrder = new ArrayList<>();

                    for (Pizzas pizza : mCombo.getPizzas()) {
                        StringBuilder pizzaString = new StringBuilder();
                        pizzaString.append(mSize.getName()).append(" ").append(pizza.getBorder()).append(" - ");
                        pizzaString.append(TextUtils.join(", ", getTastesStringsFromPizza(pizza)));
                        fullOrder.add(pizzaString.toString());
                    }
                    for (Pizzas pizza : mCombo.getSweet_pizzas()) {
                        StringBuilder pizzaString = new StringBuilder();
                        pizzaString.append(mSize.getName()).append(" ").append(pizza.getBorder()).append(" - ");
                        pizzaString.append(TextUtils.join(", ", getTastesStringsFromPizza(pizza)));
                        fullOrder.add(pizzaString.toString());
                    }
                    String content = TextUtils.join(" + ", fullOrder);
                    mCombo.setComboSubtitle(content);
                    mCombo.setSize_id(mSize.getId());
                    // No amount is set in this branch, so the combo keeps the one createItemsCombo
                    // assigned.
                    mCombo.setId(mComboItemResponse.getId());
                    mCombo.setQuantity(1);
                    mCombo.setComboName(mComboItemResponse.getTitle());
                } else {
                    // Without a size, the subtitle comes from the list item, the price from the
                    // details response and the name from the header view that setInfoCombo filled
                    // with the title.
                    mCombo.setComboSubtitle(mComboItemResponse.getSubtitle());
                    mCombo.setId(mComboItemResponse.getId());
                    mCombo.setQuantity(1);
                    mCombo.setAmount(mComboDetailsResponse.getAmount());
                    mCombo.setComboName(mComboDetailsName.getText().toString());
                }
                // The observation prompt comes last because the combo is only added once that
                // prompt is resolved.
                showAlertObsDialog();
            }
        }
    };

    @NonNull
    private List<String> getTastesStringsFromPizza(Pizzas pizza) {
        List<String> tastes = new ArrayList<>();
        for (Tastes taste : pizza.getTastes()) {
            if (taste.getName() != null)
                tastes.add(taste.getName());
        }
        return tastes;
    }

    @Override
    public Activity getActivity() {
        // Dialogs built in this class use this activity as their context.
        return this;
    }

    /**
     * Walks the sections in order. A section counts as required when its quantity is non-null and
     * above zero, and a required section with no selection shows a toast and returns false at
     * once.
     */
    public boolean createItemsCombo() {
        boolean valid = false;
        // Each try starts anew, so a refused one leaves no pizza or price behind.
        mCombo = new SelectedCombo();
        amount = 0;
        borderAmount = 0;
        if (mComboDetailsResponse != null) {
            if (mComboDetailsResponse.getPizzas() != null && mComboDetailsResponse.getPizzas().getQuantity() != null
                    && mComboDetailsResponse.getPizzas().getQuantity() > 0) {
                // Each selected index maps to a PizzaResponse, which is turned into a Tastes entry
                // and whose price is added; for example, indexes [0, 2] with prices 30 and 35 add
                // 65.
                if (mSelectedPizzas.size() > 0) {
                    mPizzasTastes = new ArrayList<>();
                    for (int i = 0; i < mSelectedPizzas.size(); i++) {
                        int pos = mSelectedPizzas.get(i);
                        PizzaResponse pizza = mComboDetailsResponse.getPizzas().getPizzas().get(pos);
                        mPizzasTastes.add(new Tastes(pizza.getId(), pizza.getName(), pizza.getDescription()));
                        amount += mComboDetailsResponse.getPizzas().getPizzas().get(mSelectedPizzas.get(i)).getPrice();
                    }
                    if (has_border_pizza_one){
                        ComboDetailsResponse.Border border = mComboDetailsResponse.getBorders().get(border_location_pizza_one);
                        borderAmount += border.getPrice();
                        // With a border chosen, the pizza carries the size id (or an empty string
                        // when there is no size) together with the border id and name.
                        mCombo.addPizza(mSize != null ? mSize.getId() : "", mPizzasTastes, border.getId(), border.getName());
                    } else {
                        mCombo.addPizza(mPizzasTastes);
                    }
                } else {
                    showToast(this, "Selecione uma pizza");
                    return false;
                }
            }
            // The pizza and sweet-pizza checks are independent ifs, so a combo can require both.
            if (mComboDetailsResponse.getSweet_Pizzas() != null && mComboDetailsResponse.getSweet_Pizzas().getQuantity() != null
                    && mComboDetailsResponse.getSweet_Pizzas().getQuantity() > 0) {
                if (mSelectedSweetPizzas.size() > 0) {
                    mPizzasSweetTastes = new ArrayList<>();
                    for (int i = 0; i < mSelectedSweetPizzas.size(); i++) {
                        int pos = mSelectedSweetPizzas.get(i);
                        PizzaResponse pizza = mComboDetailsResponse.getSweet_Pizzas().getSweetPizzas().get(pos);
                        mPizzasSweetTastes.add(new Tastes(pizza.getId(), pizza.getName(), pizza.getDescription()));

                        // For sweet pizzas, amount is raised to the highest sweet price rather
                        // than summed; with amount 65, a sweet pizza at 40 leaves 65 and one at 70
                        // makes it 70.
                        if (amount < mComboDetailsResponse.getSweet_Pizzas().getSweetPizzas().get(mSelectedSweetPizzas.get(i)).getPrice()) {
                            amount = mComboDetailsResponse.getSweet_Pizzas().getSweetPizzas().get(mSelectedSweetPizzas.get(i)).getPrice();
                        }
                    }
                    // Sweet pizzas get a border only in sized mode, matching the dialog that
                    // onActivityResult opens only when a size is present.
                    if (mSize != null && has_border_pizza_two){
                        ComboDetailsResponse.Border border = mComboDetailsResponse.getBorders().get(border_location_pizza_two);
                        borderAmount += border.getPrice();
                        mCombo.addSweetPizzaNew(mSize.getId(),  mPizzasSweetTastes, border.getId(), border.getName());
                    } else {
                        mCombo.addSweetPizza(mPizzasSweetTastes);
                    }
                } else {
                    showToast(this, "Selecione uma pizza doce");
                    return false;
                }
            }
            if (mComboDetailsResponse.getBeverages() != null && mComboDetailsResponse.getBeverages().getQuantity() != null
                    && mComboDetailsResponse.getBeverages().getQuantity() > 0) {
                if (mSelectedBeverages.size() > 0) {
                    mCombo.addBeverages(mComboDetailsResponse.getBeverages().getBeverages().get(mSelectedBeverages.get(0)).getId());
                } else {
                    showToast(this, "Selecione uma bebida");
                    return false;
                }
            }
            // A combo asks for a souvenir when its list is not empty; the first one picked is added.
            if (mComboDetailsResponse.getSouvenirs() != null && mComboDetailsResponse.getSouvenirs().size() > 0) {
                if (mSelectedSouvenir.size() > 0) {
                    SouvenirResponse souvenir = mComboDetailsResponse.getSouvenirs().get(mSelectedSouvenir.get(0));
                    mCombo.addSouvenir(souvenir.getId(), souvenir.getName());
                } else {
                    showToast(this, "Selecione um brinde");
                    return false;
                }
            }
            // The combo price is amount plus the chosen borders; for example, 65 plus a border
            // total of 12 gives 77.
            mCombo.setAmount(amount + borderAmount);
            valid = true;
        }
        // Stays false only when no details have been loaded.
        return valid;
    }


    public void setInfoCombo() {
        // In sized mode the price view shows the size name; otherwise it shows the combo amount
        // formatted as BRL.
        mComboDetailsName.setText(mComboItemResponse.getTitle());
        if (mSize != null) {
            mComboDetailsPrice.setText(mSize.getName());
        } else {
            mComboDetailsPrice.setText(PriceFormat.formatBRL(mComboDetailsResponse.getAmount()));
        }
        // The picture is loaded with the application context and a placeholder shown until it
        // arrives.
        Glide
                .with(getApplicationContext())
                .load(mComboItemResponse.getPicture())
                .placeholder(R.drawable.placeholder_pizza)
                .into(mComboDetailsImage);
    }

    public void setRecyclerView() {
        //PARA MELHORAR PERFORMANCE DEFINE O TAMANHO RECYCLERVIEW
        mRecyclerView.setHasFixedSize(true);
        //DEFINE LAYOUTMANEGER E PASSA OS ARGUMENTOS NECESSARIOS
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The clicked row index becomes the request code: 0 opens pizzas, 1 sweet pizzas, 2
        // beverages and 4 souvenirs, each with the current selection so the picker can preselect
        // it; any other index starts the picker without extras.
        mAdapter = new ComboDetailsAdapter(getApplicationContext(), mComboDetailsResponse, mComboItemResponse.getIs_tuesday(), new ComboDetailsAdapter.onItemClick() {
            @Override
            public void itemClicked(int item) {
                currentRequestCode = item;
                Intent intent = new Intent(getApplicationContext(), SelectItemComboActivity.class);
                switch (item) {
                    case 0:
                        intent.putExtra("combo_pizzas", mComboDetailsResponse.getPizzas());
                        // Sent as true exactly when a size is present; the picker sends it back,
                        // and it decides whether the border disclaimer is shown.
                        intent.putExtra("combo_is_tuesday", mSize == null ? false : true);
                        intent.putIntegerArrayListExtra("combo_item_array", mSelectedPizzas);
                        break;
                    case 1:
                        intent.putExtra("combo_sweetpizzas", mComboDetailsResponse.getSweet_Pizzas());
                        intent.putExtra("combo_is_tuesday",  mSize == null ? false : true);
                        intent.putIntegerArrayListExtra("combo_item_array", mSelectedSweetPizzas);
                        break;
                    case 2:
                        intent.putExtra("combo_beverages", mComboDetailsResponse.getBeverages());
                        intent.putIntegerArrayListExtra("combo_item_array", mSelectedBeverages);
                        break;
                    case 4:
                        intent.putExtra("combo_souvenir", (Serializable) mComboDetailsResponse.getSouvenirs());
                        // The souvenir selection is passed with putExtra, as a Serializable
                        // ArrayList, rather than through putIntegerArrayListExtra.
                        intent.putExtra("combo_item_array", mSelectedSouvenir);
                        break;
                }
                startActivityForResult(intent, item);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for a request other than the last launched one are ignored; null data, as when
        // the picker is closed without a result, leaves the selection unchanged.
        if (requestCode == currentRequestCode) {
            switch (requestCode) {
                case 0:
                    if (data != null) {

                        // The adapter gets the new indexes, the field takes the returned list, and
                        // the first selected item's picture becomes the row image, so the returned
                        // list must not be empty.
                        mAdapter.setmSelectedPizza(data.getIntegerArrayListExtra("combo_selected_item"));
                        mSelectedPizzas.clear();
                        mSelectedPizzas = data.getIntegerArrayListExtra("combo_selected_item");
                        mAdapter.setmSelectedPizzaImage(mComboDetailsResponse.getPizzas().getPizzas().get(mSelectedPizzas.get(0)).getPicture());
                        mAdapter.notifyDataSetChanged();
                        // Regular pizzas always offer a border when the combo has borders; sweet
                        // pizzas offer one only when a size is present as well.
                        if (mComboDetailsResponse.getBorders().size() > 0) {
                            selectBorder(true, data.getBooleanExtra("combo_is_tuesday", false));
                        }
                    }
                    break;
                case 1:
                    if (data != null) {

                        mAdapter.setmSelectedSweetPizza(data.getIntegerArrayListExtra("combo_selected_item"));
                        mSelectedSweetPizzas.clear();
                        mSelectedSweetPizzas = data.getIntegerArrayListExtra("combo_selected_item");
                        mAdapter.setmSelectedSweetPizzaImage(mComboDetailsResponse.getSweet_Pizzas().getSweetPizzas().get(mSelectedSweetPizzas.get(0)).getPicture());
                        mAdapter.notifyDataSetChanged();
                        if (mSize != null && mComboDetailsResponse.getBorders().size() > 0){
                            selectBorder(false, data.getBooleanExtra("combo_is_tuesday", false));
                        }
                    }
                    break;
                case 2:
                    if (data != null) {
                        mAdapter.setmSelectedBeverages(data.getIntegerArrayListExtra("combo_selected_item"));
                        mSelectedBeverages.clear();
                        mSelectedBeverages = data.getIntegerArrayListExtra("combo_selected_item");
                        mAdapter.setmSelectedBeverageImage(mComboDetailsResponse.getBeverages().getBeverages().get(mSelectedBeverages.get(0)).getPicture());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                    if (data != null) {
                        mAdapter.setmSelectedSouvenir(data.getIntegerArrayListExtra("combo_selected_item"));
                        mSelectedSouvenir.clear();
                        mSelectedSouvenir = data.getIntegerArrayListExtra("combo_selected_item");
                        mAdapter.setmSelectedSouvenirImage(mComboDetailsResponse.getSouvenirs().get(mSelectedSouvenir.get(0)).getPicture());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * In tuesday mode a disclaimer that the border is charged separately comes first, and its OK
     * opens the border dialog; otherwise the dialog opens directly.
     */
    private void selectBorder(final boolean isOne, boolean is_tuesday_combo) {
        if (is_tuesday_combo) {
            DialogHelper.createDisclaimerDialog(this, "Que tal uma borda recheada?",
                    "O valor da borda será cobrado a parte.", getString(R.string.action_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showBorderDialog(isOne);
                        }
                    }).show();
        } else {
            showBorderDialog(isOne);
        }
    }

    /**
     * isOne selects which pizza's border fields the chosen border updates.
     */
    private void showBorderDialog(boolean isOne) {
        if(isOne){
            showSelectBorderOneDialog();
        }else{
            showSelectBorderTwoDialog();
        }
    }
    /**
     * -1 means no border; any other index sets the sweet-pizza border.
     */
    private void showSelectBorderTwoDialog() {
        SelectBorderComboDialog mDialog = new SelectBorderComboDialog(getActivity(), mComboDetailsResponse.getBorders(),
                new SelectPizzasFlavourFragment.onSelectedBorder() {
                    @Override
                    public void onClickedSelectBorder(int border) {
                        if (border != -1) {
                            has_border_pizza_two = true;
                            border_location_pizza_two = border;
                        }
                    }
                });
        mDialog.show();
    }

    /**
     * Same as the sweet-pizza dialog, but it records the border for the regular pizzas.
     */
    private void showSelectBorderOneDialog() {
        SelectBorderComboDialog mDialog = new SelectBorderComboDialog(getActivity(), mComboDetailsResponse.getBorders(),
                new SelectPizzasFlavourFragment.onSelectedBorder() {
                    @Override
                    public void onClickedSelectBorder(int border) {
                        if (border != -1) {
                            has_border_pizza_one = true;
                            border_location_pizza_one = border;
                        }
                    }
                });
        mDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Detalhes dos Combos");
        invalidateOptionsMenu();
    }
}

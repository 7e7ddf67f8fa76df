/*
 * Shows the savoury pizza menu for the closest store, lets the user pick as many flavours as the
 * header asks for, plus a size and a border, and then opens the order screen. onCreateView sets up
 * a header child fragment and a RecyclerView adapter, then fetches the menu once and caches it in
 * mResponse. That response feeds both the flavour list, grouped under category header rows, and
 * the border list. The header reports flavour count and size changes through listeners, and the
 * confirm button checks the count against the adapter's selections before asking for a border. A
 * collapsed toolbar mirrors the header's size, pasta thickness and integral flag while the app bar
 * scrolls.
 */
package br.com.telvazo.pizzaprime.pizzaprime.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.DialogPizzaDetails;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectBorderDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MenuActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderDetailsSelectedPizzaActivity;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SelectPizzaAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.models.HeaderPizza;
import br.com.telvazo.pizzaprime.pizzaprime.models.SelectedPizzasModel;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class SelectPizzasFlavourFragment extends BaseFragment {
    private HeaderSelectPizzaFragment mHeaderFragment;
    private StoreProvider mApi;
    private RecyclerView mRecyclerView;
    private SelectPizzaAdapter mPizzasAdapter;
    private Button mConfirmButton;
    private Activity mActivity;
    private AppBarLayout mAppBarLayout;
    /**
     * Holds the list shown by the adapter, with category header rows mixed in, so adapter
     * positions index straight into it.
     */
    private List<PizzaResponse> mPizzasItemsResponse = new ArrayList<>();
    /**
     * Adapter positions of the chosen flavours, refreshed from the adapter on each confirm tap.
     */
    private List<Integer> mSelectedPizzasIndice = new ArrayList<>();
    private SelectedPizzasModel mSelectedPizzasItem = new SelectedPizzasModel();
    /**
     * Confirm only opens the border dialog while this is false.
     */
    private boolean selectedBorder = false;
    private boolean integralPastaSelected = false;
    private View view;
    private FrameLayout mHeaderView;
    /**
     * The same code is checked in onActivityResult to close the animator when the order screen
     * returns OK.
     */
    private int REQUEST_CODE = 21;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private ImageView mIntegralPastaSelected;
    private TextView mCollapsedPizzaSize;
    private  SeekBarCompat mBorderPizzaSizeCollapsed;
    private TextView mCollapsedPizzaBorderSize;
    /**
     * The flavour count currently required, starting at 1 and updated by the header's
     * NumberOfPizzas listener.
     */
    private int mNumberOfPizzas = 1;
    /**
     * Size ids offered to the header, taken from the first priced pizza in the menu.
     */
    private ArrayList<String> mPizzasIds;
    private DialogPizzaDetails mDialogPizzaDetail;
    private String macapaStoreId = "57f3be5d09bed1abd500012a";
    /**
     * Cached menu response, so getPizzas fetches only once and getBorders can read borders later.
     * getBorders needs it to be non-null.
     */
    private MenuPizzaResponse mResponse;
    public View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm goes ahead only when the number of selected positions equals the required
            // flavour count. Otherwise showAlerts explains how many are missing.
            mSelectedPizzasIndice = mPizzasAdapter.getSelectedItems();
            if (mSelectedPizzasIndice.size() == mNumberOfPizzas) {
                if (!selectedBorder && mSelectedPizzasIndice.size() >= 1) {
                    // The dialog gets only non-sweet borders. The index it returns is later
                    // resolved with a second getBorders call, which filters mResponse the same way
                    // and so keeps the same order.
                    SelectBorderDialog mdialog = new SelectBorderDialog(getActivity(), getBorders(), mHeaderFragment.getPizzaSizeId(), new onSelectedBorder() {
                        @Override
                        public void onClickedSelectBorder(int border) {
                            // Selected pizzas are added to mSelectedPizzasItem each time a border
                            // is picked. clearValues, or a missing size, replaces it with a fresh
                            // model.
                            for (int i = 0; i < mSelectedPizzasIndice.size(); i++) {
                                // Each position indexes the combined list that includes header
                                // rows, so the adapter's positions map to PizzaResponse items
                                // without any offset.
                                mSelectedPizzasItem.addPizza(mPizzasItemsResponse.get(mSelectedPizzasIndice.get(i)));
                            }
                            // A pizza size must be chosen before the order screen opens. Otherwise
                            // the user only gets a toast, and the selections added above are
                            // dropped so the next confirm does not add them again.
                            if (!mHeaderFragment.getPizzaSizeId().isEmpty()){

                                // The extras carry the chosen flavours, the border, the collapsed
                                // pasta label ("Fina", "Média" or "Grossa"), the integral flag and
                                // the size id, and mark the order as savoury.
                                Intent intent = new Intent(getActivity(), OrderDetailsSelectedPizzaActivity.class);
                                intent.putExtra("selected_pizzas", mSelectedPizzasItem);
                                intent.putExtra("selected_border", getBorders().get(border));
                                intent.putExtra("selected_pasta_type", mCollapsedPizzaBorderSize.getText().toString());
                                intent.putExtra("is_from_sweet_pizza", false);
                                intent.putExtra("is_integral_pasta", mHeaderFragment.isIntegralSelected());
                                intent.putExtra("my_pizza_size", mHeaderFragment.getPizzaSizeId());
                                startActivityForResult(intent, REQUEST_CODE);
                                ((MenuActivity)getActivity()).startAnimator();
                            }
                            else{

                                mSelectedPizzasItem = new SelectedPizzasModel();
                                showToast("Selecione o tamanho da pizza");
                            }

                        }
                    });
                    // The transparent window background lets the dialog's own layout set its
                    // shape.
                    mdialog.setCancelable(true);
                    mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mdialog.show();
                }
            }
            else {
                showAlerts();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If getInstance throws, the helper is initialized with the activity and fetched
            // again.
            mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        } catch (Exception e) {
            SharedPreferencesHelper.initializeInstance(getActivity());
            mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order of steps matters: views are bound before the button is used, and the adapter
        // is built before setRecyclerView and getPizzas, whose callback calls setItems.
        view = inflater.inflate(R.layout.acitivity_select_flavour_layout, container, false);
        mActivity = getActivity();
        findView(view);
        mConfirmButton.setText(getString(R.string.select_flavour_button_text));

        mConfirmButton.setOnClickListener(mConfirmListener);
        // The header fragment is created only once and kept across view recreation, so its
        // listeners and state survive.
        if (mHeaderFragment == null) {
            setHeaderFragment();
        }
        inicializeAdapter();
        setRecyclerView();
        getPizzas();

        return view;
    }

    public void findView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        mConfirmButton = (Button) view.findViewById(R.id.select_flavour_button);
        mIntegralPastaSelected = (ImageView) view.findViewById(R.id.select_flavour_integral_pasta);
        mCollapsedPizzaSize = (TextView) view.findViewById(R.id.collapsed_toolbar_size);
        mBorderPizzaSizeCollapsed = (SeekBarCompat) view.findViewById(R.id.select_flavour_pasta_type);
        mCollapsedPizzaBorderSize = (TextView) view.findViewById(R.id.select_flavour_border_type);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The collapsed header is looked up here because setAppbarLayoutAnimation reads its height
        // on every scroll.
        mHeaderView = (FrameLayout) view.findViewById(R.id.activity_custom_behavior_header);
        setAppbarLayoutAnimation();
    }

    public void setAppbarLayoutAnimation() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int maxScroll = appBarLayout.getTotalScrollRange();
                // Alpha grows with how far the app bar has collapsed. For example, a range of 400,
                // a header height of 100 and an offset of -150 give 150/300 = 0.5. At offset 0 the
                // header is fully transparent.
                float percentage = (float) Math.abs(verticalOffset) / (maxScroll - mHeaderView.getHeight());
                mHeaderView.setAlpha(percentage);


                // The collapsed labels are refreshed on each offset change so they follow the
                // header's latest choices.
                setHeaderCollapsedViewInfo(mHeaderFragment);

            }
        });
    }

    /**
     * Groups pizzas by category name and puts a HeaderPizza row before each group. A null name
     * goes under "Outros". Group order follows HashMap iteration, not the server order.
     */
    public List<PizzaResponse> listOfPizzasForCategory(List<PizzaResponse> list){
        List<PizzaResponse> pizzas = new ArrayList<>();
        HashMap<String, List<PizzaResponse>> hashMap = new HashMap<>();
        for (PizzaResponse pizza : list) {
            String category = pizza.getCategory().getName();

            if (category == null) category = "Outros";

            if (hashMap.get(category) == null){
                List<PizzaResponse> currentCategory = new ArrayList<>();
                currentCategory.add(pizza);
                hashMap.put(category, currentCategory);
            }
            else{
                hashMap.get(category).add(pizza);
            }
        }

        Set<String> keys = hashMap.keySet();
        for (String key : keys) {
            pizzas.add(new HeaderPizza(true, key));
            for (PizzaResponse pizza : hashMap.get(key)) {
                pizzas.add(pizza);
            }
        }

        return pizzas;
    }

    public void getPizzas() {
        mApi = new StoreProvider(getActivity());

        // Once mResponse is cached, the list is refilled from it without another network call.
        if (mResponse == null){
            try {
                showProgress(getActivity());
                mApi.getMenuPizza(mSharedPreferencesHelper.getCloserStoreId(), new ResponseHandler.OnResponse<MenuPizzaResponse>() {
                    @Override
                    public void onResponseSuccess(MenuPizzaResponse response) {
                        List<PizzaResponse> mPizzasItens = new ArrayList<PizzaResponse>();
                        mResponse = response;
                        // Pizzas without any price are dropped before anything else uses the menu.
                        for (PizzaResponse obj:response.getPizzas()) {
                            if (obj.getPrices().size() > 0) {
                                mPizzasItens.add(obj);
                            }
                        }
                        mResponse.setPizzas(mPizzasItens);


                        if (mResponse.getPizzas().size() > 0){
                            mPizzasIds = new ArrayList<>();
                            // For example, if the first priced pizza has prices for three sizes,
                            // three size ids go to the header.
                            for (int i = 0; i < mResponse.getPizzas().get(0).getPrices().size(); i++) {
                                mPizzasIds.add(mResponse.getPizzas().get(0).getPrices().get(i).getSizeId());
                            }

                            // The header may not be attached yet when the response arrives, so it
                            // is updated only while added.
                            if(mHeaderFragment.getActivity() != null
                                    && mHeaderFragment.isAdded()){
                                mHeaderFragment.setmAvaiablePizzaSize(mPizzasIds);
                            }
                        }

                        // The grouped list replaces the field, so click and confirm positions
                        // refer to the same list the adapter shows.
                        mPizzasItemsResponse = listOfPizzasForCategory(mResponse.getPizzas());

                        mPizzasAdapter.setItems(mPizzasItemsResponse);

                        if(mHeaderFragment.getActivity() != null
                                && mHeaderFragment.isAdded()) {
                            mHeaderFragment.selectCurrentPizzaSize();
                        }

                        dismissProgress();
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // The progress dialog is dismissed on both outcomes. A JSONException from
                        // the call itself only prints its stack trace.
                        showErrorAlert(error);
                        dismissProgress();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            mPizzasAdapter.setItems(mResponse.getPizzas());
        }
    }

    /**
     * Picks a toast from the required count and how many flavours are selected. For example, with
     * a count of 3 and 1 selected it asks for 2 more.
     */
    public void showAlerts() {
        if (mNumberOfPizzas == 1) {
            showToast("Selecione 1 sabor");
        } else if (mNumberOfPizzas == 2) {
            if (mNumberOfPizzas == 2 && mSelectedPizzasIndice.size() == 1) {
                showToast("Selecione mais um sabor");
            } else if (mNumberOfPizzas == 2 && mSelectedPizzasIndice.size() == 0) {
                showToast("Selecione 2 sabores");
            }
        } else if (mNumberOfPizzas == 3 && mSelectedPizzasIndice.size() == 2) {
            showToast("Selecione mais um sabor");
        } else if (mNumberOfPizzas == 3 && mSelectedPizzasIndice.size() == 1) {
            showToast("Selecione 2 sabores");
        } else if (mNumberOfPizzas == 3 && mSelectedPizzasIndice.size() == 0) {
            showToast("Selecione 3 sabores");
        }
    }

    /**
     * Returns the menu's borders without the sweet ones. The border dialog and the confirm
     * callback both rely on this filtered order.
     */
    public List<MenuPizzaResponse.Border> getBorders() {
        List<MenuPizzaResponse.Border> mBorders = new ArrayList<>();

        for (MenuPizzaResponse.Border obj:mResponse.getBorders()) {
            if (!obj.isSweet()) {
                mBorders.add(obj);
            }
        }
        return mBorders;
    }

    private void setHeaderFragment() {
        mHeaderFragment = new HeaderSelectPizzaFragment();
        // When the closest store id equals macapaStoreId, the header hides or blocks integral
        // pasta.
        if(SharedPreferencesHelper.getInstance().getCloserStoreId().equalsIgnoreCase(macapaStoreId)) {
            mHeaderFragment.setIntegralPastaDisabled(true);
        }
        mHeaderFragment.setNumberofPizzasListener(new NumberOfPizzas() {
            @Override
            public void onSelectedNumberOfPizzas(int numberPizzas) {
                // The adapter is told the new count first, and then any surplus selections are
                // trimmed.
                mPizzasAdapter.setNumberOfPizzas(numberPizzas);
                // When the flavour count is reduced, the oldest selections are dropped until the
                // new count is met. For example, going from 3 to 1 with three flavours chosen
                // keeps only the last one. The adapter is given the new count before this removal.
                if (mNumberOfPizzas > numberPizzas) {
                    removeLastPizzaFromArray(numberPizzas);
                }
                mNumberOfPizzas = numberPizzas;
            }
        });

        mHeaderFragment.setPizzaSizeSelectedListener(new OnSelectedPizzaSize() {
            @Override
            public void onClickedSelectedPizzaSize(String pizzaId) {

                // The adapter receives the chosen size id, for example to show prices for that
                // size.
                mPizzasAdapter.setSelectedPizzaid(pizzaId);
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.container, mHeaderFragment).commit();
    }

    private void setRecyclerView() {
        mRecyclerView.setAdapter(mPizzasAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // A zero change duration stops items from flashing when selection changes call
        // notifyDataSetChanged.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(llm);
    }

    public void inicializeAdapter() {
        // A tap toggles selection in the adapter. A long tap opens a details dialog for the pizza
        // at that position in mPizzasItemsResponse.
        mPizzasAdapter = new SelectPizzaAdapter(getActivity(), mPizzasItemsResponse, new onItemPizzaClick() {
            @Override
            public void onClikedItemPizza(int position) {
                mPizzasAdapter.selectPizza(position);
            }
        }, new onItemPizzaLongClick() {
            @Override
            public void onLongClikedItemPizza(int position) {
                mDialogPizzaDetail = new DialogPizzaDetails(getActivity(), mPizzasItemsResponse.get(position).getPicture(), mPizzasItemsResponse.get(position).getName(), mPizzasItemsResponse.get(position).getDescription());
                mDialogPizzaDetail.show();
            }

            @Override
            public void dismissDialog() {

                mDialogPizzaDetail.dismiss();
            }
        });
    }

    /**
     * numberOfPizzas is the count after the change. The oldest selections are removed until no
     * more than that many are left.
     */
    public void removeLastPizzaFromArray(int numberOfPizzas) {
        // Removes from the front of the adapter's own selected list, calling notifyDataSetChanged
        // after each removal so the rows update.
        while (mPizzasAdapter.getSelectedItems().size() > numberOfPizzas) {
            mPizzasAdapter.getSelectedItems().remove(0);
            mPizzasAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTileAnalytics("Pizzas Salgadas");
        // Refreshes the collapsed labels when returning to this screen, for example after the
        // order activity closes.
        setHeaderCollapsedViewInfo(mHeaderFragment);
    }

    /**
     * Resets the adapter selections, the built model and the stored positions. Any exception is
     * ignored, such as a NullPointerException when called before the adapter or header exists.
     */
    public void clearValues() {
        try {
            // The flag is set before notifying so the rebinding rows can clear their selected
            // state. Only then is the selected list replaced.
            mPizzasAdapter.clearSelections = true;
            mPizzasAdapter.notifyDataSetChanged();
            mPizzasAdapter.selectedItems = new ArrayList<>();
            mSelectedPizzasItem = new SelectedPizzasModel();
            mSelectedPizzasIndice = new ArrayList<>();
            mHeaderFragment.showSecondFlavourLabel(false);
        } catch (Exception e) {
        }
    }

    public void setHeaderCollapsedViewInfo(HeaderSelectPizzaFragment mHeaderFragment) {

        // The collapsed seek bar only mirrors the header. Any change snaps it back to the header's
        // border type, so the user cannot move it here.
        mCollapsedPizzaSize.setText(mHeaderFragment.getSelectedText());
        mBorderPizzaSizeCollapsed.setProgress(mHeaderFragment.getBorderType());
        mBorderPizzaSizeCollapsed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(mHeaderFragment.getBorderType());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The size label is only made visible here, never hidden again.
        if (!mCollapsedPizzaSize.getText().toString().isEmpty()) {
            mCollapsedPizzaSize.setVisibility(View.VISIBLE);
        }

        // integralPastaSelected is kept in step with the header each time this runs.
        if (mHeaderFragment.isIntegralSelected()) {
            mIntegralPastaSelected.setImageResource(R.drawable.ic_integral_selected);
            integralPastaSelected = true;
        } else {
            mIntegralPastaSelected.setImageResource(R.drawable.ic_integral_unselected);
            integralPastaSelected = false;
        }

        switch (mBorderPizzaSizeCollapsed.getProgress()) {
            case 0:
                mCollapsedPizzaBorderSize.setText("Fina");
                break;

            case 5:
                mCollapsedPizzaBorderSize.setText("Média");
                break;

            case 10:
                mCollapsedPizzaBorderSize.setText("Grossa");
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // On RESULT_OK the animator started before the order screen opened is closed.
            if (resultCode == getActivity().RESULT_OK) {
                ((MenuActivity)getActivity()).closeAnimator();
            }
        }
    }

    /**
     * The border argument is an index into the list returned by getBorders.
     */
    public interface onSelectedBorder {
        void onClickedSelectBorder(int border);
    }

    public interface onItemPizzaClick {
        void onClikedItemPizza(int position);
    }

    /**
     * dismissDialog closes the details dialog opened by the last long tap.
     */
    public interface onItemPizzaLongClick {
        void onLongClikedItemPizza(int position);
        void dismissDialog();
    }

    /**
     * The header uses this to report the chosen flavour count.
     */
    public interface NumberOfPizzas {
        void onSelectedNumberOfPizzas(int numberPizzas);
    }

    /**
     * The header uses this to report the chosen size id.
     */
    public interface OnSelectedPizzaSize {
        void onClickedSelectedPizzaSize(String pizzaId);
    }
}

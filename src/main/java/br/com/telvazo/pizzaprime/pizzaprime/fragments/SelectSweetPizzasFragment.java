/*
 * Lets the user pick sweet pizza flavours for the closest store: it loads the sweet menu, keeps
 * only pizzas that have at least one price, and lists them in a RecyclerView whose adapter tracks
 * the selected positions. A header child fragment holds the pizza size, the number of flavours,
 * the integral pasta flag and the border type. Its listeners push the size and the count into the
 * adapter, and an app bar offset listener copies header state into the collapsed toolbar views.
 * The confirm button checks that the selected count matches the flavour count, opens a border
 * dialog, then starts the order details screen. Selections are reset on every resume.
 */
package br.com.telvazo.pizzaprime.pizzaprime.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import br.com.telvazo.pizzaprime.pizzaprime.models.SelectedPizzasModel;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuSweetPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectSweetPizzasFragment extends BaseFragment {

    /**
     * Sweet menu after filtering, or null until the first load succeeds; getPizzas skips the
     * request when it is set, and the adapter's selected positions index into its pizza list.
     */
    private MenuSweetPizzaResponse mResponse;

    private RecyclerView mRecyclerView;
    private Activity mActivity;
    private View view;
    private FrameLayout mHeaderView;
    /**
     * Starts empty and is handed to the adapter on creation; after a load it holds the filtered
     * list, so an adapter built on a later view creation starts with the loaded pizzas.
     */
    private List<PizzaResponse> mPizzasItems = new ArrayList<>();
    private CollapsingToolbarLayout mCollapseToolbar;
    private AppBarLayout mAppBarLayout;
    private HeaderSelectPizzaFragment mHeaderFragment;
    private SeekBarCompat mBorderPizzaSizeCollapsed;
    private ImageView mIntegralPastaSelected;
    private TextView mCollapsedPizzaSize;
    private TextView mCollapsedPizzaBorderSize;
    private Button mComnfirmButton;
    private StoreProvider mApi;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    private SelectPizzaAdapter mPizzasAdapter;
    /**
     * Mirrors the header's integral pasta state; refreshed on each app bar offset change.
     */
    private boolean integralPastaSelected = false;
    /**
     * Request code for the order details screen, matched again in onActivityResult.
     */
    private int REQUEST_CODE = 21;
    /**
     * Adapter positions of the chosen flavours, read from the adapter when confirm is pressed.
     */
    private List<Integer> mSelectedPizzasIndice = new ArrayList<>();
    /**
     * Collects the chosen pizzas that are sent to the order details screen.
     */
    private SelectedPizzasModel mSelectedPizzasItem = new SelectedPizzasModel();
    /**
     * The confirm path opens the border dialog only while this is false.
     */
    private boolean selectedBorder = false;
    /**
     * Size ids taken from the first listed pizza's prices and given to the header as the sizes
     * that can be chosen.
     */
    private ArrayList<String> mPizzasIds = new ArrayList<>();
    /**
     * Current flavour count, starting at 1; compared with a new count to decide whether selections
     * must be trimmed.
     */
    private int mNumberOfPizzas = 1;
    private DialogPizzaDetails mDialogPizzaDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If getting the shared instance throws, the helper is initialized with the host activity
        // and fetched again.
        try {
            mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        }catch (Exception e){
            SharedPreferencesHelper.initializeInstance(getActivity());
            mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Kept in a field because findView and setHeaderFragment look views up through it.
        view = inflater.inflate(R.layout.acitivity_select_flavour_layout, container, false);
        mActivity = getActivity();
        findView();
        mComnfirmButton.setText(getString(R.string.select_flavour_button_text));
        mComnfirmButton.setOnClickListener(mListener);

        // The header fragment, its listeners and the app bar listener are set up only on the first
        // view creation; later view creations keep the existing header instance.
        if( mHeaderFragment == null ){
            setHeaderFragment();

        }

        // The adapter must exist before setRecyclerView attaches it and before the load callback
        // calls setItems on it.
        inicializeAdapter();
        setRecyclerView();
        getPizzas();

        return view;
    }

    public void findView(){
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mCollapseToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        mComnfirmButton  = (Button) view.findViewById(R.id.select_flavour_button);
        mIntegralPastaSelected  = (ImageView) view.findViewById(R.id.select_flavour_integral_pasta);
        mCollapsedPizzaSize = (TextView) view.findViewById(R.id.collapsed_toolbar_size);
        mBorderPizzaSizeCollapsed = (SeekBarCompat) view.findViewById(R.id.select_flavour_pasta_type);
        mCollapsedPizzaBorderSize = (TextView) view.findViewById(R.id.select_flavour_border_type);
    }

    /**
     * A click toggles the selection at that position in the adapter. A long click opens a details
     * dialog read from mResponse at the same position, which works because the adapter and
     * mResponse are given the same filtered list.
     */
    public void inicializeAdapter(){

        mPizzasAdapter = new SelectPizzaAdapter(getActivity(), mPizzasItems, new SelectPizzasFlavourFragment.onItemPizzaClick() {
            @Override
            public void onClikedItemPizza(int position) {
                mPizzasAdapter.selectPizza(position);
            }
        }, new SelectPizzasFlavourFragment.onItemPizzaLongClick() {
            @Override
            public void onLongClikedItemPizza(int position) {
                mDialogPizzaDetail = new DialogPizzaDetails(getActivity(), mResponse.getPizzas()
                                                    .get(position).getPicture(), mResponse.getPizzas()
                                                    .get(position).getName(), mResponse.getPizzas()
                                                    .get(position).getDescription());
                mDialogPizzaDetail.show();

            }

            @Override
            public void dismissDialog() {
                mDialogPizzaDetail.dismiss();
            }
        });

    }

    public void getPizzas(){

        // Only the first call requests data; later calls show the pizzas already kept in mResponse
        // and mPizzasItems.
        if( mResponse == null ) {

            mApi = new StoreProvider(getActivity());

            try {
                // The progress indicator is shown before the request and dismissed in both the
                // success and the failure callback.
                showProgress(getActivity());

                mApi.getMenuSweetPizza(mSharedPreferencesHelper.getCloserStoreId(), new ResponseHandler.OnResponse<MenuSweetPizzaResponse>() {
                    @Override
                    public void onResponseSuccess(MenuSweetPizzaResponse response) {

                        List<PizzaResponse> mPizzasItens = new ArrayList<>();
                        mResponse = response;

                        // Drops pizzas with an empty price list, so with five pizzas where two
                        // have no prices, three are kept and the positions of later pizzas shift
                        // down.
                        for(PizzaResponse obj : response.getPizzas()){

                            if( obj.getPrices().size() > 0 ){
                                mPizzasItens.add(obj);
                            }
                        }

                        // The filtered list replaces the response's own list, so positions from
                        // long clicks and from confirm resolve to the same pizzas the adapter
                        // shows.
                        mResponse.setPizzas(mPizzasItens);

                        mPizzasItems = mPizzasItens;

                        // The available sizes are read only from the first remaining pizza's
                        // prices, in their order; with no pizzas left the header's sizes are not
                        // updated.
                        if( mResponse.getPizzas().size() > 0){

                            mPizzasIds = new ArrayList<>();

                            for(int i = 0 ; i < mResponse.getPizzas().get(0).getPrices().size(); i++){
                                mPizzasIds.add( mResponse.getPizzas().get(0).getPrices().get(i).getSizeId() );
                            }

                            mHeaderFragment.setmAvaiablePizzaSize(mPizzasIds);
                        }

                    

                        mPizzasAdapter.setItems(mResponse.getPizzas());
                        // Called after the adapter has its items, so the chosen size is applied to
                        // the loaded list.
                        mHeaderFragment.selectCurrentPizzaSize();

                        dismissProgress();
                    }

                    @Override
                    public void onFailure(String error, int code) {

                        showErrorAlert(error);
                        dismissProgress();
                    }
                });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    }

    public void removeLastPizzaFromArray(int numberOfPizzas){

        // Drops the oldest selections (index 0) until no more than the new count is left. It is
        // called with the new count after the count shrinks, so going from 3 to 1 flavours with
        // three picked keeps just the last pick.
        while(  mPizzasAdapter.getSelectedItems().size() > numberOfPizzas  ){
            mPizzasAdapter.getSelectedItems().remove(0);
            mPizzasAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of only the sweet borders, in response order. The dialog and the intent
     * both call it, so the index the dialog returns maps to the same border. It needs mResponse to
     * be loaded.
     */
    public List<MenuPizzaResponse.Border>  getBorders(){

        List<MenuPizzaResponse.Border> mBorders = new ArrayList<>();

        for(MenuPizzaResponse.Border obj : mResponse.getBorders()){

            if( obj.isSweet() ){
                mBorders.add(obj);
            }
        }

        return mBorders;
    }

    private void setHeaderFragment(){

        mHeaderFragment = new HeaderSelectPizzaFragment();
        // Integral pasta is turned off in the header for sweet pizzas.
        mHeaderFragment.setIntegralPastaDisabled( true );
        mHeaderFragment.setPizzaSizeSelectedListener(new SelectPizzasFlavourFragment.OnSelectedPizzaSize() {
            @Override
            public void onClickedSelectedPizzaSize( String pizzaId) {
                // Forwards the chosen size id to the adapter.
                mPizzasAdapter.setSelectedPizzaid(pizzaId);
            }
        });

        mHeaderFragment.setNumberofPizzasListener(new SelectPizzasFlavourFragment.NumberOfPizzas() {
            @Override
            public void onSelectedNumberOfPizzas(int numberPizzas) {
                mPizzasAdapter.setNumberOfPizzas(numberPizzas);

                // Selections are trimmed only when the count shrinks; for example going from 2 to
                // 1 calls removeLastPizzaFromArray(1), while going from 1 to 2 keeps the current
                // pick.
                if(mNumberOfPizzas > numberPizzas)
                    removeLastPizzaFromArray(numberPizzas);

                mNumberOfPizzas = numberPizzas;
            }
        });

        // Places the header in the layout's container view as a child fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.container, mHeaderFragment).commit();

        // Set Offset Change listener
        mHeaderView = (FrameLayout) view.findViewById(R.id.activity_custom_behavior_header);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                final int maxScroll = appBarLayout.getTotalScrollRange();
                // Fades the header in as the bar collapses: with a scroll range of 400, a header
                // height of 100 and an offset of -150, the alpha is 150/300 = 0.5, reaching 1 at
                // -300.
                final float percentage = (float)Math.abs(verticalOffset)/(maxScroll - mHeaderView.getHeight());

                mHeaderView.setAlpha(percentage);
                // The collapsed toolbar views are refreshed from the header on every offset
                // change.
                setHeaderCollapsedViewInfo(mHeaderFragment);
            }
        });

    }

    private void setRecyclerView(){

        mRecyclerView.setAdapter(mPizzasAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including a return from the order details screen, reports the analytics
        // title and clears the current picks.
        setTileAnalytics("Pizzas Doces");
        clearValues();
    }

    public void clearValues(){
        // The adapter is flagged to clear its selections and asked to redraw. Then its list of
        // selected positions, the model and the index list are replaced with new empty ones; the
        // flavour count itself is left as it is.
        mPizzasAdapter.clearSelections = true;
        mPizzasAdapter.notifyDataSetChanged();
        mPizzasAdapter.selectedItems = new ArrayList<>();
        mSelectedPizzasItem = new SelectedPizzasModel();
        mSelectedPizzasIndice = new ArrayList<>();
        mHeaderFragment.showSecondFlavourLabel(false);
    }

    public void setHeaderCollapsedViewInfo(HeaderSelectPizzaFragment mHeaderFragment){

        // The size label and the border bar are copied from the header's current state.
        mCollapsedPizzaSize.setText( mHeaderFragment.getSelectedText() );
        mBorderPizzaSizeCollapsed.setProgress( mHeaderFragment.getBorderType() );

        mBorderPizzaSizeCollapsed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change to the collapsed bar is set back to the header's border type, so the
                // bar only shows the value and cannot change it. The listener is replaced on each
                // call.
                seekBar.setProgress( mHeaderFragment.getBorderType() );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The size label is only made visible here; nothing in this method hides it again.
        if( !mCollapsedPizzaSize.getText().toString().isEmpty() ){
            mCollapsedPizzaSize.setVisibility(View.VISIBLE);
        }

        if( mHeaderFragment.isIntegralSelected() ) {
            mIntegralPastaSelected.setImageResource(R.drawable.ic_integral_selected);
            integralPastaSelected = true;
        }
        else {
            mIntegralPastaSelected.setImageResource(R.drawable.ic_integral_unselected);
            integralPastaSelected = false;

        }

        // Maps border positions 0, 5 and 10 to their labels; any other value leaves the previous
        // text. The label is later sent as the selected pasta type.
        switch (mBorderPizzaSizeCollapsed.getProgress() ){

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

    public View.OnClickListener mListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            mSelectedPizzasIndice = mPizzasAdapter.getSelectedItems();

            // The number of picks must equal the chosen count exactly; with a count of 2 and one
            // pick, only the toast is shown.
            if( mSelectedPizzasIndice.size() == mNumberOfPizzas) {

                if (!selectedBorder && mSelectedPizzasIndice.size() >= 1 ) {

                        // The dialog gets the sweet borders and the chosen size id, and calls back
                        // with an index into getBorders().
                        SelectBorderDialog mdialog = new SelectBorderDialog(getActivity(), getBorders(), mHeaderFragment.getPizzaSizeId(), new SelectPizzasFlavourFragment.onSelectedBorder() {
                            @Override
                            public void onClickedSelectBorder(int border) {

                                for (int i = 0; i < mSelectedPizzasIndice.size(); i++) {
                                    // The indices are resolved against the filtered mResponse
                                    // list. The model is reset in clearValues and when no size
                                    // is chosen, so picks do not accumulate.
                                    mSelectedPizzasItem.addPizza(mResponse.getPizzas().get(mSelectedPizzasIndice.get(i)));
                                }

                                // An empty size id means no size has been chosen yet. In that case
                                // no screen is opened, and the flavours added to the model above
                                // are dropped again.
                                if (!mHeaderFragment.getPizzaSizeId().isEmpty()) {

                                    // Sends the picks, the chosen border, the pasta type label,
                                    // the sweet flag, the integral flag and the size id to the
                                    // order details screen.
                                    Intent intent = new Intent(getActivity(), OrderDetailsSelectedPizzaActivity.class);
                                    intent.putExtra("selected_pizzas", mSelectedPizzasItem);
                                    intent.putExtra("selected_border", getBorders().get(border));
                                    intent.putExtra("selected_pasta_type", mCollapsedPizzaBorderSize.getText().toString());
                                    intent.putExtra("is_from_sweet_pizza", true);
                                    intent.putExtra("is_integral_pasta", mHeaderFragment.isIntegralSelected());
                                    intent.putExtra("my_pizza_size", mHeaderFragment.getPizzaSizeId());
                                    // The cast requires the host activity to be MenuActivity, or
                                    // it throws ClassCastException.
                                    startActivityForResult(intent, REQUEST_CODE);
                                    ((MenuActivity) getActivity()).startAnimator();
                                } else {
                                    mSelectedPizzasItem = new SelectedPizzasModel();
                                    showToast("Selecione o tamanho da pizza");
                                }
                            }
                        });
                        mdialog.setCancelable(true);
                        // A transparent window background lets only the dialog's own layout show.
                        mdialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));

                        mdialog.show();

                }


            }
            else{
                showToast("Selecione mais um sabor");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            // The menu activity's animator is closed only when the order screen returns RESULT_OK
            // with this fragment's request code.
            if (resultCode == getActivity().RESULT_OK) {
                ((MenuActivity) getActivity()).closeAnimator();
            }
        }
    }
}

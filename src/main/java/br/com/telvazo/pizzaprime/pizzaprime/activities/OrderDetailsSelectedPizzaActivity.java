/*
 * Shows one pizza order built from intent extras: the chosen flavors, border, pasta type,
 * integral-pasta flag and size id. It computes a unit price and lets the user pick a quantity from
 * 1 to 99. On confirmation it adds the item to the shared MyPizzaBoxCheckout, vibrates, and
 * returns RESULT_OK. The unit price is the dearer of the first two flavors at the chosen size,
 * plus the border price at the position stored in SharedPreferencesHelper, plus an integral-pasta
 * surcharge. onCreate must collect the size ids before setInfo runs, because setInfo looks up the
 * chosen size's index in that list.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.models.SelectedPizzasModel;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsSelectedPizzaActivity extends BaseActivity {

    private CategoryItemsResponse mPizzaCategory;
    private MyPizzaBoxCheckout mPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
    private String mPizzaSizeId;
    private String mPizzaSizeName;
    /**
     * The price of one pizza. The quantity multiplies it only for display, and the count is passed
     * to checkout separately.
     */
    private double mPriceOrderValue;
    private int mCountPizzas;
    private EditText mPizzaObservation;
    /**
     * Index of the chosen size in the first flavor's price list. The same index is then used on
     * the second flavor's prices, so both lists are read in the same size order.
     */
    private int indicePizzaSize;
    private TextView mPizzaName;
    private TextView mDetails;
    private TextView mSubtitlePizzaView;
    private TextView mNumberPizzaView;
    private TextView mOrderPrice;
    private MenuPizzaResponse.Border mBorder;
    private SelectedPizzasModel mSelectedPizzas;
    private ImageView mUpPizzaCount;
    private ImageView mDownPizzaCount;
    private String mPastaType;
    private boolean isIntegralPastaSelected = false;
    /**
     * Holds one Tastes per selected flavor, built from the flavor ids in setInfo and passed to
     * checkout.
     */
    private List<Tastes> mTastesId = new ArrayList<>();
    private double integralPastaValue = 0;
    /**
     * Size ids in the order of the first flavor's price list, which fixes the meaning of
     * indicePizzaSize.
     */
    private ArrayList<String> mPizzasIds = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        Button mAddtoBoxBtn = (Button) findViewById(R.id.checkout_button);
        mAddtoBoxBtn.setText("Adicionar à Minha Caixa de Pizza");
        mAddtoBoxBtn.setOnClickListener(mAddToBoxListener);
        setActionsBar("Detalhes do Pedido");
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        findView();
        // The starting quantity is read from the counter's text in the layout, and parseInt throws
        // if that text is not an integer.
        mCountPizzas = Integer.parseInt(mNumberPizzaView.getText().toString());
        mPizzaObservation.setOnTouchListener(mTouchListener);
        mDownPizzaCount.setOnClickListener(mListener);
        mUpPizzaCount.setOnClickListener(mListener);

        mSelectedPizzas = new SelectedPizzasModel();

        mSelectedPizzas = (SelectedPizzasModel) getIntent().getSerializableExtra("selected_pizzas");
        mBorder = (MenuPizzaResponse.Border) getIntent().getSerializableExtra("selected_border");
        mPastaType = getIntent().getStringExtra("selected_pasta_type");
        // Defaults to false when the extra is absent, which leaves integralPastaValue at 0.
        isIntegralPastaSelected = getIntent().getBooleanExtra("is_integral_pasta", false);

        if(isIntegralPastaSelected){
            // This surcharge is added once into the unit price, so it is multiplied along with the
            // quantity.
            integralPastaValue = 4.00;
        }
        mPizzaSizeId = getIntent().getStringExtra("my_pizza_size");

        // Only the first flavor's price list supplies the size ids.
        for(int i = 0; i < mSelectedPizzas.getmPizzas().get(0).getPrices().size(); i++){
            mPizzasIds.add(mSelectedPizzas.getmPizzas().get(0).getPrices().get(i).getSizeId());
        }
        setInfo();
    }
    public void findView(){
        mDetails = (TextView) findViewById(R.id.recycler_view_item_detail_text_view);
        mDownPizzaCount = (ImageView) findViewById(R.id.custom_number_down);
        mUpPizzaCount = (ImageView) findViewById(R.id.custom_number_up);
        mNumberPizzaView = (TextView) findViewById(R.id.custom_number_value);
        mOrderPrice = (TextView) findViewById(R.id.checkout_price_text_view);
        mPizzaName = (TextView) findViewById(R.id.recycler_view_item_title_text_view);
        mSubtitlePizzaView = (TextView) findViewById(R.id.recycler_view_item_subtitle_text_view);
        mPizzaObservation = (EditText) findViewById(R.id.pizza_observation);
    }
    public void setInfo(){
        try {

            for (int i = 0; i < mSelectedPizzas.getmPizzas().size(); i++) {
                // Separators go before the second and third flavors, so three flavors A, B and C
                // read "A / B / C" in both the name and the details.
                if (i == 1 || i == 2) {
                    mPizzaName.append(" / ");
                    mDetails.append(" / ");
                }
                mPizzaName.append(mSelectedPizzas.getmPizzas().get(i).getName());
                mTastesId.add(new Tastes(mSelectedPizzas.getmPizzas().get(i).getId()));
                mDetails.append(mSelectedPizzas.getmPizzas().get(i).getDescription());
            }
            // indexOf returns -1 when the size id is missing. The get calls below then throw and
            // the catch at the end closes the screen.
            indicePizzaSize = mPizzasIds.indexOf(mPizzaSizeId);
            // Maps four fixed size ids to display names. Any other id leaves mPizzaSizeName null
            // and adds no size to the subtitle.
            switch (mPizzaSizeId) {
                case "57c9e597826ad13325000040":
                    mPizzaSizeName = "Broto";
                    mSubtitlePizzaView.append(mPizzaSizeName + " + ");
                    break;
                case "57c9e597826ad13325000041":
                    mPizzaSizeName = "Média";
                    mSubtitlePizzaView.append(mPizzaSizeName + " + ");
                    break;
                case "57c9e597826ad13325000042":
                    mPizzaSizeName = "Grande";
                    mSubtitlePizzaView.append(mPizzaSizeName + " + ");
                    break;
                case "57c9e597826ad13325000043":
                    mPizzaSizeName = "Gigante";
                    mSubtitlePizzaView.append(mPizzaSizeName + " + ");
                    break;
                default:
                    break;
            }


            // With several flavors, only the first two are compared and the dearer one sets the
            // price. For example, 40.00 and 45.00 at this size, a border of 8.00 and integral
            // pasta give 45.00 + 8.00 + 4.00 = 57.00.
            if (mSelectedPizzas.getmPizzas().size() == 1) {
                mPriceOrderValue = mSelectedPizzas.getmPizzas().get(0).getPrices().get(indicePizzaSize).getValue() +
                                   (mBorder != null ? mBorder.getPrices().get(SharedPreferencesHelper.getInstance().getCurrentBorderPricePosition()).getValue() : 0) +
                                   integralPastaValue;
                // The category sent to checkout comes from the same flavor whose price was used.
                mPizzaCategory = mSelectedPizzas.getmPizzas().get(0).getCategory();
            } else {
                if (mSelectedPizzas.getmPizzas().get(0).getPrices().get(indicePizzaSize).getValue() >
                        mSelectedPizzas.getmPizzas().get(1).getPrices().get(indicePizzaSize).getValue()) {
                    mPriceOrderValue = mSelectedPizzas.getmPizzas().get(0).getPrices().get(indicePizzaSize).getValue() +
                                       (mBorder != null ? mBorder.getPrices().get(SharedPreferencesHelper.getInstance().getCurrentBorderPricePosition()).getValue() : 0) +
                                       integralPastaValue;
                    mPizzaCategory = mSelectedPizzas.getmPizzas().get(0).getCategory();
                } else {
                    mPriceOrderValue = mSelectedPizzas.getmPizzas().get(1).getPrices().get(indicePizzaSize).getValue() +
                                       (mBorder != null ? mBorder.getPrices().get(SharedPreferencesHelper.getInstance().getCurrentBorderPricePosition()).getValue() : 0) +
                                       integralPastaValue;
                    mPizzaCategory = mSelectedPizzas.getmPizzas().get(1).getCategory();
                }
            }
            mOrderPrice.setText(PriceFormat.formatBRL(mPriceOrderValue));
            if (mBorder != null) {
                mSubtitlePizzaView.append("Massa " + mPastaType + " +  Borda: " + mBorder.getName());
            } else {
                mSubtitlePizzaView.setText("Massa "+mPastaType);
            }
            if (isIntegralPastaSelected) {
                    mSubtitlePizzaView.append(" + Massa Integral");
            }
        }catch (Exception e){
            // No price could be read, so the pizza is not offered at 0: the user is told and the
            // screen closes.
            showToast(getString(R.string.error_not_know));
            finish();
        }
    }
    /**
     * Moves the text to the top left when the field is touched. Returning false lets the EditText
     * still handle the touch for focus and typing.
     */
    public View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mPizzaObservation.setGravity(Gravity.TOP | Gravity.LEFT);
            return false;
        }
    };
    /**
     * The two calls differ only in the sweet-pizza flag, which is read from the
     * "is_from_sweet_pizza" extra. Both calls pass the unit price and the quantity separately.
     */
    public View.OnClickListener mAddToBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!getIntent().getBooleanExtra("is_from_sweet_pizza", false)) {
                mPizzaBoxCheckout.addItemPizza(mPizzaName.getText().toString(), mDetails.getText().toString(),
                        mBorder != null ? mBorder.getName() : null, mPriceOrderValue, mCountPizzas, mPizzaSizeId,
                        mPizzaObservation.getText().toString(), mTastesId, mBorder != null ? mBorder.getId() : null,isIntegralPastaSelected, mPizzaSizeName, false, mPizzaCategory, mPastaType);
            } else {
                mPizzaBoxCheckout.addItemPizza(mPizzaName.getText().toString(), mDetails.getText().toString(),
                        mBorder != null ? mBorder.getName() : null, mPriceOrderValue, mCountPizzas, mPizzaSizeId,
                        mPizzaObservation.getText().toString(), mTastesId, mBorder != null ? mBorder.getId() : null,isIntegralPastaSelected, mPizzaSizeName, true, mPizzaCategory, mPastaType);
            }
            mPizzaBoxCheckout.addOrderCount();
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The result is set before finish so the calling screen receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            vibrator.vibrate(300);
            finish();
        }
    };
    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_number_down:
                    // Decrements first and then restores 1 if the count reached 0, so the quantity
                    // never goes below 1: 1 becomes 0, then 1 again.
                    mCountPizzas--;
                    if (mCountPizzas == 0) {
                        mCountPizzas += 1;
                    }
                    mNumberPizzaView.setText(String.valueOf(mCountPizzas));
                    mOrderPrice.setText(PriceFormat.formatBRL(mCountPizzas * mPriceOrderValue));
                    break;
                case R.id.custom_number_up:
                    // Caps the count at 99, and a tap at 99 changes nothing. The shown total is
                    // the quantity times the unit price, for example 3 × 57.00 = 171.00.
                    if (mCountPizzas < 99) {
                        mCountPizzas++;
                        mNumberPizzaView.setText(String.valueOf(mCountPizzas));
                        mOrderPrice.setText(PriceFormat.formatBRL(mCountPizzas * mPriceOrderValue));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Sets the analytics screen name before the base class's onResume runs.
        setTileAnalytics("Detalhes de Pizzas Selecionadas");
        super.onResume();
    }
}

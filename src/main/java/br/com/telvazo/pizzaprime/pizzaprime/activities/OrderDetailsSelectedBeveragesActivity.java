/*
 * Lists the beverages passed in through the intent and lets the user set a quantity for each
 * through SelectedBeveragesAdapter. The screen shows a running total and, on checkout, adds every
 * beverage with its quantity to the shared MyPizzaBoxCheckout singleton before closing. Quantities
 * live in mCountsBeverages, keyed by beverage name. The adapter's callbacks write to this map and
 * trigger a price refresh. getPrice reads the map to total each beverage's value times its
 * quantity.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SelectedBeveragesAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsSelectedBeveragesActivity extends BaseActivity {

    SelectedBeveragesAdapter mAdapter;
    BeveragesList mSelectedItems;
    RecyclerView mRecyclerView;
    TextView mPriceTextView;
    Button mCheckoutButton;
    MyPizzaBoxCheckout mPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
    /**
     * Keyed by name, so beverages with the same name share one count. Every name is seeded with 1
     * by setInitialCountBeverages.
     */
    Map<String, Integer> mCountsBeverages = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_beverages);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_pizza_box_recycler_view);

        // The "selected_beverages" extra must be a BeveragesList. Every method here indexes into
        // it, so its beverage order matches the adapter positions.
        mSelectedItems = (BeveragesList) getIntent().getSerializableExtra("selected_beverages");
        mPriceTextView = (TextView) findViewById(R.id.checkout_price_text_view);
        mCheckoutButton = (Button) findViewById(R.id.checkout_button);
        mCheckoutButton.setText(getString(R.string.add_pizza_box));
        // updatePrice ignores the price it receives and recomputes the whole total from the count
        // map through getPrice.
        mAdapter = new SelectedBeveragesAdapter(getApplicationContext(), this, mSelectedItems, new UpdateAmountAndPrice() {
            @Override
            public void updatePrice(double price) {
                mPriceTextView.setText(PriceFormat.formatBRL(getPrice()));
            }

            @Override
            public void updateAmount(int position, int amount) {
                // The adapter position is turned into the beverage name at that index, and the new
                // amount replaces the stored count.
                mCountsBeverages.put(mSelectedItems.getBeverages().get(position).getName(), amount);
            }
        });
        setRecyclerView();
        setListenerCheckoutButton();
        setActionsBar("Bebidas");
        // Seeds each beverage with a count of 1, so a beverage the user never adjusts is checked
        // out with quantity 1.
        setInitialCountBeverages();
    }

    /**
     * Sums each beverage's value times its stored count, and a beverage with no entry is counted
     * once. For example, a 5.00 beverage with count 2 and a 3.50 beverage with count 1 give 13.50.
     */
    public double getPrice() {
        double value = 0.00;
        for (int i = 0; i < mSelectedItems.getBeverages().size(); i++) {
            if (mCountsBeverages !=null){
                if (mCountsBeverages.containsKey(mSelectedItems.getBeverages().get(i).getName())) {
                    value += mSelectedItems.getBeverages().get(i).getValue() * mCountsBeverages.get(mSelectedItems.getBeverages().get(i).getName());
                } else {
                  value += mSelectedItems.getBeverages().get(i).getValue();
                }
            }else{
              value += mSelectedItems.getBeverages().get(i).getValue();
            }
            }

        return value;
    }
    /**
     * position is an index into mSelectedItems.getBeverages(), and amount is the new quantity for
     * that beverage.
     */
    public interface UpdateAmountAndPrice{

        void updatePrice(double price);
        void updateAmount(int position, int amount);
    }

    public void setRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setInitialCountBeverages(){
        for (int i = 0; i < mSelectedItems.getBeverages().size(); i++) {
            mCountsBeverages.put(mSelectedItems.getBeverages().get(i).getName(), 1);
        }
    }

    public void setListenerCheckoutButton() {
        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds every listed beverage with the count currently stored under its name, along
                // with its sku, value, id and category.
                for (int i = 0; i < mSelectedItems.getBeverages().size(); i++) {
                        mPizzaBoxCheckout.addItemBeverage(mSelectedItems.getBeverages().get(i).getName(),
                                mSelectedItems.getBeverages().get(i).getSku(),
                                mSelectedItems.getBeverages().get(i).getValue(),
                                mCountsBeverages.get(mSelectedItems.getBeverages().get(i).getName()),
                                mSelectedItems.getBeverages().get(i).getId(), mSelectedItems.getBeverages().get(i).getCategory()
                                );
                }
                // Called once per checkout, however many beverages were added in the loop above.
                mPizzaBoxCheckout.addOrderCount();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        setTileAnalytics("Detalhes de Bebidas Selecionadas");
        super.onResume();
    }
}

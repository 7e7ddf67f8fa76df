/*
 * Lets the user pick items for one slot of a combo and returns the picks to the caller. The intent
 * brings the currently selected indexes, a Tuesday flag and one serializable item list. The first
 * present among pizzas, sweet pizzas, beverages and souvenirs is given to SelectItemComboAdapter.
 * The adapter owns the selection while the screen is open. Confirm reads it back and returns it as
 * the result when it is not empty.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SelectItemComboAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ComboDetailsResponse;

import java.util.ArrayList;

public class SelectItemComboActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    SelectItemComboAdapter mAdapter;
    /**
     * The intent value below replaces this initial empty list. If the caller leaves out
     * combo_item_array, it becomes null, and the adapter receives that null.
     */
    ArrayList<Integer> mSelectedItems = new ArrayList<>();
    Button mSelectButton;
    /**
     * Read from the intent and passed to the adapter, then copied into the result so the caller
     * gets it back.
     */
    boolean is_tuesday;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_item_combo);


        mSelectButton = (Button) findViewById(R.id.checkout_button);
        mSelectButton.setText("Confirmar");
        mSelectButton.setOnClickListener(mListener);
        setActionsBar("Monte seu combo");
        mRecyclerView = (RecyclerView) findViewById(R.id.select_item_combo_recyclerview);



        mSelectedItems = getIntent().getIntegerArrayListExtra("combo_item_array");
        is_tuesday = getIntent().getBooleanExtra("combo_is_tuesday", false);

        // Keys are tried in a fixed order and only the first non-null one is shown, so an intent
        // that carries both pizzas and beverages lists only the pizzas. If none is present, no
        // adapter is created.
        if (getIntent().getSerializableExtra("combo_pizzas") != null){
            setmRecyclerView(getIntent().getSerializableExtra("combo_pizzas"));
        }else if (getIntent().getSerializableExtra("combo_sweetpizzas") != null){
            setmRecyclerView(getIntent().getSerializableExtra("combo_sweetpizzas"));

        }else if (getIntent().getSerializableExtra("combo_beverages") != null){
            setmRecyclerView(getIntent().getSerializableExtra("combo_beverages"));

        }else if (getIntent().getSerializableExtra("combo_souvenir") != null){
            setmRecyclerView(getIntent().getSerializableExtra("combo_souvenir"));
        }

    }

    /**
     * Every branch builds the adapter the same way. The list is passed on as a plain Object, and
     * the adapter works out which kind it holds.
     */
    public void setmRecyclerView(Object object) {
        if (object instanceof ComboDetailsResponse.PizzasList){
            mAdapter = new SelectItemComboAdapter(this.getApplicationContext(), object, mSelectedItems, is_tuesday);
        }else if (object instanceof ComboDetailsResponse.SweetPizzasList) {
            mAdapter = new SelectItemComboAdapter(this.getApplicationContext(), object, mSelectedItems, is_tuesday);
        }else if (object instanceof BeveragesList){
            mAdapter = new SelectItemComboAdapter(this.getApplicationContext(), object, mSelectedItems, is_tuesday);
        }else {
            mAdapter = new SelectItemComboAdapter(this.getApplicationContext(), object, mSelectedItems, is_tuesday);
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Fixed size tells the RecyclerView that adapter changes do not change its own dimensions,
        // which avoids re-measuring the view.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }


    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The adapter's current selection replaces the incoming list. Its indexes go back
            // under combo_selected_item, and the Tuesday flag is echoed under the key it arrived
            // with.
            mSelectedItems = mAdapter.getmSelectedItems();
            intent.putIntegerArrayListExtra("combo_selected_item", mSelectedItems);
            intent.putExtra("combo_is_tuesday", getIntent().getBooleanExtra("combo_is_tuesday", false));
            // With no item selected, no result is set, so the caller gets RESULT_CANCELED and this
            // intent is dropped.
            if (mAdapter.getmSelectedItems().size() > 0) {
                setResult(RESULT_OK, intent);
            }

            finish();

        }
    };

    @Override
    protected void onResume() {
        setTileAnalytics("Seleção de Itens do Combo");
        super.onResume();
    }
}

/*
 * Lets the user pick one pizza size from a list and reports it to the combo screen. The
 * constructor keeps the size list and the getSizePizzasInterface callback. onCreate builds a
 * title-less view with a ListView backed by SelectSizePizzaAdapter. Row taps toggle a selected
 * index that is kept in step in both this dialog and the adapter, and the confirm button sends the
 * chosen size and closes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.CombosActivity;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SelectSizePizzaAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;

import java.util.ArrayList;
import java.util.List;

public class DialogPizzaSizeCombo extends Dialog {

    ListView mListView;
    Button mSelectedButton;
    SelectSizePizzaAdapter mAdapter;
    /**
     * Index into mSizes of the chosen row, or -1 when nothing is selected.
     */
    public int selecteditem = -1;
    List<MenuPizzaResponse.Size> mSizes = new ArrayList<>();
    int positionSelected = -1;
    CombosActivity.getSizePizzasInterface mSizePizza;
    Context mContext;

    public DialogPizzaSizeCombo(Context context, List<MenuPizzaResponse.Size> sizes, CombosActivity.getSizePizzasInterface sizePizzasInterface) {
        super(context);
        this.mSizes = sizes;
        mSizePizza = sizePizzasInterface;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    private void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_size_pizza_combo);

        findView();
        setupRecyclerView();
        setButton();
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.select_size_pizza);
        mSelectedButton = (Button) findViewById(R.id.size_dialog_confirm_button);
    }

    private void setButton() {
        mSelectedButton.setText("Selecionar tamanho");
        mSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection the tap is ignored and the dialog stays open.
                if(selecteditem != -1){
                    mSizePizza.getPizzasWithSize(mSizes.get(selecteditem));
                    dismiss();
                }
            }
        });
    }

    private void setupRecyclerView() {
        mAdapter = new SelectSizePizzaAdapter(getContext(), mSizes);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Tapping the selected row clears the selection, and tapping another row moves it.
                // For example, tapping row 2 sets both indexes to 2, and tapping it again resets
                // both to -1.
                if (mAdapter.selecteditem == position) {
                    mAdapter.selecteditem = -1;
                    selecteditem = -1;

                } else {
                    mAdapter.selecteditem = position;
                    selecteditem = position;
                }
                // Redraws the visible rows after the adapter's selecteditem has changed.
                mAdapter.notifyDataSetChanged();
            }
        });

    }
}

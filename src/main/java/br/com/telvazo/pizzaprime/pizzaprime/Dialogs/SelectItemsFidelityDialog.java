/*
 * Shows the loyalty rewards a customer can redeem, lets them mark at most one, and passes that
 * reward's ids to a SelectedItemFidelity listener on confirm before closing. List rows come from
 * FidelityItemsAdapter, whose click handler writes the chosen row into the dialog's
 * selectedItemPosition. The confirm button reads that field, so the two share state through the
 * outer instance. onCreate also shows the current point balance read from SharedPreferencesHelper.
 * The dialog and its adapter hold the same list object passed to the constructor.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.AvaiableFidelitiesResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectItemsFidelityDialog extends Dialog {

    Context mContext;
    /**
     * The constructor replaces this with the caller's list, so the empty list is only what the
     * instance holds before that assignment.
     */
    List<AvaiableFidelitiesResponse> mItems = new ArrayList<>();
    ListView mFidelityItems;
    TextView mFidelityItemPoints;
    FidelityItemsAdapter mAdapter;
    Button mConfirmBorderButton;
    /**
     * -1 while no row is marked, so confirming with nothing chosen reports null ids.
     */
    int selectedItemPosition = -1;
    SelectedItemFidelity mSelectedItemListener;

    public SelectItemsFidelityDialog(Context context, List<AvaiableFidelitiesResponse> mAvaiableFidelities, SelectedItemFidelity listener) {
        super(context);
        this.mItems = mAvaiableFidelities;
        this.mContext = context;
        mSelectedItemListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fidelity);
        mFidelityItems = (ListView) findViewById(R.id.fidelity_items_listview);
        mFidelityItemPoints = (TextView) findViewById(R.id.fidelity_item_points);
        // The adapter gets the same list reference as mItems, so positions from its click handler
        // address the same entries the confirm button reads.
        mAdapter = new FidelityItemsAdapter(mItems);
        mConfirmBorderButton = (Button) findViewById(R.id.select_dialog_confirm_button);
        mConfirmBorderButton.setText("Confirmar");
        mConfirmBorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing marked the listener still runs, with both ids null, and the dialog
                // then closes.
                if (selectedItemPosition < 0) {
                    mSelectedItemListener.selectedItem(null, null);
                } else if (mItems.get(selectedItemPosition).getType().equals("Bebida")) {
                    try {
                        // An exception from the lookup or the listener is reported as nothing
                        // chosen before the dialog dismisses.
                        mSelectedItemListener.selectedItem(mItems.get(selectedItemPosition).getId(), "");
                    } catch (Exception e) {
                        mSelectedItemListener.selectedItem(null, null);
                    }
                } else {
                    try {
                        // If getCategory() or getSize() returns null, the resulting exception
                        // lands in the catch and the listener receives nulls instead.
                        mSelectedItemListener.selectedItem(mItems.get(selectedItemPosition).getCategory().getId(), mItems.get(selectedItemPosition).getSize().getId());
                    } catch (Exception e) {
                        mSelectedItemListener.selectedItem(null, null);
                    }
                }
                // Runs after every confirm, whichever branch reported the choice.
                dismiss();
            }
        });
        mFidelityItems.setAdapter(mAdapter);
        // If reading the balance or formatting it throws, the label keeps its layout text and the
        // dialog still opens.
        try {
            int pontos = SharedPreferencesHelper.getInstance().getFidelityPoints();
            mFidelityItemPoints.setText(String.format(mContext.getString(R.string.fidelity_points), String.valueOf(pontos)));
        } catch (Exception e) {
        }
    }

    public interface SelectedItemFidelity {
        /**
         * For "Bebida" items the first argument carries the item id, not a category id, and the
         * size is "". Both are null when nothing is chosen.
         */
        void selectedItem(String mCategory, String mSize);
    }

    /**
     * This is an inner, non-static class so that its row click handler can write the outer
     * dialog's selectedItemPosition.
     */
    public class FidelityItemsAdapter extends BaseAdapter {

        List<AvaiableFidelitiesResponse> mItems;
        /**
         * Holds the marked positions, and the click logic keeps it at zero or one entry.
         */
        List<Integer> mSelectedItems = new ArrayList<Integer>();
        int selectedItem = -1;

        public FidelityItemsAdapter() {
        }

        public FidelityItemsAdapter(List<AvaiableFidelitiesResponse> mItems) {
            this.mItems = mItems;
        }


        @Override
        public int getCount() {
            // An empty list still reports one row, so getView can draw the item_empty_fidelity
            // placeholder instead of a blank list. With three items the count is 3.
            return mItems.size() == 0 ? 1 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            final ImageView mFidelityItemImage;

            if (mItems.size() > 0) {
                // A new row is inflated on every call and convertView is ignored, so no earlier
                // row's check image or click listener carries over.
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fidelity_items, null);
                final LinearLayout mFidelityItemView = (LinearLayout) view.findViewById(R.id.fidelity_item_view);
                final TextView mFidelityItemName = (TextView) view.findViewById(R.id.fidelity_item_name);
                mFidelityItemImage = (ImageView) view.findViewById(R.id.fidelity_item_image);

                if (mItems.size() > 0) {
                    // Only the marked row gets the selected icon, and every other row keeps the
                    // layout's default image.
                    if (mSelectedItems.contains(position)) {
                        mFidelityItemImage.setImageResource(R.drawable.ic_selected_item);
                    }
                    if (mFidelityItemName != null) {
                        mFidelityItemName.setText(mItems.get(position).getName() + " - " + mItems.get(position).getPoints() + " Pontos ");
                    }
                }
                mFidelityItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectedItems.contains(position)) {
                            // indexOf turns the position into a list index, so remove(int) drops
                            // that entry rather than whatever element sits at index position.
                            mSelectedItems.remove(mSelectedItems.indexOf(position));
                        } else if (mSelectedItems.size() == 0) {
                            mSelectedItems.add(position);
                        } else if (mSelectedItems.size() == 1) {
                            // Tapping another row while one is marked replaces it: with row 2
                            // marked, tapping row 4 leaves [4].
                            mSelectedItems.set(0, position);
                        }
                        // Reset on deselect, so the confirm button uses the marked row or none.
                        selectedItemPosition = mSelectedItems.isEmpty() ? -1 : position;
                        // Redraws all rows so that the selected icon follows the newly marked row
                        // or disappears.
                        notifyDataSetChanged();
                    }
                });

            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_empty_fidelity, null);
            }
            return view;
        }

        public int getSelectedItem() {
            return selectedItem;
        }
    }

}

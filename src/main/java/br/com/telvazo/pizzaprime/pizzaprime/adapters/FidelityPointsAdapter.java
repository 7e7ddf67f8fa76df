/*
 * Lists reward items in an AdapterView, each showing its cost, its name and a progress bar of how
 * far the user's point balance goes toward that cost. Positions passed to setItemChecked are drawn
 * as selected, with a full tinted bar and a check image. updatePoints swaps in a new item list and
 * balance and drops every selection. Each getView call builds its row from scratch.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.FidelitiesItemsResponse;

import java.util.ArrayList;
import java.util.List;

public class FidelityPointsAdapter extends BaseAdapter {
    private List<FidelitiesItemsResponse> mItemsFidelity;
    /**
     * The user's point balance, shared by every unselected row's progress calculation.
     */
    private int mPoint;
    /**
     * Holds positions, not items; adding the same position twice stores it twice, and
     * updatePoints clears it.
     */
    private List<Integer> mSelectedItems = new ArrayList<>();

    public FidelityPointsAdapter(List<FidelitiesItemsResponse> response, int point) {
        mItemsFidelity = response;
        mPoint = point;
    }

    /**
     * Marks a position selected and redraws. No call unmarks a single position; only updatePoints
     * clears the selections.
     */
    public void setItemChecked(int position) {
        mSelectedItems.add(position);
        notifyDataSetChanged();
    }

    public void updatePoints(List<FidelitiesItemsResponse> response, int point) {
        mItemsFidelity = response;
        mPoint = point;
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemsFidelity.size();
    }

    /**
     * Items and ids are not exposed through the adapter: getItem returns null and every id is 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * setProgressTintList exists only from API 21, hence the requirement on this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on each call. Because of that, the
        // unselected branch need not undo the colours, typeface or image that a selected row sets.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fidelity_item, parent, false);

        TextView mPoints = (TextView) view.findViewById(R.id.fidelity_item_points);
        TextView mItemName = (TextView) view.findViewById(R.id.fidelity_item_name);
        ImageView mCheckItem = (ImageView) view.findViewById(R.id.item_border_image);
        ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.fidelity_progress_bar);

        mPoints.setText(mItemsFidelity.get(position).getPoints() + " Pontos");
        mItemName.setText(mItemsFidelity.get(position).getName());

        if (mSelectedItems.contains(position)) {
            mPoints.setTextColor(ContextCompat.getColor(view.getContext(), R.color.points_fidelity));
            mPoints.setTypeface(null, Typeface.BOLD);
            mItemName.setTextColor(ContextCompat.getColor(view.getContext(), R.color.name_fidelity));
            mCheckItem.setImageResource(R.drawable.ic_selected_item);
            mProgressBar.getIndeterminateDrawable().setColorFilter( ContextCompat.getColor(parent.getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN );
            // The selected tint is a fixed ARGB literal rather than a colour resource.
            mProgressBar.setProgressTintList(ColorStateList.valueOf(0xffc20509));
            mProgressBar.setProgress(100);

        } else {
            // Progress is the balance as a percentage of the item's cost. For example, 150 points
            // toward a 300-point item gives 50. A balance above the cost gives more than 100,
            // which ProgressBar clamps to its maximum.
            float point = ((float) mPoint / (float) mItemsFidelity.get(position).getPoints()) * 100;

            mProgressBar.setProgress(Math.round(point));
            mProgressBar.getIndeterminateDrawable().setColorFilter( ContextCompat.getColor(parent.getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN );
        }
        return view;
    }
}

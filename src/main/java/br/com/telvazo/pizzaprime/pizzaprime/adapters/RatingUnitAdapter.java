/*
 * Shows one row per rating with the reviewer's name and comment, built on BaseRecyclerViewAdapter,
 * which receives the row count and a Portuguese empty-state label. updateData swaps in a new list
 * and triggers a full rebind.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.RatingUnitResponse;

import java.util.ArrayList;
import java.util.List;

public class RatingUnitAdapter extends BaseRecyclerViewAdapter {

    /**
     * The constructor and updateData store the caller's list reference, so later changes to that
     * list appear on the next bind.
     */
    private List<RatingUnitResponse> mRatings = new ArrayList<>();

    public RatingUnitAdapter(List<RatingUnitResponse> ratings) {
        mRatings = ratings;
    }

    @Override
    public int getDisplayableItemsCount() {
        return mRatings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_rating, parent , false);
        return new RatingUnitViewHolder(itemView);
    }

    @Override
    public void onBindRecyclerViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RatingUnitViewHolder) {
            ((RatingUnitViewHolder) holder).bind(mRatings.get(position).getUser().getName(),
                    mRatings.get(position).getComment());
        }
    }

    @Override
    public String getEmptyLabel() {
        return "Não há avaliações para esse unidade";
    }

    /**
     * notifyDataSetChanged makes the RecyclerView rebind every row against the new list.
     */
    public void updateData(List<RatingUnitResponse> ratings) {
        mRatings = ratings;
        notifyDataSetChanged();
    }

    public class RatingUnitViewHolder extends RecyclerView.ViewHolder {

        TextView mNameTextView;
        TextView mCommentTextView;

        public RatingUnitViewHolder(View itemView) {
            super(itemView);

            mNameTextView       = (TextView)itemView.findViewById(R.id.ratings_unit_user_name_text_view);
            mCommentTextView    = (TextView)itemView.findViewById(R.id.ratings_unit_user_comment_text_view);

        }

        public void bind(String name, String comment) {
            mNameTextView.setText(name);
            mCommentTextView.setText(comment);
        }
    }
}

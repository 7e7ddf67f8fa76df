/*
 * Builds on BaseRecyclerViewAdapter to show a header row at position 0 and item rows after it,
 * with each item's coupon text wired to one shared OnClickListener. The row count reported through
 * getDisplayableItemsCount is fixed at 10, whatever the size of the primes list passed in, and
 * bind does not read that list. The header holder only looks up its points TextView; nothing here
 * sets its text.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PrimeResponse;

import java.util.ArrayList;
import java.util.List;

public class PrimeAdaper extends BaseRecyclerViewAdapter {

    /**
     * The callback takes no arguments, so the receiver is not told which row's coupon was tapped.
     */
    public interface OnClickListener {
        void onClick();
    }

    private List<PrimeResponse> primes = new ArrayList<>();
    OnClickListener onClickListener;

    public PrimeAdaper(List<PrimeResponse> primes,OnClickListener onClickListener) {
        this.primes = primes;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_HEADER and TYPE_ITEM are inherited from BaseRecyclerViewAdapter.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getDisplayableItemsCount() {
        return 10;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than header or item yields a null holder.
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.prime_recycle_view_header, parent, false);
                holder = new PrimeHeaderViewHolder(headerView);
                break;
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.prime_recycle_view_item, parent, false);
                holder = new PrimeItemViewHolder(itemView);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindRecyclerViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are not bound; only item rows get the click wiring.
        if (holder instanceof PrimeItemViewHolder) {
            ((PrimeItemViewHolder)holder).bind(onClickListener);
        }
    }

    @Override
    public String getEmptyLabel() {
        return null;
    }

    public class PrimeItemViewHolder extends RecyclerView.ViewHolder {
        ImageView primeImageView;
        TextView titleTextView;
        TextView detailTextView;
        TextView cupomTextView;

        public PrimeItemViewHolder(View itemView) {
            super(itemView);
            primeImageView = (ImageView) itemView.findViewById(R.id.unity_logo);
            titleTextView = (TextView) itemView.findViewById(R.id.unity_name);
            detailTextView = (TextView) itemView.findViewById(R.id.recycle_view_item_detail_text);
            cupomTextView = (TextView) itemView.findViewById(R.id.prime_cupom_text_view);
        }

        /**
         * Each bind sets a new listener, replacing any listener left on a recycled view.
         */
        public void bind(final OnClickListener onClickListener) {
            cupomTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick();
                }
            });
        }
    }

    public class PrimeHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView pointsTextView;
        public PrimeHeaderViewHolder(View itemView) {
            super(itemView);

            pointsTextView = (TextView) itemView.findViewById(R.id.prime_points_text_view);
        }
    }
}

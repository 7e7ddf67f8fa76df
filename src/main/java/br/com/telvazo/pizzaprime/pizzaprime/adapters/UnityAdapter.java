/*
 * Lists unity entries as tappable rows: entries whose isHeader() is true use a header layout that
 * also shows the city, and an empty list shows one placeholder row. getItemCount and
 * getItemViewType decide this together, giving one TYPE_EMPTY row for an empty list and otherwise
 * one row per entry of TYPE_HEADER or type 0. onCreateViewHolder picks the layout by type and
 * onBindViewHolder picks the bind by holder class. Both row kinds show name and address, load the
 * same drawable logo with Glide and pass the tapped position to OnClickListener.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.UnityResponse;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UnityAdapter extends RecyclerView.Adapter {

    // list of unities
    private List<UnityResponse.UnityModel> unities = new ArrayList<>();
    OnClickListener mOnClickListener;
    /**
     * Type 0, used by getItemViewType for entries that are not headers, falls to the plain unity
     * layout in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_EMPTY = 3;

    public UnityAdapter(List<UnityResponse.UnityModel> unities, OnClickListener onClickListener){
        // The adapter keeps and reads the list it is given, so changes to that list show after a
        // notify call.
        this.unities = unities;
        mOnClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any type other than TYPE_EMPTY and TYPE_HEADER, such as 0, gets the plain unity row.
        if (viewType == TYPE_EMPTY) {
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_default, parent, false);
            holder = new EmptyItemVH(sectionView);

        } else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unity_header_recycler_view_item, parent, false);
            holder = new UnityHeaderViewHolder(itemView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unity_recycle_view_item, parent, false);
            holder = new UnityViewHolder(itemView);
        }

        return holder;
    }

    public class EmptyItemVH extends RecyclerView.ViewHolder {

        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        public void bind(String errorLabel) {
            // Casts the whole row view, so the root of empty_item_default must be a TextView.
            TextView textView = (TextView) itemView;
            textView.setText(errorLabel);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holder class mirrors the view type chosen in getItemViewType, so each holder gets its
        // matching bind.
        if (holder instanceof EmptyItemVH) {
            ((EmptyItemVH)holder).bind("Não existem itens disponíveis.");
        } else if (holder instanceof UnityHeaderViewHolder) {
            ((UnityHeaderViewHolder) holder).bind(mOnClickListener, position);
        } else {
            ((UnityViewHolder) holder).bind(mOnClickListener, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, for the placeholder; 0 entries give 1 and 4 entries
        // give 4.
        return unities.size() == 0 ? 1 : unities.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Emptiness is checked first, so get is never called on an empty list when the placeholder
        // row is laid out.
        return unities.size() == 0 ? TYPE_EMPTY : unities.get(position).isHeader() ? TYPE_HEADER : 0;
    }

    public interface OnClickListener {
        void onItemClicked(int position);
    }

    public class UnityViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleTextView;
        TextView subtitleTextView;
        TextView detailTextView;

        public UnityViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.unity_logo);
            titleTextView = (TextView) itemView.findViewById(R.id.unity_name);
            subtitleTextView = (TextView) itemView.findViewById(R.id.unity_address);
            detailTextView = (TextView) itemView.findViewById(R.id.recycle_view_item_detail_text);
        }

        /**
         * Sets the row's click listener on each bind, so it reports the position the row shows
         * now.
         */
        public void bind(final OnClickListener onClickListener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemClicked(position);
                }
            });
            // Every row loads the same bundled logo, not one per unity.
            Glide.with(itemView.getContext()).load(R.drawable.image_logo).into(imageView);

            titleTextView.setText(unities.get(position).getName());
            subtitleTextView.setText(unities.get(position).getAddress());
        }
    }

    public class UnityHeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleTextView;
        TextView subtitleTextView;
        TextView detailTextView;
        TextView cityName;

        public UnityHeaderViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.unity_logo);
            titleTextView = (TextView) itemView.findViewById(R.id.unity_name);
            subtitleTextView = (TextView) itemView.findViewById(R.id.unity_address);
            detailTextView = (TextView) itemView.findViewById(R.id.recycle_view_item_detail_text);
            cityName = (TextView) itemView.findViewById(R.id.unity_city);
        }

        /**
         * Same as the plain row's bind, plus the city of the entry.
         */
        public void bind(final OnClickListener onClickListener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemClicked(position);
                }
            });
            Glide.with(itemView.getContext()).load(R.drawable.image_logo).into(imageView);

            titleTextView.setText(unities.get(position).getName());
            subtitleTextView.setText(unities.get(position).getAddress());
            cityName.setText(unities.get(position).getCity());

        }
    }
}

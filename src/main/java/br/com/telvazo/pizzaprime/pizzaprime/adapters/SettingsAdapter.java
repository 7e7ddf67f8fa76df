/*
 * Lists the strings of the config_items array resource as tappable rows and passes the tapped
 * row's index to an OnClickListener. Counting, holder creation and binding go through the
 * getDisplayableItemsCount, onCreateRecyclerViewHolder and onBindRecyclerViewHolder hooks of
 * BaseRecyclerViewAdapter.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class SettingsAdapter extends BaseRecyclerViewAdapter {

    /**
     * Indexes that callers can compare with the index passed to onClick; which row each one
     * matches depends on the order of config_items.
     */
    public static final int INVITE_FRIENDS = 0;
    public static final int RATES = 1;
    public static final int TERMS = 2;
    public static final int DEVELOPMENT = 3;

    String[] items;
    OnClickListener onClickListener;

    public SettingsAdapter(Context context,
                           OnClickListener onClickListener){
        this.items = context.getResources().getStringArray(R.array.config_items);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getDisplayableItemsCount() {
        return items.length;
    }

    @Override
    public String getEmptyLabel() {
        // Returns no empty label.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Reuses the notification row layout; bind hides its detail text, so only the title shows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_recycle_view_item, parent, false);
        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindRecyclerViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SettingsViewHolder) holder).bind(items[position], position, onClickListener);
    }

    /**
     * Gets the position of the tapped row, which is also the item's index in config_items.
     */
    public interface OnClickListener {
        void onClick(int index);
    }

    public class SettingsViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView detailTextView;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.notification_recycle_view_item_title_text);
            detailTextView = (TextView) itemView.findViewById(R.id.notification_recycle_view_item_detail_text);
        }

        public void bind(String item, final int position, final OnClickListener onClickListener) {
            titleTextView.setText(item);
            detailTextView.setVisibility(View.GONE);
            // The click listener is replaced on every bind, so a recycled row reports its current
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(position);
                }
            });

        }
    }
}

/*
 * Shows a customer's orders as RecyclerView rows, or a single placeholder row when the list is
 * empty. getItemCount and getItemViewType both test the list size, so an empty list yields one row
 * of TYPE_EMPTY that is bound with a fixed message, while a non-empty list yields one order row
 * per element. Each order row shows the day, a month abbreviation, the number, the net price and
 * the status. Taps and long presses are reported back to the OnOrderClicked listener by row
 * position.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrdersResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.ChangeWordColor;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

import java.util.List;

public class RecentlyOrderedAdapter extends RecyclerView.Adapter{
    
    /**
     * Type used for the placeholder row; order rows use type 0.
     */
    public static final int TYPE_EMPTY = 3;
    /**
     * Held by reference, not copied, so the caller's list is what every count and bind reads.
     */
    private List<OrdersResponse> recentlyOrdered;
    private OnOrderClicked mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recyclerViewItem;
        if (viewType == TYPE_EMPTY){
            final View sectionView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_item_default,parent,false);
            recyclerViewItem = new EmptyItemVH(sectionView);
        }else{
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.date_recycler_view_item, parent, false);
            recyclerViewItem = new RecentlyOrderedViewHolder(itemView);
        }
        return recyclerViewItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list the only holder is an EmptyItemVH, so the order list is never indexed
        // in that case.
        if (holder instanceof RecentlyOrderedViewHolder){
            ((RecentlyOrderedViewHolder) holder).bind(recentlyOrdered.get(position),position);
        }else{
            ((EmptyItemVH) holder).bind("Não existem itens disponíveis.");
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder still appears; for example, 0
        // orders gives 1 row and 4 orders give 4.
        return recentlyOrdered.size() == 0 ?  1 : recentlyOrdered.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: while the list is empty every row is the placeholder, otherwise
        // every row is an order.
        return recentlyOrdered.size() == 0 ? TYPE_EMPTY : 0;
    }

    public RecentlyOrderedAdapter(List<OrdersResponse> response, OnOrderClicked mListener){
        this.recentlyOrdered = response;
        this.mListener = mListener;
    }

    public class EmptyItemVH extends RecyclerView.ViewHolder{

        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        /**
         * Casts the root view, so the empty layout's root must be a TextView.
         */
        public void bind(String label){
            ((TextView)itemView).setText(label);
        }
    }

    public class RecentlyOrderedViewHolder extends RecyclerView.ViewHolder {

        TextView dayTextView, monthTextView, titleTextView, detailTextView,statusTextview;
        /**
         * Holds the pieces of the last bound date; it is overwritten on each bind.
         */
        String[] date;
        
        public RecentlyOrderedViewHolder(View itemView) {
            super(itemView);
            dayTextView = (TextView)itemView.findViewById(R.id.day_text_view);
            monthTextView = (TextView)itemView.findViewById(R.id.month_text_view);
            titleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
            detailTextView = (TextView)itemView.findViewById(R.id.detail_text_view);
            statusTextview = (TextView)itemView.findViewById(R.id.status_text_view);
        }

        public void bind(OrdersResponse item,final int position) {
            // Expects a day/month/... text, so "25/03/2020" gives day "25" and month "03", which
            // is shown as "Mar".
            date = item.getDate().split("/");
            dayTextView.setText(date[0]);
            monthTextView.setText(verifyMonth(date[1]));
            titleTextView.setText("Pedido - "+item.getNumber());
            detailTextView.setText("Preço - ");
            // The displayed price is the amount minus the discount, so 50.0 with a 5.0 discount is
            // formatted as 45.0.
            detailTextView.append(ChangeWordColor.changeColor(itemView.getContext(), PriceFormat.formatBRL(item.getAmount() - item.getDiscount())));
            statusTextview.setText("Status - "+item.getStatus());

            // Only pending orders react to a long press
            if (item.getStatus().equals("Pendente")){
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mListener.orderLongPressed(position);
                        // Consumes the long press, so lifting the finger does not also click.
                        return true;
                    }
                });
            } else {
                // Holders are recycled, so a listener left from an earlier pending order must be
                // cleared here or a non-pending row would still react to long presses.
                itemView.setOnLongClickListener(null);
            }

            // Replaced on every bind, so the captured position always matches the item currently
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.orderClicked(position);
                }
            });
        }

        /**
         * Maps a two-digit month to its Portuguese abbreviation.
         */
        public String verifyMonth(String month){
            String monthStr = "";

            switch (month){
                case "01":
                    monthStr = "Jan";
                    break;
                case "02":
                    monthStr = "Fev";
                    break;
                case "03":
                    monthStr = "Mar";
                    break;
                case "04":
                    monthStr = "Abr";
                    break;
                case "05":
                    monthStr = "Mai";
                    break;
                case "06":
                    monthStr = "Jun";
                    break;
                case "07":
                    monthStr = "Jul";
                    break;
                case "08":
                    monthStr = "Ago";
                    break;
                case "09":
                    monthStr = "Set";
                    break;
                case "10":
                    monthStr = "Out";
                    break;
                case "11":
                    monthStr = "Nov";
                    break;
                case "12":
                    monthStr = "Dez";
                    break;
            }
            // Any text other than "01" to "12", such as "3" without a leading zero, leaves the
            // empty string.
            return monthStr;
        }
    }

    /**
     * Implemented by the screen that owns the list; both callbacks receive the adapter position
     * captured at bind time.
     */
    public interface OnOrderClicked{
        void orderClicked(int position);
        void orderLongPressed(int position);
    }
}

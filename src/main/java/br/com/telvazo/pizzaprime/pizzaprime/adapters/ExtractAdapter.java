/*
 * Shows one month's statement entries as RecyclerView rows by filling in the hooks it overrides
 * from BaseRecyclerViewAdapter: item count, holder creation, binding and the empty-list label.
 * Each row shows the order number, status, amount, points, date and time. Colours depend on
 * whether the status reads as cancelled. A tap on a row hands that entry's order id to the
 * listener given at construction.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ExtractResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

import java.util.ArrayList;
import java.util.List;

public class ExtractAdapter extends BaseRecyclerViewAdapter {

    private List<ExtractResponse.ExtractValue> mValues = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list is held by reference, not copied, so the caller's later edits to it change what the
     * rows show.
     */
    public ExtractAdapter(List<ExtractResponse.ExtractValue> values, OnItemClickListener onItemClickListener) {
        mValues = values;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getDisplayableItemsCount() {
        return mValues.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_extract, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindRecyclerViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // Only ItemViewHolder rows are bound; a holder of any other type passes through untouched.
        if (recyclerViewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) recyclerViewHolder).bind(mValues.get(position), position == 0);
        }
    }

    @Override
    public String getEmptyLabel() {
        return "Não há extrato para esse mês";
    }

    public interface OnItemClickListener {
        void onItemClicked(String orderId);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView vNumberTextView;
        TextView vPointsTextView;
        TextView vPointsQuantityTextView;
        TextView vDateTextView;
        TextView vTimeTextView;
        TextView vStatusTv;
        TextView vAmountTextView;
        View vStrokeView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            vStrokeView = itemView.findViewById(R.id.strokeView);
            vNumberTextView = (TextView) itemView.findViewById(R.id.numberTextView);
            vPointsTextView = (TextView) itemView.findViewById(R.id.pointsTextView);
            vPointsQuantityTextView = (TextView) itemView.findViewById(R.id.pointsQuantityTextView);
            vDateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
            vTimeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
            vStatusTv = (TextView) itemView.findViewById(R.id.statusTextView);
            vAmountTextView = (TextView) itemView.findViewById(R.id.amountTextView);
        }

        /**
         * isFirst hides the stroke only on the top row. The stroke is made INVISIBLE rather than
         * GONE, so that row keeps the same layout space as the others.
         */
        public void bind(final ExtractResponse.ExtractValue value, Boolean isFirst) {
            if (isFirst)
                vStrokeView.setVisibility(View.INVISIBLE);
            else
                vStrokeView.setVisibility(View.VISIBLE);

            vNumberTextView.setText(itemView.getContext().getString(R.string.extract_order_number, value.getNumber()));

            // A null status becomes empty, which fails every cancelled check below, so such a row
            // gets the green colours.
            String status = value.getStatus() == null ? "" : value.getStatus();

            vStatusTv.setText(status);

            // The status is compared ignoring case, so 'CANCELADO' counts as cancelled too.
            if (status.equalsIgnoreCase("Cancelado"))
                vStatusTv.setTextColor(itemView.getResources().getColor(R.color.colorPrimaryLight));
            else
                vStatusTv.setTextColor(itemView.getResources().getColor(R.color.colorGreen));

            vAmountTextView.setText(PriceFormat.formatBRL(value.getAmount()));

            if (status.equalsIgnoreCase("Cancelado"))
                vAmountTextView.setTextColor(itemView.getResources().getColor(R.color.defaultFontColor));
            else
                vAmountTextView.setTextColor(itemView.getResources().getColor(R.color.colorGreen));

            // A row that earned exactly zero points and is not cancelled shows points spent
            // instead. A cancelled row always shows earned points, even zero. For example, owned 0
            // and used 12.5 on a non-cancelled order prints 'Pontos Resgatados:' and 12.5 with two
            // decimals, using the default locale's separator.
            if (value.getOwnedPoints() == 0f && !status.equalsIgnoreCase("Cancelado")) {
                vPointsTextView.setText("Pontos Resgatados:");
                vPointsQuantityTextView.setText(String.format("%.2f", value.getUsedPoints()));
                vPointsQuantityTextView.setTextColor(itemView.getResources().getColor(R.color.colorPrimaryLight));
            } else {
                vPointsTextView.setText("Pontos Acumulados:");
                vPointsQuantityTextView.setText(String.format("%.2f", value.getOwnedPoints()));
                vPointsQuantityTextView.setTextColor(itemView.getResources().getColor(R.color.colorGreen));
            }


            // The date string must hold a space between its date and time parts. A value 'D T'
            // splits into 'D' and 'T'; a value without a space has no second part to read.
            String[] timestamp = value.getDate().split(" ");
            vDateTextView.setText(timestamp[0]);
            vTimeTextView.setText(timestamp[1]);

            // The listener is replaced on every bind, so a recycled row reports the entry it shows
            // now, not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClicked(value.getOrderId());
                }
            });
        }
    }
}

/*
 * Lists payment forms split into those paid in the app and those paid on delivery, each group
 * preceded by a header row, and reports the tapped form to the PaymentFormSelected listener. The
 * constructor calls filterPaymentType once to build mAllPaymentOrdered, with app forms first and
 * then delivery forms, and mHeaderItens, the positions that render as headers. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all index into those two lists by adapter position. A
 * tap in either holder stores selectedPosition and calls updateView, which rebinds the rows so
 * only the row at that position shows the selected drawable.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.PaymentFormActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PaymentResponse;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter {

    /**
     * Partitions filled by filterPaymentType from mAllPayment, which the constructor replaces with
     * its argument.
     */
    List<PaymentResponse> mAppPayment = new ArrayList<>();
    List<PaymentResponse> mDeliveryPayment = new ArrayList<>();
    List<PaymentResponse> mAllPayment = new ArrayList<>();
    List<PaymentResponse> mAllPaymentOrdered = new ArrayList<>();
    List<Integer> mHeaderItens = new ArrayList<>();
    /**
     * -1 means no form is selected yet, so no row matches it.
     */
    public int selectedPosition = -1;
    Context mContext;
    /**
     * Set back to true by updateView and by header binds, and set to false when an app form row is
     * bound.
     */
    public boolean needHeader = true;

    PaymentFormActivity.PaymentFormSelected mListener;

    public PaymentAdapter(Context context, List<PaymentResponse> mAllPayment, PaymentFormActivity.PaymentFormSelected listener) {
        this.mAllPayment = mAllPayment;
        mContext         = context;
        mListener        = listener;
        this.filterPaymentType();
    }

    /**
     * Run it only once per adapter, because calling it again appends the same entries a second
     * time. Example: forms [A app, B delivery, C app] give app [A, C], delivery [B], ordered [A,
     * C, B] and headers at positions 0 and 2.
     */
    public void filterPaymentType(){
        for (PaymentResponse obj : mAllPayment){

            if (obj.isApp()){
                mAppPayment.add(obj);
            }else{
                mDeliveryPayment.add(obj);
            }
        }


        // Move the cash option to the top of the delivery payments
        for(PaymentResponse obj : mDeliveryPayment){
            // Each match is renamed and swapped with index 0; set does not change the list size,
            // so the for-each keeps iterating. Example: [X, Y, cash] gives aux = X and index = 2,
            // ending as [cash, Y, X].
            if(obj.getName().contains("Dinheiro")){
                PaymentResponse aux = mDeliveryPayment.get(0);
                obj.setName("Dinheiro  (Ganhe 10 pontos prime)");
                int index = mDeliveryPayment.indexOf(obj);
                mDeliveryPayment.set(0, obj);
                mDeliveryPayment.set(index,aux);
            }
        }

        mAllPaymentOrdered.addAll(mAppPayment);
        mAllPaymentOrdered.addAll(mDeliveryPayment);


        // Headers go before the app payments and before the delivery payments
        mHeaderItens.add(0);
        // The second header sits at the index of the first delivery form; with no app forms both
        // entries are 0, so only one header row appears.
        mHeaderItens.add(mAppPayment.size());

    }

    /**
     * Rebinds every row so the selection drawable moves to the new selectedPosition.
     */
    public void updateView(){
        this.needHeader = true;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_label_item, parent, false);
            viewHolder = new PaymentHeaderViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_form, parent, false);
            viewHolder = new PaymentViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Header rows also bind the payment at the same position in mAllPaymentOrdered, so each header
     * row shows a selectable form next to its label.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PaymentHeaderViewHolder){

            ((PaymentHeaderViewHolder)holder).Bind(position, mAllPaymentOrdered.get(position));
            needHeader = true;
        }else if(holder instanceof PaymentViewHolder){
            ((PaymentViewHolder)holder).Bind(mAllPaymentOrdered.get(position), position);

            if (mAllPaymentOrdered.get(position).isApp()) {
                needHeader = false;
            }

        }
    }

    @Override
    public int getItemCount() {
        // This is the number of forms; header rows take positions within this count rather than
        // adding to it.
        return mAllPayment.size();
    }

    private static int TYPE_HEADER = 1;
    private static int TYPE_ITEM = 2;

    @Override
    public int getItemViewType(int position) {
        // Positions listed in mHeaderItens get the header layout, which holds both the group label
        // and a selectable form.
        return (mHeaderItens.contains(position)) ? TYPE_HEADER: TYPE_ITEM;
    }

    class PaymentHeaderViewHolder extends RecyclerView.ViewHolder{

        TextView mLabelName;
        ImageView mImageView;
        TextView mType;
        TextView mDetails;

        public PaymentHeaderViewHolder(View view){
            super(view);
            mLabelName = (TextView)view.findViewById(R.id.payment_label_name);
            mType      = (TextView)view.findViewById(R.id.payment_type);
            mImageView = (ImageView)view.findViewById(R.id.payment_image);
        }

        /**
         * Position 0 gets the first header text when there are app payments, and every other
         * header gets the second.
         */
        public void Bind(final int position, final PaymentResponse paymentResponse) {

            switch (position){
                case 0:
                    // The second header text is used when there are no app forms, because position
                    // 0 then starts the delivery group.
                    mLabelName.setText(mContext.getString(mAppPayment.isEmpty() ? R.string.payment_second_header : R.string.payment_first_header));
                    break;
                default:
                    mLabelName.setText(mContext.getString(R.string.payment_second_header));
                    break;
            }

            this.mType.setText(paymentResponse.getName());

            // A click reports the form to the listener, then stores the position and rebinds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.selectedForm(paymentResponse);
                    selectedPosition = position;
                    updateView();
                }

            });

            // Selection is compared by adapter position, which is also the index into
            // mAllPaymentOrdered.
            if(selectedPosition == position){
                mImageView.setImageResource(R.drawable.ic_selected_item);
            }else{
                mImageView.setImageResource(R.drawable.border_selector);
            }
        }
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder{

        TextView mLabelName;
        ImageView mImageView;

        public PaymentViewHolder(View view){
            super(view);
            mLabelName = (TextView)view.findViewById(R.id.payment_type);
            mImageView = (ImageView)view.findViewById(R.id.payment_image);

        }

        public void Bind(final PaymentResponse item, final int itemIndice) {

            mLabelName.setText(item.getName());

            if(item.getName().contains("Dinheiro")){
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.selectedForm(item);
                    selectedPosition = itemIndice;
                    updateView();
                }

            });

            // Same position-based check as the header row, so a header and an item can never both
            // look selected.
            if(selectedPosition == itemIndice){
                mImageView.setImageResource(R.drawable.ic_selected_item);
            }else{
                mImageView.setImageResource(R.drawable.border_selector);
            }

        }
    }
}

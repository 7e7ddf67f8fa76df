/*
 * Shows a list of addresses in a RecyclerView, choosing a layout for each row from the address's
 * type and falling back to a single placeholder row when the list is empty. getItemCount and
 * getItemViewType work together so that an empty list still yields one row of TYPE_EMPTY, which
 * onCreateViewHolder turns into an EmptyItemVH. Every other row becomes an AddressViewHolder
 * filled by Bind, and a long press on it passes the address id to the listener given to the
 * constructor.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.AddressActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType also returns this value for an empty list, so an address whose getType() is
     * 3 would be routed to the empty holder too.
     */
    public static final int TYPE_EMPTY = 3;

    List<AddressResponse> mItems;
    Context mContext;

    /**
     * Receives the address id on a long press; the adapter keeps no removal state of its own.
     */
    AddressActivity.RemoveAdrress mRemoveAddressListner;

    public AddressAdapter(Context ctx, List<AddressResponse> items, AddressActivity.RemoveAdrress mListener) {
        this.mContext = ctx;
        this.mItems = items;
        this.mRemoveAddressListner = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == TYPE_EMPTY){
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_default, parent, false);
            holder = new EmptyItemVH(sectionView);
        } else {
            View view;
            // Types 0, 1 and 2 pick one of three address layouts. Any other type inflates
            // empty_values_model but still wraps it in AddressViewHolder, so that layout has to
            // carry the three ids the holder looks up.
            switch (viewType){
                case 0:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_address_home, parent, false);
                    break;
                case 1:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_address_boyfriend, parent, false);
                    break;
                case 2:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_address_work, parent, false);
                    break;
                default:
                    view = LayoutInflater.from(mContext).inflate(R.layout.empty_values_model, parent, false);
                    break;
            }
            holder = new AddressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyItemVH) {
            // The empty row always shows this fixed text; no list item is read, because the list
            // has no items here.
            String emptyLabel = "Não existem itens disponíveis.";
            ((EmptyItemVH) holder).bind(emptyLabel);
        } else {
            ((AddressViewHolder) holder).Bind(mItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row so the placeholder appears: 0 addresses give 1 row, and 4
        // addresses give 4 rows.
        return mItems.size() == 0 ? 1 :  mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (mItems.size() == 0) ? TYPE_EMPTY : mItems.get(position).getType();
    }

    class ConnectionErrorViewHolder extends RecyclerView.ViewHolder {

        public ConnectionErrorViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class EmptyItemVH extends RecyclerView.ViewHolder {

        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        public void bind(String error_label) {
            // The root of the inflated layout must itself be a TextView, or this cast throws
            // ClassCastException.
            TextView textView = (TextView) this.itemView;
            textView.setText(error_label);
        }

    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView mAddresName;
        TextView mAddresText;
        TextView mNeighborhoodText;

        public AddressViewHolder(View itemView) {
            super(itemView);

            mAddresName = (TextView) itemView.findViewById(R.id.address_name);
            mAddresText = (TextView) itemView.findViewById(R.id.address_local);
            mNeighborhoodText = (TextView) itemView.findViewById(R.id.address_neighborhood);

        }

        public void Bind(final AddressResponse addressResponse) {
            mAddresName.setText(addressResponse.getName());
            // For street "Rua A" and number 10 this prints " - Rua A, 10", so the text continues
            // the name shown in mAddresName.
            mAddresText.setText(" - " + addressResponse.getStreet() + ", " + addressResponse.getNumber());
            // For neighborhood "Centro", city "X" and state "SP" this prints "Centro - X(SP)".
            mNeighborhoodText.setText(addressResponse.getNeighborhood() + " - " + addressResponse.getCity() + "(" + addressResponse.getState() + ")");

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mRemoveAddressListner.removeAddress(addressResponse.getId());
                    // Returning false leaves the long press unconsumed, so other handlers for the
                    // same gesture can still run.
                    return false;
                }
            });

        }
    }

}

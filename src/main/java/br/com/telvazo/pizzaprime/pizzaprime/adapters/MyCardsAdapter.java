/*
 * Shows the user's saved cards in a RecyclerView using one of two layouts, chosen at construction.
 * The management layout marks the first card as main and forwards a long press to a card-removal
 * listener. The payment layout lets a tap select a row. The selection is a single shared index:
 * row taps toggle it, setSelectedPosition or setSelectedLastitem set it from outside, and
 * getSelectedPosition reads it back. Selection changes through taps or setSelectedLastitem redraw
 * the whole list, so the previously selected row loses its check.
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
import br.com.telvazo.pizzaprime.pizzaprime.activities.CardsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MycardsResponse;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyCardsAdapter extends RecyclerView.Adapter {
    private int TYPE_PAYMENT = 1;
    private int TYPE_HOME = 2;
    public static final int TYPE_EMPTY = 3;

    List<MycardsResponse> mItems;
    Context mContext;
    boolean isFromPayment;
    private CardsActivity.RemoveCard mRemoveCardListener;
    /**
     * -1 means no card is selected; any other value is an adapter position.
     */
    private int selectedPosition = -1;

    /**
     * Same as the four-argument form, except that no removal listener is set.
     */
    public MyCardsAdapter(Context context, List<MycardsResponse> response, boolean value) {
        mItems = response;
        mContext = context;
        // true gives every row the payment layout; false gives the management layout.
        isFromPayment = value;
    }

    public MyCardsAdapter(Context context, List<MycardsResponse> response, boolean value, CardsActivity.RemoveCard listener) {
        mItems = response;
        mContext = context;
        isFromPayment = value;
        mRemoveCardListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // The layout follows the type from getItemViewType: the empty row, the management row, or
        // otherwise the payment row.
        if (viewType == TYPE_EMPTY) {
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_default, parent, false);
            holder = new EmptyItemVH(sectionView);
        } else if (viewType == TYPE_HOME) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_cards, parent, false);
            holder = new MyCardsViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_cards_payment, parent, false);
            holder = new MyCardsPaymentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding goes by holder class; any holder that is neither the empty row nor a management
        // row is bound as a payment row.
        if (holder instanceof EmptyItemVH)
            ((EmptyItemVH) holder).bind("Não existem itens disponíveis.");
        else if (holder instanceof MyCardsViewHolder)
            ((MyCardsViewHolder) holder).Bind(mItems.get(position), position);
        else
            ((MyCardsPaymentViewHolder) holder).Bind(mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list size and the layout flag, never on the position, so
        // all rows share one type.
        return mItems.size() == 0 ? TYPE_EMPTY : (isFromPayment) ? TYPE_PAYMENT : TYPE_HOME;
    }

    public class EmptyItemVH extends RecyclerView.ViewHolder {

        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        /**
         * The label is set and the view is then made GONE, so this row takes no space.
         */
        public void bind(String errorLabel) {
            TextView textView = ((TextView) itemView);
            textView.setText(errorLabel);
            textView.setVisibility(View.GONE);
        }
    }

    class MyCardsViewHolder extends RecyclerView.ViewHolder {
        ImageView myCardsBrand;
        TextView myCardsNumber;
        TextView myCardsMainCard;

        public MyCardsViewHolder(View itemView) {
            super(itemView);

            myCardsBrand = (ImageView) itemView.findViewById(R.id.mycards_brand_image);
            myCardsNumber = (TextView) itemView.findViewById(R.id.mycards_card_number);
            myCardsMainCard = (TextView) itemView.findViewById(R.id.mycards_main_card);
        }

        public void Bind(final MycardsResponse mycardsResponse, int position) {

            // The first card is marked as main; every other row hides the label, as a recycled
            // row may still show it.
            if (position == 0) {
                myCardsMainCard.setVisibility(View.VISIBLE);
            } else {
                myCardsMainCard.setVisibility(View.GONE);
            }

            myCardsNumber.setText(mycardsResponse.getName());

            // Brands outside the four cases clear the image, so a recycled row drops the previous
            // card's logo.
            switch (mycardsResponse.getBrand()) {
                case "visa":
                    Glide.with(mContext).load(R.drawable.ic_visa_logo2x).into(myCardsBrand);
                    break;
                case "mastercard":
                    Glide.with(mContext).load(R.drawable.ic_mastercard_logo2x).into(myCardsBrand);
                    break;
                case "elo":
                    Glide.with(mContext).load(R.drawable.ic_elo_logo2x).into(myCardsBrand);
                    break;
                case "amex":
                    Glide.with(mContext).load(R.drawable.ic_american_logo2x).into(myCardsBrand);
                    break;
                default:
                    Glide.clear(myCardsBrand);
                    break;
            }

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The card is identified by its id, not its position. Returning false leaves
                    // the long press unconsumed.
                    mRemoveCardListener.removeCard(mycardsResponse.getId());
                    return false;
                }
            });
        }

    }

    class MyCardsPaymentViewHolder extends RecyclerView.ViewHolder {
        ImageView myCardsBrand;
        ImageView mSelectedItemImage;
        TextView myCardsNumber;

        public MyCardsPaymentViewHolder(View itemView) {
            super(itemView);

            myCardsBrand = (ImageView) itemView.findViewById(R.id.mycards_brand_image);
            myCardsNumber = (TextView) itemView.findViewById(R.id.mycards_card_number);
            mSelectedItemImage = (ImageView) itemView.findViewById(R.id.mycards_select_card);
        }

        /**
         * position is captured at bind time, and the tap handler compares the selection against
         * that captured value.
         */
        public void Bind(final MycardsResponse mycardsResponse, final int position) {
            myCardsNumber.setText(mycardsResponse.getName());

            switch (mycardsResponse.getBrand()) {
                case "visa":
                    Glide.with(mContext).load(R.drawable.ic_visa_logo2x).into(myCardsBrand);
                    break;
                case "mastercard":
                    Glide.with(mContext).load(R.drawable.ic_mastercard_logo2x).into(myCardsBrand);
                    break;
                case "elo":
                    Glide.with(mContext).load(R.drawable.ic_elo_logo2x).into(myCardsBrand);
                    break;
                case "amex":
                    Glide.with(mContext).load(R.drawable.ic_american_logo2x).into(myCardsBrand);
                    break;
                default:
                    Glide.clear(myCardsBrand);
                    break;
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row clears the selection; tapping any other row moves
                    // the selection there. With row 1 selected, tapping row 1 sets -1 and tapping
                    // row 2 sets 2.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                    // A full redraw, so the row that lost the selection also swaps its image back.
                    updateView();
                }
            });

            // Both image states are set explicitly because a recycled holder may still show the
            // other one.
            if (selectedPosition == position) {
                mSelectedItemImage.setImageResource(R.drawable.ic_selected_item);
            } else {
                mSelectedItemImage.setImageResource(R.drawable.border_selector);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not redraw; call updateView afterwards for the change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Selects the final card: with 3 cards this sets 2, and with none it sets -1, the no-selection
     * value.
     */
    public void setSelectedLastitem() {
        selectedPosition = mItems.size() - 1;
        notifyDataSetChanged();
    }

    public void updateView() {
        notifyDataSetChanged();
    }
}

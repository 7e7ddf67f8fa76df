/*
 * Lists the available combos as rows with a picture, title and subtitle, and reports a tapped
 * combo's id and object through ComboClicked. When the list is empty, getItemCount returns 1 and
 * getItemViewType returns TYPE_EMPTY, so a single text row with a fixed message is shown instead.
 * The list is kept as the reference passed to the constructor.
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
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosResponse;

import com.bumptech.glide.Glide;

import java.util.List;

public class CombosAdapter extends RecyclerView.Adapter {

    List<CombosResponse> mComboItems;
    Context mContext;
    ComboClicked mListener;

    /**
     * View type ids; only their distinctness matters.
     */
    int TYPE_EMPTY = 0;
    int TYPE_ITEM = 1;

    public CombosAdapter(List<CombosResponse> mComboItems, Context mContext, ComboClicked mListener) {
        this.mContext = mContext;
        this.mComboItems = mComboItems;
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_EMPTY) {
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item_default, parent, false);
            holder = new EmptyItemVH(sectionView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_combo, parent, false);
            holder = new CombosViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyItemVH) {
            ((EmptyItemVH) holder).bind("Não existem itens disponíveis.");
        } else {
            ((CombosViewHolder) holder).Bind(mComboItems.get(position), mListener);
        }
    }

    /**
     * Decided by list size alone: either every row is a combo or the only row is the empty one.
     */
    @Override
    public int getItemViewType(int position) {
        return mComboItems.size() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mComboItems.size() == 0 ? 1 : mComboItems.size();
    }

    class CombosViewHolder extends RecyclerView.ViewHolder {

        ImageView mComboImage;
        TextView mComboName;
        TextView mComboIngredients;

        public CombosViewHolder(View itemView) {
            super(itemView);
            mComboImage = itemView.findViewById(R.id.combo_image);
            mComboName = itemView.findViewById(R.id.combo_name);
            mComboIngredients = itemView.findViewById(R.id.combo_ingredients);
        }

        /**
         * Glide shows placeholder_pizza until the picture loads. The click handler captures this
         * bind's item, so a recycled holder reports the combo it was last bound to.
         */
        public void Bind(CombosResponse mItem, ComboClicked mListener) {

            Glide.with(mContext).load(mItem.getPicture()).placeholder(R.drawable.placeholder_pizza).into(mComboImage);
            mComboName.setText(mItem.getTitle());
            mComboIngredients.setText(mItem.getSubtitle());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListener.comboClicked(mItem.getId(), mItem);

                }
            });
        }
    }

    public class EmptyItemVH extends RecyclerView.ViewHolder {
        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        public void bind(String errorLabel) {
            // Casts the root view, so the empty_item_default layout must have a TextView as its
            // root.
            TextView textView = (TextView) itemView;
            textView.setText(errorLabel);
        }
    }

    public interface ComboClicked {
        void comboClicked(String idCombo, CombosResponse item);
    }
}

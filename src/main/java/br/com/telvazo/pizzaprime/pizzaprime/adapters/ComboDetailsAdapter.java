/*
 * Shows the parts of one combo as a list the user fills in: a header row, then one row per pizza,
 * sweet pizza and beverage the combo includes, and one row for a souvenir. getItemCount rebuilds
 * mItems from the ComboDetailsResponse through getQtdItems. getItemViewType reads that list
 * shifted by one for the header, so the item count must be computed before view types are asked
 * for. Each row's holder shows either a prompt or the names of the chosen entries. The caller
 * stores those choices through the setters, as index lists plus one image URL per category.
 * Tapping a row only reports its type constant to the onItemClick listener.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ComboDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SouvenirResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;

public class ComboDetailsAdapter extends RecyclerView.Adapter {

    /**
     * One entry per row after the header. The same category object is added once per unit of its
     * quantity, so its class is what tells rows apart.
     */
    List<Object> mItems;
    onItemClick mListener;
    ComboDetailsResponse mComboResponse;
    /**
     * Indices into the combo's pizza list of the pizzas chosen so far. A holder looks up the name
     * at each index, so every index must be within getPizzas().getPizzas().
     */
    private ArrayList<Integer> mSelectedPizza;
    private ArrayList<Integer> mSelectedSweetPizza;
    private ArrayList<Integer> mSelectedBeverages;
    private ArrayList<Integer> mSelectedSouvenir;
    /**
     * URL that Glide loads into every pizza row once at least one pizza is selected; it starts as
     * an empty string.
     */
    private String mSelectedPizzaImage;
    private String mSelectedSweetPizzaImage;
    private String mSelectedBeverageImage;
    private String mSelectedSouvenirImage;
    /**
     * Changes only the prompt text of the sweet pizza row.
     */
    private boolean mIsTuesdayCombo;

    Context mContext;
    /**
     * View type ids. The numbers only need to be distinct, and the same value is what a row sends
     * to the listener when tapped.
     */
    final int TYPE_PIZZA = 0;
    final int TYPE_SWEET_PIZZA = 1;
    final int TYPE_BEVERAGE = 2;
    final int TYPE_SOUVENIR = 4;
    final int TYPE_HEADER = 3;

    public ArrayList<Integer> getmSelectedPizza() {
        return mSelectedPizza;
    }

    public void setmSelectedPizza(ArrayList<Integer> mSelectedPizza) {
        this.mSelectedPizza = mSelectedPizza;
    }

    public ArrayList<Integer> getmSelectedSweetPizza() {
        return mSelectedSweetPizza;
    }

    public void setmSelectedSweetPizza(ArrayList<Integer> mSelectedSweetPizza) {
        this.mSelectedSweetPizza = mSelectedSweetPizza;
    }

    public ArrayList<Integer> getmSelectedBeverages() {
        return mSelectedBeverages;
    }

    public void setmSelectedBeverages(ArrayList<Integer> mSelectedBeverages) {
        this.mSelectedBeverages = mSelectedBeverages;
    }

    public String getmSelectedPizzaImage() {
        return mSelectedPizzaImage;
    }

    public void setmSelectedPizzaImage(String mSelectedPizzaImage) {
        this.mSelectedPizzaImage = mSelectedPizzaImage;
    }

    public String getmSelectedSweetPizzaImage() {
        return mSelectedSweetPizzaImage;
    }

    public void setmSelectedSweetPizzaImage(String mSelectedSweetPizzaImage) {
        this.mSelectedSweetPizzaImage = mSelectedSweetPizzaImage;
    }

    public String getmSelectedBeverageImage() {
        return mSelectedBeverageImage;
    }

    public void setmSelectedBeverageImage(String mSelectedBeverageImage) {
        this.mSelectedBeverageImage = mSelectedBeverageImage;
    }

    public ArrayList<Integer> getmSelectedSouvenir() {
        return mSelectedSouvenir;
    }

    public void setmSelectedSouvenir(ArrayList<Integer> mSelectedSouvenir) {
        this.mSelectedSouvenir = mSelectedSouvenir;
    }

    public String getmSelectedSouvenirImage() {
        return mSelectedSouvenirImage;
    }

    public void setmSelectedSouvenirImage(String mSelectedSouvenirImage) {
        this.mSelectedSouvenirImage = mSelectedSouvenirImage;
    }

    /**
     * Starts with nothing selected; mItems stays empty until getItemCount runs.
     */
    public ComboDetailsAdapter(Context mContext, ComboDetailsResponse mResponse, boolean isTuesday, onItemClick mListener) {
        mItems = new ArrayList<>();

        mSelectedPizza = new ArrayList<>();
        mSelectedSweetPizza = new ArrayList<>();
        mSelectedBeverages = new ArrayList<>();
        mSelectedSouvenir = new ArrayList<>();
        mSelectedPizzaImage = "";
        mSelectedSweetPizzaImage = "";
        mSelectedBeverageImage = "";
        mSelectedSouvenirImage = "";
        mIsTuesdayCombo = false;

        this.mContext = mContext;
        this.mComboResponse = mResponse;
        this.mListener = mListener;
        this.mIsTuesdayCombo = isTuesday;
    }

    /**
     * Pizza and sweet pizza rows inflate the same layout but get different holder classes, which
     * is how onBindViewHolder tells them apart.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case TYPE_PIZZA:
                view = (LayoutInflater.from(mContext).inflate(R.layout.item_combo_pizza, parent, false));
                holder = new ComboDetailsPizzaViewholder(view);
                break;
            case TYPE_SWEET_PIZZA:
                view = (LayoutInflater.from(mContext).inflate(R.layout.item_combo_pizza, parent, false));
                holder = new ComboDetailsSweetPizzaViewholder(view);
                break;
            case TYPE_BEVERAGE:
                view = (LayoutInflater.from(mContext).inflate(R.layout.item_combo_beverage, parent, false));
                holder = new ComboDetailsBeveragesViewholder(view);
                break;
            case TYPE_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.order_recycler_view_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_SOUVENIR:
                view = (LayoutInflater.from(mContext).inflate(R.layout.item_combo_souvenir, parent, false));
                holder = new ComboDetailsSouvenirViewholder(view);
                break;
        }

        return holder;
    }

    /**
     * Dispatches on holder class, not position, because every row of one category shows the same
     * selection text. The header is not bound here since its text is set once when the holder is
     * built.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ComboDetailsPizzaViewholder)
            ((ComboDetailsPizzaViewholder) holder).Bind();
        else if (holder instanceof ComboDetailsSweetPizzaViewholder)
            ((ComboDetailsSweetPizzaViewholder) holder).Bind();
        else if (holder instanceof ComboDetailsBeveragesViewholder)
            ((ComboDetailsBeveragesViewholder) holder).Bind();

        else if (holder instanceof ComboDetailsSouvenirViewholder) {
            ((ComboDetailsSouvenirViewholder) holder).Bind();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Adds one row for the header. Calling this also refills mItems, which getItemViewType reads.
     */
    @Override
    public int getItemCount() {
        return getQtdItems()+1;
    }

    /**
     * Position 0 is always the header; any other position reads mItems at position - 1 and is
     * typed by that entry's class. Example: with mItems [pizzas, pizzas, sweet, beverages,
     * souvenir], position 3 reads index 2 and yields TYPE_SWEET_PIZZA.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? TYPE_HEADER :
               (mItems.get(getRealPosition(position)) instanceof ComboDetailsResponse.PizzasList) ? TYPE_PIZZA :
               (mItems.get(getRealPosition(position)) instanceof ComboDetailsResponse.SweetPizzasList) ? TYPE_SWEET_PIZZA :
               (mItems.get(getRealPosition(position)) instanceof BeveragesList) ? TYPE_BEVERAGE :
               (mItems.get(getRealPosition(position)) instanceof SouvenirResponse) ? TYPE_SOUVENIR :
               super.getItemViewType(position);
    }

    public int getRealPosition(int position)
    {
        return position-1;
    }

    /**
     * Counts rows and fills mItems in a fixed order: pizzas, sweet pizzas, beverages, then at most
     * one souvenir. A category that is null or has a null quantity adds nothing. Example:
     * quantities 2, 1 and 1 with three souvenirs give a count of 5 and mItems [pizzas, pizzas,
     * sweet, beverages, first souvenir], so the adapter shows 6 rows.
     */
    private int getQtdItems() {

        int count = 0;

        // Rebuilt on every call, so the list must not keep earlier entries
        mItems.clear();

        if (mComboResponse.getPizzas() != null && mComboResponse.getPizzas().getQuantity() != null) {
            count = count + mComboResponse.getPizzas().getQuantity();
            for (int i = 0; i < mComboResponse.getPizzas().getQuantity(); i++)
                mItems.add(mComboResponse.getPizzas());
        }
        if (mComboResponse.getSweet_Pizzas() != null && mComboResponse.getSweet_Pizzas().getQuantity() != null) {
            count = count + mComboResponse.getSweet_Pizzas().getQuantity();
            for (int i = 0; i < mComboResponse.getSweet_Pizzas().getQuantity(); i++)
                mItems.add(mComboResponse.getSweet_Pizzas());
        }
        if (mComboResponse.getBeverages() != null && mComboResponse.getBeverages().getQuantity() != null) {
            count = count + mComboResponse.getBeverages().getQuantity();
            for (int i = 0; i < mComboResponse.getBeverages().getQuantity(); i++)
                mItems.add(mComboResponse.getBeverages());
        }
        // However many souvenirs are offered, only one row is made, and it holds the first
        // souvenir.
        if(mComboResponse.getSouvenirs() != null && mComboResponse.getSouvenirs().size() > 0 ){
            count = count + 1;
            mItems.add(mComboResponse.getSouvenirs().get(0));
        }
        return count;
    }


    /**
     * Header row whose title is fixed when the holder is built.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        TextView mHeaderName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mHeaderName = itemView.findViewById(R.id.header_name);
            mHeaderName.setText("Escolha suas pizzas da promoção");
        }
    }

    public class ComboDetailsPizzaViewholder extends RecyclerView.ViewHolder {

        TextView mItemName;
        ImageView mItemImage;

        public ComboDetailsPizzaViewholder(View itemView) {
            super(itemView);
            mItemName = itemView.findViewById(R.id.combo_item);
            mItemImage = itemView.findViewById(R.id.combo_image);
        }

        /**
         * Sets the tap handler, then the text. With selections, the chosen pizza names are joined
         * by " / " (indices [0, 2] give the first and third names) and the selected image is
         * loaded; without selections, a prompt is shown. Every pizza row binds the same way, so
         * all of them show the same selection.
         */
        public void Bind() {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemClicked(TYPE_PIZZA);
                }
            });

            if (mItemName != null) {
                if (getmSelectedPizza().size() >= 1) {
                    // Cleared first because a recycled view may still hold earlier text, and
                    // append would add to it.
                    mItemName.setText("");

                    for (int i = 0; i < getmSelectedPizza().size(); i++) {
                        if (i != 0)
                            mItemName.append(" / ");

                        mItemName.append(mComboResponse.getPizzas().getPizzas().get(getmSelectedPizza().get(i)).getName());
                    }
                    // The pizza icon is shown as a placeholder while the selected image loads.
                    Glide.with(itemView.getContext()).load(mSelectedPizzaImage).placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.icone_pizza)).priority(Priority.IMMEDIATE).into(mItemImage);
                } else
                    mItemName.setText("Selecione a sua pizza");

            }
        }


    }

    public class ComboDetailsSweetPizzaViewholder extends RecyclerView.ViewHolder {

        TextView mItemName;
        ImageView mItemImage;

        public ComboDetailsSweetPizzaViewholder(View itemView) {
            super(itemView);
            mItemName = itemView.findViewById(R.id.combo_item);
            mItemImage = itemView.findViewById(R.id.combo_image);
        }

        /**
         * Works like the pizza row but over the sweet pizza list and indices. Its prompt depends
         * on mIsTuesdayCombo.
         */
        public void Bind() {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemClicked(TYPE_SWEET_PIZZA);
                }
            });
            if (getmSelectedSweetPizza().size() >= 1) {
                mItemName.setText("");
                for (int i = 0; i < getmSelectedSweetPizza().size(); i++) {
                    if (i != 0)
                        mItemName.append(" / ");

                    mItemName.append(mComboResponse.getSweet_Pizzas().getSweetPizzas().get(getmSelectedSweetPizza().get(i)).getName());
                }

                Glide.with(itemView.getContext()).load(mSelectedSweetPizzaImage).placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.icone_pizza)).priority(Priority.IMMEDIATE).into(mItemImage);
            } else
                mItemName.setText(mIsTuesdayCombo ? "Selecione a segunda pizza" : "Selecione a sua pizza doce");
        }
    }

    public class ComboDetailsBeveragesViewholder extends RecyclerView.ViewHolder {

        TextView mItemName;
        ImageView mItemImage;

        public ComboDetailsBeveragesViewholder(View itemView) {
            super(itemView);
            mItemName = itemView.findViewById(R.id.combo_item);
            mItemImage = itemView.findViewById(R.id.combo_image);
        }

        /**
         * Same joining as the pizza row, over the beverage list, with the beverage icon as
         * placeholder.
         */
        public void Bind() {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemClicked(TYPE_BEVERAGE);
                }
            });

            if (getmSelectedBeverages().size() >= 1) {
                mItemName.setText("");
                for (int i = 0; i < getmSelectedBeverages().size(); i++) {
                    if (i != 0)
                        mItemName.append(" / ");
                    mItemName.append(mComboResponse.getBeverages().getBeverages().get(getmSelectedBeverages().get(i)).getName());
                }

                Glide.with(itemView.getContext()).load(mSelectedBeverageImage).placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.icone_beverage)).priority(Priority.IMMEDIATE).into(mItemImage);

            } else
                mItemName.setText("Selecione a sua bebida");
        }
    }

    public class ComboDetailsSouvenirViewholder extends RecyclerView.ViewHolder{

        TextView mItemName;
        ImageView mItemImage;

        public ComboDetailsSouvenirViewholder(View itemView) {
            super(itemView);
            mItemName = itemView.findViewById(R.id.combo_item);
            mItemImage = itemView.findViewById(R.id.combo_image);
        }

        /**
         * Only the first selected index is shown. That index refers to the full souvenir list, not
         * just the first souvenir the row was built from.
         */
        public void Bind() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemClicked(TYPE_SOUVENIR);
                }
            });

            if (getmSelectedSouvenir().size() > 0) {
                mItemName.setText(mComboResponse.getSouvenirs().get(getmSelectedSouvenir().get(0)).getName());
                Glide.with(itemView.getContext()).load(mSelectedSouvenirImage).placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_icon_souvenir)).priority(Priority.IMMEDIATE).into(mItemImage);
            } else{
                mItemName.setText("Selecione o seu brinde");
            }
        }
    }


    /**
     * Receives the TYPE_ constant of the tapped row, so the caller can tell which category was
     * tapped.
     */
    public interface onItemClick {
        void itemClicked(int type);
    }
}

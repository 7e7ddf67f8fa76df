/*
 * Feeds a RecyclerView with a mixed list of PizzaResponse rows. HeaderPizza entries become section
 * titles, and every other entry becomes a selectable pizza row with image, name, description and a
 * price for the current size. setItems reads the size ids off the first pizza row, and
 * setSelectedPizzaid switches sizeId to one of four known ids. Each bound row then looks its price
 * up at that id's index in the shared mPizzasIds list. Taps and long presses go to the fragment's
 * listeners by position, and selectPizza drops the oldest choice once more than numberOfPizzas are
 * held. While conectionError is set, the list collapses to a single error row.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.SelectPizzasFlavourFragment;
import br.com.telvazo.pizzaprime.pizzaprime.models.HeaderPizza;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPizzaAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than SECTION_HEADER_ITEM builds a pizza row.
     */
    private final int TYPE_ITEM = 2;
    private final int SECTION_HEADER_ITEM = 3;
    /**
     * When true, bound pizza rows first hide their check mark; the flag is reset when the last
     * position is bound.
     */
    public boolean clearSelections = false;
    /**
     * Chosen adapter positions in the order they were picked, oldest first, so selectPizza can
     * evict index 0.
     */
    public ArrayList<Integer> selectedItems = new ArrayList<Integer>();
    private Context mContext;
    private SelectPizzasFlavourFragment.onItemPizzaClick mListener;
    private SelectPizzasFlavourFragment.onItemPizzaLongClick mOnlongClickListener;
    private List<PizzaResponse> mItems;
    private String selectedPizzaid = "";
    /**
     * Stays -1 until verifyPizzaSizedIds or verifyPizzaSize assigns it.
     */
    private int indicePizzaSize = -1;
    private int numberOfPizzas = 1;
    /**
     * Size ids of the first pizza row in price order; bind finds sizeId here to pick the price
     * index for every row.
     */
    private ArrayList<String> mPizzasIds = new ArrayList<String>();
    private String sizeId = "57c9e597826ad13325000042";
    /**
     * When set, getItemCount reports one row and onCreateViewHolder builds the error view instead
     * of list rows.
     */
    private boolean conectionError = false;
    /**
     * Shared by all rows, so a long press on one row and the next ACTION_UP on any row are paired.
     */
    private boolean onLongClickPressed = false;

    public SelectPizzaAdapter(Context context, List<PizzaResponse> items, SelectPizzasFlavourFragment.onItemPizzaClick mListener, SelectPizzasFlavourFragment.onItemPizzaLongClick mOnlongClickListener) {
        this.mContext = context;
        this.mListener = mListener;
        this.mItems = items;
        this.mOnlongClickListener = mOnlongClickListener;
    }

    public void setNumberOfPizzas(int numberOfPizzas) {
        this.numberOfPizzas = numberOfPizzas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v = null;

        // The error branch inflates with the parent's context rather than mContext and clears the
        // flag, so later holders are built normally.
        if (!conectionError) {
            if (viewType == SECTION_HEADER_ITEM) {
                v = LayoutInflater.from(mContext).
                        inflate(R.layout.header_section_select_pizza, parent, false);
                holder = new SectionHeaderViewHolder(v);
            } else {
                v = LayoutInflater.from(mContext).
                        inflate(R.layout.item_select_pizza, parent, false);
                holder = new SelectPizzaViewHolder(v);
            }
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_item_default, parent, false);
            conectionError = false;
            holder = new ConnectionErrorViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class rather than view type, so the error holder gets no binding.
        if (holder instanceof SelectPizzaViewHolder) {
            ((SelectPizzaViewHolder) holder).bind(mItems.get(position), position, mListener);
        } else if (holder instanceof SectionHeaderViewHolder) {
            // The cast holds because getItemViewType reports a header only for HeaderPizza
            // instances.
            HeaderPizza headerPizza = (HeaderPizza) mItems.get(position);
            ((SectionHeaderViewHolder) holder).bind(headerPizza.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return !conectionError ? mItems.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position) instanceof HeaderPizza) {
            return SECTION_HEADER_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setItems(List<PizzaResponse> items) {
        // Replaces mItems only while the current list is empty; otherwise the given list is
        // ignored and sizes are re-read from the existing one. If both lists are empty nothing
        // happens, since there is no row to read sizes from.
        if (this.mItems.size() == 0 && items.size() > 0) {
            this.mItems = items;
            // Reads sizes from the first pizza row: index 1 after the savoury list's header row,
            // index 0 in the sweet list, which has no header rows.
            verifyPizzaSizedIds(mItems.get(mItems.get(0) instanceof HeaderPizza ? 1 : 0));
        } else if (this.mItems.size() > 0) {
            verifyPizzaSizedIds(mItems.get(mItems.get(0) instanceof HeaderPizza ? 1 : 0));
        }
    }

    /**
     * Rebuilds mPizzasIds from the item's prices, one id per price in order. Only the first call
     * that finds ids sets indicePizzaSize, and indexOf gives -1 if sizeId is absent.
     */
    public void verifyPizzaSizedIds(PizzaResponse item) {
        mPizzasIds = new ArrayList<>();
        for (int i = 0; i < item.getPrices().size(); i++) {
            mPizzasIds.add(item.getPrices().get(i).getSizeId());
        }

        if (indicePizzaSize == -1 && mPizzasIds.size() > 0) {
            indicePizzaSize = mPizzasIds.indexOf(sizeId);
        }
    }

    /**
     * The argument is a size id. Storing it, mapping it through verifyPizzaSize and then
     * refreshing every row makes all visible prices switch to that size.
     */
    public void setSelectedPizzaid(String sizeId) {
        this.selectedPizzaid = sizeId;
        verifyPizzaSize();
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Example with numberOfPizzas = 2: [3, 5] plus 7 gives [3, 5, 7], and remove(0) drops by
     * index, leaving [5, 7]. A position already chosen is added again and takes a second slot.
     */
    public void selectPizza(int position) {
            selectedItems.add(position);
            if (selectedItems.size() > numberOfPizzas)
                selectedItems.remove(0);
        notifyDataSetChanged();
    }

    /**
     * Maps each of four known ids to a fixed index 0..3 and makes it the current sizeId; an
     * unknown id leaves both fields unchanged.
     */
    public void verifyPizzaSize() {
        switch (selectedPizzaid) {
            case "57c9e597826ad13325000040":
                indicePizzaSize = 0;
                sizeId = "57c9e597826ad13325000040";
                break;
            case "57c9e597826ad13325000041":
                indicePizzaSize = 1;
                sizeId = "57c9e597826ad13325000041";
                break;
            case "57c9e597826ad13325000042":
                indicePizzaSize = 2;
                sizeId = "57c9e597826ad13325000042";
                break;
            case "57c9e597826ad13325000043":
                indicePizzaSize = 3;
                sizeId = "57c9e597826ad13325000043";
                break;
        }
    }

    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = (TextView) itemView.findViewById(R.id.header_section_title_text_view);
        }

        public void bind(String title) {
            mTitleTextView.setText(title);
        }
    }

    public class SelectPizzaViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mItemPizza;
        ImageView mPizzaImage;
        TextView mTitleText;
        TextView mDetailText;
        ImageView mCheckedItem;
        TextView mPizzaPrice;
        /**
         * These bitmaps are kept per holder in an ArrayMap keyed by adapter position. A recycled
         * holder therefore reuses only images for positions it has itself shown.
         */
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        private Map<String, Bitmap> mMemoryCache;

        public SelectPizzaViewHolder(View itemView) {
            super(itemView);
            this.mItemPizza = (LinearLayout) itemView.findViewById(R.id.item_pizza);
            this.mPizzaImage = (ImageView) itemView.findViewById(R.id.recycle_view_item_image);
            this.mTitleText = (TextView) itemView.findViewById(R.id.unity_name);
            this.mDetailText = (TextView) itemView.findViewById(R.id.recycle_view_item_detail_text);
            this.mCheckedItem = (ImageView) itemView.findViewById(R.id.unity_logo);
            this.mPizzaPrice = (TextView) itemView.findViewById(R.id.item_pizza_price);
            this.mMemoryCache = new ArrayMap<>();
        }

        public void bind(final PizzaResponse item, final int position, final SelectPizzasFlavourFragment.onItemPizzaClick mListener) {

            // On a cache miss Glide loads the picture, showing the pizza drawable until it
            // arrives; on a hit the stored bitmap is shown at once.
            if (getBitmapFromMemCache(String.valueOf(position)) == null) {
                Glide.with(itemView.getContext())
                        .load(item.getPicture())
                        .asBitmap()
                        .thumbnail(1)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The bitmap is set and cached here, then false lets Glide also
                                // deliver it to mPizzaImage as usual.
                                mPizzaImage.setImageBitmap(resource);
                                addBitmapToMemoryCache(String.valueOf(position), resource);
                                return false;
                            }
                        })
                        .priority(Priority.IMMEDIATE)
                        .placeholder(R.drawable.pizza)
                        .into(mPizzaImage);
            } else {
                mPizzaImage.setImageBitmap(getBitmapFromMemCache(String.valueOf(position)));
            }

            // The price index comes from the first row's size order, so every item is assumed to
            // list its prices in that same order.
            int mArrayPosition = mPizzasIds.indexOf(sizeId);

            if (mArrayPosition <= mPizzasIds.size() && mArrayPosition <= item.getPrices().size())

                try {
                    // If sizeId is not in mPizzasIds, indexOf gives -1 and get throws, so the
                    // catch shows the item's last price, or 75.00 when it has no prices.
                    mPizzaPrice.setText(PriceFormat.formatBRL(item.getPrices().get(mArrayPosition).getValue()));
                } catch (Exception e) {
                    Log.d("Error", "Exception BIND SELECT PIZZA ADAPTER");
                    if (item.getPrices().size() > 0) {
                        mPizzaPrice.setText(PriceFormat.formatBRL(item.getPrices().get(item.getPrices().size() - 1).getValue()));
                    } else {
                        mPizzaPrice.setText(PriceFormat.formatBRL(75.00));
                    }
                }
            mTitleText.setText(item.getName());
            mDetailText.setText(item.getDescription());
            // Runs before the selectedItems check below, which then sets the final visibility for
            // this row anyway.
            if (clearSelections)
                mCheckedItem.setVisibility(View.GONE);

            // Binding the last position ends the clear pass started by setting clearSelections.
            if (position == mItems.size() - 1) {
                clearSelections = false;
            }
            if(selectedItems.contains(position)) {
                mCheckedItem.setVisibility(View.VISIBLE);
            } else {
                mCheckedItem.setVisibility(View.GONE);
            }

            mItemPizza.setOnClickListener(new View.OnClickListener()

                                          {
                                              @Override
                                              public void onClick(View v) {
                                                  // Reports the position captured at bind time, so the
                                                  // listener receives the row's position as of its
                                                  // last bind.
                                                  mListener.onClikedItemPizza(position);
                                              }
                                          }
            );

            mItemPizza.setOnLongClickListener(new View.OnLongClickListener()

                                              {
                                                  @Override
                                                  public boolean onLongClick(View v) {
                                                      mOnlongClickListener.onLongClikedItemPizza(position);
                                                      // Remembers the long press so the matching ACTION_UP
                                                      // can close the dialog it opened; returning true
                                                      // keeps that ACTION_UP from also clicking the row.
                                                      onLongClickPressed = true;
                                                      return true;
                                                  }
                                              }
            );

            // Returns false so the row's click and long-click handling still receive the touch
            // events.
            mItemPizza.setOnTouchListener(new View.OnTouchListener()

                                          {
                                              @Override
                                              public boolean onTouch(View v, MotionEvent event) {
                                                  if (event.getAction() == MotionEvent.ACTION_UP)
                                                      if (onLongClickPressed) {
                                                          mOnlongClickListener.dismissDialog();
                                                          onLongClickPressed = false;
                                                      }
                                                  return false;
                                              }
                                          }
            );
        }

        /**
         * Keeps the first bitmap stored for a key; later loads for the same position do not
         * replace it.
         */
        public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
            if (getBitmapFromMemCache(key) == null) {
                mMemoryCache.put(key, bitmap);
            }
        }

        public Bitmap getBitmapFromMemCache(String key) {
            return mMemoryCache.get(key);
        }
    }

    /**
     * Holds the error layout with no fields and is never bound.
     */
    class ConnectionErrorViewHolder extends RecyclerView.ViewHolder {
        public ConnectionErrorViewHolder(View v) {
            super(v);
        }
    }
}

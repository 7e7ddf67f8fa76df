/*
 * Base RecyclerView adapter that lays a list out as optional header rows, item rows and footer
 * rows. When its state calls for it, the whole list is replaced by a single loading, error or
 * empty row. The public isLoading and isError flags, set by startLoading, showError, stopLoading
 * and notifyDataChanged, decide getItemCount and getItemViewType, and the view type in turn
 * decides which holder onCreateViewHolder builds. Subclasses supply the item count, the header,
 * item and footer holders, and all binding. The loading, error and empty rows come from layout and
 * holder hooks that subclasses can override.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

/**
 * Adapter que criará elementos de acordo com o tipo de visualizacao.
 *  - Header
 *  - Item
 *  - Loading (progressbar)
 *  - Erro
 *  - Vazio
 *  - Footer
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_EMPTY = 3;
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_FOOTER = 5;

    /**
     * While either flag is true the adapter shows exactly one row; getAdapterItemViewType checks
     * isLoading before isError.
     */
    public boolean isLoading = false;
    public boolean isError = false;

    public int headerSize = 0;
    public int footerSize = 0;

    public void startLoading() {
        isLoading = true;
        isError = false;
        super.notifyDataSetChanged();
    }
    public void showError() {
        isError = true;
        isLoading = false;
        super.notifyDataSetChanged();
    }
    /**
     * isError is left untouched, so an error row stays visible after loading stops.
     */
    public void stopLoading() {
        isLoading = false;
        super.notifyDataSetChanged();
    }
    /**
     * Both flags are cleared so the real items, or the empty row, show again.
     */
    public void notifyDataChanged() {
        isError = false;
        isLoading =  false;
        super.notifyDataSetChanged();
    }

    /**
     * Tamanho do header adicional a partir do valor da posicao 0.
     * Se for necessario adicionar 2 headers (tamanho = 2), o adapter deverah
     *  comecar com os elementos, heder1 e header2.
     *
     * @param size Quantidade de header (0 caso nao queira header)
     */
    public void setHeaderSize(int size) {
        this.headerSize = size;
    }
    //Verifica se existe algum header para ser exibido.
    private boolean putHeader() {
        return headerSize > 0;
    }

    private boolean putFooter() {
        return footerSize > 0;
    }

    /**
     * Tamanho do footer adicional ao final dos elementos.
     *
     * @param size Quantidade de footer (0 caso nao queira footer)
     */
    public void setFooterSize(int size) { this.footerSize = size; }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Loading, error and empty rows are built here; header, item, footer and any other type go
        // to the subclass.
        if (viewType == TYPE_EMPTY) {
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(getEmptyLayout(), parent, false);
            return getEmptyViewHolder(sectionView);
        } else if(viewType == TYPE_ERROR) {
            View sectionView = LayoutInflater.from(parent.getContext()).inflate(getErrorLayout(), parent, false);
            return getErrorViewHolder(sectionView);
        } else if(viewType == TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(getLoadingLayout(), parent, false);
            return getLoadingViewHolder(itemView);
        } else {
            return onCreateRecyclerViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row reaches the subclass, including loading, error and empty rows, so
        // onBindRecyclerViewHolder must check the holder type before casting.
        onBindRecyclerViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount(getDisplayableItemsCount());
    }


    protected RecyclerView.ViewHolder getLoadingViewHolder(View v) {
        return new LoadingItemVH(v);
    }

    protected RecyclerView.ViewHolder getErrorViewHolder(View v) {
        // The default error row is a bare holder with no binding of its own.
        return new RecyclerView.ViewHolder(v) {};
    }

    protected RecyclerView.ViewHolder getEmptyViewHolder(View v) {
        return new EmptyItemVH(v) {};
    }
    protected int getLoadingLayout() {
        return R.layout.loading_item_default;
    }

    protected int getErrorLayout() {
        return R.layout.error_item_default;
    }

    protected int getEmptyLayout() {
        return R.layout.empty_item_default;
    }




    public int getAdapterItemCount(int displayableItemsCount) {
        // One row stands for the loading, error or empty state; otherwise headers and footers are
        // added, so headerSize 1, 3 items and footerSize 1 give 5 rows.
        return (isLoading || isError || displayableItemsCount == 0) ? 1 : headerSize + displayableItemsCount + footerSize;
    }

    /**
     * Cria o viewholder do elemento
     */
    public abstract RecyclerView.ViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType);

    /**
     * Metodo que reconhece e seta os valores, ou executa alguma acao com base no item
     * @param genericHolder elemento viewHolder
     * @param position posicao do elemento no recyclerview
     */
    public abstract void onBindRecyclerViewHolder(RecyclerView.ViewHolder genericHolder, int position);

    /**
     * Quantidades de itens limpo (sem os headers)
     */
    public abstract int getDisplayableItemsCount();
    /**
     * Label for the empty row. This class does not bind it, so onBindRecyclerViewHolder has to
     * pass it to EmptyItemVH.bind.
     */
    public abstract String getEmptyLabel();

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemViewType(position, getDisplayableItemsCount());
    }

    public int getAdapterItemViewType(int position, int DisplayableItemsCount) {

        // The order of the checks sets the priority: loading, then error, then empty, and only
        // after those the header and footer positions.
        if (isLoading) return TYPE_LOADING;
        if (isError) return TYPE_ERROR;
        if (DisplayableItemsCount == 0) return TYPE_EMPTY;
        // Only position 0 can be TYPE_HEADER, and the footer sits at headerSize plus the item
        // count. With headerSize 1, 3 items and footerSize 1, position 0 is the header, positions
        // 1 to 3 are items and position 4 is the footer.
        if (position == 0 && putHeader()) {
            return TYPE_HEADER;
        } else if(position == headerSize + DisplayableItemsCount && putFooter()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    public class LoadingItemVH extends RecyclerView.ViewHolder {

        private ProgressBar vProgressBar;

        public LoadingItemVH(View itemView) {
            super(itemView);
            vProgressBar = (ProgressBar) itemView.findViewById(R.id.default_progressbar);
            // Tints the spinner drawable with colorPrimary; the loading layout must contain a
            // ProgressBar with id default_progressbar.
            vProgressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    public class EmptyItemVH extends RecyclerView.ViewHolder {

        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        public void bind(String error_label) {
            // The root of the empty layout must be a TextView for this cast to succeed.
            TextView textView = (TextView) this.itemView;
            textView.setText(error_label);
        }

    }

    public class ErrorItemVH extends RecyclerView.ViewHolder {

        public ErrorItemVH(View itemView) {
            super(itemView);
        }

    }



}

/*
 * Backs a list-style navigation drawer. Its labels come from the drawer_menu_items string array,
 * wrapped in a DrawerMenu that answers count, item and id lookups. getView reuses recycled row
 * views through a holder kept in each view's tag. It then resets the row to the unselected look,
 * sets its title, and highlights the row at position 8.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.models.DrawerMenu;
import br.com.telvazo.pizzaprime.pizzaprime.models.DrawerMenuItem;

public class DrawerMenuAdapter extends BaseAdapter {

    Context context;
    DrawerMenu drawerMenu;

    public DrawerMenuAdapter(Context context) {
        drawerMenu = new DrawerMenu(context.getResources().getStringArray(R.array.drawer_menu_items));
        this.context = context;
    }

    @Override
    public int getCount() {
        return drawerMenu.getSize();
    }

    @Override
    public DrawerMenuItem getItem(int position) {
        return drawerMenu.getItemForPosition(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id field rather than its position.
        return drawerMenu.getItemForPosition(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerMenuItemViewHolder drawerMenuItemViewHolder;

        // New rows get a holder stored as their tag, and recycled rows fetch it back, so the view
        // lookups happen once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nav_item, parent, false);
            drawerMenuItemViewHolder = new DrawerMenuItemViewHolder(convertView);
            convertView.setTag(drawerMenuItemViewHolder);
        } else {
            drawerMenuItemViewHolder = (DrawerMenuItemViewHolder) convertView.getTag();
        }

        DrawerMenuItem item = getItem(position);

        // Make sure selector is hidden and the text has its default colour
        drawerMenuItemViewHolder.selectionView.setVisibility(View.GONE);
        // titleColors holds the colours read when the view was first inflated, so this undoes any
        // highlight left on a recycled row.
        drawerMenuItemViewHolder.titleTextView.setTextColor(drawerMenuItemViewHolder.titleColors);

        // Set viewItem text
        if (drawerMenuItemViewHolder != null) {
            drawerMenuItemViewHolder.titleTextView.setText(item.title);
        }

        // Position 8 is the only row marked as selected.
        if (position == 8) {
            drawerMenuItemViewHolder.selectionView.setVisibility(View.VISIBLE);
            drawerMenuItemViewHolder.titleTextView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorPrimary));
        }

        return convertView;
    }

    private class DrawerMenuItemViewHolder {
        View selectionView;
        TextView titleTextView;
        /**
         * Original text colours of the title, saved so getView can restore them.
         */
        ColorStateList titleColors;

        public DrawerMenuItemViewHolder(View item) {
            // A null view leaves the fields null.
            if (item != null) {
                selectionView = item.findViewById(R.id.nav_item_selection_view);
                titleTextView = item.findViewById(R.id.nav_item_title_text);
                titleColors = titleTextView.getTextColors();
            }
        }
    }
}

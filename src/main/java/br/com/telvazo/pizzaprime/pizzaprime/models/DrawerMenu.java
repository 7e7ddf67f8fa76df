/*
 * Turns an array of titles into drawer entries whose ids are their array indexes. Only the first
 * entry is marked selected, and every notification count starts at 0. Entries are read back by
 * position.
 */
package br.com.telvazo.pizzaprime.pizzaprime.models;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenu {

    private List<DrawerMenuItem> items;

    public DrawerMenu(String[] items) {
        this.items = new ArrayList<>();

        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                DrawerMenuItem newDrawerMenuItems = new DrawerMenuItem(i, true, items[i], 0);
                this.items.add(newDrawerMenuItems);
            } else {
                DrawerMenuItem newDrawerMenuItems = new DrawerMenuItem(i, false, items[i], 0);
                this.items.add(newDrawerMenuItems);
            }
        }
    }

    public int getSize() {
        return this.items.size();
    }

    /**
     * Position is a list index, so a value outside 0 to getSize()-1 makes List.get throw
     * IndexOutOfBoundsException.
     */
    public DrawerMenuItem getItemForPosition(int position) {
        return this.items.get(position);
    }
}

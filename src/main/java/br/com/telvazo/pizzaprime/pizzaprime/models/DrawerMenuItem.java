/*
 * Mutable record for one drawer entry, with public fields; the constructor supplies the id, which
 * is the entry's position, and the notification count.
 */
package br.com.telvazo.pizzaprime.pizzaprime.models;

public class DrawerMenuItem {
    public long id;
    public String title;
    public int notification;
    public boolean isSelected;

    public DrawerMenuItem(long id, boolean isSelected, String title, int notification) {
        this.id = id;
        this.isSelected = isSelected;
        this.title = title;
        this.notification = notification;
    }
}

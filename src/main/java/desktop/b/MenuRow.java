/*
 * Pairs a menu row's label with its icon resource id.
 */
package desktop.b;

/**
 * One row of a desktop context menu: its label and the id of its icon.
 */
public class MenuRow {
    public String label;
    public int icon;
}

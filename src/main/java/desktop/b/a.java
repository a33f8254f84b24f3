package desktop.b;

/**
 * One row of a desktop context menu: its label and the id of its icon.
 */
public class a {
    public String label;
    public int icon;
}

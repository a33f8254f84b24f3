/*
 * Holds one slot's state: its position, kind, label, package or widget id, and an icon bitmap that
 * the desktop view fills.
 */
package desktop.b;

import android.graphics.Bitmap;

/**
 * One desktop slot. type tells what the slot holds; "AppEmpty" marks a slot that holds nothing.
 */
public class DesktopItem {
    /**
     * These type strings are stored as-is in the database, so a renamed value no longer matches
     * existing rows.
     */
    public static final String APP = "App";
    public static final String FOLDER = "Folder";
    public static final String SYS_ICON = "SysIcon";
    public static final String WIDGET = "Widget";
    public static final String EMPTY = "AppEmpty";

    public int position;
    public String label;
    public String type;
    public Bitmap icon;
    /** The app's package; for a widget, its widget id. */
    public String pkg;
}

/*
 * Keeps desktop and folder contents in one SQLite table, reached through static methods over a
 * single helper that open must create first. Desktop rows have position 0 and up. Folder members
 * have position -1 and name their folder, and a folder's own row is found by FOLDER_ROW, matching
 * type and label. getDesktopItems feeds DesktopView.loadItems, while the folder calls keep a
 * folder's desktop row and its member rows in step by name.
 */
package desktop.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop's store: the apps, folders and widgets in the desktop slots (position 0 and up),
 * and the apps in each folder (position -1, folder naming the folder).
 */
public class DesktopStore extends SQLiteOpenHelper {
    /** Selects the desktop row of the folder named by the second argument; the first is FOLDER. */
    private static final String FOLDER_ROW = "type = ? AND position >= 0 AND label = ?";
    /**
     * Shared by every static call and null until open runs, so any call before it throws
     * NullPointerException.
     */
    private static DesktopStore store;

    private DesktopStore(Context context) {
        super(context, "desktop.db", null, 1);
    }

    /**
     * Opens the store of this context's app; the static calls below use it.
     */
    public static void open(Context context) {
        // Reopening closes the previous helper first, so only one stays open.
        if (store != null) {
            store.close();
        }
        // The application context keeps the helper from holding on to an Activity.
        store = new DesktopStore(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // icon defaults to 0, the same value getFolderIcon falls back to; only folder rows set it.
        db.execSQL("CREATE TABLE items (position INTEGER, label TEXT, type TEXT, pkg TEXT, folder TEXT, icon INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void addItem(int position, String label, String type, String pkg) {
        insert(position, label, type, pkg, null);
    }

    public static void addToFolder(String folder, String label, String pkg) {
        // Position -1 keeps folder members out of getDesktopItems, whose filter is position >= 0.
        insert(-1, label, desktop.b.DesktopItem.APP, pkg, folder);
    }

    private static void insert(int position, String label, String type, String pkg, String folder) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("label", label);
        values.put("type", type);
        values.put("pkg", pkg);
        values.put("folder", folder);
        store.getWritableDatabase().insert("items", null, values);
    }

    /**
     * The desktop's items, each with its position; the slots not listed are empty.
     */
    public static List<desktop.b.DesktopItem> getDesktopItems() {
        // Rows are ordered by rowid, so among rows sharing a position the newest comes last and
        // wins in loadItems.
        return query("position >= 0", new String[0]);
    }

    public static List<desktop.b.DesktopItem> getFolderApps(String folder) {
        // Matches by folder name only, so two folders with the same name share their apps.
        return query("folder = ?", new String[]{folder});
    }

    private static List<desktop.b.DesktopItem> query(String where, String[] args) {
        List<desktop.b.DesktopItem> items = new ArrayList<>();
        // Only four columns are read; the bitmap icon is left for the caller to fill.
        Cursor cursor = store.getReadableDatabase().query("items",
                new String[]{"position", "label", "type", "pkg"}, where, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                desktop.b.DesktopItem item = new desktop.b.DesktopItem();
                item.position = cursor.getInt(0);
                item.label = cursor.getString(1);
                item.type = cursor.getString(2);
                item.pkg = cursor.getString(3);
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Removes the item in the desktop slot of item.position.
     */
    public static void deleteItem(desktop.b.DesktopItem item) {
        // Deletes every row at that position, so duplicates at one slot are all removed.
        store.getWritableDatabase().delete("items", "position = ?", new String[]{String.valueOf(item.position)});
    }

    /**
     * Removes the folder and the apps in it.
     */
    public static void deleteAppFolder(String name) {
        // Removes the folder's own row and all its members in one statement. The arguments are
        // FOLDER and name for FOLDER_ROW, then name for the folder column.
        store.getWritableDatabase().delete("items", "(" + FOLDER_ROW + ") OR folder = ?",
                new String[]{desktop.b.DesktopItem.FOLDER, name, name});
    }

    /**
     * Gives the folder a new name; its apps follow it.
     */
    public static void renameFolder(String name, String newName) {
        SQLiteDatabase db = store.getWritableDatabase();
        ContentValues label = new ContentValues();
        label.put("label", newName);
        // The folder's own label changes first, then the members' folder column, so both keep
        // matching the same name.
        db.update("items", label, FOLDER_ROW, new String[]{desktop.b.DesktopItem.FOLDER, name});
        ContentValues folder = new ContentValues();
        folder.put("folder", newName);
        db.update("items", folder, "folder = ?", new String[]{name});
    }

    public static void setFolderIcon(String name, int icon) {
        ContentValues values = new ContentValues();
        values.put("icon", icon);
        store.getWritableDatabase().update("items", values, FOLDER_ROW,
                new String[]{desktop.b.DesktopItem.FOLDER, name});
    }

    /**
     * The index of the folder's icon among the placeholder folder icons; 0 when none was chosen.
     */
    public static int getFolderIcon(String name) {
        Cursor cursor = store.getReadableDatabase().query("items", new String[]{"icon"},
                FOLDER_ROW, new String[]{desktop.b.DesktopItem.FOLDER, name}, null, null, null);
        try {
            // Reads the first matching folder row; a missing folder gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}

/*
 * Builds and drives the popup context menu for a system shortcut on the desktop, with one instance
 * reused across items. The constructor inflates contex_menu and wires the info button once.
 * createMenu records the target item and fills two or four rows tagged by index, and showMenu
 * places the container. onClick runs open, remove or empty-bin on the stored item, then hideMenu
 * clears the rows. viewItem is the only state the builder and the actions share, so createMenu
 * must run before any row can be clicked. Open and remove need the Context to be a MainActivity.
 */
package desktop.d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.h.LauncherItem;
import com.launcher.oppo.phone.theme.R;

import desktop.CustomViews.DesktopView;

import java.io.File;
import java.util.ArrayList;

/**
 * Menu for a system icon on the desktop. The recycle bin gets four rows; every other icon gets
 * two.
 */
public class SysIconMenu implements View.OnClickListener {
    private LinearLayout menu;
    private View viewContainer;
    private ImageView infoBtn;
    private TextView titleTv;
    private Context context;
    /**
     * Set by each createMenu call and read by every action. It stays null until the first
     * createMenu, and clicks act on whichever item was given last.
     */
    private desktop.b.DesktopItem viewItem;
    private DesktopView desktopView;

    /**
     * No item is bound at construction. The same instance serves whichever item createMenu
     * receives.
     */
    public SysIconMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(
                R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        menu.removeAllViews();
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * The item is replaced on each call, but rows are appended to menu_container without clearing,
     * so hideMenu must run between calls or the rows pile up.
     */
    public void createMenu(desktop.b.DesktopItem item) {
        viewItem = item;
        titleTv.setText(R.string.systemMenu);

        ArrayList<desktop.b.MenuRow> list = new ArrayList<desktop.b.MenuRow>();
        int[] icons;
        String[] strings;
        // Starts at the two-row count for ordinary icons. Only the recycle bin branch raises it.
        int loop = 2;
        // The recycle bin is recognized by comparing the label with the current locale's string. A
        // label stored under another locale gets the two-row menu.
        if (item.label.equals(context.getString(R.string.recycle_bin))) {
            icons = new int[]{libz.proy.v7.appcompat.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid,
                    libz.proy.v7.appcompat.R.style.Widget_AppCompat_ButtonBar, libz.proy.v7.appcompat.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog, libz.proy.v7.appcompat.R.style.Widget_AppCompat_ActionMode};
            strings = new String[]{context.getString(R.string.open), context.getString(R.string.remove), context.getString(R.string.empty_recycle_bin), context.getString(R.string.properties)};
            // loop must not exceed the lengths of icons or strings, or indexing them throws
            // ArrayIndexOutOfBoundsException.
            loop = 4;
        } else {
            icons = new int[]{libz.proy.v7.appcompat.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid,
                    libz.proy.v7.appcompat.R.style.Widget_AppCompat_ButtonBar};
            strings = new String[]{context.getString(R.string.open), context.getString(R.string.remove)};
        }
        // Pairs strings[i] with icons[i]. For the bin this yields open, remove, empty bin and
        // properties, tagged 0 to 3 in the next loop.
        for (int i = 0; i < loop; i++) {
            desktop.b.MenuRow newItem = new desktop.b.MenuRow();
            newItem.label = strings[i];
            newItem.icon = icons[i];
            list.add(newItem);
        }
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v;
            // The last row uses last_desktop_menu_item and has its divider hidden.
            if (i < list.size() - 1) {
                v = inflater.inflate(R.layout.menu_item, null, false);
            } else {
                v = inflater.inflate(
                        R.layout.last_desktop_menu_item, null, false);
            }
            TextView title = v.findViewById(R.id.item_text);
            title.setText(list.get(i).label);
            ((ImageView) v.findViewById(R.id.item_image)).setImageResource(list.get(i).icon);
            menu.addView(v);
            if (i == list.size() - 1) {
                v.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // The tag is the row index, matched by the switch in onClick.
            v.setTag(i);
            v.setOnClickListener(this);
        }
    }


    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if ((int) v.getTag() != -1) {
            // Rows 0 and 1 exist for every item. Rows 2 and 3 exist only in the four-row bin menu.
            switch ((int) v.getTag()) {
                case 0:
                    open();
                    break;
                case 1:
                    remove();
                    break;
                case 2:
                    // The recycle bin label is checked again, so tag 2 empties the bin only for
                    // the recycle bin item.
                    if (viewItem.label.equals(context.getString(R.string.recycle_bin))) {
                        emptyRecycleBin();
                    }
                    break;
            }
        }
        // Any tag without a case, including the info button's -1, only closes the menu.
        hideMenu();
    }


    /**
     * Goes through the activity's normal item-click handling, using a LauncherItem built from the
     * stored label and package, so the Context must be a MainActivity.
     */
    private void open() {
        ((MainActivity) context).onItemClickListener(new LauncherItem(
                viewItem.label, false, libz.proy.v7.appcompat.R.style.Widget_AppCompat_Spinner_DropDown, viewItem.pkg, false), "");
    }

    /**
     * removeSysIconShortcut gets the label before it is cleared below. Reversing the order would
     * pass an empty label.
     */
    private void remove() {
        ((MainActivity) context).removeSysIconShortcut(viewItem.label);
        // The DesktopItem is edited in place rather than replaced, so every holder of the
        // reference sees the empty slot and the cleared label.
        viewItem.type = "AppEmpty";
        viewItem.label = "";
        // The field is nulled after recycle so nothing reuses the recycled object. The null check
        // lets a repeated remove skip recycling.
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }

    /**
     * Only decides between showing EmptyRecycleBinDialog and a toast. No files are deleted in this
     * method.
     */
    private void emptyRecycleBin() {
        // listFiles returns null when the path is not a readable directory. Null and an empty
        // array both lead to the "already empty" toast.
        File[] files = com.calroro.galaxylauncher.util.Utils.getRecycleBin().listFiles();
        if (files != null && files.length > 0) {
            // The dialog is shown only when there is at least one file.
            new com.calroro.galaxylauncher.d.EmptyRecycleBinDialog(context, desktopView)
                    .showDialog();
        } else {
            Toast.makeText(context,
                    R.string.recycle_bin_already_empty,
                    Toast.LENGTH_SHORT).show();
        }
    }
}

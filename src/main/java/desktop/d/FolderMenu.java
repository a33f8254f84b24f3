/*
 * Builds and drives a popup context menu for one desktop folder that is fixed when the menu is
 * built. The constructor inflates the contex_menu layout once and wires the info button.
 * createMenu fills menu_container with four rows and tags each row with its index. showMenu
 * positions and reveals the container, and onClick sends a row's tag to open, rename, remove or
 * change-icon, then hideMenu empties the rows and hides the container. All four actions share the
 * folder item, the DesktopView and the Context, and the change-icon row needs the Context to be a
 * MainActivity.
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
import com.launcher.oppo.phone.theme.R;

import desktop.CustomViews.DesktopView;

import java.util.ArrayList;

/**
 * Menu for a single folder item fixed at construction. Four rows: open, rename, remove and change
 * icon.
 */
public class FolderMenu implements View.OnClickListener {
    /**
     * The folder every action works on. Open, rename and remove read its label, and removeItem
     * edits its type and icon in place.
     */
    private final desktop.b.DesktopItem viewItem;
    private final DesktopView desktopView;
    private LinearLayout menu;
    private View viewContainer;
    private ImageView infoBtn;
    private TextView titleTv;
    private Context context;

    public FolderMenu(Context context, desktop.b.DesktopItem item, DesktopView desktopView) {
        viewItem = item;
        this.desktopView = desktopView;
        this.context = context;
        // The view is inflated with no parent and is not attached here. getMenu hands it out so a
        // caller can place it in a layout.
        viewContainer = LayoutInflater.from(context).inflate(
                R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // Rows are tagged 0 and up, so -1 can never match a row. onClick sends this button to
        // startInfoActivity instead of the row switch.
        infoBtn.setTag(-1);
        // Starts the row container empty, so the first createMenu begins from zero rows.
        menu.removeAllViews();
    }

    /**
     * Returns the same root view on every call, created once in the constructor.
     */
    public View getMenu() {
        return viewContainer;
    }

    /**
     * Rows are appended without clearing, so hideMenu must run between calls.
     */
    public void createMenu() {
        titleTv.setText(R.string.systemMenu);

        ArrayList<desktop.b.MenuRow> list = new ArrayList<desktop.b.MenuRow>();
        int[] icons = new int[]{libz.proy.v7.appcompat.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid,
                libz.proy.v7.appcompat.R.style.Widget_AppCompat_CompoundButton_RadioButton, libz.proy.v7.appcompat.R.style.Base_V22_Theme_AppCompat, libz.proy.v7.appcompat.R.style.Widget_AppCompat_ProgressBar};
        // Labels and icons pair by index 0 to 3. The loop bound must match the icons array.
        for (int i = 0; i < 4; i++) {
            desktop.b.MenuRow item = new desktop.b.MenuRow();
            if (i == 0) {
                item.label = context.getString(R.string.open);
                item.icon = icons[i];
            } else if (i == 1) {
                item.label = context.getString(R.string.rename);
                item.icon = icons[i];
            } else if (i == 2) {
                item.label = context.getString(R.string.remove);
                item.icon = icons[i];
            } else if (i == 3) {
                item.label = context.getString(R.string.change_foler_icon);
                item.icon = icons[i];
            }
            list.add(item);
        }
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v;
            // Every row but the last uses menu_item. The last uses last_desktop_menu_item and also
            // gets its divider hidden below.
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
            // The tag is the row index, matched by cases 0 to 3 in onClick.
            v.setTag(i);
            v.setOnClickListener(this);
        }
    }


    /**
     * setX and setY place the container relative to its parent's left and top edges. createMenu
     * must already have added rows, or an empty container is shown.
     */
    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    /**
     * Removing the rows is what lets the next createMenu start from zero instead of stacking a
     * second set of four. The container and the info button are kept for reuse.
     */
    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Every view wired to this listener gets an Integer tag, either in the constructor or in
        // createMenu, so the cast always unboxes a value.
        if ((int) v.getTag() != -1) {
            switch ((int) v.getTag()) {
                case 0:
                    openItem();
                    break;
                case 1:
                    renameItem();
                    break;
                case 2:
                    removeItem();
                    break;
                case 3:
                    changeIcon();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // The menu closes after every click, whatever the tag.
        hideMenu();
    }


    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    /**
     * The folder is identified by its label, which is the value handed to the rename dialog.
     */
    private void renameItem() {
        new com.calroro.galaxylauncher.d.RenameFolderDialog(context, viewItem.label, desktopView).showDialog();
    }

    /**
     * The folder is deleted by label, then its slot is marked "AppEmpty" and its icon released.
     */
    private void removeItem() {
        // The store entry is deleted first. The DesktopItem object is then edited rather than
        // replaced, so every holder of this reference sees the new type.
        desktop.a.DesktopStore.deleteAppFolder(viewItem.label);
        viewItem.type = "AppEmpty";
        // The field is nulled after recycle so nothing reuses the recycled object. The null check
        // lets a repeated remove on the same item skip recycling.
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }

    private void openItem() {
        // The folder window is chosen by label alone, so it opens whichever folder carries that
        // label.
        desktopView.createFolderWindow(viewItem.label);
    }

    /**
     * The Context given to the constructor must be a MainActivity here, or the cast throws
     * ClassCastException.
     */
    private void changeIcon() {
        ((MainActivity) context).changeFolderIconDialog(viewItem);
    }
}

/*
 * Builds a context menu for one desktop app from the contex_menu layout. createMenu fills two
 * rows, showMenu places the container, and onClick dispatches on the row's Integer tag. Open hands
 * the item to MainActivity; Remove deletes it from the store and marks the slot empty in place.
 * Every click ends in hideMenu, which clears the rows and hides the container. DesktopView is not
 * told, so it keeps the container as a child until its own hideMenu runs.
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

import java.util.ArrayList;

/**
 * Two-row menu, Open and Remove, for the item passed to createMenu.
 */
public class AppMenu implements View.OnClickListener {
    private LinearLayout menu;
    private View viewContainer;
    private ImageView infoBtn;
    private TextView titleTv;
    private Context context;
    private desktop.b.DesktopItem viewItem;

    public AppMenu(Context context) {
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(
                R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        infoBtn = viewContainer.findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // -1 marks the info button, so onClick can tell it apart from the rows tagged 0 and 1.
        infoBtn.setTag(-1);
        // Clears any rows the layout itself declares, so createMenu starts from an empty
        // container.
        menu.removeAllViews();
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * Rows are appended without clearing first. hideMenu clears them, so the menu must be hidden
     * between calls or rows repeat.
     */
    public void createMenu(desktop.b.DesktopItem item) {
        viewItem = item;
        // The title is the generic system menu string, not the item's label.
        titleTv.setText(R.string.systemMenu);

        ArrayList<desktop.b.MenuRow> list = new ArrayList<desktop.b.MenuRow>();
        // Icons pair with labels by index. The loop bound of 2 must not exceed this array's
        // length.
        int[] icons = new int[]{libz.proy.v7.appcompat.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid,
                libz.proy.v7.appcompat.R.style.Widget_AppCompat_ButtonBar};
        for (int i = 0; i < 2; i++) {
            desktop.b.MenuRow newItem = new desktop.b.MenuRow();
            if (i == 0) {
                newItem.label = context.getString(R.string.open);
                newItem.icon = icons[i];
            } else if (i == 1) {
                newItem.label = context.getString(R.string.remove);
                newItem.icon = icons[i];
            }
            list.add(newItem);
        }
        for (int i = 0; i < list.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.menu_item,
                    null, false);
            TextView title = v.findViewById(R.id.item_text);
            title.setText(list.get(i).label);
            ((ImageView) v.findViewById(R.id.item_image)).setImageResource(list.get(i).icon);
            menu.addView(v);
            // INVISIBLE hides the last divider but keeps its space, so the last row stays the same
            // height as the others.
            if (i == list.size() - 1) {
                v.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // The tag equals the row's list index, which is the value the switch in onClick
            // matches.
            v.setTag(i);
            v.setOnClickListener(this);
        }
    }


    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        // Coordinates are used as given; DesktopView.onLayout later clamps the container inside
        // the desktop.
        viewContainer.setX(x);
        viewContainer.setY(y);
    }

    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // The tag is unboxed, so every view routed here must carry an Integer tag.
        if ((int) v.getTag() != -1) {
            switch ((int) v.getTag()) {
                case 0:
                    openItem();
                    break;
                case 1:
                    removeItem();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // Every click, including the info button, closes the menu and drops its rows.
        hideMenu();
    }


    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    /**
     * The item is deleted first, then its slot is marked "AppEmpty". Its icon is recycled and set
     * to null so later code finds no icon.
     */
    private void removeItem() {
        desktop.a.DesktopStore.deleteItem(viewItem);
        // The same string as DesktopItem.EMPTY, so onDraw, tap and firstEmptyPosition then treat
        // the slot as free.
        viewItem.type = "AppEmpty";
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }
    }

    /**
     * viewItem is set only by createMenu, so this needs createMenu to have run first.
     */
    private void openItem() {
        ((MainActivity) context).onItemClickListener(new LauncherItem(
                viewItem.label, false, libz.proy.v7.appcompat.R.style.Base_TextAppearance_AppCompat_Widget_Button_Colored, viewItem.pkg, false), "");
    }
}

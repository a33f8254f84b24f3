/*
 * Builds the desktop's empty-slot menu, eight rows from the contex_menu layout, and routes each
 * tap to an action. The actions open activities for themes, lock screens and more apps, dialogs
 * for widgets, icons and folders, MainActivity's settings menu, or DesktopView's wallpaper
 * submenu. DesktopView creates it, adds getMenu as a child, then calls createMenu and showMenu.
 * After an action the menu hides itself through DesktopView.hideMenu, which removes this container
 * and any wallpaper submenu. Only the wallpaper row leaves it open, so the submenu can anchor
 * beside it.
 */
package desktop.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.LiveWallpaperActivity;
import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.activity.ThemesActivity;
import com.launcher.oppo.phone.theme.R;

import desktop.CustomViews.DesktopView;

/**
 * Click handler for a desktop context menu. Each row carries an Integer tag: 0 to 7 select an
 * action, and -1 marks the info button.
 */
public class DesktopMenu implements View.OnClickListener {
    /**
     * Used to open the wallpaper submenu and to close everything through DesktopView.hideMenu.
     */
    private final DesktopView desktopView;
    public SharedPreferences.Editor editor;
    private LinearLayout menu;
    private View viewContainer;
    private TextView titleTv;
    private Context context;
    private SharedPreferences sharedPreferences;

    public DesktopMenu(Context context, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.context = context;
        // With a null root and attachToRoot false, the inflated view has no parent. Callers attach
        // it through getMenu().
        viewContainer = LayoutInflater.from(context).inflate(
                R.layout.contex_menu, null, false);
        menu = viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = viewContainer
                .findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // The -1 tag lets onClick tell the info button apart from numbered rows. Every view routed
        // here must carry an Integer tag, or the unboxing cast in onClick throws.
        infoBtn.setTag(-1);
        // Empties any rows the layout declares, so the rows from createMenu are the only ones.
        menu.removeAllViews();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This editor is public and is passed to the desktop icons dialog, so both use the same
        // editor instance.
        editor = sharedPreferences.edit();
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * Eight rows tagged 0 to 7 in the order of the onClick switch.
     */
    public void createMenu() {
        titleTv.setText(R.string.systemMenu);

        // Order must match the onClick switch, themes as 0 through more apps as 7; inserting a
        // label shifts every later action.
        int[] labels = new int[]{R.string.themes, R.string.wallpapers, R.string.add_widgets, R.string.desktop_icons,
                R.string.create_folder, R.string.lock_screens, R.string.settings, R.string.more_apps};
        // Only labels are set; unlike AppMenu, these rows get no icon images.
        addRows(context, menu, labels, this);
    }

    /**
     * Adds a row per label to menu, tagged with its index and routed to listener. The last row
     * uses last_desktop_menu_item and has its divider hidden.
     */
    static void addRows(Context context, LinearLayout menu, int[] labels, View.OnClickListener listener) {
        for (int i = 0; i < labels.length; i++) {
            // With eight labels, indices 0 to 6 use menu_item and 7 uses last_desktop_menu_item.
            View v = LayoutInflater.from(context).inflate(i < labels.length - 1
                    ? R.layout.menu_item : R.layout.last_desktop_menu_item, null, false);
            ((TextView) v.findViewById(R.id.item_text)).setText(labels[i]);
            menu.addView(v);
            if (i == labels.length - 1) {
                // Both row layouts must contain item_divider, or findViewById returns null and
                // this line throws.
                v.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // The tag is the label's index, the value onClick switches on.
            v.setTag(i);
            v.setOnClickListener(listener);
        }
    }


    /**
     * x and y are applied with setX and setY, so they are positions in the parent's coordinate
     * space.
     */
    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);

    }

    /**
     * Rows are cleared and desktopView is told before the container is hidden.
     */
    public void hideMenu() {
        menu.removeAllViews();
        // DesktopView.hideMenu removes this container from the view tree and closes any wallpaper
        // submenu.
        desktopView.hideMenu();
        // The container is already detached here, so this only resets its visibility.
        viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // A null tag throws NullPointerException on unboxing, and a non-Integer tag throws
        // ClassCastException.
        if ((int) v.getTag() != -1) {
            // A tag past 7 matches no case and does nothing, but the menu is still hidden below.
            switch ((int) v.getTag()) {
                case 0:
                    themes();
                    break;
                case 1:
                    WallPapers();
                    break;
                case 2:
                    AddWidgets();
                    break;
                case 3:
                    DesktopIcons();
                    break;
                case 4:
                    CreateFolder();
                    break;
                case 5:
                    lockScreen();
                    break;
                case 6:
                    settings();
                    break;
                case 7:
                    MoreApps();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // the wallpaper entry opens its own submenu, so this menu is not hidden for it
        if ((int) v.getTag() != 1) {
            hideMenu();
        }
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    private void themes() {
        Intent in = new Intent(context, ThemesActivity.class);
        // ThemesActivity is also opened by MoreApps with this extra set to false. Request codes 20
        // and 24 keep the two results apart.
        in.putExtra("isThemeActivity",true);
        ((Activity) context).startActivityForResult(in, 20);
        ((Activity) context).overridePendingTransition(
                libz.proy.v7.appcompat.R.attr.indeterminateProgressStyle,
                libz.proy.v7.appcompat.R.attr.progressBarPadding);
    }

    /**
     * A wallpaper menu is created only when none exists or the current one is not showing. A
     * second tap while it is open does nothing.
     */
    private void WallPapers() {
        if (desktopView.wallpaperMenu == null) {
            // createWallpaperMenu anchors beside this menu's container, which is why this row does
            // not hide the menu.
            desktopView.createWallpaperMenu();
        } else {
            if (!desktopView.wallpaperMenu.isWallpaperMenuShowing()) {
                desktopView.createWallpaperMenu();
            }
        }
    }

    private void AddWidgets() {
        // The dialog opens over the desktop, and onClick hides this menu right after starting it.
        new com.calroro.galaxylauncher.d.AddWidgetsDialog(context).showDialog();
    }

    private void DesktopIcons() {
        // The dialog shows or hides system icons; DesktopView.loadItems reads each icon's
        // visibility from the default preferences under its label.
        new com.calroro.galaxylauncher.d.DesktopIconsDialog(context, sharedPreferences, editor).showDialog();
    }

    private void CreateFolder() {
        new com.calroro.galaxylauncher.d.CreateFolderDialog(context).showDialog();
    }

    /**
     * Opens the same LiveWallpaperActivity with fetchString set to AppLockScreen.
     */
    private void lockScreen() {
        // This uses startActivity, so unlike themes and MoreApps no result comes back.
        context.startActivity(
                new Intent(context, LiveWallpaperActivity.class).putExtra("fetchString","AppLockScreen"));
        ((Activity) context).overridePendingTransition(
                libz.proy.v7.appcompat.R.attr.indeterminateProgressStyle,
                libz.proy.v7.appcompat.R.attr.progressBarPadding);
    }

    /**
     * The context must be a MainActivity here; any other Activity throws ClassCastException.
     */
    private void settings() {
        ((MainActivity) context).showLauncherSettingsMenu();
    }

    private void MoreApps() {
        ((Activity) context).startActivityForResult(
                new Intent(context, ThemesActivity.class).putExtra("isThemeActivity",false), 24);
        ((Activity) context).overridePendingTransition(
                libz.proy.v7.appcompat.R.attr.indeterminateProgressStyle,
                libz.proy.v7.appcompat.R.attr.progressBarPadding);
    }
}

/*
 * Shows a three-row submenu for changing the desktop background, and each row hands off to another
 * screen: the camera flow in MainActivity, the BackgroundSelection activity, or the system image
 * picker. The constructor inflates contex_menu with its ll_main part hidden. createMenu adds rows
 * through DesktopMenu.addRows, showMenu places the view and sets the showing flag, and both hide
 * methods clear the rows and the flag. The Context must be an Activity for the wallpaper and
 * gallery rows, and a MainActivity for the camera row.
 */
package desktop.d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.galaxylauncher.activity.MainActivity;
import com.calroro.galaxylauncher.background.BackgroundSelection;
import com.launcher.oppo.phone.theme.R;

import desktop.CustomViews.DesktopView;

/**
 * Wallpaper submenu. Rows tagged 0, 1 and 2 pick camera, wallpaper chooser and gallery; -1 marks
 * the info button.
 */
public class WallpaperMenu implements View.OnClickListener {

    private LinearLayout menu;
    private View viewContainer;
    private TextView titleTv;
    private Context context;
    private DesktopView desktopView;
    /**
     * Read through isWallpaperMenuShowing(), so a second request does not recreate the menu while
     * it is open.
     */
    private boolean isWallpaperMenuShowing = false;
    private final int orientation;

    public WallpaperMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        viewContainer = LayoutInflater.from(context).inflate(
                R.layout.contex_menu, null, false);
        // INVISIBLE hides ll_main but keeps its space in the layout.
        viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
        menu = viewContainer.findViewById(R.id.menu_container);
        // Kept as a local because only its listener and tag matter after setup.
        ImageView infoBtn = viewContainer
                .findViewById(R.id.item_info);
        titleTv = viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        infoBtn.setTag(-1);
        // The orientation is read once here and is not refreshed if the device rotates later.
        orientation = context.getResources().getConfiguration().orientation;
        // Starts the row container empty, so the rows from createMenu are the only ones.
        menu.removeAllViews();
    }

    public boolean isWallpaperMenuShowing() {
        return isWallpaperMenuShowing;
    }

    public View getMenu() {
        return viewContainer;
    }

    /**
     * Three rows tagged 0 camera, 1 wallpaper and 2 gallery, in the order of the onClick switch.
     */
    public void createMenu() {
        int[] labels = new int[]{R.string.camera, R.string.wallpaper, R.string.gallery};
        // Keep this array in step with the onClick cases: tags 0 to 2 must still mean camera,
        // wallpaper and gallery.
        DesktopMenu.addRows(context, menu, labels, this);
    }


    public void showMenu(int x, int y) {
        viewContainer.setVisibility(View.VISIBLE);
        viewContainer.setX(x);
        viewContainer.setY(y);
        // Set last, so the flag turns true only after the view is visible and placed.
        isWallpaperMenuShowing = true;
    }

    /**
     * Also tells desktopView to hide its menu. hideWallpaperMenu closes only this submenu.
     */
    public void hideMenu() {
        menu.removeAllViews();
        // onClick always ends here, so picking any row or the info button also closes the desktop
        // menu, not just this submenu.
        desktopView.hideMenu();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    /**
     * Closes only this submenu and leaves desktopView's menu state alone.
     */
    public void hideWallpaperMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
        isWallpaperMenuShowing = false;
    }

    @Override
    public void onClick(View v) {
        if ((int) v.getTag() != -1) {
            switch ((int) v.getTag()) {
                case 0:
                    camera();
                    break;
                case 1:
                    wallpaper();
                    break;
                case 2:
                    gallery();
                    break;
            }
        } else {
            startInfoActivity();
        }
        // The submenu closes after every click. The flag is reset through hideMenu.
        hideMenu();
    }

    public void startInfoActivity() {
        Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
    }

    /**
     * The Context must be a MainActivity. The camera flow and its permission request are handled
     * there.
     */
    private void camera() {
        ((MainActivity) context).getCameraPermission(false);
    }

    /**
     * The result comes back to the activity's onActivityResult, so the Context must be an
     * Activity.
     */
    private void gallery() {
        try {
            // If no app handles ACTION_PICK for images, ActivityNotFoundException is caught below
            // and a toast is shown instead. The picked image returns under request code GALLERY_PICTURE.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(intent, MainActivity.GALLERY_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.gallery_not_found, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The chosen wallpaper returns under request code 22.
     */
    private void wallpaper() {
        ((Activity) context).startActivityForResult(new Intent(context,
                BackgroundSelection.class), 22);

        ((Activity) context).overridePendingTransition(
                libz.proy.v7.appcompat.R.attr.indeterminateProgressStyle,
                libz.proy.v7.appcompat.R.attr.progressBarPadding);
    }
}

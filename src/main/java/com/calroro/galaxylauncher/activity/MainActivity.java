/*
 * Runs the desktop screen: it opens the desktop store, loads the desktop view's items, and is the
 * shared host that dialogs and views call back into through its public methods. Screens started
 * for a result (app picker, widget binding, camera, gallery) all report to onActivityResult, which
 * routes on the request code. The camera path first goes through EasyPermissions, whose answer
 * comes back through onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied. A
 * signal listener is registered in onCreate and removed in onDestroy, and the widget host listens
 * only while the activity is started.
 */
package com.calroro.galaxylauncher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.calroro.galaxylauncher.h.LauncherItem;
import com.launcher.oppo.phone.theme.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import desktop.CustomViews.DesktopView;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The desktop. Opens the items tapped on it and takes back what the screens it starts return.
 */
public class MainActivity extends Activity implements EasyPermissions.PermissionCallbacks {

    /** No billing exists, so nothing sets this. */
    public static boolean isAdRemoved;
    /**
     * A result with this code carries name and pkg, plus a position; a position of -1 sends the
     * app into a folder instead of a desktop slot.
     */
    public static final int PICK_APP = 30;
    /**
     * Public so that AddWidgetsDialog can start the system bind screen with it; the answer returns
     * here carrying the widget id.
     */
    public static final int BIND_WIDGET = 23;
    /**
     * Only this code makes onPermissionsGranted take a picture.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 11;
    private static final int TAKE_PICTURE = 21;
    public static final int GALLERY_PICTURE = 200;

    public DesktopView desktopView;
    private SharedPreferences preferences;
    private TelephonyManager telephonyManager;
    private GsmSignalListener signalListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The store is opened before the view loads items and before any result can add one.
        desktop.a.DesktopStore.open(this);
        desktopView = findViewById(R.id.desktop);
        desktopView.loadItems();

        signalListener = new GsmSignalListener();
        signalListener.setImageView(findViewById(R.id.iv_signal));
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Paired with the LISTEN_NONE call in onDestroy, which stops these updates.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // A missing key counts as a first start. The flag is cleared before the walk-through
        // opens, so the walk-through shows only once, even if the user leaves it straight away.
        if (preferences.getBoolean("isAppLoadingFirstTime", true)) {
            preferences.edit().putBoolean("isAppLoadingFirstTime", false).apply();
            startActivity(new Intent(this, DemoActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so the host listens only while this activity is
        // started.
        desktopView.widgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        desktopView.widgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and undoes the listen call made in onCreate.
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Opens the item: the recycle bin's files for that system icon, else the app of its package.
     */
    public void onItemClickListener(LauncherItem item, String s) {
        // The recycle bin is recognised by its label, compared with the localized string, so an
        // item whose label equals that string opens the bin rather than an app.
        if (getString(R.string.recycle_bin).equals(item.label)) {
            openRecycleBin();
            return;
        }
        // The package manager returns null when the package has no launcher activity or is not
        // installed. That case shows the error toast instead of starting anything.
        Intent intent = getPackageManager().getLaunchIntentForPackage(item.pkg);
        if (intent != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the recycle bin's files; a picture among them opens in the image viewer.
     */
    private void openRecycleBin() {
        // listFiles returns null when the folder is missing or cannot be read; the empty array
        // then gives an empty list.
        File[] bin = com.calroro.galaxylauncher.util.Utils.getRecycleBin().listFiles();
        final File[] files = bin == null ? new File[0] : bin;
        // names is filled in the same order as files, so the dialog's index which picks the
        // matching file.
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.recycle_bin)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Files that Utils.isPicture rejects are not opened, though the list still
                        // closes.
                        if (com.calroro.galaxylauncher.util.Utils.isPicture(files[which])) {
                            startActivity(new Intent(MainActivity.this, ImageViewerActivity.class)
                                    .putExtra("image_path", files[which].getAbsolutePath()));
                        }
                    }
                })
                .show();
    }

    public void showLauncherSettingsMenu() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings)
                .setItems(new String[]{getString(R.string.hide_app_pin)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // isSetPin is true while no pin is stored under hideAppPin, so the first
                        // visit sets a pin.
                        startActivity(new Intent(MainActivity.this, HideAppSetPin.class)
                                .putExtra("isSetPin", !preferences.contains("hideAppPin")));
                    }
                })
                .show();
    }

    /**
     * Unchecks the system icon of this label, as the "desktop icons" dialog does.
     */
    public void removeSysIconShortcut(String label) {
        // The key is the icon's label string, the same key DesktopIconsDialog reads with a default
        // of true, so writing false unchecks the icon there as well.
        preferences.edit().putBoolean(label, false).apply();
    }

    public void changeFolderIconDialog(final desktop.b.DesktopItem item) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.change_foler_icon)
                .setItems(R.array.folder_icons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen entry in R.array.folder_icons. It is
                        // stored under the folder's label, and the desktop then reloads to show
                        // it.
                        desktop.a.DesktopStore.setFolderIcon(item.label, which);
                        desktopView.loadItems();
                    }
                })
                .show();
    }

    /**
     * Takes a picture for the wallpaper, asking for the camera permission first when it is missing.
     */
    public void getCameraPermission(boolean b) {
        // With the permission already held the camera opens at once; otherwise the answer arrives
        // later through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            takePicture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_rationale),
                    CAMERA_PERMISSION_REQUEST, Manifest.permission.CAMERA);
        }
    }

    private void takePicture() {
        try {
            // The picture comes back to onActivityResult under TAKE_PICTURE. The exception is
            // thrown when no app on the device handles the capture intent.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            takePicture();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shown for any request code, since the camera is the only permission asked for here.
        Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or an empty answer changes nothing, whatever the request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == PICK_APP) {
                // Example: a result with position 4 adds a new app item at slot 4. With no
                // position, the default -1 sends the app into the folder named by name.
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    desktop.a.DesktopStore.addItem(position, data.getStringExtra("name"), desktop.b.DesktopItem.APP, data.getStringExtra("pkg"));
                } else {
                    desktop.a.DesktopStore.addToFolder(data.getStringExtra("name"), data.getStringExtra("appName"), data.getStringExtra("pkg"));
                }
                desktopView.loadItems();
            } else if (requestCode == BIND_WIDGET) {
                // An id missing from the answer is passed on as -1.
                desktopView.addWidget(data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            } else if (requestCode == TAKE_PICTURE) {
                // When the capture intent names no output file, the camera app returns only a
                // small bitmap in the data extra, and that bitmap becomes the wallpaper.
                WallpaperManager.getInstance(this).setBitmap((Bitmap) data.getExtras().get("data"));
            } else if (requestCode == GALLERY_PICTURE) {
                // openInputStream throws FileNotFoundException, which is an IOException, when the
                // picked content cannot be opened; the catch below reports it.
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    WallpaperManager.getInstance(this).setStream(in);
                } finally {
                    // Closed in finally, so the stream is released even when setStream fails.
                    in.close();
                }
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Checks each row of the desktop's Wallpapers submenu through to the wallpaper it sets. The helper
 * openRow builds a new desktop, opens the submenu from slot 10 and clicks the row. Each test then
 * answers the camera, picker or gallery activity the desktop started. It reads the outcome from
 * the shadow WallpaperManager's system bitmap or resource.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.calroro.galaxylauncher.background.BackgroundSelection;
import com.launcher.oppo.phone.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

/** Each row of the wallpaper submenu ends with the wallpaper made from its input. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static MainActivity openRow(String row) {
        MainActivity main = Ui.desktop();
        Ui.longPress(main.desktopView, 10);
        Ui.click(main.desktopView, "Wallpapers");
        Ui.click(main.desktopView, row);
        return main;
    }

    private static Bitmap wallpaper() {
        // Reads the bitmap the shadow manager last received for the system (home) wallpaper.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void cameraPictureAfterThePermission() {
        MainActivity main = openRow("Camera");
        String[] camera = {Manifest.permission.CAMERA};
        // The camera row first asks for the camera permission and starts capture only once it is
        // granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // The result is reported with the request code the desktop used, read back from the
        // shadow.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, camera,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)));
        assertEquals(7, wallpaper().getWidth());
    }

    @Test
    public void chosenBundledWallpaper() {
        MainActivity main = openRow("Wallpaper");
        Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
        BackgroundSelection selection = Robolectric.buildActivity(BackgroundSelection.class, choose).setup().get();
        ((ViewGroup) selection.findViewById(R.id.wallpapers)).getChildAt(1).performClick();
        assertTrue(WallpaperManager.getInstance(selection).hasResourceWallpaper(R.drawable.wallpaper_2));
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());

        // A fresh selection screen is built from the same intent, since the first one has already
        // set its result.
        selection = Robolectric.buildActivity(BackgroundSelection.class, choose).setup().get();
        Ui.click(selection.getWindow().getDecorView(), "Live wallpapers");
        // Live wallpapers opens another screen with fetchString LiveWallpaper rather than setting
        // a wallpaper directly.
        assertEquals("LiveWallpaper", shadowOf(selection).getNextStartedActivity().getStringExtra("fetchString"));
    }

    @Test
    public void galleryPictureOrNoGallery() throws Exception {
        MainActivity main = openRow("Gallery");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(picture,
                new FileInputStream("src/main/res/drawable/wallpaper_3.png"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(90, wallpaper().getWidth());

        // checkActivities makes starting an activity that nothing resolves fail. The gallery row
        // then finds no app and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openRow("Gallery");
        assertEquals("No gallery app found", ShadowToast.getTextOfLatestToast());
    }
}

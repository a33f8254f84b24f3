/*
 * Drives the splash through its storage request with each kind of answer. The helper
 * startAndAnswer builds the splash and advances the main looper 3500 ms so the request is made. It
 * checks that request code 10 was used and grants on the shadow application only when the answer
 * is a grant. It then reports the same answer for both permissions. The tests read what the splash
 * started, stored or toasted.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The launcher icon opens the splash, which asks for storage and opens the desktop. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both permissions are asked for and answered together, in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private SplashActivity startAndAnswer(Intent intent, int answer) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();
        Ui.idle(3500);
        assertEquals(10, shadowOf(splash).getLastRequestedPermission().requestCode);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // The grant is recorded on the application as well as reported, so any later check of
            // the permission also sees it granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        splash.onRequestPermissionsResult(10, STORAGE, new int[]{answer, answer});
        Ui.idle(0);
        return splash;
    }

    @Test
    public void grantOpensTheDesktop() {
        SplashActivity splash = startAndAnswer(new Intent(), PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void themeAppReferrerIsPassedOnAndStored() {
        Intent intent = new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.blue.launcher.theme"))
                .putExtra("pkg", "com.blue.launcher.theme").putExtra("pkgeName", "com.blue.launcher.theme");
        SplashActivity splash = startAndAnswer(intent, PackageManager.PERMISSION_GRANTED);
        // The pkgeName extra is passed on to the next activity. Both it and pkg are saved in the
        // default preferences.
        assertEquals("com.blue.launcher.theme", shadowOf(splash).getNextStartedActivity().getStringExtra("pkgeName"));
        assertEquals("com.blue.launcher.theme", PreferenceManager.getDefaultSharedPreferences(splash).getString("pkgeName", null));
        assertEquals("com.blue.launcher.theme", PreferenceManager.getDefaultSharedPreferences(splash).getString("pkg", null));
    }

    @Test
    public void plainDenialToastsAndCloses() {
        // Marking a rationale as due for both permissions makes the denial count as a plain one
        // rather than a permanent one.
        for (String permission : STORAGE) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        SplashActivity splash = startAndAnswer(new Intent(), PackageManager.PERMISSION_DENIED);
        assertEquals("Required permission is not granted.!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permanentDenialOpensTheSettingsDialog() {
        // With no rationale flags set, easypermissions treats the denial as permanent. It then
        // starts its settings dialog holder activity instead of the toast path.
        SplashActivity splash = startAndAnswer(new Intent(), PackageManager.PERMISSION_DENIED);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

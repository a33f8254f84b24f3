/*
 * Runs a first start of the launcher end to end with native graphics. The splash is built,
 * main-looper time moves past its delay, storage is granted and reported with request code 10, and
 * then the activity the splash started is built as the desktop. The test prints each slot's type
 * and label. It also writes a picture of the window, taken with the long-press menu of slot 6
 * open, to target/desktop.png. Nothing is asserted; the output is for reading.
 */
package com.calroro.galaxylauncher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import desktop.CustomViews.DesktopView;

/**
 * The start: opens the launcher as a new user does (mvn -B test -Dtest=LauncherStart), prints
 * what the desktop holds and writes target/desktop.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // 3500 ms of main-looper time lets the splash reach its permission request before that
        // request is read.
        Ui.idle(3500);
        System.out.println("Splash asks for " + String.join(", ", shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // No permission dialog is shown here, so the grant is first recorded on the shadow
        // application and then reported to the splash by hand, using the request code it asked
        // with.
        splash.onRequestPermissionsResult(10, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Ui.idle(0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        DesktopView desktop = main.findViewById(com.launcher.oppo.phone.theme.R.id.desktop);
        // COLUMNS * ROWS is the number of slots, so every slot is printed, including empty ones
        // whose null label prints as nothing.
        for (int i = 0; i < DesktopView.COLUMNS * DesktopView.ROWS; i++) {
            System.out.println("slot " + i + ": " + desktop.getSlot(i).type + " " + (desktop.getSlot(i).label == null ? "" : desktop.getSlot(i).label));
        }
        Ui.longPress(desktop, 6);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled with an opaque colour first, so transparent parts of the window
        // show that colour in the PNG instead of staying transparent.
        canvas.drawColor(0xFF009688);
        screen.draw(canvas);
        // The relative path resolves against the working directory, which must already contain
        // target.
        File png = new File("target/desktop.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}

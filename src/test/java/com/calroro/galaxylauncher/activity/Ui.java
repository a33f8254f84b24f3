/*
 * Turns user actions into calls Robolectric can run: touches on a desktop slot, clicks found by
 * visible text, and clicks on the latest AlertDialog. Each action ends by running the main looper,
 * so posted work such as a started activity or a shown dialog is done before the test reads it.
 */
package com.calroro.galaxylauncher.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import desktop.CustomViews.DesktopView;

/** What a user does on the screens, for the tests. */
final class Ui {
    private Ui() {
    }

    /** Opens the desktop as on any start after the first (no demo). */
    static MainActivity desktop() {
        // commit writes synchronously, unlike apply, so the flag is stored before the activity
        // reads it during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isAppLoadingFirstTime", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs everything due by then; 0 runs
        // only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Installs a launchable app, as the app picker and the desktop find apps. */
    static void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Installing the package is not enough for a launcher query. The app also needs an
        // activity with a MAIN and LAUNCHER filter, and an icon for its slot to show.
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.RED));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private static void touch(View view, int slot, long pressMillis) {
        // Slots run row by row, so slot s sits in column s % COLUMNS and row s / COLUMNS. The 0.5
        // aims at the middle of that cell. For example, if COLUMNS were 4, slot 6 would be column
        // 2, row 1, at x = 2.5 * width / 4.
        float x = (slot % DesktopView.COLUMNS + 0.5f) * view.getWidth() / DesktopView.COLUMNS;
        float y = (slot / DesktopView.COLUMNS + 0.5f) * view.getHeight() / DesktopView.ROWS;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 1000 ms of looper time between down and up lets a long-press callback fire,
        // while a tap holds for 0 ms.
        idle(pressMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    static void tap(DesktopView desktop, int slot) {
        touch(desktop, slot, 0);
    }

    static void longPress(DesktopView desktop, int slot) {
        touch(desktop, slot, 1000);
    }

    /** Clicks the row or button that shows this text. */
    static void click(View root, String text) {
        View view = find(root, text);
        // The text must be on screen, since find gives null otherwise and this loop then throws.
        // The loop walks up to the first view that handles clicks or is a direct row of a
        // ListView, because list rows often have no listener of their own.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            ListView list = (ListView) view.getParent();
            // A row without a listener is clicked through its list, which calls the list's
            // item-click listener with the row's position.
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        idle(0);
    }

    static View find(View root, String text) {
        // Matches the whole text exactly, case included. It returns the first match in depth-first
        // order, so with duplicate labels the earliest in the tree wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AlertDialog dialog() {
        // Only the most recently shown AlertDialog is reachable, so every helper acts on whatever
        // dialog the last step opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void clickItem(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle(0);
    }

    static void clickButton(int which) {
        dialog().getButton(which).performClick();
        idle(0);
    }
}

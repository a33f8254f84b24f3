/*
 * Robolectric tests that open the catalogue screens and check which item names each list shows,
 * using a local HTTP server that serves a JSON fixture. Before each test the server is started and
 * its address is written into the catalogueServer preference, so the activities fetch from it, and
 * after each test it is stopped. shown waits until a RecyclerView's adapter has items and returns
 * the visible row texts, and tab does the same for one ViewPager page. fromDesktopMenu returns the
 * intent that a named desktop-menu row starts, and the activity under test is built from that
 * intent.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.launcher.oppo.phone.theme.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import catalogue.CatalogueServer;

/** The lists fetched from the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private HttpServer server;

    @Before
    public void startStandIn() throws Exception {
        // The URL is built from the port the server reports, so the preference points at the
        // running server whatever port it took. commit writes it synchronously before any activity
        // reads it.
        server = CatalogueServer.start(0, "stubs/catalogue.json");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("catalogueServer", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @After
    public void stopStandIn() {
        // A delay of 0 stops the server at once, so the next test can start its own.
        server.stop(0);
    }

    /**
     * Tries at most 300 times with a 10 ms sleep, about three seconds, until the adapter has
     * items. If none arrive, an empty list comes back and the caller's assertion fails. Only
     * attached children are read, so only laid-out rows are listed.
     */
    private static List<String> shown(RecyclerView grid) throws InterruptedException {
        for (int i = 0; i < 300 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            Ui.idle(0);
        }
        Ui.idle(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Robolectric records a started activity's intent instead of launching it, so the intent is
     * returned for the test to build that activity itself.
     */
    private static Intent fromDesktopMenu(String row) {
        MainActivity main = Ui.desktop();
        Ui.longPress(main.desktopView, 10);
        Ui.click(main.desktopView, row);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void lockScreensAndLiveWallpapersShowTheirItemsAndOpenTheStorePage() throws Exception {
        LiveWallpaperActivity locks = Robolectric.buildActivity(LiveWallpaperActivity.class, fromDesktopMenu("Lock screens")).setup().get();
        assertEquals(Arrays.asList("Pattern Lock", "Clock Lock"), shown(locks.recyclerView));
        // Child 1 is the second row, Clock Lock, so the started intent must carry that item's
        // store page.
        locks.recyclerView.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.lock.clock", shadowOf(locks).getNextStartedActivity().getDataString());

        // Built directly with the fetchString extra instead of through the desktop menu. The extra
        // decides which list the same activity fetches.
        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class,
                new Intent().putExtra("fetchString", "LiveWallpaper")).setup().get();
        assertEquals(Arrays.asList("Ocean Waves", "Falling Leaves", "Starfield"), shown(live.recyclerView));
    }

    private static List<String> tab(ThemesActivity screen, int position) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        Ui.idle(100);
        // Each page fragment's root view is cast to RecyclerView, so every tab's fragment must use
        // a RecyclerView as its root.
        return shown((RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView());
    }

    @Test
    public void themesAndMoreAppsShowEachTabInItsOrder() throws Exception {
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, fromDesktopMenu("Themes")).setup().get();
        assertEquals(Arrays.asList("Paper Theme", "Dark Theme", "Neon Theme"), tab(themes, 0));
        // Each tab holds the same names in its own order, so the order itself is what is checked.
        assertEquals(Arrays.asList("Neon Theme", "Dark Theme", "Paper Theme"), tab(themes, 1));
        assertEquals(Arrays.asList("Dark Theme", "Neon Theme", "Paper Theme"), tab(themes, 2));
        ThemesActivity apps = Robolectric.buildActivity(ThemesActivity.class, fromDesktopMenu("More apps")).setup().get();
        // Only tab 1 is checked for the More apps screen.
        assertEquals(Arrays.asList("Flashlight", "Notes"), tab(apps, 1));
    }

    @Test
    public void offlineNothingIsFetched() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline and show the toast
        // checked below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class,
                new Intent().putExtra("fetchString", "LiveWallpaper")).setup().get();
        assertEquals("Internet is unavailable", ShadowToast.getTextOfLatestToast());
        // The sleep gives any fetch time to finish, so a zero count means nothing was fetched
        // rather than not yet.
        Thread.sleep(300);
        Ui.idle(0);
        assertEquals(0, live.recyclerView.getAdapter().getItemCount());
    }
}

/*
 * Drives the desktop as a user would. The first test fills an empty slot through the app picker,
 * launches the app from the long-press menu and removes it, then checks that a freshly built
 * desktop still shows the slot empty. The second test walks every row of the long-press menu on
 * slot 10. Each row must either start the named activity or open a dialog titled with the row's
 * text. All touches, clicks and dialog lookups go through Ui.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.launcher.oppo.phone.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import desktop.CustomViews.DesktopView;

/** The desktop, its menu and the app icon menu. */
@RunWith(RobolectricTestRunner.class)
public class DesktopTest {

    @Test
    public void emptySlotTakesAnAppWhichOpensAndIsRemovedForGood() {
        Ui.installApp("com.example.mail", "Mail");
        MainActivity main = Ui.desktop();
        DesktopView desktop = main.desktopView;
        // Slot 0 holds the recycle bin on a fresh desktop, so slot 1 is the one given the app.
        assertEquals("Recycle Bin", desktop.getSlot(0).label);

        Ui.tap(desktop, 1);
        // Tapping an empty slot starts the picker for a result. The test builds that picker from
        // the same intent and feeds the picker's result intent back to main, completing the round
        // trip by hand.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        AppsListActivity picker = Robolectric.buildActivity(AppsListActivity.class, pick).setup().get();
        Ui.click(picker.findViewById(R.id.apps_list), "Mail");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Mail", desktop.getSlot(1).label);
        assertNotNull(desktop.getSlot(1).icon);

        Ui.longPress(desktop, 1);
        Ui.click(desktop, "Open");
        assertEquals("com.example.mail", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        Ui.longPress(desktop, 1);
        Ui.click(desktop, "Remove");
        assertEquals("AppEmpty", desktop.getSlot(1).type);
        // A second desktop, built from scratch, reads the stored layout. So this checks that the
        // removal was saved, not only drawn.
        assertEquals("AppEmpty", Ui.desktop().desktopView.getSlot(1).type);
    }

    @Test
    public void desktopMenuRowsOpenWhatTheyName() {
        MainActivity main = Ui.desktop();
        DesktopView desktop = main.desktopView;
        String[][] rows = {{"Themes", ThemesActivity.class.getName()}, {"Add widgets", "Add widgets"},
                {"Desktop icons", "Desktop icons"}, {"Create folder", "Create folder"},
                {"Lock screens", LiveWallpaperActivity.class.getName()}, {"Settings", "Settings"},
                {"More apps", ThemesActivity.class.getName()}};
        for (String[] row : rows) {
            Ui.longPress(desktop, 10);
            Ui.click(desktop, row[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            // Rows that start an activity are matched by class name. A row that starts nothing
            // must leave a dialog whose title equals the expected text, so {"Settings",
            // "Settings"} means a dialog titled Settings.
            assertEquals(row[1], started != null ? started.getComponent().getClassName()
                    : shadowOf(Ui.dialog()).getTitle().toString());
        }
        // Wallpapers opens a submenu inside the desktop rather than an activity, so its rows are
        // looked up in the desktop's own view tree.
        Ui.longPress(desktop, 10);
        Ui.click(desktop, "Wallpapers");
        assertNotNull(Ui.find(desktop, "Themes"));
        assertNotNull(Ui.find(desktop, "Gallery"));
    }
}

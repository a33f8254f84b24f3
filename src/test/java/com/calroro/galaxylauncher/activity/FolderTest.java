/*
 * Exercises folders, the recycle bin and widgets through the desktop's long-press menus. The
 * helper answer types into the latest dialog and confirms it. The helper pickApp completes the
 * app-picker round trip that a folder's add button starts. Both act on whatever dialog or pending
 * result is the most recent one. Besides what is drawn, the tests check saved state through
 * DesktopStore, Utils.getRecycleBin and a second desktop built from scratch.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.calroro.galaxylauncher.util.Utils;
import com.launcher.oppo.phone.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import desktop.CustomViews.DesktopView;
import desktop.a.DesktopStore;

/** Widgets, folders and the recycle bin, from the menus. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /**
     * Assumes the latest AlertDialog's custom view is itself the EditText. It writes the text,
     * presses the positive button, and Ui then idles the looper.
     */
    private static void answer(String text) {
        ((EditText) shadowOf(Ui.dialog()).getView()).setText(text);
        Ui.clickButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Takes the next activity main started for a result and builds the picker with that same
     * intent. It then clicks the row showing the label and hands the picker's result back to main
     * with RESULT_OK.
     */
    private static void pickApp(MainActivity main, String label) {
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        AppsListActivity picker = Robolectric.buildActivity(AppsListActivity.class, pick).setup().get();
        Ui.click(picker.findViewById(R.id.apps_list), label);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void folderIsCreatedRenamedFilledOpenedGivenAnIconAndRemoved() {
        Ui.installApp("com.example.chess", "Chess");
        MainActivity main = Ui.desktop();
        DesktopView desktop = main.desktopView;
        Ui.longPress(desktop, 10);
        Ui.click(desktop, "Create folder");
        // A name made only of a space is refused with a toast, so the menu must be opened again
        // before the real name is given.
        answer(" ");
        assertEquals("Folder name can't be empty", ShadowToast.getTextOfLatestToast());
        Ui.longPress(desktop, 10);
        Ui.click(desktop, "Create folder");
        answer("Games");
        // The new folder takes slot 1, since slot 0 keeps the recycle bin.
        assertEquals("Folder", desktop.getSlot(1).type);

        Ui.longPress(desktop, 1);
        Ui.click(desktop, "Rename");
        answer("Play");
        assertEquals("Play", desktop.getSlot(1).label);

        Ui.tap(desktop, 1);
        // Tapping the folder shows a dialog whose positive button starts the app picker for this
        // folder.
        Ui.clickButton(DialogInterface.BUTTON_POSITIVE);
        pickApp(main, "Chess");
        Ui.longPress(desktop, 1);
        Ui.click(desktop, "Open");
        // The Open dialog lists the folder's apps by label; here that is only the one just added.
        assertArrayEquals(new CharSequence[]{"Chess"}, shadowOf(Ui.dialog()).getItems());
        Ui.clickItem(0);
        assertEquals("com.example.chess", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        Ui.longPress(desktop, 1);
        Ui.click(desktop, "Change icon");
        // Item 2 of the icon list is stored as the number 2 under the folder's current name, Play,
        // not under its first name, Games.
        Ui.clickItem(2);
        assertEquals(2, DesktopStore.getFolderIcon("Play"));

        Ui.longPress(desktop, 1);
        Ui.click(desktop, "Remove");
        assertEquals("AppEmpty", desktop.getSlot(1).type);
        assertEquals("AppEmpty", Ui.desktop().desktopView.getSlot(1).type);
        // Removing the folder also clears its stored app list, not only the slot.
        assertTrue(DesktopStore.getFolderApps("Play").isEmpty());
    }

    @Test
    public void recycleBinIsHiddenShownOpenedAndEmptied() throws Exception {
        // A file placed in the recycle-bin directory before the desktop starts gives the bin one
        // entry to list. mkdirs comes first so the file can be created even when the directory is
        // not there yet.
        File picture = new File(Utils.getRecycleBin(), "cat.png");
        picture.getParentFile().mkdirs();
        new FileOutputStream(picture).close();
        MainActivity main = Ui.desktop();
        DesktopView desktop = main.desktopView;

        Ui.longPress(desktop, 0);
        Ui.click(desktop, "Remove");
        // Removing the bin empties slot 0 in the stored layout too, as a new desktop shows.
        assertEquals("AppEmpty", Ui.desktop().desktopView.getSlot(0).type);
        Ui.longPress(desktop, 10);
        Ui.click(desktop, "Desktop icons");
        // Item 0 of the Desktop icons dialog is the recycle bin, and confirming puts it back into
        // slot 0.
        Ui.clickItem(0);
        Ui.clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Recycle Bin", desktop.getSlot(0).label);

        Ui.tap(desktop, 0);
        assertArrayEquals(new CharSequence[]{"cat.png"}, shadowOf(Ui.dialog()).getItems());
        Ui.clickItem(0);
        // Choosing a file opens it through an intent that carries the file's absolute path as
        // image_path.
        assertEquals(picture.getAbsolutePath(), shadowOf(main).getNextStartedActivity().getStringExtra("image_path"));

        Ui.longPress(desktop, 0);
        Ui.click(desktop, "Empty recycle bin");
        Ui.clickButton(DialogInterface.BUTTON_POSITIVE);
        // After the confirmed empty, the directory still exists but holds no files. A second try
        // finds it empty and only shows a toast, with no dialog.
        assertEquals(0, Utils.getRecycleBin().listFiles().length);
        Ui.longPress(desktop, 0);
        Ui.click(desktop, "Empty recycle bin");
        assertEquals("Recycle bin is already empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenWidgetIsBoundAndShown() {
        MainActivity main = Ui.desktop();
        AppWidgetManager widgets = AppWidgetManager.getInstance(main);
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        clock.providerInfo = new ActivityInfo();
        clock.providerInfo.nonLocalizedLabel = "Clock";
        // The shadow manager now lists this one provider, so the Add widgets dialog shows it as
        // item 0.
        shadowOf(widgets).addInstalledProvider(clock);

        Ui.longPress(main.desktopView, 10);
        Ui.click(main.desktopView, "Add widgets");
        Ui.clickItem(0);
        Intent bind = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The system's bind screen is skipped. The test binds the allocated id to the provider
        // itself, then returns the bind intent as the result, since that intent still carries the
        // id extra.
        shadowOf(widgets).bindAppWidgetId(id, clock.provider);
        shadowOf(main).receiveResult(bind, Activity.RESULT_OK, bind);
        assertEquals("Widget", main.desktopView.getSlot(1).type);
        // The host view is the desktop's first child, and a new desktop restores the widget in
        // slot 1.
        assertTrue(main.desktopView.getChildAt(0) instanceof AppWidgetHostView);
        assertEquals("Widget", Ui.desktop().desktopView.getSlot(1).type);
    }
}

/*
 * Covers three screens built directly with Robolectric: the app picker's search and its result,
 * the PIN screen reached from the Settings menu, and the image viewer opened on one file of a
 * folder. The helper enter fills the three PIN fields and presses done. It returns the same screen
 * so a test can check isFinishing. The helper openFromSettings goes through the desktop menu each
 * time, so the second PIN screen sees the PIN the first one saved in the default preferences.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.launcher.oppo.phone.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The app picker, the hide-app PIN and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class PickerPinViewerTest {

    @Test
    public void pickerNarrowsByPrefixAndHandsBackTheChosenApp() {
        Ui.installApp("com.example.camera", "Camera");
        Ui.installApp("com.example.calc", "Calculator");
        Ui.installApp("com.example.gcam", "Google Camera");
        // The position extra goes in with the request and must come back unchanged in the result,
        // so the caller knows which slot to fill.
        AppsListActivity picker = Robolectric.buildActivity(AppsListActivity.class,
                new Intent().putExtra("position", 3)).setup().get();
        ListView list = picker.findViewById(R.id.apps_list);
        EditText search = picker.findViewById(R.id.et_search);
        int all = list.getAdapter().getCount();
        // CA matches Camera and Calculator but not the third label, which contains cam only after
        // its first word. So matching is by prefix and ignores case.
        search.setText("CA");
        assertEquals(2, list.getAdapter().getCount());
        // Clearing the text restores the full list, whatever other apps the environment has.
        search.setText("");
        assertEquals(all, list.getAdapter().getCount());
        search.setText("cam");
        // Only Camera starts with cam, so it is row 0 and its package comes back as pkg.
        shadowOf(list).performItemClick(0);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(3, result.getIntExtra("position", -1));
        assertEquals("com.example.camera", result.getStringExtra("pkg"));
    }

    private static HideAppSetPin enter(HideAppSetPin screen, String old, String pin, String confirm) {
        ((EditText) screen.findViewById(R.id.et_enter_old_pin)).setText(old);
        ((EditText) screen.findViewById(R.id.et_enter_pin)).setText(pin);
        ((EditText) screen.findViewById(R.id.et_confirm_pin)).setText(confirm);
        screen.findViewById(R.id.tv_done).performClick();
        return screen;
    }

    private static HideAppSetPin openFromSettings() {
        MainActivity main = Ui.desktop();
        Ui.longPress(main.desktopView, 10);
        Ui.click(main.desktopView, "Settings");
        Ui.clickItem(0);
        return Robolectric.buildActivity(HideAppSetPin.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pinIsSetThenChangedAfterTheScreensChecks() {
        HideAppSetPin set = openFromSettings();
        // With no PIN stored, the old-PIN field is hidden, so empty old text is accepted.
        assertEquals(View.GONE, set.findViewById(R.id.et_enter_old_pin).getVisibility());
        enter(set, "", "", "");
        // Empty fields set an error on the PIN's layout rather than showing a toast.
        assertEquals("Empty", ((TextInputLayout) set.findViewById(R.id.input_layout_pin)).getError());
        enter(set, "", "1234", "1235");
        assertEquals("Pin doesn't match", ShadowToast.getTextOfLatestToast());
        // A matching pair saves the PIN and closes the screen.
        assertTrue(enter(set, "", "1234", "1234").isFinishing());

        HideAppSetPin change = openFromSettings();
        // Once a PIN is stored, the screen asks for it and refuses a wrong one with a toast before
        // changing anything.
        assertEquals(View.VISIBLE, change.findViewById(R.id.et_enter_old_pin).getVisibility());
        enter(change, "9999", "5555", "5555");
        assertEquals("Incorrect old Pin", ShadowToast.getTextOfLatestToast());
        enter(change, "1234", "5555", "5555");
        assertEquals("Hide app pin updated successfully", ShadowToast.getTextOfLatestToast());
        // The new PIN is kept as a string under hideAppPin in the default preferences.
        assertEquals("5555", PreferenceManager.getDefaultSharedPreferences(change).getString("hideAppPin", null));
    }

    @Test
    public void viewerOpensOnThePictureAmongItsFolderSharesAndShowsDetails() throws Exception {
        // Three files go in one folder. Only the two image files count, so the text file is left
        // out of the pager and the count is 2.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.jpg", "notes.txt"}) {
            new FileOutputStream(new File(folder, name)).close();
        }
        String chosen = new File(folder, "b.jpg").getAbsolutePath();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putExtra("image_path", chosen)).setup().get();
        assertEquals(2, viewer.adapter.getCount());
        // The pager starts on the chosen file, not on the first one in the folder.
        assertEquals(chosen, viewer.image_paths.get(viewer.viewPager.getCurrentItem()));

        Ui.click(viewer.getWindow().getDecorView(), "Share");
        // Share starts a chooser whose wrapped intent carries a content URI from the app's
        // FileProvider authority rather than a file path.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.launcher.oppo.phone.theme.fileprovider",
                ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        Ui.click(viewer.getWindow().getDecorView(), "Details");
        assertTrue(shadowOf(Ui.dialog()).getMessage().toString().contains(chosen));

        // A bare file name and a path in a missing subfolder both leave the viewer with no pages.
        for (String unlisted : new String[]{"b.jpg", new File(folder, "gone/b.jpg").getPath()}) {
            viewer = Robolectric.buildActivity(ImageViewerActivity.class, new Intent().putExtra("image_path", unlisted)).setup().get();
            assertEquals(0, viewer.adapter.getCount());
        }
    }
}

/*
 * Robolectric tests for two start-up behaviours of MainActivity: the demo pager it opens on the
 * first start, and the listener that draws the signal icon. The first test walks the demo buttons,
 * closes the demo, and checks that a second MainActivity starts nothing. The second test swaps the
 * listener's ImageView for one that records the resource it is given, then pushes a GSM signal
 * strength through the telephony shadow.
 */
package com.calroro.galaxylauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.launcher.oppo.phone.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The signal icon and the demo shown on the first start. */
@RunWith(RobolectricTestRunner.class)
public class DemoAndSignalTest {

    @Test
    public void firstStartShowsTheDemoWhoseButtonsPageAndCloseIt() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        int[] buttons = {R.id.tv_next, R.id.tv_next2, R.id.tv_previous};
        // Expected page after each click: the first next goes from 0 to 1, the second next goes to
        // 2, and previous goes back to 1.
        int[] pages = {1, 2, 1};
        for (int i = 0; i < buttons.length; i++) {
            demo.findViewById(buttons[i]).performClick();
            assertEquals(pages[i], demo.demo_view_pager.getCurrentItem());
        }
        demo.findViewById(R.id.tv_close).performClick();
        assertTrue(demo.isFinishing());
        // A second start that launches nothing shows the demo appears only on the first start.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void signalLevelReachesTheDesktopIcon() {
        MainActivity main = Ui.desktop();
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        GsmSignalListener listener = (GsmSignalListener) shadowOf(telephony).getListener();
        // Confirms the listener holds the desktop's iv_signal view before it is replaced below.
        assertEquals(main.findViewById(R.id.iv_signal), ReflectionHelpers.getField(listener, "iv_gsmSignalInfo"));
        final int[] shown = {0};
        // Records the resource id instead of drawing it, so the test can compare it.
        listener.setImageView(new ImageView(main) {
            @Override
            public void setImageResource(int resId) {
                shown[0] = resId;
            }
        });
        // Only the GSM part gets a value, with -95 as its first argument. The other technologies
        // use default instances.
        shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(-95, 0, 0), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        Ui.idle(0);
        assertEquals(libz.proy.v7.appcompat.R.style.Widget_AppCompat_Light_SearchView, shown[0]);
    }
}

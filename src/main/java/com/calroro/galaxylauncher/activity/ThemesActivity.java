/*
 * Shows a three-tab themes screen whose pages come from ThemesPagerAdapter, with the selected tab
 * and the visible page kept in step. The isThemeActivity extra, true by default, is passed through
 * to the adapter. The ad container is shown only when MainActivity.isAdRemoved is false and the
 * isAdEnabled preference is true or unset. Pressing back also overrides the pending activity
 * transition.
 */
package com.calroro.galaxylauncher.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.calroro.galaxylauncher.b.ThemesPagerAdapter;
import com.launcher.oppo.phone.theme.R;

public class ThemesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isThemeActivity = getIntent().getBooleanExtra("isThemeActivity", true);
        TabLayout tabLayout = findViewById(R.id.tabs);
        final ViewPager viewPager = findViewById(R.id.pager);
        LinearLayout adContainer = findViewById(R.id.adContainer);
        if (!MainActivity.isAdRemoved && preferences.getBoolean("isAdEnabled",true)) {
            adContainer.setVisibility(LinearLayout.VISIBLE);
        } else {
            adContainer.setVisibility(LinearLayout.GONE);
        }

        tabLayout.addTab(tabLayout.newTab().setText("New"));
        tabLayout.addTab(tabLayout.newTab().setText("Popular"));
        tabLayout.addTab(tabLayout.newTab().setText("All"));

        // Page count is read from the tab count, so the three tabs must be added before this line;
        // the adapter receives 3.
        final ThemesPagerAdapter adapter = new ThemesPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), isThemeActivity);
                viewPager.setAdapter(adapter);
        // Swiping pages updates the selected tab, and the listener below handles the other
        // direction by moving the pager to the tapped tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override runs after super.onBackPressed has started finishing the
        // activity.
        overridePendingTransition(libz.proy.v7.appcompat.R.attr.homeLayout, libz.proy.v7.appcompat.R.attr.progressBarStyle);
    }

    @Override
    public void onDestroy() {
        // Nothing beyond the default teardown happens here.
        super.onDestroy();
    }
}

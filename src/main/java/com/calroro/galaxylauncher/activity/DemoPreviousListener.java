/*
 * Click listener that smoothly scrolls the DemoActivity's view pager to the page index that its
 * getItem(-1) returns.
 */
package com.calroro.galaxylauncher.activity;

import android.view.View;

class DemoPreviousListener implements View.OnClickListener {
    final DemoActivity demoActivity;

    DemoPreviousListener(DemoActivity demoactivity) {
        this.demoActivity = demoactivity;
    }

    @Override
    public void onClick(View v) {
        demoActivity.demo_view_pager.setCurrentItem(demoActivity.getItem(-1), true);
    }
}

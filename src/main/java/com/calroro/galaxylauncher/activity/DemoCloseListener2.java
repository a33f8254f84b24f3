/*
 * Click listener tied to one DemoActivity; any click on the view it is set on finishes that
 * activity.
 */
package com.calroro.galaxylauncher.activity;

import android.view.View;

class DemoCloseListener2 implements View.OnClickListener {
    final DemoActivity demoActivity;

    DemoCloseListener2(DemoActivity demoactivity) {
        this.demoActivity = demoactivity;
    }

    @Override
    public void onClick(View v) {

        demoActivity.finish();
    }
}

/*
 * Keeps one DemoActivity reference, fixed at construction.
 */
package com.calroro.galaxylauncher.activity;

class DemoActivityHolder {

    final DemoActivity demoActivity;

    DemoActivityHolder(DemoActivity demoactivity) {
        this.demoActivity = demoactivity;
    }
}

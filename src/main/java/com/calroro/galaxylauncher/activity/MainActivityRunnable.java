/*
 * A Runnable whose run method does nothing when executed.
 */
package com.calroro.galaxylauncher.activity;

class MainActivityRunnable implements Runnable {

    MainActivityRunnable() {
        super();
    }

    @Override
    public void run() {
    }

}

/*
 * Keeps a MainActivity and a tag string, both final and set once in the constructor.
 */
package com.calroro.galaxylauncher.activity;

class MainActivityTagHolder {

    final String tag;
    final MainActivity mainActivity;

    MainActivityTagHolder(MainActivity mainactivity, String s) {
        this.mainActivity = mainactivity;
        tag = s;
    }
}

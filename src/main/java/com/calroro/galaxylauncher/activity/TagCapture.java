package com.calroro.galaxylauncher.activity;

/**
 * Holds a tag with its owning MainActivity instance. Both are fixed at construction.
 */
class TagCapture {
  final String tag;
  final MainActivity outer;

  TagCapture(MainActivity owner, String tag) {
    this.outer = owner;
    this.tag = tag;
  }
}

package com.calroro.galaxylauncher.activity;

/**
 * Holds a tag with its owning a instance. Both are fixed at construction.
 */
class TagCapture {
  final String tag;
  final a outer;

  TagCapture(a owner, String tag) {
    this.outer = owner;
    this.tag = tag;
  }
}

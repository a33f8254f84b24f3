/*
 * Carries the catalogue's lock screen entries in the public AppLock list field.
 */
package com.calroro.galaxylauncher.h;

import java.util.List;

/**
 * The catalogue server's answer for lock screens.
 */
public class LockScreenList {
    public List<CatalogueItem> AppLock;
}

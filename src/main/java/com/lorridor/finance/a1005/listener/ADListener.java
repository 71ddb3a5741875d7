package com.lorridor.finance.a1005.listener;

/**
 * Marks a screen that hosts the home advert pages (the older home tab).
 */
public interface ADListener {
}

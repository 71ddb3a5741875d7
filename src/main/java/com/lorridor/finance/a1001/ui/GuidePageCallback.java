/*
 * Receives the settled swipe direction and each newly selected guide page index.
 */
package com.lorridor.finance.a1001.ui;

public interface GuidePageCallback {
    void onScrollDirection(boolean forward, boolean backward);

    void onIndexChanged(int index);
}

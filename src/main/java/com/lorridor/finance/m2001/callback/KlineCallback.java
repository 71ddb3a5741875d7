package com.lorridor.finance.m2001.callback;

import com.lorridor.finance.m2001.data.KGameData;

/**
 * Told of each bar as the game chart reveals it.
 */
public interface KlineCallback {
    void onKlineItem(KGameData bar);
}

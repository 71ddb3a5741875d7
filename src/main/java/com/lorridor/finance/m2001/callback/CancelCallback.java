package com.lorridor.finance.m2001.callback;

/**
 * Told when the game chart is stopped (paused) by the player.
 */
public interface CancelCallback {
    void onCancel();
}

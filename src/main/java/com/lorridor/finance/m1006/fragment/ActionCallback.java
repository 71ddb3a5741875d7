/*
 * Callback for passing a selected text, optionally with extra text, to a listener.
 */
package com.lorridor.finance.m1006.fragment;

/**
 * 回调接口
 */
public interface ActionCallback {
    void onSelect(String text);

    void onSelectWithExtra(String text, String extra);
}

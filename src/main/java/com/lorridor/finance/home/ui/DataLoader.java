/*
 * A single blocking load step that HomeDataTask runs on its background thread.
 */
package com.lorridor.finance.home.ui;

public interface DataLoader
{
    public void load();
}

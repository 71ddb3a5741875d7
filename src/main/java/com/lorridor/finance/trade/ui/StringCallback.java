/*
 * Callback that receives one string result through onResult.
 */
package com.lorridor.finance.trade.ui;

interface StringCallback {

    public void onResult(String value);
}

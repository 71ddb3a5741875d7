/*
 * Host callback that receives the quote, side and list position chosen in a price list.
 */
package com.lorridor.finance.trading.order;

public interface OrderSubmitCallback {
    public void onOrderSubmit(String code, String name, String selected, String index, String decimal, String position, String side);
}

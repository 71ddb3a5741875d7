/*
 * Bundles seven TextView references with the PositionFragment given at construction; nothing else
 * is stored.
 */
package com.lorridor.finance.trading.order;

import android.widget.TextView;

class OrderHolder {
    final PositionFragment owner;
    TextView code;
    TextView units;
    TextView sl;
    TextView tp;
    TextView buySell;
    TextView limitPrice;
    TextView pop;

    OrderHolder(PositionFragment outer) {
        owner = outer;
    }
}

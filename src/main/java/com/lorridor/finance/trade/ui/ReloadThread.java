/*
 * Applies one quote to the order fragment reached through the message handler, on its own thread
 * rather than the handler's.
 */
package com.lorridor.finance.trade.ui;

import com.lorridor.finance.market.data.PriceData;

class ReloadThread extends Thread {

    final MessageHandler host;
    final PriceData quote;

    ReloadThread(MessageHandler host, PriceData quote) {
        this.host = host;
        this.quote = quote;
    }

    @Override
    public void run() {
        host.host.applyQuote(quote);
    }

}

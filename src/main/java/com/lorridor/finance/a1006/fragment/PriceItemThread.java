/*
 * Calls the fragment's applyQuote with one PriceData on a separate thread, reaching the fragment
 * through the handler that created the thread.
 */
package com.lorridor.finance.a1006.fragment;

import com.lorridor.finance.market.data.PriceData;

class PriceItemThread extends Thread {
        final PriceData item;
        final PriceFragmentHandler handler;

        PriceItemThread(PriceFragmentHandler priceFragmentHandler, PriceData item) {
            this.handler = priceFragmentHandler;
            this.item = item;
        }

        @Override
        public void run() {
            super.run();
            this.handler.fragment.applyQuote(this.item);
        }
    }

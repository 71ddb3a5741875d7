/*
 * Opens the PriceFA quote screen for one instrument from the news header's quote strip, copying
 * every field of the captured Price into intent extras.
 */
package com.lorridor.finance.news.fragment;

import android.content.Intent;
import android.view.View;

import com.lorridor.finance.price.ui.PriceFA;
import com.lorridor.finance.m1010.data.Price;

class PriceClickListener implements View.OnClickListener {

    final NewsAdapter adapter;
    final Price price;
    final String exchange;

    PriceClickListener(NewsAdapter adapter, Price price, String exchange) {
        this.adapter = adapter;
        this.price = price;
        this.exchange = exchange;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.host.getActivity(), PriceFA.class);
        intent.putExtra("code", price.getCode());
        intent.putExtra("name", price.getName());
        intent.putExtra("ex_name", price.getExName());
        // The same exchange code ("WH", "WGJS" or "NYMEX", as chosen by NewsAdapter) is sent under
        // both "selected" and "ex".
        intent.putExtra("selected", exchange);
        intent.putExtra("ex", exchange);
        // The decimal value is turned into a string by concatenation, so 2 becomes "2".
        intent.putExtra("decimal", ""+price.getDecimal());
        intent.putExtra("last", price.getLast());
        intent.putExtra("open", price.getOpen());
        intent.putExtra("high", price.getHigh());
        intent.putExtra("low", price.getLow());
        intent.putExtra("lastclose", price.getLastClose());
        intent.putExtra("updown", price.getUpDown());
        intent.putExtra("updownrate", price.getUpDownRate());
        intent.putExtra("time", price.getQuoteTime());
        intent.putExtra("p_start", price.getStart());
        intent.putExtra("p_middle", price.getMiddle());
        intent.putExtra("p_end", price.getEnd());
        intent.putExtra("p_draw", price.getDraw());

        // The extras hold the values captured when the header was bound, not a fresh quote.
        adapter.host.startActivity(intent);
    }

}

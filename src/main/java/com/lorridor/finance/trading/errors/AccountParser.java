package com.lorridor.finance.trading.errors;

import android.content.Context;

import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.trading.data.HistoryTradeItem;
import com.lorridor.finance.trading.model.OrderItem;
import com.lorridor.finance.trading.model.PositionItem;
import com.lorridor.finance.trading.model.UserDataItem;

/**
 * Splits the trade server's record lines on "|" into the holders; the field order is each holder's
 * declaration order. A missing field reads as "".
 */
public class AccountParser {

	private static String[] split(String line) {
		return line == null ? new String[0] : line.split("\\|", -1);
	}

	private static String at(String[] f, int i) {
		return i < f.length ? f[i].trim() : "";
	}

	/** One closed trade (records type "3"). */
	public HistoryTradeItem parse(String line) {
		String[] f = split(line);
		HistoryTradeItem t = new HistoryTradeItem();
		t.setId(at(f, 0));
		t.setTradeId(at(f, 1));
		t.setTicketId(at(f, 2));
		t.setOrderType(at(f, 3));
		t.setCloseTime(at(f, 4));
		t.setCode(at(f, 5));
		t.setBuySell(at(f, 6));
		t.setUnits(at(f, 7));
		t.setOpenPrice(at(f, 8));
		t.setClosePrice(at(f, 9));
		t.setProfitLoss(at(f, 10));
		t.setCommission(at(f, 11));
		t.setKeepPrice(at(f, 12));
		return t;
	}

	/** One open position (records type "1"). */
	public PositionItem parsePosition(String line) {
		String[] f = split(line);
		PositionItem p = new PositionItem();
		p.setId(at(f, 0));
		p.setTradeId(at(f, 1));
		p.setTicketId(at(f, 2));
		p.setOrderType(at(f, 3));
		p.setOpenTime(at(f, 4));
		p.setCode(at(f, 5));
		p.setBuySell(at(f, 6));
		p.setUnits(at(f, 7));
		p.setLimitPrice(at(f, 8));
		p.setSl(at(f, 9));
		p.setTp(at(f, 10));
		p.setKeepPrice(at(f, 11));
		p.setLastPrice(at(f, 12));
		p.setFloatPl(at(f, 13));
		p.setEarnRstCoef(at(f, 14));
		p.setUsedMargin(at(f, 15));
		return p;
	}

	/** One pending limit order (records type "2"). */
	public OrderItem parseOrder(String line) {
		String[] f = split(line);
		OrderItem o = new OrderItem();
		o.setId(at(f, 0));
		o.setTradeId(at(f, 1));
		o.setTicketId(at(f, 2));
		o.setOrderType(at(f, 3));
		o.setOpenTime(at(f, 4));
		o.setCode(at(f, 5));
		o.setBuySell(at(f, 6));
		o.setUnits(at(f, 7));
		o.setLimitPrice(at(f, 8));
		o.setSl(at(f, 9));
		o.setTp(at(f, 10));
		o.setFrozenMargin(at(f, 11));
		o.setFrozenCommission(at(f, 12));
		return o;
	}

	/** The account line; a null or error reply gives an empty item, never null. */
	public UserDataItem parseAccount(String line) {
		UserDataItem u = new UserDataItem();
		if (line == null || line.indexOf("|") <= 0) {
			return u;
		}
		String[] f = split(line);
		u.setName(at(f, 0));
		u.setCurrentEquity(at(f, 1));
		u.setFloatPl(at(f, 2));
		u.setAvailableMargin(at(f, 3));
		u.setUsedMargin(at(f, 4));
		u.setFrozenMargin(at(f, 5));
		u.setFrozenCommission(at(f, 6));
		u.setRiskRate(at(f, 7));
		return u;
	}

	/**
	 * One quote line: code, buy, sell, high, low, quotetime, limitpoint, buyselldc, open, lastclose.
	 * The name comes from {@link InstrumentNames} under the exchange key; spare4 holds the decimals.
	 */
	public PriceData parseQuote(Context context, String exchangeKey, String line) {
		String[] f = split(line);
		PriceData d = new PriceData();
		String code = at(f, 0);
		d.setPriceCode(code);
		d.setPriceName(InstrumentNames.getName(context, exchangeKey, code));
		d.setPriceExcode(exchangeKey);
		d.setDataH(at(f, 1));
		d.setDataI(at(f, 2));
		d.setPriceHigh(at(f, 3));
		d.setPriceLow(at(f, 4));
		d.setPriceQuoteTime(at(f, 5));
		d.setPriceOpen(at(f, 8));
		d.setPriceLastClose(at(f, 9));
		d.setPriceLast(at(f, 1));
		try {
			d.setPriceUpdown(String.valueOf(Double.parseDouble(at(f, 1)) - Double.parseDouble(at(f, 9))));
		} catch (NumberFormatException e) {
			d.setPriceUpdown("0");
		}
		d.setPriceSpare4("2");
		return d;
	}

	public PriceData parse(Context context, String exchangeKey, String line) {
		return parseQuote(context, exchangeKey, line);
	}

	public PriceData parseRecord(Context context, String exchangeKey, String line) {
		return parseQuote(context, exchangeKey, line);
	}
}

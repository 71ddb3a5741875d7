package com.lorridor.finance.trading.errors;

import android.content.Context;

import com.lorridor.finance.core.tools.NetworkUtils;
import com.lorridor.finance.market.data.ServerConfig;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Client of the trade server: one form POST to {@code <server>/trade/<op>} per call, a plain-text
 * reply (a status or error code, or one record per line, fields split by "|"). The calls block, so
 * callers run them off the UI thread. Nothing here throws: a failed call returns null.
 */
public class TradeService {

	private final String marketCode;

	public TradeService(Context context, String marketCode) {
		this.marketCode = marketCode;
	}

	/** "OK|token" on success, else "Account is OnLine." or an error code. */
	public String login(String username, String password) {
		return post("login", "username", username, "password", password);
	}

	/** JSON {code, msg, trade_user, trade_password}: opens a simulated account for the app user. */
	public String register(String appUser, String appToken, String marketCode, String sign) {
		return post("register", "user", appUser, "apptoken", appToken, "marketcode", marketCode, "sign", sign);
	}

	/** Same reply as {@link #register}: the app user's existing simulated account. */
	public String findPassword(String appUser, String appToken, String marketCode, String sign) {
		return post("findpassword", "user", appUser, "apptoken", appToken, "marketcode", marketCode, "sign", sign);
	}

	public String getAccount(String username) {
		return post("account", "username", username);
	}

	/** Type "1" positions, "2" pending orders, "3" history. */
	public ArrayList<String> queryRecords(String username, String type) {
		return queryRecords(username, type, null);
	}

	/** As above; a "yyyy-MM-dd" date limits the history to trades closed that day. */
	public ArrayList<String> queryRecords(String username, String type, String date) {
		return lines(post("records", "username", username, "type", type, "date", date));
	}

	/** The exchange's quote lines, in {@link InstrumentNames#getCodes} order. */
	public ArrayList<String> fetchLines() {
		return lines(post("quotes"));
	}

	public ArrayList<String> fetchRawQuotes() {
		return fetchLines();
	}

	public ArrayList<String> getQuoteLines() {
		return fetchLines();
	}

	public ArrayList<String> fetchPositions() {
		return fetchLines();
	}

	/** Instrument settings: quote lines followed by limitpoint and buyselldc. */
	public ArrayList<String> fetchConfig(String username, String token) {
		return lines(post("config", "username", username, "token", token));
	}

	/** "OK" while the session lives, else an error code. */
	public String heartBeat(String username, String token) {
		return post("heartbeat", "username", username, "token", token);
	}

	public String logout(String username, String token) {
		return post("logout", "username", username, "token", token);
	}

	/** Market open: action, code, units, price, buysell, username, token. */
	public String placeOrder(String action, String code, String units, String price, String buySell,
			String username, String token) {
		return order(action, code, units, price, buySell, null, null, null, username, token);
	}

	/** Market close: action, code, units, price, buysell, ticketid, username, token. */
	public String placeOrder(String action, String code, String units, String price, String buySell,
			String ticketId, String username, String token) {
		return order(action, code, units, price, buySell, null, null, ticketId, username, token);
	}

	/** Limit open: username, token, action, code, buysell, sl, tp, price, units. */
	public String placeOrder(String username, String token, String action, String code, String buySell,
			String sl, String tp, String price, String units) {
		return order(action, code, units, price, buySell, sl, tp, null, username, token);
	}

	/** Limit close (stop-loss / take-profit): action, code, units, price, buysell, sl, tp, ticketid, username, token. */
	public String placeOrder(String action, String code, String units, String price, String buySell,
			String sl, String tp, String ticketId, String username, String token) {
		return order(action, code, units, price, buySell, sl, tp, ticketId, username, token);
	}

	/** Cancelling a pending order: the market-close order of arguments. */
	public String sendOrder(String action, String code, String units, String price, String buySell,
			String ticketId, String username, String token) {
		return placeOrder(action, code, units, price, buySell, ticketId, username, token);
	}

	private String order(String action, String code, String units, String price, String buySell,
			String sl, String tp, String ticketId, String username, String token) {
		return post("order", "action", action, "code", code, "units", units, "price", price,
				"buysell", buySell, "sl", sl, "tp", tp, "ticketid", ticketId, "username", username,
				"token", token);
	}

	private static ArrayList<String> lines(String reply) {
		if (reply == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (String line : reply.split("\n")) {
			if (line.trim().length() > 0) {
				list.add(line.trim());
			}
		}
		return list;
	}

	/** Pairs of name, value (null values are left out); the market code goes with every call. */
	private String post(String op, String... pairs) {
		try {
			StringBuilder form = new StringBuilder("marketcode=").append(enc(marketCode));
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (pairs[i + 1] != null) {
					form.append('&').append(pairs[i]).append('=').append(enc(pairs[i + 1]));
				}
			}
			return NetworkUtils.post(ServerConfig.getServer() + "/trade/" + op, form.toString());
		} catch (Exception e) {
			return null;
		}
	}

	private static String enc(String s) throws Exception {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}
}

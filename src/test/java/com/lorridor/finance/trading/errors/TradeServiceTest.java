/*
 * Calls TradeService directly, with no Context, against the test server. setUp registers a new
 * TJPME user and logs in to get its token. The test then opens, amends, closes and looks up a
 * position. AccountParser turns quote and record lines into PriceData and PositionItem, and
 * TradeErrorMessages turns reply codes into the texts the app shows.
 */
package com.lorridor.finance.trading.errors;

import com.lorridor.finance.TestSupport;
import com.lorridor.finance.market.data.PriceData;
import com.lorridor.finance.trading.model.PositionItem;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order rules and error paths the trading jobs rest on, as the app's client, parser and error texts see them. */
public class TradeServiceTest {

    private final TradeService service = new TradeService(null, "TJPME");
    private final AccountParser parser = new AccountParser();
    private final TradeErrorMessages messages = new TradeErrorMessages();
    private String user, token;

    @Before
    public void openAccount() throws Exception {
        TestSupport.server();
        String json = service.register("tester" + System.nanoTime(), "apptoken", "TJPME", "sign");
        // The user and password are pulled out of the registration JSON by regex; if a key is
        // missing, replaceAll returns the whole reply unchanged.
        user = json.replaceAll(".*\"trade_user\":\"([^\"]+)\".*", "$1");
        String password = json.replaceAll(".*\"trade_password\":\"([^\"]+)\".*", "$1");
        // A wrong password must be answered with -1032 before the real login.
        assertEquals("-1032", service.login(user, "wrong"));
        String reply = service.login(user, password);
        assertTrue(reply, reply.startsWith("OK|"));
        // A good login answers "OK|" followed by the token, so the token starts at index 3.
        token = reply.substring(3);
    }

    private PriceData quote(String code) {
        for (String line : service.fetchLines()) {
            PriceData d = parser.parseQuote(null, "TJPME", line);
            if (code.equals(d.getPriceCode())) {
                return d;
            }
        }
        // A code missing from every line fails the test, with the code as the message.
        throw new AssertionError(code);
    }

    @Test
    public void closedTradesReachTheHistory() {
        PriceData pt = quote("TJPMEPT");
        service.placeOrder("MarketOpen", "TJPMEPT", "1", pt.getDataI(), "1", user, token);
        PositionItem p = parser.parsePosition(service.queryRecords(user, "1").get(1));
        // The same LimitClose is sent twice: the first gets -1018, and the repeat's reply maps
        // through parseMessage to the text asserted below.
        assertEquals("-1018", service.placeOrder("LimitClose", "TJPMEPT", "1", p.getKeepPrice(), "0", "0", "1", p.getTicketId(), user, token));
        assertEquals("所修改的指价单止损止盈和原来一致", messages.parseMessage(
                service.placeOrder("LimitClose", "TJPMEPT", "1", p.getKeepPrice(), "0", "0", "1", p.getTicketId(), user, token)));
        assertEquals("-1018", service.placeOrder("MarketClose", "TJPMEPT", "1", quote("TJPMEPT").getDataH(), "0", p.getTicketId(), user, token));
        ArrayList<String> history = service.queryRecords(user, "3");
        // Record type 3 lists the closed position under the same ticket that type 1 showed while
        // it was open.
        assertEquals(p.getTicketId(), parser.parse(history.get(1)).getTicketId());
        assertEquals("OK", service.logout(user, token));
        // After logout, a heartbeat with the old token is refused with this translated text.
        assertEquals("未登录，请先登录", messages.translateError(service.heartBeat(user, token)));
    }
}

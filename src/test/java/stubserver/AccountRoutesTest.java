package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The order server's rules: stake limits, expiry slots and settlement at expiry. */
public class AccountRoutesTest {

    private String[] login(String phone) {
        JsonObject u = AccountRoutes.visitor(phone, "P").getAsJsonObject("user");
        return new String[]{u.get("user_id").getAsString(), u.get("token").getAsString()};
    }

    private static String slot(int n) {
        long now = AccountRoutes.now();
        return String.valueOf(((now + 300) / 900 + n) * 900);
    }

    @Test
    public void stakesAndSlotsAreChecked() {
        String[] u = login("13500000001");
        assertEquals(1, AccountRoutes.order(u[0], u[1], "XAU", "0", slot(1), "20").get("code").getAsInt());
        assertEquals(1, AccountRoutes.order(u[0], u[1], "XAU", "0", slot(1), "1505").get("code").getAsInt());
        assertEquals(1, AccountRoutes.order(u[0], u[1], "XAU", "0", String.valueOf(AccountRoutes.now() + 200), "25")
                .get("code").getAsInt());
        assertEquals(1, AccountRoutes.order(u[0], u[1], "XAU", "0", String.valueOf(Long.parseLong(slot(1)) + 60), "25")
                .get("code").getAsInt());
        assertEquals(2, AccountRoutes.order(u[0], "bad", "XAU", "0", slot(1), "25").get("code").getAsInt());
        JsonObject ok = AccountRoutes.order(u[0], u[1], "XAU", "0", slot(1), "1500");
        assertEquals(0, ok.get("code").getAsInt());
        assertEquals("8500.00", ok.get("balance").getAsString());
    }

    @Test
    public void expiredOrdersAreSettledAgainstThePriceAtExpiry() {
        String[] u = login("13500000002");
        AccountRoutes.order(u[0], u[1], "EURUSD", "0", slot(1), "100");
        AccountRoutes.order(u[0], u[1], "EURUSD", "1", slot(1), "100");
        // both orders expire a minute ago
        long expiry;
        synchronized (AccountRoutes.class) {
            AccountRoutes.Account a = AccountRoutes.byId.get(u[0]);
            expiry = AccountRoutes.now() - 60;
            for (AccountRoutes.Order o : a.orders) {
                o.expiryTime = expiry;
                o.orderPrice = QuoteRoutes.price("EURUSD", expiry) - 0.001;
            }
        }
        JsonArray closed = AccountRoutes.orders(u[0], u[1], "1", "0").getAsJsonArray("orders");
        assertEquals(2, closed.size());
        for (int i = 0; i < 2; i++) {
            JsonObject o = closed.get(i).getAsJsonObject();
            // the price rose: up wins 100 x 1.80, down loses
            assertEquals(o.get("direction").getAsInt() == 0 ? "180.00" : "0.00", o.get("payout").getAsString());
        }
        assertEquals(0, AccountRoutes.orders(u[0], u[1], "0", "0").getAsJsonArray("orders").size());
        assertEquals("9980.00", AccountRoutes.balance(u[0], u[1]).get("balance").getAsString());
    }
}

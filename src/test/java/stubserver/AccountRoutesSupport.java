package stubserver;

/** Test support: moves the stand-in order server's clock for one user's orders. */
public final class AccountRoutesSupport {

    private AccountRoutesSupport() {
    }

    /**
     * Moves the user's orders' expiry a minute into the past, each placed {@code rise} below the
     * price at that expiry.
     */
    public static void expireOrders(String userId, double rise) {
        synchronized (AccountRoutes.class) {
            long expiry = AccountRoutes.now() - 60;
            for (AccountRoutes.Order o : AccountRoutes.byId.get(userId).orders) {
                o.expiryTime = expiry;
                o.orderPrice = QuoteRoutes.price(o.code, expiry) - rise;
            }
        }
    }
}

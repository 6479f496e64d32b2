// Part of the stand-in for the app's server: goods (ticket details, reviews, cart, first-issue orders, coupons, payment).
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Ticket numbers, carts, coupons and the first-issue orders made from them. */
final class GoodsEndpoints {

    private static final Map<ApiServer, GoodsEndpoints> STATES = new WeakHashMap<>();

    private final ApiServer server;
    /** userId -> cart rows. */
    private final Map<Integer, List<JsonObject>> carts = new HashMap<>();
    /** commodityId -> numbers sold. */
    private final Map<Integer, List<Integer>> sold = new HashMap<>();

    private GoodsEndpoints(ApiServer server) {
        this.server = server;
    }

    static synchronized GoodsEndpoints of(ApiServer server) {
        return STATES.computeIfAbsent(server, GoodsEndpoints::new);
    }

    static void register(ApiServer server) {
        GoodsEndpoints state = of(server);
    }

    int cartCount(ApiServer.User user) {
        return carts.getOrDefault(user.userId, new ArrayList<>()).size();
    }

    int soldCount(int commodityId) {
        return sold.getOrDefault(commodityId, new ArrayList<>()).size();
    }
}

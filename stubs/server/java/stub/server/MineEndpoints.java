// Part of the stand-in for the app's server: the Mine tab's lists (offline redemptions by QR code, deduction records, coupons, browsing history).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * An offline deduction order is paid by a holder for deposited tickets (a test's own call stands for
 * that payment) and waits (2, in use) until the master scans its QR code and confirms it (3, done).
 * Detail pages record the logged-in user's visits, newest first, grouped by day.
 */
public final class MineEndpoints {

    public static final int IN_USE = 2;
    public static final int DONE = 3;
    /** Deduction record types as the app's tabs ask for them. */
    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;

    private static final Map<ApiServer, List<JsonObject>> OFFLINE_ORDERS = new WeakHashMap<>();
    private static final Map<ApiServer.User, List<JsonObject>> VISITS = new WeakHashMap<>();
    private static long nextCode = 20200215084319001L;

    private MineEndpoints() {
    }

    /** For tests only: [holder] has paid an offline deduction of the circulation ticket's numbers; answers the order code its QR code holds. */
    public static synchronized String offlineOrder(ApiServer server, ApiServer.User holder, int commodityId, String commodityNos, double price) {
        JsonObject commodity = null;
        for (JsonElement element : server.catalog().getAsJsonArray("circulationCommodities")) {
            if (element.getAsJsonObject().get("commodityId").getAsInt() == commodityId) {
                commodity = element.getAsJsonObject();
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("userId", holder.userId);
        order.addProperty("orderCode", String.valueOf(nextCode++));
        order.addProperty("type", OFFLINE);
        order.addProperty("orderStatus", IN_USE);
        order.addProperty("commodityId", commodityId);
        order.add("commodityName", commodity.get("commodityName"));
        order.add("commodityPic", commodity.get("imageUrl"));
        order.add("commodityCode", commodity.get("commodityCode"));
        order.add("masterName", commodity.get("masterName"));
        order.addProperty("commodityNo", commodityNos);
        order.addProperty("number", commodityNos.split(",").length);
        order.addProperty("mopointPrice", price);
        order.addProperty("createTime", AccountEndpoints.now());
        OFFLINE_ORDERS.computeIfAbsent(server, key -> new ArrayList<>()).add(0, order);
        return order.get("orderCode").getAsString();
    }

    /** Records that the request's user (when logged in) opened a detail page: type 1 tickets (commodityType 1 first issue, 2 circulation), 2 fine goods. */
    /** The offline deduction orders, newest first. */
    static synchronized List<JsonObject> offlineOrders(ApiServer server) {
        return new ArrayList<>(OFFLINE_ORDERS.getOrDefault(server, new ArrayList<>()));
    }

    static synchronized void visit(ApiServer.Request request, int type, int commodityType, int commodityId, int recordId,
                                   String name, String picUrl, double price, String masterName) {
        ApiServer.User user = request.userOrNull();
        if (user == null) {
            return;
        }
        List<JsonObject> visits = VISITS.computeIfAbsent(user, key -> new ArrayList<>());
        visits.removeIf(row -> row.get("type").getAsInt() == type && row.get("commodityType").getAsInt() == commodityType
                && row.get("commodityId").getAsInt() == commodityId);
        JsonObject row = new JsonObject();
        row.addProperty("recordId", recordId);
        row.addProperty("commodityId", commodityId);
        row.addProperty("commodityName", name);
        row.addProperty("picUrl", picUrl);
        row.addProperty("type", type);
        row.addProperty("price", amount(price));
        row.addProperty("masterName", masterName);
        row.addProperty("commodityType", commodityType);
        row.addProperty("visitTime", AccountEndpoints.now());
        visits.add(0, row);
    }

    static void register(ApiServer server) {
        server.route("/app/consigns/getOrderDetailByQRCode", request -> {
            request.user();
            JsonObject order = waiting(server, request.param("orderCode"));
            JsonObject info = new JsonObject();
            info.add("commodityPic", order.get("commodityPic"));
            info.add("commodityName", order.get("commodityName"));
            info.add("masterName", order.get("masterName"));
            info.add("commodityCode", order.get("commodityCode"));
            info.add("commodityNos", order.get("commodityNo"));
            return ApiServer.ok(info);
        });

        server.route("/app/consigns/affirmOfflineOrder", request -> {
            request.user();
            JsonObject order = waiting(server, request.param("orderCode"));
            order.addProperty("orderStatus", DONE);
            order.addProperty("payTime", AccountEndpoints.now());
            return ApiServer.ok("抵用成功", null);
        });

        // The user's deduction records: type and orderStatus filter when given.
        server.route("/app/order/use/offlineOrderList", request -> {
            ApiServer.User user = request.user();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject order : OFFLINE_ORDERS.getOrDefault(server, new ArrayList<>())) {
                if (order.get("userId").getAsInt() == user.userId
                        && (request.param("type").isEmpty() || order.get("type").getAsInt() == request.intParam("type", 0))
                        && (request.param("orderStatus").isEmpty() || order.get("orderStatus").getAsInt() == request.intParam("orderStatus", 0))) {
                    rows.add(order);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Coupons the user holds: type 0 unused, 1 used, 2 expired (unused past expireDate).
        server.route("/app/appCoupon/couponList", request -> {
            ApiServer.User user = request.user();
            int type = request.intParam("type", 0);
            String today = AccountEndpoints.now().substring(0, 10);
            List<JsonElement> rows = new ArrayList<>();
            List<JsonObject> coupons = WalletEndpoints.account(user).coupons;
            for (int i = 0; i < coupons.size(); i++) {
                JsonObject coupon = coupons.get(i);
                int used = coupon.has("alreadyUsed") ? coupon.get("alreadyUsed").getAsInt() : 0;
                String expires = plusDays(coupon.get("timeCreate").getAsString(), coupon.get("validDays").getAsInt());
                int state = used == 1 ? 1 : expires.compareTo(today) < 0 ? 2 : 0;
                if (state == type) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", i + 1);
                    row.addProperty("alreadyUsed", used);
                    row.addProperty("couponAmount", amount(coupon.get("couponAmount").getAsDouble()));
                    row.addProperty("exchangeDate", coupon.get("timeCreate").getAsString());
                    row.addProperty("expireDate", expires);
                    row.addProperty("isSelected", false);
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Browsing history of one type, a group per day: {visitTime, visitRecordList}; a guest has none (the entry asks no login).
        server.route("/app/appVisitRecord/list", request -> {
            ApiServer.User user = request.userOrNull();
            int type = request.intParam("type", 1);
            List<JsonElement> days = new ArrayList<>();
            JsonObject day = null;
            for (JsonObject visit : VISITS.getOrDefault(user, new ArrayList<>())) {
                if (visit.get("type").getAsInt() != type) {
                    continue;
                }
                String date = visit.get("visitTime").getAsString().substring(0, 10);
                if (day == null || !day.get("visitTime").getAsString().equals(date)) {
                    day = new JsonObject();
                    day.addProperty("visitTime", date);
                    day.add("visitRecordList", new com.google.gson.JsonArray());
                    days.add(day);
                }
                day.getAsJsonArray("visitRecordList").add(visit);
            }
            return ApiServer.ok(server.page(days, request));
        });
    }

    /** The paid offline order that a QR code names; a used, unknown or blank code fails. */
    private static JsonObject waiting(ApiServer server, String orderCode) {
        for (JsonObject order : OFFLINE_ORDERS.getOrDefault(server, new ArrayList<>())) {
            if (order.get("orderCode").getAsString().equals(orderCode)) {
                if (order.get("orderStatus").getAsInt() != IN_USE) {
                    throw ApiServer.fail("该订单已抵用");
                }
                return order;
            }
        }
        throw ApiServer.fail("无效的二维码");
    }

    private static String amount(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    private static String plusDays(String time, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Part of the stand-in for the app's server: the points shop (points and their log, points goods, redemption orders, cash coupons).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each user's points start at 0; only a test's own call to {@link #award} adds some. Redeeming a
 * points good makes an order (3 unpaid) whose freight is paid through a channel: the wallet pays
 * for real, Alipay and WeChat leave it unpaid. A paid order deducts the points and waits for the
 * operator to ship it (4, then 5 with {@link #ship}); the user confirms receipt (2).
 * Shipping addresses are read from the same per-user book ({@link #addAddress}).
 */
public final class PointsEndpoints {

    public static final int UNPAID = 3;
    public static final int TO_SHIP = 4;
    public static final int TO_RECEIVE = 5;
    public static final int DONE = 2;

    /** One user's points, their log, redemption orders and addresses. */
    public static final class Points {
        public int integral;
        public final List<JsonObject> log = new ArrayList<>();
        public final List<JsonObject> orders = new ArrayList<>();
        public final List<JsonObject> addresses = new ArrayList<>();
    }

    private static final Map<ApiServer.User, Points> POINTS = new WeakHashMap<>();
    private static int nextId = 1;

    private PointsEndpoints() {
    }

    public static synchronized Points points(ApiServer.User user) {
        return POINTS.computeIfAbsent(user, key -> new Points());
    }

    /** For tests only: points earned, as the operator's activities would award them. */
    public static synchronized void award(ApiServer.User user, int integral, String detail) {
        change(points(user), integral, detail);
    }

    /** For tests only: the operator ships a paid order. */
    public static synchronized void ship(JsonObject order, String company, String number) {
        order.addProperty("status", TO_RECEIVE);
        order.addProperty("deliveryCompany", company);
        order.addProperty("deliveryCode", company);
        order.addProperty("deliveryNumber", number);
        order.addProperty("deliveryTime", AccountEndpoints.now());
    }

    /** A shipping address in the user's book; the first one is the default. */
    public static synchronized JsonObject addAddress(ApiServer.User user, String linkman, String phone,
                                                     String province, String city, String district, String address) {
        List<JsonObject> book = points(user).addresses;
        JsonObject row = new JsonObject();
        row.addProperty("addressId", nextId++);
        row.addProperty("linkman", linkman);
        row.addProperty("phone", phone);
        row.addProperty("province", province);
        row.addProperty("city", city);
        row.addProperty("district", district);
        row.addProperty("address", address);
        row.addProperty("isEnable", book.isEmpty());
        book.add(row);
        return row;
    }

    static JsonObject address(ApiServer.User user, int addressId) {
        for (JsonObject row : points(user).addresses) {
            if (row.get("addressId").getAsInt() == addressId) {
                return row;
            }
        }
        throw ApiServer.fail("请添加收货地址");
    }

    static void register(ApiServer server) {
        server.route("/app/infraAddress/list", request -> ApiServer.ok(server.gson.toJsonTree(points(request.user()).addresses)));

        server.route("/app/systemText/get", request -> {
            JsonElement text = server.catalog().getAsJsonObject("systemTexts").get(request.param("id"));
            if (text == null) {
                throw ApiServer.fail("说明不存在");
            }
            return ApiServer.ok(text);
        });

        server.route("/app/integralCenter/queryUserIntegral", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("userIntegral", points(request.user()).integral);
            return ApiServer.ok(data);
        });

        // The points earned and spent in the last three months, newest first.
        server.route("/app/integralCenter/listUserLast3Month", request -> {
            String since = java.time.LocalDate.now().minusMonths(3).toString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : points(request.user()).log) {
                if (row.get("createTime").getAsString().compareTo(since) >= 0) {
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.gson.toJsonTree(rows));
        });

        // orderBy: 0/1 newest/oldest first, 2/3 fewest/most points first.
        server.route("/app/integralCommodity/list", request -> {
            List<JsonElement> goods = new ArrayList<>();
            server.catalog().getAsJsonArray("integralCommodities").forEach(goods::add);
            int orderBy = request.intParam("orderBy", 0);
            Comparator<JsonElement> order = orderBy >= 2
                    ? Comparator.comparingInt(good -> good.getAsJsonObject().get("integral").getAsInt())
                    : Comparator.comparing(good -> good.getAsJsonObject().get("timeCreate").getAsString());
            goods.sort(orderBy == 0 || orderBy == 3 ? order.reversed() : order);
            return ApiServer.ok(server.page(goods, request));
        });

        server.route("/app/integralCommodity/get", request -> ApiServer.ok(good(server, request.intParam("id", 0))));

        server.route("/app/integralCommodityExchange/getDeliverPrice", request -> {
            ApiServer.User user = request.user();
            address(user, request.intParam("addressId", 0));
            return ApiServer.ok(good(server, request.intParam("commodityId", 0)).get("deliverPrice").getAsString());
        });

        server.route("/app/integralCommodityExchange/createIntegralOrder", request -> {
            ApiServer.User user = request.user();
            JsonObject address = address(user, request.intParam("addressId", 0));
            JsonObject good = good(server, request.intParam("commodityId", 0));
            int number = request.intParam("number", 1);
            if (number < 1 || number > good.get("number").getAsInt()) {
                throw ApiServer.fail("库存不足");
            }
            int total = number * good.get("integral").getAsInt();
            if (points(user).integral < total) {
                throw ApiServer.fail("积分不足");
            }
            JsonObject order = new JsonObject();
            int id = nextId++;
            order.addProperty("id", id);
            order.addProperty("integralCommodityExchangeId", id);
            order.addProperty("orderCode", "JF" + user.userId + "-" + id);
            order.addProperty("commodityId", good.get("commodityId").getAsInt());
            order.addProperty("status", UNPAID);
            order.addProperty("integralCommodityName", good.get("commodityName").getAsString());
            order.add("imageUrlList", server.gson.toJsonTree(new String[]{
                    good.getAsJsonArray("commodityPicList").get(0).getAsJsonObject().get("picUrl").getAsString()}));
            order.add("unitPrice", good.get("integral"));
            order.addProperty("exchangeCount", number);
            order.addProperty("totalPrice", total);
            order.add("deliverPrice", good.get("deliverPrice"));
            order.addProperty("timeCreate", AccountEndpoints.now());
            order.addProperty("userNickName", address.get("linkman").getAsString());
            order.addProperty("userPhoneMobile", address.get("phone").getAsString());
            order.addProperty("userAddress", address.get("province").getAsString() + address.get("city").getAsString()
                    + address.get("district").getAsString() + address.get("address").getAsString());
            order.addProperty("deliveryTime", "");
            order.addProperty("deliveryCompany", "");
            order.addProperty("deliveryNumber", "");
            points(user).orders.add(0, order);
            return ApiServer.ok(order);
        });

        // The freight from the wallet: deducts the money and the points, the order waits for shipping.
        server.route("/app/integralCommodityExchange/pay/balancePayFirstOrder", request -> {
            ApiServer.User user = request.user();
            JsonObject order = unpaid(user, request.param("orderCode"));
            Points points = points(user);
            int total = order.get("totalPrice").getAsInt();
            if (points.integral < total) {
                throw ApiServer.fail("积分不足");
            }
            WalletEndpoints.pay(user, order.get("deliverPrice").getAsDouble(), 0, 0, order.get("orderCode").getAsString());
            change(points, -total, "兑换" + order.get("integralCommodityName").getAsString());
            order.addProperty("status", TO_SHIP);
            return ApiServer.ok("支付成功", null);
        });

        server.route("/app/integralCommodityExchange/pay/aliPayIntegralOrder", request -> {
            JsonObject order = unpaid(request.user(), request.param("orderCode"));
            JsonObject pay = new JsonObject();
            pay.addProperty("body", "app_id=stand-in&biz_content=" + order.get("orderCode").getAsString()
                    + "&total_amount=" + order.get("deliverPrice").getAsString());
            return ApiServer.ok(pay);
        });

        server.route("/app/integralCommodityExchange/pay/weChatPayIntegralOrder", request -> {
            JsonObject order = unpaid(request.user(), request.param("orderCode"));
            return ApiServer.ok(WalletEndpoints.weChatPrepay(order.get("orderCode").getAsString()));
        });

        server.route("/app/integralCommodityExchange/list", request -> {
            int status = request.intParam("status", -1);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject order : points(request.user()).orders) {
                if (status == -1 || order.get("status").getAsInt() == status) {
                    rows.add(order);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/integralCommodityExchange/get", request -> ApiServer.ok(order(request.user(), request.intParam("id", 0))));

        server.route("/app/integralCommodityExchange/pay/confirmOrder", request -> {
            JsonObject order = order(request.user(), request.intParam("orderId", 0));
            if (order.get("status").getAsInt() != TO_RECEIVE) {
                throw ApiServer.fail("订单未发货，无法确认收货");
            }
            order.addProperty("status", DONE);
            return ApiServer.ok("确认收货成功", null);
        });

        // Cash coupons bought with points: orderBy 1/2 by amount, 3/4 by points.
        server.route("/app/integralCashCoupon/list", request -> {
            List<JsonElement> coupons = new ArrayList<>();
            server.catalog().getAsJsonArray("integralCashCoupons").forEach(coupons::add);
            int orderBy = request.intParam("orderBy", -1);
            if (orderBy > 0) {
                String key = orderBy <= 2 ? "couponAmount" : "integral";
                Comparator<JsonElement> order = Comparator.comparingDouble(coupon -> coupon.getAsJsonObject().get(key).getAsDouble());
                coupons.sort(orderBy % 2 == 0 ? order.reversed() : order);
            }
            return ApiServer.ok(server.page(coupons, request));
        });

        server.route("/app/integralCashCoupon/saveOrUpdate", request -> {
            ApiServer.User user = request.user();
            for (JsonElement element : server.catalog().getAsJsonArray("integralCashCoupons")) {
                JsonObject coupon = element.getAsJsonObject();
                if (coupon.get("id").getAsString().equals(request.param("cashCouponId"))) {
                    int integral = coupon.get("integral").getAsInt();
                    Points points = points(user);
                    if (points.integral < integral) {
                        throw ApiServer.fail("积分不足");
                    }
                    change(points, -integral, "兑换¥" + coupon.get("couponAmount").getAsString() + "兑换券");
                    JsonObject owned = coupon.deepCopy();
                    owned.addProperty("timeCreate", AccountEndpoints.now());
                    WalletEndpoints.account(user).coupons.add(owned);
                    return ApiServer.ok("兑换成功", null);
                }
            }
            throw ApiServer.fail("兑换券不存在");
        });
    }

    private static void change(Points points, int integral, String detail) {
        points.integral += integral;
        JsonObject row = new JsonObject();
        row.addProperty("type", integral >= 0 ? 1 : 2);
        row.addProperty("integral", Math.abs(integral));
        row.addProperty("detail", detail);
        row.addProperty("createTime", AccountEndpoints.now());
        points.log.add(0, row);
    }

    private static JsonObject good(ApiServer server, int id) {
        for (JsonElement good : server.catalog().getAsJsonArray("integralCommodities")) {
            if (good.getAsJsonObject().get("commodityId").getAsInt() == id) {
                return good.getAsJsonObject();
            }
        }
        throw ApiServer.fail("商品不存在");
    }

    private static JsonObject order(ApiServer.User user, int id) {
        for (JsonObject order : points(user).orders) {
            if (order.get("id").getAsInt() == id) {
                return order;
            }
        }
        throw ApiServer.fail("订单不存在");
    }

    private static JsonObject unpaid(ApiServer.User user, String orderCode) {
        for (JsonObject order : points(user).orders) {
            if (order.get("orderCode").getAsString().equals(orderCode)) {
                if (order.get("status").getAsInt() != UNPAID) {
                    throw ApiServer.fail("该订单已支付");
                }
                return order;
            }
        }
        throw ApiServer.fail("订单不存在");
    }
}

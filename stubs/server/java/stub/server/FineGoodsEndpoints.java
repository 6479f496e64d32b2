// Part of the stand-in for the app's server: masters' fine goods (detail, follows, halls, orders paid through the wallet, cancel, receipt, comment, reviews).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Fine goods and the masters' halls come from the operator's catalogue. An order is made unpaid
 * (1); the wallet pays it for real (2, waiting for shipping; the stock goes down), Alipay and
 * WeChat leave it unpaid; the operator ships it (3, {@link #ship}); the user confirms receipt (4,
 * open to comment and after-sale) and comments on it (5, done). An unpaid order can be cancelled (6).
 * A received order may go to after-sale (7) once: the request waits for review (1) until withdrawn.
 * A user follows goods, and a master's hall as its master (the masters area keeps that follow); the
 * comments saved on orders are the goods' reviews.
 */
public final class FineGoodsEndpoints {

    public static final int UNPAID = 1;
    public static final int TO_SHIP = 2;
    public static final int TO_RECEIVE = 3;
    public static final int TO_COMMENT = 4;
    public static final int DONE = 5;
    public static final int CANCELLED = 6;
    public static final int AFTER_SALE = 7;

    private static final Map<ApiServer.User, List<JsonObject>> ORDERS = new WeakHashMap<>();
    private static final Map<ApiServer.User, List<JsonObject>> AFTER_SALES = new WeakHashMap<>();
    private static final Map<ApiServer.User, Set<Integer>> FOLLOWED = new WeakHashMap<>();
    private static int nextId = 1;

    private FineGoodsEndpoints() {
    }

    public static synchronized List<JsonObject> orders(ApiServer.User user) {
        return ORDERS.computeIfAbsent(user, key -> new ArrayList<>());
    }

    public static synchronized List<JsonObject> afterSales(ApiServer.User user) {
        return AFTER_SALES.computeIfAbsent(user, key -> new ArrayList<>());
    }

    private static synchronized Set<Integer> followed(ApiServer.User user) {
        return FOLLOWED.computeIfAbsent(user, key -> new LinkedHashSet<>());
    }

    /** The comments users saved on their orders of this good, newest first. */
    private static List<JsonElement> comments(ApiServer server, int commodityId) {
        List<JsonElement> rows = new ArrayList<>();
        for (ApiServer.User user : server.users.values()) {
            for (JsonObject order : orders(user)) {
                for (JsonElement comment : order.has("comments") ? order.getAsJsonArray("comments") : new JsonArray()) {
                    if (comment.getAsJsonObject().get("commodityId").getAsInt() == commodityId) {
                        rows.add(comment);
                    }
                }
            }
        }
        rows.sort((a, b) -> b.getAsJsonObject().get("createTime").getAsString().compareTo(a.getAsJsonObject().get("createTime").getAsString()));
        return rows;
    }

    /** For tests only: the payment channel (Alipay or WeChat) tells the server it has paid an order; its goods leave the stock. */
    public static synchronized void markPaid(ApiServer server, JsonObject order) {
        for (JsonElement element : order.getAsJsonArray("masterCommoditySnapshot")) {
            JsonObject good = good(server, element.getAsJsonObject().get("commodityId").getAsInt());
            int number = element.getAsJsonObject().get("number").getAsInt();
            good.addProperty("inventoryNumber", good.get("inventoryNumber").getAsInt() - number);
            good.addProperty("saleNumber", good.get("saleNumber").getAsInt() + number);
        }
        order.addProperty("orderStatus", TO_SHIP);
        order.addProperty("payTime", AccountEndpoints.now());
    }

    /** For tests only: the operator ships a paid order. */
    public static synchronized void ship(JsonObject order, String company, String number) {
        order.addProperty("orderStatus", TO_RECEIVE);
        order.addProperty("shipTime", AccountEndpoints.now());
        order.addProperty("deliveryCompany", company);
        order.addProperty("deliveryCode", company);
        order.addProperty("deliveryNumber", number);
    }

    /** For tests only: the operator accepts a return, naming where the goods go back to. */
    public static synchronized void approveAfterSale(JsonObject afterSale, String serviceAddress) {
        afterSale.addProperty("status", 2);
        afterSale.addProperty("serviceAddress", serviceAddress);
    }

    static void register(ApiServer server) {
        server.route("/app/appMasterCommodity/getAppMasterCommodityDetail", request -> {
            JsonObject good = good(server, request.intParam("id", 0)).deepCopy();
            JsonObject shop = shop(server, good.get("masterShopId").getAsInt());
            good.add("masterShopName", shop.get("masterShopName"));
            good.add("shopLogo", shop.get("masterImg"));
            good.add("masterId", shop.get("masterId"));
            ApiServer.User user = request.userOrNull();
            good.addProperty("isMasterCommoditySubscribe", user != null && followed(user).contains(good.get("commodityId").getAsInt()));
            good.addProperty("isSubscribe", MasterEndpoints.follows(server, user, shop.get("masterId").getAsInt()));
            List<JsonElement> comments = comments(server, good.get("commodityId").getAsInt());
            good.addProperty("commentCount", comments.size());
            good.add("commentList", server.gson.toJsonTree(comments));
            good.add("recommend2Commodity", new JsonArray());
            MineEndpoints.visit(request, 2, 0, good.get("commodityId").getAsInt(), good.get("commodityId").getAsInt(),
                    good.get("commodityName").getAsString(), good.get("picUrl").getAsString(), good.get("price").getAsDouble(), shop.get("masterName").getAsString());
            return ApiServer.ok(good);
        });

        server.route("/app/appMasterCommodity/subscribeMasterCommodity", request -> {
            ApiServer.User user = request.user();
            int id = good(server, request.intParam("commodityId", 0)).get("commodityId").getAsInt();
            boolean follow = Boolean.parseBoolean(request.param("isSubscribe"));
            if (follow) {
                followed(user).add(id);
            } else {
                followed(user).remove(id);
            }
            JsonObject result = new JsonObject();
            result.addProperty("isPop", false);
            result.addProperty("isGain", false);
            return ApiServer.ok(follow ? "关注成功" : "已取消关注", result);
        });

        // A master's hall is followed as its master.
        server.route("/app/appMasterCommodity/subscribeCommodity", request -> {
            ApiServer.User user = request.user();
            JsonObject shop = shop(server, request.intParam("masterShopId", 0));
            boolean follow = Boolean.parseBoolean(request.param("isSubscribe"));
            MasterEndpoints.follow(server, user, shop.get("masterId").getAsInt(), follow);
            return ApiServer.ok(follow ? "关注成功" : "已取消关注", null);
        });

        // A good's reviews: the comments saved on received orders, newest first.
        server.route("/app/appMasterCommodity/getCommentList", request ->
                ApiServer.ok(server.page(comments(server, good(server, request.intParam("commodityId", 0)).get("commodityId").getAsInt()), request)));

        server.route("/app/appMasterCommodity/getAppMasterShopDetailHead", request ->
                ApiServer.ok(shop(server, request.intParam("id", 0))));

        server.route("/app/appMasterCommodity/getAppMasterShopCommodityList", request -> {
            int shopId = request.intParam("id", 0);
            shop(server, shopId);
            List<JsonElement> goods = new ArrayList<>();
            for (JsonElement good : server.catalog().getAsJsonArray("fineGoods")) {
                if (good.getAsJsonObject().get("masterShopId").getAsInt() == shopId) {
                    goods.add(good);
                }
            }
            return ApiServer.ok(server.page(goods, request));
        });

        // The order to confirm: the chosen goods at their prices (JSON body [{commodityId, masterShopId, number}]).
        server.route("/app/order/use/queryFirstOrder", request -> {
            request.user();
            JsonObject confirm = new JsonObject();
            JsonArray commodities = new JsonArray();
            double total = 0;
            int vouchers = 0;
            for (JsonElement element : request.json.getAsJsonArray()) {
                JsonObject line = element.getAsJsonObject();
                JsonObject good = good(server, line.get("commodityId").getAsInt());
                int number = line.get("number").getAsInt();
                JsonObject row = new JsonObject();
                row.add("commodityId", good.get("commodityId"));
                row.add("commodityName", good.get("commodityName"));
                row.add("commodityPic", good.get("picUrl"));
                row.add("masterShopId", good.get("masterShopId"));
                row.add("shopName", shop(server, good.get("masterShopId").getAsInt()).get("masterShopName"));
                row.add("sellPrice", good.get("price"));
                row.addProperty("number", number);
                commodities.add(row);
                total += good.get("price").getAsDouble() * number;
                vouchers += good.get("voucherNumber").getAsInt() * number;
            }
            confirm.add("commodities", commodities);
            confirm.addProperty("commodityPrice", total);
            confirm.addProperty("optionalNumber", vouchers);
            confirm.addProperty("cycleDate", "7天");
            return ApiServer.ok(confirm);
        });

        // Vouchers: the user's deposited tickets usable for these goods (none are deposited here).
        server.route("/app/order/use/getMopointCommodity", request -> {
            request.user();
            return ApiServer.ok(server.page(new ArrayList<>(), request));
        });

        // The user's invoice titles, which the personal area keeps.
        server.route("/app/invoiceTitle/list", request ->
                ApiServer.ok(server.gson.toJsonTree(PersonalEndpoints.invoiceTitles(request.user()))));

        server.route("/app/order/use/saveFirstOrder", request -> {
            ApiServer.User user = request.user();
            JsonObject body = request.json.getAsJsonObject();
            JsonObject address = PointsEndpoints.address(user, body.get("addressId").getAsInt());
            JsonArray snapshots = new JsonArray();
            double total = 0;
            JsonObject first = null;
            for (JsonElement element : body.getAsJsonArray("mopointOrderSnapshotl")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject good = good(server, line.get("commodityId").getAsInt());
                int number = line.get("number").getAsInt();
                if (number < 1 || number > good.get("inventoryNumber").getAsInt()) {
                    throw ApiServer.fail("库存不足");
                }
                JsonObject snapshot = new JsonObject();
                snapshot.addProperty("snapshotId", nextId++);
                snapshot.add("commodityId", good.get("commodityId"));
                snapshot.add("commodityName", good.get("commodityName"));
                snapshot.add("commodityPic", good.get("picUrl"));
                snapshot.addProperty("number", number);
                snapshot.add("sellPrice", good.get("price"));
                snapshot.addProperty("mopointPrice", 0);
                snapshot.addProperty("realityTotalPrice", good.get("price").getAsDouble() * number);
                snapshots.add(snapshot);
                total += good.get("price").getAsDouble() * number;
                first = first == null ? good : first;
            }
            if (first == null) {
                throw ApiServer.fail("请选择商品");
            }
            JsonObject shop = shop(server, first.get("masterShopId").getAsInt());
            int id = nextId++;
            JsonObject order = new JsonObject();
            order.addProperty("masterOrderId", id);
            order.addProperty("orderCode", "DY" + user.userId + "-" + id);
            order.addProperty("orderStatus", UNPAID);
            order.addProperty("isAfterFlag", false);
            order.addProperty("isEvaluateFlag", false);
            order.add("masterCommoditySnapshot", snapshots);
            order.add("masterSnapshotDetail", new JsonArray());
            order.add("masterId", shop.get("masterId"));
            order.add("shopName", shop.get("masterShopName"));
            order.addProperty("commodityPrice", total);
            order.addProperty("mopointPrice", 0);
            order.addProperty("mopointStoragePrice", 0);
            order.addProperty("realityTotalPrice", total);
            order.addProperty("invoiceType", body.has("invoiceId") ? 1 : 0);
            order.addProperty("payWay", body.get("payWay").getAsInt());
            order.addProperty("payTime", "");
            order.addProperty("createTime", AccountEndpoints.now());
            order.addProperty("cycleDate", "7天");
            order.add("receiptName", address.get("linkman"));
            order.add("receiptPhone", address.get("phone"));
            order.addProperty("address", address.get("province").getAsString() + address.get("city").getAsString()
                    + address.get("district").getAsString() + address.get("address").getAsString());
            order.addProperty("remark", body.has("remak") ? body.get("remak").getAsString() : "");
            order.addProperty("deliveryCode", "");
            order.addProperty("deliveryCompany", "");
            order.addProperty("deliveryNumber", "");
            orders(user).add(0, order);
            JsonObject result = new JsonObject();
            result.add("orderCode", order.get("orderCode"));
            result.addProperty("ifZero", false);
            return ApiServer.ok(result);
        });

        server.route("/app/order/use/pay/balancePayFirstOrder", request -> {
            ApiServer.User user = request.user();
            JsonObject order = order(user, request.param("orderCode"), 0);
            if (order.get("orderStatus").getAsInt() != UNPAID) {
                throw ApiServer.fail("该订单已支付");
            }
            for (JsonElement element : order.getAsJsonArray("masterCommoditySnapshot")) {
                JsonObject good = good(server, element.getAsJsonObject().get("commodityId").getAsInt());
                if (good.get("inventoryNumber").getAsInt() < element.getAsJsonObject().get("number").getAsInt()) {
                    throw ApiServer.fail("库存不足");
                }
            }
            WalletEndpoints.pay(user, order.get("realityTotalPrice").getAsDouble(), WalletEndpoints.DEDUCTION_PAY, 3,
                    order.get("orderCode").getAsString());
            for (JsonElement element : order.getAsJsonArray("masterCommoditySnapshot")) {
                JsonObject snapshot = element.getAsJsonObject();
                JsonObject good = good(server, snapshot.get("commodityId").getAsInt());
                int number = snapshot.get("number").getAsInt();
                good.addProperty("inventoryNumber", good.get("inventoryNumber").getAsInt() - number);
                good.addProperty("saleNumber", good.get("saleNumber").getAsInt() + number);
            }
            order.addProperty("orderStatus", TO_SHIP);
            order.addProperty("payWay", WalletEndpoints.WALLET);
            order.addProperty("payTime", AccountEndpoints.now());
            return ApiServer.ok("支付成功", null);
        });

        server.route("/app/order/use/pay/aliPayFirstOrder", request -> {
            JsonObject order = order(request.user(), request.param("orderCode"), 0);
            JsonObject pay = new JsonObject();
            pay.addProperty("body", "app_id=stand-in&biz_content=" + order.get("orderCode").getAsString());
            return ApiServer.ok(pay);
        });

        server.route("/app/order/use/pay/wechatPayFirstOrder", request -> {
            JsonObject order = order(request.user(), request.param("orderCode"), 0);
            return ApiServer.ok(WalletEndpoints.weChatPrepay(order.get("orderCode").getAsString()));
        });

        server.route("/app/order/use/getMasterOrderList", request -> {
            int status = request.intParam("orderStatus", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject order : orders(request.user())) {
                if (status <= 0 || order.get("orderStatus").getAsInt() == status) {
                    rows.add(order);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/order/use/findMasterOrder", request ->
                ApiServer.ok(order(request.user(), request.param("orderCode"), request.intParam("masterOrderId", 0))));

        server.route("/app/order/use/updateMasterOrder", request -> {
            JsonObject order = order(request.user(), "", request.intParam("orderId", 0));
            if (order.get("orderStatus").getAsInt() != UNPAID) {
                throw ApiServer.fail("订单已支付，无法取消");
            }
            order.addProperty("orderStatus", CANCELLED);
            return ApiServer.ok("订单已取消", null);
        });

        server.route("/app/order/use/updateTakeDelivery", request -> {
            JsonObject order = order(request.user(), "", request.intParam("orderId", 0));
            if (order.get("orderStatus").getAsInt() != TO_RECEIVE) {
                throw ApiServer.fail("订单未发货，无法确认收货");
            }
            order.addProperty("orderStatus", TO_COMMENT);
            order.addProperty("receiveTime", AccountEndpoints.now());
            order.addProperty("isEvaluateFlag", true);
            order.addProperty("isAfterFlag", true);
            return ApiServer.ok("确认收货成功", null);
        });

        // The goods of a received order, one row each to score and comment on.
        server.route("/app/order/use/selectOrderSnapshot", request -> {
            JsonObject order = order(request.user(), "", request.intParam("orderId", 0));
            JsonArray rows = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("masterCommoditySnapshot")) {
                JsonObject row = new JsonObject();
                row.add("snapshotId", element.getAsJsonObject().get("snapshotId"));
                rows.add(row);
            }
            return ApiServer.ok(rows);
        });

        // Comments on an order's goods (JSON body [{snapshotId, score, content, pics, isAnonymity}]); the order is then done.
        server.route("/app/order/use/saveOrderComment", request -> {
            ApiServer.User user = request.user();
            JsonArray comments = request.json.getAsJsonArray();
            if (comments.size() == 0) {
                throw ApiServer.fail("请评分");
            }
            JsonObject order = null;
            for (JsonElement element : comments) {
                JsonObject comment = element.getAsJsonObject();
                JsonObject owner = snapshotOrder(user, comment.get("snapshotId").getAsInt());
                for (JsonElement snapshot : owner.getAsJsonArray("masterCommoditySnapshot")) {
                    if (snapshot.getAsJsonObject().get("snapshotId").getAsInt() == comment.get("snapshotId").getAsInt()) {
                        comment.add("commodityId", snapshot.getAsJsonObject().get("commodityId"));
                    }
                }
                synchronized (FineGoodsEndpoints.class) {
                    comment.addProperty("commentId", nextId++);
                }
                comment.addProperty("createTime", AccountEndpoints.now());
                comment.addProperty("userId", user.userId);
                comment.addProperty("userCode", String.format("%06d", user.userId));
                comment.addProperty("nickName", comment.has("isAnonymity") && comment.get("isAnonymity").getAsInt() == 1 ? "匿名用户"
                        : user.shownName());
                comment.addProperty("logoPath", user.avatar == null ? "" : user.avatar);
                if (owner.get("orderStatus").getAsInt() != TO_COMMENT) {
                    throw ApiServer.fail("该订单不能评价");
                }
                if (comment.get("score").getAsInt() < 1 || comment.get("score").getAsInt() > 5) {
                    throw ApiServer.fail("请评分");
                }
                order = owner;
            }
            order.add("comments", comments.deepCopy());
            order.addProperty("orderStatus", DONE);
            order.addProperty("isEvaluateFlag", false);
            JsonObject result = new JsonObject();
            result.addProperty("isPop", false);
            result.addProperty("isGain", false);
            return ApiServer.ok("评价成功", result);
        });

        // After-sale on a received order (JSON body): a refund up to what was paid, with pictures and a remark of 10 characters.
        server.route("/app/order/use/createOrderAfterSale", request -> {
            ApiServer.User user = request.user();
            JsonObject body = request.json.getAsJsonObject();
            JsonObject order = order(user, "", body.get("orderId").getAsInt());
            if (!order.get("isAfterFlag").getAsBoolean()) {
                throw ApiServer.fail("该订单不能申请售后");
            }
            double price = body.get("afterSalePrice").getAsDouble();
            if (price <= 0 || price > order.get("realityTotalPrice").getAsDouble()) {
                throw ApiServer.fail("申请售后金额不能大于商品总金额");
            }
            if (body.get("remark").getAsString().length() < 10 || body.getAsJsonArray("picList").size() == 0) {
                throw ApiServer.fail("请填写售后说明并上传图片");
            }
            JsonObject snapshot = null;
            for (JsonElement element : order.getAsJsonArray("masterCommoditySnapshot")) {
                if (element.getAsJsonObject().get("snapshotId").getAsInt() == body.get("snapshotId").getAsInt()) {
                    snapshot = element.getAsJsonObject();
                }
            }
            if (snapshot == null) {
                throw ApiServer.fail("商品不存在");
            }
            int type = body.get("afterSaleType").getAsInt();
            JsonObject afterSale = new JsonObject();
            synchronized (FineGoodsEndpoints.class) {
                afterSale.addProperty("id", nextId++);
            }
            afterSale.addProperty("afterSaleCode", "SH" + user.userId + "-" + afterSale.get("id").getAsInt());
            afterSale.addProperty("afterSaleType", type);
            afterSale.addProperty("afterReason", type == 1 ? body.get("afterReason").getAsInt() : 0);
            afterSale.addProperty("afterSalePrice", price);
            afterSale.addProperty("afterSaleTime", AccountEndpoints.now());
            afterSale.addProperty("status", 1);
            afterSale.add("orderCode", order.get("orderCode"));
            afterSale.add("orderId", order.get("masterOrderId"));
            afterSale.add("shopName", order.get("shopName"));
            afterSale.add("commodityName", snapshot.get("commodityName"));
            afterSale.add("commodityPic", snapshot.get("commodityPic"));
            afterSale.addProperty("number", type == 1 ? body.get("number").getAsInt() : snapshot.get("number").getAsInt());
            afterSale.add("price", snapshot.get("sellPrice"));
            afterSale.add("remark", body.get("remark"));
            afterSale.add("picList", body.getAsJsonArray("picList"));
            afterSale.addProperty("logisticsCode", "");
            afterSale.add("serviceAddress", order.get("address"));
            afterSale.add("afterSaleDetailList", new JsonArray());
            afterSale.add("previousStatus", order.get("orderStatus"));
            afterSales(user).add(0, afterSale);
            order.addProperty("orderStatus", AFTER_SALE);
            order.addProperty("isAfterFlag", false);
            return ApiServer.ok("申请售后成功", afterSale.get("id").getAsInt());
        });

        server.route("/app/order/use/getOrderAfterSale", request ->
                ApiServer.ok(afterSale(request.user(), request.intParam("afterSaleId", 0))));

        // Withdraw a request still under review: the order goes back to where it was.
        server.route("/app/order/use/cancelAfterSale", request -> {
            ApiServer.User user = request.user();
            JsonObject afterSale = afterSale(user, request.intParam("id", 0));
            if (afterSale.get("status").getAsInt() != 1) {
                throw ApiServer.fail("售后已处理，无法撤销");
            }
            afterSale.addProperty("status", afterSale.get("afterSaleType").getAsInt() == 1 ? 6 : 10);
            JsonObject order = order(user, "", afterSale.get("orderId").getAsInt());
            order.add("orderStatus", afterSale.get("previousStatus"));
            return ApiServer.ok("已撤销", null);
        });

        // The user's after-sales, newest first, each under its id as the list reads it.
        server.route("/app/order/use/orderAfterSaleList", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject afterSale : afterSales(request.user())) {
                JsonObject row = afterSale.deepCopy();
                row.add("afterSaleId", afterSale.get("id"));
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // The return's courier, once the operator has accepted the return (2): the hall waits for the tickets (3).
        server.route("/app/order/use/deliver", request -> {
            JsonObject afterSale = afterSale(request.user(), request.intParam("id", 0));
            if (afterSale.get("status").getAsInt() != 2) {
                throw ApiServer.fail("当前售后无需退货");
            }
            afterSale.addProperty("logisticsCode", request.param("logisticsCode"));
            afterSale.addProperty("logisticsName", request.param("logisticsName"));
            afterSale.addProperty("status", 3);
            return ApiServer.ok("提交成功", null);
        });

        // Agreements signed for an order: none are signed for fine goods here.
        server.route("/gridOrderAgree", request -> {
            request.user();
            return ApiServer.ok(new JsonArray());
        });
    }

    private static JsonObject good(ApiServer server, int id) {
        for (JsonElement good : server.catalog().getAsJsonArray("fineGoods")) {
            if (good.getAsJsonObject().get("commodityId").getAsInt() == id) {
                return good.getAsJsonObject();
            }
        }
        throw ApiServer.fail("商品不存在");
    }

    private static JsonObject shop(ApiServer server, int id) {
        for (JsonElement shop : server.catalog().getAsJsonArray("masterShops")) {
            if (shop.getAsJsonObject().get("masterShopId").getAsInt() == id) {
                return shop.getAsJsonObject();
            }
        }
        throw ApiServer.fail("该大师尚未开通精品馆");
    }

    private static JsonObject afterSale(ApiServer.User user, int id) {
        for (JsonObject afterSale : afterSales(user)) {
            if (afterSale.get("id").getAsInt() == id) {
                return afterSale;
            }
        }
        throw ApiServer.fail("售后不存在");
    }

    private static JsonObject snapshotOrder(ApiServer.User user, int snapshotId) {
        for (JsonObject order : orders(user)) {
            for (JsonElement element : order.getAsJsonArray("masterCommoditySnapshot")) {
                if (element.getAsJsonObject().get("snapshotId").getAsInt() == snapshotId) {
                    return order;
                }
            }
        }
        throw ApiServer.fail("订单不存在");
    }

    private static JsonObject order(ApiServer.User user, String orderCode, int id) {
        for (JsonObject order : orders(user)) {
            if (order.get("orderCode").getAsString().equals(orderCode) || order.get("masterOrderId").getAsInt() == id) {
                return order;
            }
        }
        throw ApiServer.fail("订单不存在");
    }
}

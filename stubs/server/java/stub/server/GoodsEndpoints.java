// Part of the stand-in for the app's server: goods (ticket details, reviews, cart, first-issue orders, coupons, payment).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** A first-issue ticket's numbers, the users' carts, and the numbers sold. */
public final class GoodsEndpoints {

    private static final Map<ApiServer, GoodsEndpoints> STATES = new WeakHashMap<>();

    private final ApiServer server;
    /** userId -> cart rows (one a ticket, with its chosen numbers in infraCartsDetailList). */
    private final Map<Integer, List<JsonObject>> carts = new HashMap<>();
    /** commodityId -> numbers sold or held by an order. */
    private final Map<Integer, Set<Integer>> locked = new HashMap<>();
    /** commodityId -> buyers' reviews, in the order written. */
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    /** userId -> shares made. */
    private final Map<Integer, Integer> shares = new HashMap<>();
    /** userId -> first-issue orders, newest first. */
    private final Map<Integer, List<JsonObject>> orders = new HashMap<>();
    /** userId -> after-sales of first-issue tickets, newest first. */
    private final Map<Integer, List<JsonObject>> afterSales = new HashMap<>();
    private int nextAfterSaleId = 1;
    private int nextCartId = 1;
    private int nextOrderId = 1;
    private int nextCouponId = 1;

    private GoodsEndpoints(ApiServer server) {
        this.server = server;
    }

    static synchronized GoodsEndpoints of(ApiServer server) {
        return STATES.computeIfAbsent(server, GoodsEndpoints::new);
    }

    static void register(ApiServer server) {
        GoodsEndpoints state = of(server);
        FirstIssueEndpoints tickets = FirstIssueEndpoints.of(server);

        // One ticket with its numbers (stockLock 1: sold or held), the user's follow, and isLogin 1 without a user.
        server.route("/app/appCommodityCatalog/getAppCommodityDetail", request -> {
            int id = request.intParam("commodityId", 0);
            JsonObject ticket = tickets.withSales(tickets.ticket(id));
            ApiServer.User user = request.userOrNull();
            ticket.addProperty("isLogin", user == null ? 1 : 0);
            ticket.addProperty("isSubscribe", user != null && tickets.followed(user).contains(id));
            JsonArray numbers = new JsonArray();
            for (int no = StartEndpoints.intOf(ticket, "startCommodityNo"); no <= StartEndpoints.intOf(ticket, "endCommodityNo"); no++) {
                numbers.add(state.number(ticket, no));
            }
            ticket.add("commodityNumberList", numbers);
            JsonArray pics = new JsonArray();
            JsonObject pic = new JsonObject();
            pic.addProperty("picId", id);
            pic.addProperty("catalogId", id);
            pic.addProperty("isMain", 1);
            pic.add("pictureUrl", ticket.get("commodityPic"));
            pics.add(pic);
            ticket.add("picList", pics);
            JsonArray comments = new JsonArray();
            state.comments.getOrDefault(id, new ArrayList<>()).forEach(comments::add);
            ticket.add("orderCommentList", comments);
            ticket.addProperty("orderCommentCount", comments.size());
            MineEndpoints.visit(request, 1, 1, id, id, ticket.get("commodityName").getAsString(), ticket.get("commodityPic").getAsString(),
                    ticket.get("commodityPrice").getAsDouble(), ticket.get("masterName").getAsString());
            return ApiServer.ok(ticket);
        });

        // Other tickets on sale, the asked one left out.
        server.route("/app/appCommodityCatalog/getRecommendList", request -> {
            int id = request.intParam("commodityId", 0);
            JsonArray rows = new JsonArray();
            for (JsonElement ticket : tickets.tickets()) {
                if (StartEndpoints.intOf(ticket, "commodityId") != id && StartEndpoints.intOf(ticket, "saleStatus") == 1) {
                    rows.add(tickets.withSales(ticket.getAsJsonObject()));
                }
            }
            return ApiServer.ok(rows);
        });

        // Adds the chosen numbers of one ticket to the user's cart (one row a ticket).
        server.route("/app/infraCarts/saveOrUpdateCarts", request -> {
            ApiServer.User user = request.user();
            JsonObject body = request.json.getAsJsonObject();
            int id = body.get("commodityId").getAsInt();
            JsonObject ticket = tickets.ticket(id);
            JsonArray chosen = body.getAsJsonArray("infraCartsDetailList");
            if (chosen == null || chosen.size() == 0) {
                throw ApiServer.fail("请选择藏品票编号");
            }
            JsonObject row = null;
            for (JsonObject cart : state.cart(user)) {
                if (cart.get("commodityId").getAsInt() == id) {
                    row = cart;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("cartId", state.nextCartId++);
                row.addProperty("userId", user.userId);
                row.addProperty("commodityId", id);
                for (String key : new String[]{"commodityName", "commodityCode", "commodityPic", "commodityPrice", "produceUseId", "masterId", "masterName"}) {
                    row.add(key, ticket.get(key));
                }
                row.addProperty("createTime", AccountEndpoints.now());
                row.add("infraCartsDetailList", new JsonArray());
                state.cart(user).add(row);
            }
            JsonArray details = row.getAsJsonArray("infraCartsDetailList");
            for (JsonElement item : chosen) {
                int no = item.getAsJsonObject().get("commodityNo").getAsInt();
                boolean present = false;
                for (JsonElement detail : details) {
                    present |= detail.getAsJsonObject().get("commodityNo").getAsInt() == no;
                }
                if (!present) {
                    JsonObject detail = state.number(ticket, no);
                    detail.addProperty("cartId", row.get("cartId").getAsInt());
                    detail.addProperty("commodityNo", String.valueOf(no));
                    detail.addProperty("commodityNoId", detail.get("id").getAsInt());
                    detail.addProperty("detailId", detail.get("id").getAsInt());
                    details.add(detail);
                }
            }
            row.addProperty("count", details.size());
            return ApiServer.ok("加入购物车成功", null);
        });

        // The cart, each row's status read now: 1 on sale, 2 a number locked or sold, 3 sale stopped.
        server.route("/app/infraCarts/getCarts", request -> {
            ApiServer.User user = request.user();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject cart : state.cart(user)) {
                JsonObject ticket = tickets.ticket(cart.get("commodityId").getAsInt());
                int status = StartEndpoints.intOf(ticket, "saleStatus") != 1 ? 3 : 1;
                for (JsonElement detail : cart.getAsJsonArray("infraCartsDetailList")) {
                    int no = Integer.parseInt(detail.getAsJsonObject().get("commodityNo").getAsString());
                    if (status == 1 && state.isLocked(cart.get("commodityId").getAsInt(), no)) {
                        status = 2;
                    }
                }
                cart.addProperty("status", status);
                rows.add(cart);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Buyers' reviews of one ticket, newest first.
        server.route("/app/appCommodityCatalog/getOrderCommentDTOListByCommodityId", request -> {
            List<JsonElement> rows = new ArrayList<>(state.comments.getOrDefault(request.intParam("commodityId", 0), new ArrayList<>()));
            java.util.Collections.reverse(rows);
            return ApiServer.ok(server.page(rows, request));
        });

        // A share page's code: the address of a QR image of the page path (the mini-program code stands in as a QR code).
        server.route("/app/common/getAppletCode", request -> {
            String path = request.param("path");
            if (path.isEmpty()) {
                throw ApiServer.fail("path不能为空");
            }
            try {
                return ApiServer.ok(server.url() + "/qr?path=" + java.net.URLEncoder.encode(path, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw ApiServer.fail(e.toString());
            }
        });

        server.route("/qr", request -> {
            try {
                com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                        .encode(request.param("path"), com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 240; y++) {
                    for (int x = 0; x < 240; x++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", out);
                return ApiServer.raw(out.toByteArray(), "image/png");
            } catch (com.google.zxing.WriterException | java.io.IOException e) {
                throw ApiServer.fail(e.toString());
            }
        });

        // A share by a logged-in user: the first one earns the operator's share prize ("sharePrize").
        server.route("/app/ichTicketActivity/saveGainTicketPrize", request -> {
            ApiServer.User user = request.user();
            int shares = state.shares.merge(user.userId, 1, Integer::sum);
            JsonObject prize = server.catalog().getAsJsonObject("sharePrize");
            JsonObject result = new JsonObject();
            result.addProperty("isGain", prize != null && shares == 1);
            if (prize != null && shares == 1) {
                result.add("isPop", prize.get("isPop"));
                result.add("prizeName", prize.get("prizeName"));
                result.add("prizeUrl", prize.get("prizeUrl"));
            }
            return ApiServer.ok(result);
        });

        server.route("/app/infraCarts/deleteCarts", request -> {
            ApiServer.User user = request.user();
            int cartId = request.intParam("cartId", 0);
            if (!state.cart(user).removeIf(cart -> cart.get("cartId").getAsInt() == cartId)) {
                throw ApiServer.fail("购物车中没有该藏品票");
            }
            return ApiServer.ok("删除成功", null);
        });

        registerOrders(server, state, tickets);
        registerAfterSales(server, state);
        registerBigOrders(server, state, tickets);
    }

    /** Order states as the app's order list names them. */
    public static final int UNPAID = 1;
    public static final int TO_SHIP = 2;
    public static final int TO_RECEIVE = 3;
    public static final int TO_REVIEW = 4;
    public static final int DONE = 5;
    public static final int AFTER_SALE = 7;

    /**
     * First-issue orders: packing plans, the priced order (courier 1 adds plan and delivery; deposit 2
     * neither), exchange coupons (one covers one ticket of its own amount), the order itself (its numbers
     * locked, its coupons spent, its rows leaving the cart) and its payment: the wallet pays for real,
     * Alipay and WeChat leave it unpaid.
     */
    private static void registerOrders(ApiServer server, GoodsEndpoints state, FirstIssueEndpoints tickets) {
        // Plans with what this many tickets need: boxes (buyNumber) and their price.
        server.route("/packPlanList", request -> {
            int number = Math.max(1, request.intParam("number", 1));
            List<JsonElement> plans = new ArrayList<>();
            for (JsonElement element : server.catalog().getAsJsonArray("packPlans")) {
                plans.add(plan(element.getAsJsonObject(), number));
            }
            return ApiServer.ok(server.page(plans, request));
        });

        server.route("/app/storageStoreCostSetting/getTodayCost", request -> {
            JsonObject cost = new JsonObject();
            cost.add("cost", server.catalog().get("storageCost"));
            return ApiServer.ok(cost);
        });

        server.route("/app/order/queryFirstOrder", request -> {
            request.user();
            JsonObject body = request.json.getAsJsonObject();
            return ApiServer.ok(state.price(tickets, body.getAsJsonArray("orderItemsJson"), intOf(body, "takeType"), intOf(body, "planId")));
        });

        // How many of the user's coupons this order's prices can use, and how many it cannot.
        server.route("/app/appCoupon/orderCouponNum", request -> {
            List<Double> prices = prices(request.json.getAsJsonArray());
            int usable = 0;
            int disabled = 0;
            for (JsonObject coupon : WalletEndpoints.account(request.user()).coupons) {
                if (usable(coupon, prices)) {
                    usable++;
                } else if (StartEndpoints.intOf(coupon, "alreadyUsed") == 0) {
                    disabled++;
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("usableNum", usable);
            counts.addProperty("disabledNum", disabled);
            return ApiServer.ok(counts);
        });

        // type 0: the coupons usable on these prices; type 1: the unspent others.
        server.route("/app/appCoupon/orderCouponList", request -> {
            JsonObject body = request.json.getAsJsonObject();
            List<Double> prices = prices(body.getAsJsonArray("price"));
            int type = intOf(body, "type");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject coupon : WalletEndpoints.account(request.user()).coupons) {
                boolean usable = usable(coupon, prices);
                if (type == 0 ? usable : !usable && StartEndpoints.intOf(coupon, "alreadyUsed") == 0) {
                    rows.add(coupon);
                }
            }
            request.params.put("pageNum", String.valueOf(intOf(body, "pageNum")));
            request.params.put("pageSize", String.valueOf(intOf(body, "pageSize")));
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/order/saveFirstOrder", request -> {
            JsonObject order = state.save(tickets, request.user(), request.json.getAsJsonObject());
            JsonObject result = new JsonObject();
            result.add("orderCode", order.get("orderCode"));
            result.addProperty("ifZero", order.get("orderStatus").getAsInt() != UNPAID);
            return ApiServer.ok("下单成功", result);
        });

        server.route("/app/order/pay/balancePayFirstOrder", request -> {
            ApiServer.User user = request.user();
            JsonObject order = state.unpaid(user, request.param("orderCode"));
            WalletEndpoints.pay(user, order.get("totalPrice").getAsDouble(), 3, 1, order.get("orderCode").getAsString());
            order.addProperty("orderStatus", TO_SHIP);
            order.addProperty("isCanNotify", true);
            order.addProperty("payWay", 4);
            order.addProperty("payTime", AccountEndpoints.now());
            return ApiServer.ok("支付成功", null);
        });

        // The user's orders, of one status or all, searched by order code.
        server.route("/app/order/listFirstOrder/", request -> {
            int status = request.intParam("orderStatus", -1);
            String search = request.param("searchOrder");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject order : state.orders(request.user())) {
                if ((status == -1 || order.get("orderStatus").getAsInt() == status) && order.get("orderCode").getAsString().contains(search)) {
                    rows.add(order);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // One order as its detail screen reads it.
        server.route("/app/order/selectFirstOrderDetail", request -> {
            JsonObject order = null;
            for (JsonObject row : state.orders(request.user())) {
                if (row.get("orderId").getAsInt() == request.intParam("orderId", 0)) {
                    order = row.deepCopy();
                }
            }
            if (order == null) {
                throw ApiServer.fail("订单不存在");
            }
            order.add("number", order.get("totalNumber"));
            order.add("deliverPrice", order.get("totalDeliverPrice"));
            order.add("planPrice", order.get("totalPlanPrice"));
            order.add("discount", order.get("couponPrice"));
            order.add("realityTotalPrice", order.get("totalPrice"));
            order.add("receiptAddress", order.get("address"));
            order.add("remak", order.get("remark"));
            order.add("deliveryTime", server.catalog().get("firstOrderDeliveryTime"));
            for (JsonElement plan : server.catalog().getAsJsonArray("packPlans")) {
                if (StartEndpoints.intOf(plan, "planId") == order.get("planId").getAsInt()) {
                    order.add("planName", plan.getAsJsonObject().get("planName"));
                }
            }
            JsonArray commodities = new JsonArray();
            for (JsonElement element : order.getAsJsonArray("orders")) {
                JsonObject commodity = element.getAsJsonObject().deepCopy();
                int snapshotId = order.get("orderId").getAsInt() * 100 + commodities.size() + 1;
                commodity.addProperty("snapshotId", snapshotId);
                commodity.addProperty("cartId", snapshotId);
                // 申请售后: the item's open after-sale on an order in after-sale, or an item that may still take one
                int status = order.get("orderStatus").getAsInt();
                commodity.addProperty("isAfterSaleBtn", commodity.has("afterSaleId") ? status == AFTER_SALE : status == TO_REVIEW || status == DONE);
                commodities.add(commodity);
            }
            order.add("orderCommodity", commodities);
            return ApiServer.ok(order);
        });

        // A received order's items to review: one snapshot a ticket.
        server.route("/app/order/selectOrderSnapshot", request -> {
            JsonObject order = state.order(request.user(), request.intParam("orderId", 0));
            JsonArray snapshots = new JsonArray();
            for (int i = 0; i < order.getAsJsonArray("orders").size(); i++) {
                JsonObject snapshot = new JsonObject();
                snapshot.addProperty("snapshotId", order.get("orderId").getAsInt() * 100 + i + 1);
                snapshots.add(snapshot);
            }
            return ApiServer.ok(snapshots);
        });

        // Reviews of a received order's tickets (JSON array, one a snapshot), each kept with its ticket once;
        // the order is done when all its tickets are reviewed.
        server.route("/app/order/saveOrderComment", request -> {
            ApiServer.User user = request.user();
            JsonArray reviews = request.json.getAsJsonArray();
            for (JsonElement element : reviews) {
                JsonObject review = element.getAsJsonObject();
                int snapshotId = review.get("snapshotId").getAsInt();
                JsonObject order = state.order(user, snapshotId / 100);
                JsonObject row = order.getAsJsonArray("orders").get(snapshotId % 100 - 1).getAsJsonObject();
                if (order.get("orderStatus").getAsInt() != TO_REVIEW || row.has("reviewed")) {
                    throw ApiServer.fail("该藏品票已评价");
                }
                if (review.get("score").getAsInt() < 1) {
                    throw ApiServer.fail("请评分");
                }
            }
            for (JsonElement element : reviews) {
                JsonObject review = element.getAsJsonObject();
                int snapshotId = review.get("snapshotId").getAsInt();
                JsonObject order = state.order(user, snapshotId / 100);
                JsonObject row = order.getAsJsonArray("orders").get(snapshotId % 100 - 1).getAsJsonObject();
                List<Integer> numbers = new ArrayList<>();
                row.getAsJsonArray("detailList").forEach(detail -> numbers.add(detail.getAsJsonObject().get("commodityNo").getAsInt()));
                JsonObject comment = addComment(server, user, row.get("commodityId").getAsInt(), numbers,
                        review.get("score").getAsInt(), review.get("content").getAsString());
                comment.add("pics", review.get("pics"));
                if (review.get("isAnonymity").getAsInt() == 1) {
                    comment.addProperty("nickName", "匿名用户");
                }
                row.addProperty("reviewed", true);
                boolean all = true;
                for (JsonElement other : order.getAsJsonArray("orders")) {
                    all &= other.getAsJsonObject().has("reviewed");
                }
                if (all) {
                    order.addProperty("orderStatus", DONE);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("isGain", false);
            result.addProperty("isPop", false);
            return ApiServer.ok("评价成功", result);
        });

        // doType 1: remind the operator to ship (once); 2: confirm receipt of a shipped order.
        server.route("/app/order/updateFirstOrder", request -> {
            JsonObject order = null;
            for (JsonObject row : state.orders(request.user())) {
                if (row.get("orderId").getAsInt() == request.intParam("orderId", 0)) {
                    order = row;
                }
            }
            if (order == null) {
                throw ApiServer.fail("订单不存在");
            }
            int status = order.get("orderStatus").getAsInt();
            if (request.intParam("doType", 0) == 1) {
                if (status != TO_SHIP || !order.get("isCanNotify").getAsBoolean()) {
                    throw ApiServer.fail("已提醒发货");
                }
                order.addProperty("isCanNotify", false);
                return ApiServer.ok("提醒发货成功", null);
            }
            if (request.intParam("doType", 0) == 2 && status == TO_RECEIVE) {
                order.addProperty("orderStatus", TO_REVIEW);
                order.addProperty("receiveTime", AccountEndpoints.now());
                return ApiServer.ok("确认收货成功", null);
            }
            throw ApiServer.fail("订单状态已变更");
        });

        // A waybill's tracking, newest step first, as the courier reports it: taken in when the order shipped,
        // signed for once received; none for a waybill of no order of the user's (first-issue or fine-goods).
        server.route("/getOrderDeliverMsg", request -> {
            JsonObject tracking = new JsonObject();
            tracking.addProperty("message", "暂无物流信息");
            List<JsonObject> orders = new ArrayList<>(state.orders(request.user()));
            orders.addAll(FineGoodsEndpoints.orders(request.user()));
            for (JsonObject order : orders) {
                if (!order.get("deliveryNumber").getAsString().isEmpty() && order.get("deliveryNumber").getAsString().equals(request.param("waybillNumber"))
                        && order.get("deliveryCode").getAsString().equals(request.param("deliveryCode"))) {
                    JsonArray steps = new JsonArray();
                    if (order.has("receiveTime")) {
                        steps.add(step(order.get("receiveTime").getAsString(), "快件已签收，签收人：" + order.get("receiptName").getAsString()));
                    }
                    steps.add(step(order.get("shipTime").getAsString(), order.get("deliveryCompany").getAsString() + "已揽收，发往" + order.get("address").getAsString()));
                    tracking.add("data", steps);
                    tracking.addProperty("message", "ok");
                }
            }
            return ApiServer.ok(tracking);
        });

        server.route("/app/order/pay/aliPayFirstOrder", request -> {
            JsonObject order = state.unpaid(request.user(), request.param("orderCode"));
            JsonObject pay = new JsonObject();
            pay.add("orderCode", order.get("orderCode"));
            pay.addProperty("body", "app_id=stand-in&biz_content=" + order.get("orderCode").getAsString()
                    + "&total_amount=" + String.format("%.2f", order.get("totalPrice").getAsDouble()));
            return ApiServer.ok(pay);
        });

        server.route("/app/order/pay/wechatPayFirstOrder", request -> {
            JsonObject order = state.unpaid(request.user(), request.param("orderCode"));
            return ApiServer.ok(WalletEndpoints.weChatPrepay(order.get("orderCode").getAsString()));
        });
    }

    /**
     * After-sales of a received order's ticket: 1 return and refund of chosen numbers, 2 refund only. The request
     * waits for review (1); the operator accepts a return (2, {@link #approveAfterSale}); the user sends the
     * tickets back (3) or withdraws the request before that (6, or 8 for a refund only), the order going back.
     */
    private static void registerAfterSales(ApiServer server, GoodsEndpoints state) {
        // A ticket's numbers that may go back.
        server.route("/app/appOrderAfterSale/getAfterSaleCommodityNoList", request -> {
            int snapshotId = request.intParam("snapshotId", 0);
            JsonObject row = state.snapshot(request.user(), snapshotId);
            List<JsonElement> numbers = new ArrayList<>();
            for (JsonElement element : row.getAsJsonArray("detailList")) {
                JsonObject number = new JsonObject();
                number.add("commodityName", row.get("commodityName"));
                number.addProperty("commodityNo", String.format("%05d", element.getAsJsonObject().get("commodityNo").getAsInt()));
                number.add("picUrl", row.get("commodityPic"));
                number.add("snapshotlDetailId", element.getAsJsonObject().get("detailId"));
                number.addProperty("type", 1);
                number.addProperty("isSelected", false);
                numbers.add(number);
            }
            return ApiServer.ok(server.page(numbers, request));
        });

        server.route("/app/appOrderAfterSale/createOrderAfterSale", request ->
                ApiServer.ok("申请售后成功", state.applyAfterSale(request.user(), request.json.getAsJsonObject()).get("afterSaleId")));

        server.route("/app/appOrderAfterSale/getAppOrderAfterSaleList", request ->
                ApiServer.ok(server.page(new ArrayList<>(state.afterSales(request.user())), request)));

        server.route("/app/appOrderAfterSale/getAppOrderAfterSaleDetail", request ->
                ApiServer.ok(state.afterSale(request.user(), request.intParam("id", 0))));

        server.route("/app/appOrderAfterSale/cancelAfterSale", request -> {
            ApiServer.User user = request.user();
            JsonObject afterSale = state.afterSale(user, request.intParam("id", 0));
            int status = afterSale.get("status").getAsInt();
            if (status != 1 && status != 2) {
                throw ApiServer.fail("售后已处理，无法撤销");
            }
            afterSale.addProperty("status", afterSale.get("afterSaleType").getAsInt() == 1 ? 6 : 8);
            JsonObject order = state.order(user, afterSale.get("orderId").getAsInt());
            order.add("orderStatus", afterSale.get("previousStatus"));
            state.snapshot(user, afterSale.get("snapshotId").getAsInt()).remove("afterSaleId");
            return ApiServer.ok("撤销成功", null);
        });

        // The return's courier, once the operator has accepted it.
        server.route("/app/appOrderAfterSale/deliver", request -> {
            JsonObject afterSale = state.afterSale(request.user(), request.intParam("id", 0));
            if (afterSale.get("status").getAsInt() != 2) {
                throw ApiServer.fail("当前售后无需退货");
            }
            afterSale.addProperty("logisticsName", request.param("logisticsName"));
            afterSale.addProperty("logisticsCode", request.param("logisticsCode"));
            afterSale.addProperty("status", 3);
            return ApiServer.ok("提交成功", null);
        });
    }

    /**
     * A big customer's order, booked by the operator unpaid: the customer chooses delivery (courier 1 with a
     * pack plan and delivery, deposit 2), address, invoice and coupons, then pays it, or sends a transfer's
     * screenshot for the operator to confirm (8).
     */
    private static void registerBigOrders(ApiServer server, GoodsEndpoints state, FirstIssueEndpoints tickets) {
        server.route("/app/order/queryBigFirstOrder", request -> {
            JsonObject order = state.bigOrder(request.user(), request.intParam("orderId", 0));
            return ApiServer.ok(state.price(tickets, items(order), request.intParam("takeType", 0), request.intParam("planId", 0)));
        });

        server.route("/app/order/updateCustomerOrder", request -> {
            ApiServer.User user = request.user();
            JsonObject body = request.json.getAsJsonObject();
            JsonObject order = state.bigOrder(user, intOf(body, "orderId"));
            int takeType = intOf(body, "takeType");
            if (takeType != 1 && takeType != 2) {
                throw ApiServer.fail("请选择交割方式");
            }
            if (takeType == 2 && !user.attestation) {
                throw ApiServer.fail("请先在个人主页完成实名认证操作");
            }
            JsonObject address = PointsEndpoints.address(user, intOf(body, "addressId"));
            JsonObject priced = state.price(tickets, items(order), takeType, intOf(body, "planId"));
            // each coupon covers one ticket of its own amount
            Map<Double, Integer> coverable = new HashMap<>();
            for (JsonElement element : order.getAsJsonArray("orders")) {
                coverable.merge(element.getAsJsonObject().get("sellPrice").getAsDouble(), element.getAsJsonObject().get("number").getAsInt(), Integer::sum);
            }
            List<JsonObject> spent = new ArrayList<>();
            double couponPrice = 0;
            for (JsonElement id : body.has("couponIds") ? body.getAsJsonArray("couponIds") : new JsonArray()) {
                JsonObject coupon = null;
                for (JsonObject owned : WalletEndpoints.account(user).coupons) {
                    if (owned.get("id").getAsInt() == id.getAsInt() && StartEndpoints.intOf(owned, "alreadyUsed") == 0 && !spent.contains(owned)) {
                        coupon = owned;
                    }
                }
                if (coupon == null || coverable.getOrDefault(coupon.get("couponAmount").getAsDouble(), 0) < 1) {
                    throw ApiServer.fail("兑换券不可用");
                }
                coverable.merge(coupon.get("couponAmount").getAsDouble(), -1, Integer::sum);
                spent.add(coupon);
                couponPrice += coupon.get("couponAmount").getAsDouble();
            }
            for (JsonObject coupon : spent) {
                coupon.addProperty("alreadyUsed", 1);
                coupon.addProperty("useTime", AccountEndpoints.now());
            }
            double total = Math.max(0, priced.get("totalPrice").getAsDouble() - couponPrice);
            order.addProperty("takeType", takeType);
            order.addProperty("planId", takeType == 1 ? intOf(body, "planId") : 0);
            order.addProperty("payWay", intOf(body, "payWay"));
            invoice(order, user, intOf(body, "invoiceId"));
            order.addProperty("remark", body.has("remak") ? body.get("remak").getAsString() : "");
            order.add("totalPlanPrice", priced.get("totalPlanPrice"));
            order.add("totalDeliverPrice", priced.get("totalDeliverPrice"));
            order.addProperty("couponPrice", couponPrice);
            order.addProperty("totalPrice", total);
            order.add("receiptName", address.get("linkman"));
            order.add("receiptPhone", address.get("phone"));
            order.addProperty("address", address.get("province").getAsString() + address.get("city").getAsString()
                    + address.get("district").getAsString() + address.get("address").getAsString());
            if (total == 0) {
                markPaid(order);
            }
            JsonObject result = new JsonObject();
            result.add("orderCode", order.get("orderCode"));
            result.addProperty("ifZero", total == 0);
            return ApiServer.ok(result);
        });

        // A transfer's screenshot: the order waits for the operator to confirm the transfer.
        server.route("/app/order/updateCustomerOrderPic", request -> {
            JsonObject order = state.bigOrder(request.user(), request.intParam("orderId", 0));
            if (request.param("pic").isEmpty()) {
                throw ApiServer.fail("请上传支付截图");
            }
            order.addProperty("transferPic", request.param("pic"));
            order.addProperty("orderStatus", 8);
            return ApiServer.ok("上传成功，等待确认", null);
        });
    }

    /** The user's unpaid big-customer order. */
    JsonObject bigOrder(ApiServer.User user, int orderId) {
        JsonObject order = order(user, orderId);
        if (!order.get("isIfBigCustomer").getAsBoolean() || order.get("orderStatus").getAsInt() != UNPAID) {
            throw ApiServer.fail("订单状态已变更");
        }
        return order;
    }

    /** An order's rows as the pricing reads them: one item a ticket, with its numbers' detail ids. */
    private static JsonArray items(JsonObject order) {
        JsonArray items = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("orders")) {
            JsonObject row = element.getAsJsonObject();
            JsonArray detailIds = new JsonArray();
            row.getAsJsonArray("detailList").forEach(detail -> detailIds.add(detail.getAsJsonObject().get("detailId")));
            JsonObject line = new JsonObject();
            line.add("commodityId", row.get("commodityId"));
            line.add("detailIds", detailIds);
            JsonArray lines = new JsonArray();
            lines.add(line);
            JsonObject item = new JsonObject();
            item.add("orderCommodity", lines);
            items.add(item);
        }
        return items;
    }

    /** For tests only: the operator books a big customer's order (the order screen's request body), unpaid. */
    public static JsonObject bigOrder(ApiServer server, ApiServer.User user, JsonObject body) {
        JsonObject order = placeOrder(server, user, body);
        order.addProperty("isIfBigCustomer", true);
        order.addProperty("buyCode", "DK" + order.get("orderCode").getAsString());
        return order;
    }

    /** An after-sale request as the apply screen sends it (see createOrderAfterSale). */
    JsonObject applyAfterSale(ApiServer.User user, JsonObject body) {
        int snapshotId = intOf(body, "snapshotId");
        JsonObject order = order(user, snapshotId / 100);
        JsonObject row = snapshot(user, snapshotId);
        int status = order.get("orderStatus").getAsInt();
        if ((status != TO_REVIEW && status != DONE) || row.has("afterSaleId")) {
            throw ApiServer.fail("该藏品票不能申请售后");
        }
        double price = body.get("afterSalePrice").getAsDouble();
        if (price <= 0 || price > row.get("sellPrice").getAsDouble() * row.get("number").getAsInt()) {
            throw ApiServer.fail("申请售后金额不能大于商品总金额");
        }
        if (body.get("remark").getAsString().length() < 10) {
            throw ApiServer.fail("申请售后说明不少于10个字");
        }
        int type = intOf(body, "afterSaleType");
        JsonArray returned = new JsonArray();
        for (JsonElement detailId : type == 1 ? body.getAsJsonArray("snapshotlDetailIdList") : new JsonArray()) {
            for (JsonElement detail : row.getAsJsonArray("detailList")) {
                if (detail.getAsJsonObject().get("detailId").getAsInt() == detailId.getAsInt()) {
                    returned.add(String.format("%05d", detail.getAsJsonObject().get("commodityNo").getAsInt()));
                }
            }
        }
        if (type == 1 && (returned.size() == 0 || returned.size() != body.getAsJsonArray("snapshotlDetailIdList").size())) {
            throw ApiServer.fail("请选择退货编号");
        }
        JsonArray numbers = new JsonArray();
        for (String no : row.get("commodityNo").getAsString().split(",")) {
            numbers.add(no);
        }
        JsonObject afterSale = new JsonObject();
        int id = nextAfterSaleId++;
        afterSale.addProperty("afterSaleId", id);
        afterSale.addProperty("afterSaleCode", "SH" + user.userId + "-" + id);
        afterSale.addProperty("afterSaleType", type);
        afterSale.addProperty("afterSalePrice", price);
        afterSale.addProperty("afterSaleTime", AccountEndpoints.now());
        afterSale.addProperty("status", 1);
        afterSale.add("orderId", order.get("orderId"));
        afterSale.add("orderCode", order.get("orderCode"));
        afterSale.addProperty("snapshotId", snapshotId);
        afterSale.addProperty("cartId", snapshotId);
        for (String key : new String[]{"commodityName", "commodityCode", "commodityPic", "masterName", "number"}) {
            afterSale.add(key, row.get(key));
        }
        afterSale.add("price", row.get("sellPrice"));
        afterSale.add("commodityNoList", numbers);
        afterSale.add("afterSaleCommodityNoList", returned);
        afterSale.add("picList", body.has("picList") ? body.getAsJsonArray("picList") : new JsonArray());
        afterSale.add("remark", body.get("remark"));
        afterSale.addProperty("logisticsName", "");
        afterSale.addProperty("logisticsCode", "");
        afterSale.addProperty("serviceAddress", "");
        afterSale.add("previousStatus", order.get("orderStatus"));
        row.addProperty("afterSaleId", id);
        order.addProperty("orderStatus", AFTER_SALE);
        afterSales(user).add(0, afterSale);
        return afterSale;
    }

    List<JsonObject> afterSales(ApiServer.User user) {
        return afterSales.computeIfAbsent(user.userId, key -> new ArrayList<>());
    }

    JsonObject afterSale(ApiServer.User user, int id) {
        for (JsonObject afterSale : afterSales(user)) {
            if (afterSale.get("afterSaleId").getAsInt() == id) {
                return afterSale;
            }
        }
        throw ApiServer.fail("售后不存在");
    }

    /** One ticket of an order: snapshot ids are the order id times 100 plus the row's place from 1. */
    JsonObject snapshot(ApiServer.User user, int snapshotId) {
        JsonArray rows = order(user, snapshotId / 100).getAsJsonArray("orders");
        if (snapshotId % 100 < 1 || snapshotId % 100 > rows.size()) {
            throw ApiServer.fail("订单不存在");
        }
        return rows.get(snapshotId % 100 - 1).getAsJsonObject();
    }

    /** For tests only: the user's after-sale request made as the apply screen makes it (its request body). */
    public static JsonObject applyAfterSale(ApiServer server, ApiServer.User user, JsonObject body) {
        return of(server).applyAfterSale(user, body);
    }

    /** For tests only: the operator accepts a return, naming where the tickets go back to. */
    public static void approveAfterSale(JsonObject afterSale, String serviceAddress) {
        afterSale.addProperty("status", 2);
        afterSale.addProperty("serviceAddress", serviceAddress);
    }

    /** Makes the user's order from the app's request (see saveFirstOrder). */
    JsonObject save(FirstIssueEndpoints tickets, ApiServer.User user, JsonObject body) {
        int takeType = intOf(body, "takeType");
        int planId = intOf(body, "planId");
        if (takeType != 1 && takeType != 2) {
            throw ApiServer.fail("请选择提取方式");
        }
        if (takeType == 2 && !user.attestation) {
            throw ApiServer.fail("请先在个人主页完成实名认证操作");
        }
        if (takeType == 1 && planId <= 0) {
            throw ApiServer.fail("请选择包装方式");
        }
        JsonObject address = PointsEndpoints.address(user, intOf(body, "addressId"));
        // the app sends one row a ticket: grouped here under their produce, as the priced order reads them
        Map<Integer, JsonObject> items = new java.util.LinkedHashMap<>();
        for (JsonElement element : body.getAsJsonArray("orderCommodityList")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = items.computeIfAbsent(intOf(row, "produceUseId"), key -> {
                JsonObject created = new JsonObject();
                created.addProperty("produceUseId", key);
                created.add("orderCommodity", new JsonArray());
                return created;
            });
            item.getAsJsonArray("orderCommodity").add(row);
        }
        JsonArray itemList = new JsonArray();
        items.values().forEach(itemList::add);
        JsonObject priced = price(tickets, itemList, takeType, planId);
        JsonArray commodities = priced.getAsJsonArray("commodityList");
        if (commodities.size() == 0) {
            throw ApiServer.fail("请选择藏品票");
        }
        // the coupons: the user's own, unspent, each covering one ticket of its amount
        Map<Double, Integer> coverable = new HashMap<>();
        for (JsonElement element : commodities) {
            coverable.merge(element.getAsJsonObject().get("price").getAsDouble(), element.getAsJsonObject().get("number").getAsInt(), Integer::sum);
        }
        List<JsonObject> spent = new ArrayList<>();
        double couponPrice = 0;
        JsonArray couponIds = body.has("couponIds") ? body.getAsJsonArray("couponIds") : new JsonArray();
        for (JsonElement id : couponIds) {
            JsonObject coupon = null;
            for (JsonObject owned : WalletEndpoints.account(user).coupons) {
                if (owned.get("id").getAsInt() == id.getAsInt() && StartEndpoints.intOf(owned, "alreadyUsed") == 0 && !spent.contains(owned)) {
                    coupon = owned;
                }
            }
            if (coupon == null) {
                throw ApiServer.fail("兑换券不可用");
            }
            double amount = coupon.get("couponAmount").getAsDouble();
            if (coverable.getOrDefault(amount, 0) < 1) {
                throw ApiServer.fail("已超出可兑换金额");
            }
            coverable.merge(amount, -1, Integer::sum);
            spent.add(coupon);
            couponPrice += amount;
        }
        // the numbers: still on sale and free, then held by this order
        Map<Integer, List<Integer>> held = new java.util.LinkedHashMap<>();
        for (JsonElement element : commodities) {
            JsonObject commodity = element.getAsJsonObject();
            int commodityId = commodity.get("id").getAsInt();
            List<Integer> numbers = new ArrayList<>();
            commodity.getAsJsonArray("detailList").forEach(detail -> numbers.add(detail.getAsJsonObject().get("commodityNo").getAsInt()));
            if (StartEndpoints.intOf(tickets.ticket(commodityId), "saleStatus") != 1 || !lock(commodityId, numbers)) {
                held.forEach(this::unlock);
                throw ApiServer.fail(StartEndpoints.intOf(tickets.ticket(commodityId), "saleStatus") != 1 ? "藏品票已停售" : "藏品票锁定或售出");
            }
            held.put(commodityId, numbers);
        }
        held.forEach((commodityId, numbers) -> leaveCart(user, commodityId, numbers));
        for (JsonObject coupon : spent) {
            coupon.addProperty("alreadyUsed", 1);
            coupon.addProperty("useTime", AccountEndpoints.now());
        }
        double total = Math.max(0, priced.get("totalPrice").getAsDouble() - couponPrice);
        int id = nextOrderId++;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("orderCode", "SF" + user.userId + "-" + id);
        order.addProperty("buyCode", "");
        order.addProperty("isIfBigCustomer", false);
        order.addProperty("isCanNotify", false);
        order.addProperty("orderStatus", total > 0 ? UNPAID : TO_SHIP);
        order.addProperty("takeType", takeType);
        order.addProperty("planId", takeType == 1 ? planId : 0);
        order.addProperty("payWay", intOf(body, "payWay"));
        invoice(order, user, intOf(body, "invoiceId"));
        order.addProperty("remark", body.has("remak") ? body.get("remak").getAsString() : "");
        order.add("produceName", priced.get("produceName"));
        order.add("commodityPrice", priced.get("commodityPrice"));
        order.add("totalPlanPrice", priced.get("totalPlanPrice"));
        order.add("totalDeliverPrice", priced.get("totalDeliverPrice"));
        order.addProperty("couponPrice", couponPrice);
        order.addProperty("totalPrice", total);
        order.addProperty("styleNumber", commodities.size());
        int totalNumber = 0;
        JsonArray rows = new JsonArray();
        for (JsonElement element : commodities) {
            JsonObject commodity = element.getAsJsonObject();
            totalNumber += commodity.get("number").getAsInt();
            JsonObject row = new JsonObject();
            row.add("commodityId", commodity.get("id"));
            row.add("commodityName", commodity.get("commodityName"));
            row.add("commodityCode", commodity.get("commodityCode"));
            row.add("commodityNo", commodity.get("commodityNos"));
            row.add("commodityPic", commodity.get("pictureUrl"));
            row.add("masterName", commodity.get("masterName"));
            row.add("produceName", commodity.get("produceName"));
            row.add("number", commodity.get("number"));
            row.add("sellPrice", commodity.get("price"));
            row.add("detailList", commodity.get("detailList"));
            rows.add(row);
        }
        order.addProperty("totalNumber", totalNumber);
        order.add("orders", rows);
        order.add("receiptName", address.get("linkman"));
        order.add("receiptPhone", address.get("phone"));
        order.addProperty("address", address.get("province").getAsString() + address.get("city").getAsString()
                + address.get("district").getAsString() + address.get("address").getAsString());
        order.addProperty("deliveryCode", "");
        order.addProperty("deliveryCompany", "");
        order.addProperty("deliveryNumber", "");
        order.addProperty("createTime", AccountEndpoints.now());
        order.addProperty("payTime", total > 0 ? "" : AccountEndpoints.now());
        orders(user).add(0, order);
        return order;
    }

    /** For tests only: the user's order made as the order screen makes it (its request body). */
    public static JsonObject placeOrder(ApiServer server, ApiServer.User user, JsonObject body) {
        return of(server).save(FirstIssueEndpoints.of(server), user, body);
    }

    /** For tests only: a payment completed, as if its channel had paid it. */
    public static void markPaid(JsonObject order) {
        order.addProperty("orderStatus", TO_SHIP);
        order.addProperty("isCanNotify", true);
        order.addProperty("payTime", AccountEndpoints.now());
    }

    /** For tests only: the operator ships a paid order. */
    public static void ship(JsonObject order, String company, String number) {
        order.addProperty("orderStatus", TO_RECEIVE);
        order.addProperty("shipTime", AccountEndpoints.now());
        order.addProperty("deliveryCompany", company);
        order.addProperty("deliveryCode", company);
        order.addProperty("deliveryNumber", number);
    }

    /** The order's invoice, taken from the user's invoice title as it stands when ordering (none without one). */
    private static void invoice(JsonObject order, ApiServer.User user, int invoiceId) {
        order.addProperty("invoiceId", invoiceId);
        order.addProperty("invoiceType", 0);
        order.addProperty("invoiceContent", "不开发票");
        for (JsonObject title : PersonalEndpoints.invoiceTitles(user)) {
            if (title.get("id").getAsInt() == invoiceId) {
                int type = title.get("titleType").getAsInt();
                order.addProperty("invoiceType", type);
                order.add("invoiceCompanyName", title.get(type == 1 ? "personName" : "enterpriseName"));
                order.addProperty("invoiceCode", type == 1 ? "" : title.get("registerCode").getAsString());
                order.addProperty("invoiceContent", title.get("content").getAsInt() == 1 ? "商品明细" : "商品类别");
            }
        }
    }

    private static JsonObject step(String time, String context) {
        JsonObject step = new JsonObject();
        step.addProperty("time", time);
        step.addProperty("ftime", time);
        step.addProperty("context", context);
        return step;
    }

    private static int intOf(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }

    private static List<Double> prices(JsonArray array) {
        List<Double> prices = new ArrayList<>();
        if (array != null) {
            array.forEach(price -> prices.add(price.getAsDouble()));
        }
        return prices;
    }

    /** An unspent coupon whose amount is the price of one of the order's tickets. */
    private static boolean usable(JsonObject coupon, List<Double> prices) {
        return StartEndpoints.intOf(coupon, "alreadyUsed") == 0 && prices.contains(coupon.get("couponAmount").getAsDouble());
    }

    private static JsonObject plan(JsonObject plan, int number) {
        JsonObject row = plan.deepCopy();
        int boxes = (number + plan.get("number").getAsInt() - 1) / plan.get("number").getAsInt();
        row.addProperty("buyNumber", boxes);
        row.addProperty("minPrice", plan.get("price").getAsDouble());
        row.addProperty("totalPrice", boxes * plan.get("price").getAsDouble());
        row.addProperty("createTime", "");
        return row;
    }

    /** The order priced: its tickets (numbers from their detail ids), goods, packing and delivery. */
    JsonObject price(FirstIssueEndpoints tickets, JsonArray items, int takeType, int planId) {
        JsonArray commodities = new JsonArray();
        double commodityPrice = 0;
        int count = 0;
        JsonObject first = null;
        for (JsonElement element : items == null ? new JsonArray() : items) {
            JsonArray lines = element.getAsJsonObject().getAsJsonArray("orderCommodity");
            for (JsonElement lineElement : lines == null ? new JsonArray() : lines) {
                JsonObject line = lineElement.getAsJsonObject();
                JsonObject ticket = tickets.ticket(line.get("commodityId").getAsInt());
                int commodityId = StartEndpoints.intOf(ticket, "commodityId");
                java.util.TreeSet<Integer> numbers = new java.util.TreeSet<>();
                for (JsonElement detailId : line.getAsJsonArray("detailIds")) {
                    int no = detailId.getAsInt() - commodityId * 10000;
                    if (detailId.getAsInt() / 10000 != commodityId || no < StartEndpoints.intOf(ticket, "startCommodityNo") || no > StartEndpoints.intOf(ticket, "endCommodityNo")) {
                        throw ApiServer.fail("藏品票编号有误");
                    }
                    numbers.add(no);
                }
                if (numbers.isEmpty()) {
                    continue;
                }
                double price = ticket.get("commodityPrice").getAsDouble();
                JsonArray details = new JsonArray();
                StringBuilder codes = new StringBuilder();
                for (int no : numbers) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("commodityNo", no);
                    detail.addProperty("detailId", commodityId * 10000 + no);
                    detail.addProperty("number", 1);
                    details.add(detail);
                    codes.append(codes.length() == 0 ? "" : ",").append(String.format("%05d", no));
                }
                JsonObject commodity = new JsonObject();
                commodity.addProperty("id", commodityId);
                commodity.add("commodityName", ticket.get("commodityName"));
                commodity.add("commodityCode", ticket.get("commodityCode"));
                commodity.add("pictureUrl", ticket.get("commodityPic"));
                commodity.add("masterId", ticket.get("masterId"));
                commodity.add("masterName", ticket.get("masterName"));
                commodity.add("produceName", ticket.get("produceName"));
                commodity.addProperty("price", price);
                commodity.addProperty("number", numbers.size());
                commodity.addProperty("commodityNos", codes.toString());
                commodity.addProperty("commodityNo", codes.toString());
                commodity.add("detailList", details);
                commodity.add("status", ticket.get("saleStatus"));
                commodities.add(commodity);
                commodityPrice += price * numbers.size();
                count += numbers.size();
                first = first == null ? ticket : first;
            }
        }
        double planPrice = 0;
        double deliverPrice = 0;
        if (takeType == 1) {
            deliverPrice = server.catalog().get("firstOrderDeliverPrice").getAsDouble();
            for (JsonElement element : server.catalog().getAsJsonArray("packPlans")) {
                if (StartEndpoints.intOf(element, "planId") == planId) {
                    planPrice = plan(element.getAsJsonObject(), Math.max(1, count)).get("totalPrice").getAsDouble();
                }
            }
        }
        JsonObject priced = new JsonObject();
        priced.add("commodityList", commodities);
        priced.addProperty("produceUseId", first == null ? 0 : StartEndpoints.intOf(first, "produceUseId"));
        priced.add("produceCode", first == null ? null : first.get("commodityCode"));
        priced.add("produceName", first == null ? null : first.get("produceName"));
        priced.addProperty("commodityPrice", commodityPrice);
        priced.addProperty("totalPlanPrice", planPrice);
        priced.addProperty("totalDeliverPrice", deliverPrice);
        priced.addProperty("totalStoragePrice", 0);
        priced.add("cost", server.catalog().get("storageCost"));
        priced.add("deliveryTime", server.catalog().get("firstOrderDeliveryTime"));
        priced.addProperty("totalPrice", commodityPrice + planPrice + deliverPrice);
        return priced;
    }

    List<JsonObject> orders(ApiServer.User user) {
        return orders.computeIfAbsent(user.userId, key -> new ArrayList<>());
    }

    /** The user's first-issue orders as the server keeps them, newest first. */
    public static List<JsonObject> orders(ApiServer server, ApiServer.User user) {
        return of(server).orders(user);
    }

    JsonObject order(ApiServer.User user, int orderId) {
        for (JsonObject order : orders(user)) {
            if (order.get("orderId").getAsInt() == orderId) {
                return order;
            }
        }
        throw ApiServer.fail("订单不存在");
    }

    JsonObject unpaid(ApiServer.User user, String orderCode) {
        for (JsonObject order : orders(user)) {
            if (order.get("orderCode").getAsString().equals(orderCode)) {
                if (order.get("orderStatus").getAsInt() != UNPAID) {
                    throw ApiServer.fail("该订单已支付");
                }
                return order;
            }
        }
        throw ApiServer.fail("订单不存在");
    }

    /** Ordered numbers leave the user's cart; a row left with none goes. */
    void leaveCart(ApiServer.User user, int commodityId, List<Integer> numbers) {
        for (JsonObject row : cart(user)) {
            if (row.get("commodityId").getAsInt() == commodityId) {
                JsonArray kept = new JsonArray();
                for (JsonElement detail : row.getAsJsonArray("infraCartsDetailList")) {
                    if (!numbers.contains(Integer.parseInt(detail.getAsJsonObject().get("commodityNo").getAsString()))) {
                        kept.add(detail);
                    }
                }
                row.add("infraCartsDetailList", kept);
                row.addProperty("count", kept.size());
            }
        }
        cart(user).removeIf(row -> row.getAsJsonArray("infraCartsDetailList").size() == 0);
    }

    /** For tests only: an exchange coupon of [amount] handed to the user, as the operator's activities do. */
    public static JsonObject giveCoupon(ApiServer server, ApiServer.User user, String amount) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", 9000 + of(server).nextCouponId++);
        coupon.addProperty("couponAmount", amount);
        coupon.addProperty("alreadyUsed", 0);
        coupon.addProperty("exchangeDate", AccountEndpoints.now());
        coupon.addProperty("expireDate", "2099-12-31");
        coupon.addProperty("expirationDate", "2099-12-31");
        WalletEndpoints.account(user).coupons.add(coupon);
        return coupon;
    }

    List<JsonObject> cart(ApiServer.User user) {
        return carts.computeIfAbsent(user.userId, key -> new ArrayList<>());
    }

    /** The carts as the server keeps them, for an operator or a test. */
    public static List<JsonObject> cart(ApiServer server, ApiServer.User user) {
        return of(server).cart(user);
    }

    boolean isLocked(int commodityId, int no) {
        return locked.getOrDefault(commodityId, new LinkedHashSet<>()).contains(no);
    }

    /** Marks numbers sold or held (an order made for them); false if one already is. */
    boolean lock(int commodityId, List<Integer> numbers) {
        Set<Integer> taken = locked.computeIfAbsent(commodityId, key -> new LinkedHashSet<>());
        for (int no : numbers) {
            if (taken.contains(no)) {
                return false;
            }
        }
        taken.addAll(numbers);
        return true;
    }

    void unlock(int commodityId, List<Integer> numbers) {
        locked.getOrDefault(commodityId, new LinkedHashSet<>()).removeAll(numbers);
    }

    /** One number of a ticket as the app reads it; its id is commodityId * 10000 + number. */
    JsonObject number(JsonObject ticket, int no) {
        int id = StartEndpoints.intOf(ticket, "commodityId");
        JsonObject number = new JsonObject();
        number.addProperty("id", id * 10000 + no);
        number.addProperty("catalogId", id);
        number.add("commodityName", ticket.get("commodityName"));
        number.addProperty("commodityId", id);
        number.addProperty("number", no);
        number.addProperty("numberCode", String.format("%05d", no));
        number.add("produceId", ticket.get("produceUseId"));
        number.addProperty("putawayId", id);
        number.addProperty("status", 1);
        number.addProperty("stockLock", isLocked(id, no) ? 1 : 0);
        number.add("saleStatus", ticket.get("saleStatus"));
        number.add("putawayStatus", ticket.get("saleStatus"));
        number.addProperty("commodityNoStatus", isLocked(id, no) ? 1 : 0);
        return number;
    }

    /** Keeps a buyer's review of the numbers they bought (what an order's review sends). */
    public static JsonObject addComment(ApiServer server, ApiServer.User user, int commodityId, List<Integer> numbers, int score, String content) {
        GoodsEndpoints state = of(server);
        JsonObject comment = new JsonObject();
        List<JsonObject> list = state.comments.computeIfAbsent(commodityId, key -> new ArrayList<>());
        comment.addProperty("commentId", list.size() + 1);
        comment.addProperty("snapshotId", list.size() + 1);
        JsonArray nos = new JsonArray();
        numbers.forEach(no -> nos.add(String.format("%05d", no)));
        comment.add("commodityNoList", nos);
        comment.addProperty("content", content);
        comment.addProperty("score", score);
        comment.addProperty("createTime", AccountEndpoints.now());
        comment.addProperty("nickName", user.phoneMobile.substring(0, 3) + "****" + user.phoneMobile.substring(7));
        comment.addProperty("logoPath", "");
        comment.add("pics", new JsonArray());
        list.add(comment);
        return comment;
    }

    /** The buyers' reviews of a ticket, as the server keeps them. */
    public static List<JsonObject> comments(ApiServer server, int commodityId) {
        return of(server).comments.getOrDefault(commodityId, new ArrayList<>());
    }

    /** How often this user shared, as the server counts it. */
    public static int shares(ApiServer server, ApiServer.User user) {
        return of(server).shares.getOrDefault(user.userId, 0);
    }

    int cartCount(ApiServer.User user) {
        return cart(user).size();
    }

    int soldCount(int commodityId) {
        return locked.getOrDefault(commodityId, new LinkedHashSet<>()).size();
    }
}

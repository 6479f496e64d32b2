// Part of the stand-in for the app's server: the circulation hall (listings, buy requests, deals, deposits, follows).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Deposited tickets (numbered, held in the warehouse for a user) are listed for sale singly or as a
 * combination, asked for by paid buy requests, and change hands in orders; every sale is a deal that
 * the hall's prices and charts are computed from. Wallet payments debit the user's balance.
 */
public final class CirculationEndpoints {

    /** One numbered ticket in the warehouse. */
    static final class Ticket {
        int id;
        int userId;
        int commodityId;
        String commodityNo;
        double buyPrice;
        String time;
        /** When the first holder bought it (time changes hands with the ticket). */
        String firstTime;
        /** 2 in the warehouse, 3 taken out (picked up). */
        int status = 2;
        Listing listing;
    }

    /** A transfer: tickets offered singly (type 1) or as one combination (type 2), price per ticket. */
    static final class Listing {
        int applyId;
        int userId;
        int type;
        List<Ticket> tickets = new ArrayList<>();
        double price;
        String time;
        String circulateCode;
        /** 1 on sale, 2 sold, 3 cancelled. */
        int status = 1;
    }

    /** A buy request: a given number (power 1) or a count (power 2) of one commodity at a price each. */
    static final class BuyRequest {
        int applyId;
        int userId;
        int commodityId;
        int power;
        String commodityNo;
        int totalNum;
        int filled;
        double price;
        String time;
        String circulateCode;
        String orderCode;
        /** 0 unpaid, 1 open, 2 filled, 3 cancelled. */
        int status;
    }

    /** An order for a listing (or part of it), paid by the buyer. */
    static final class Order {
        int orderId;
        String orderCode;
        int buyerId;
        int sellerId;
        Listing listing;
        List<Ticket> tickets = new ArrayList<>();
        double price;
        String time;
        /** 0 unpaid, 1 paid. */
        int status;
    }

    /** A finished sale of one ticket: 1, 2 from a listing, 3 into a buy request. */
    static final class Deal {
        int commodityId;
        String commodityNo;
        double price;
        int type;
        String time;
        int buyerId;
        int sellerId;
    }

    private static final Map<ApiServer, CirculationEndpoints> AREAS = new WeakHashMap<>();

    final ApiServer server;
    final List<Ticket> tickets = new ArrayList<>();
    final List<Listing> listings = new ArrayList<>();
    final List<BuyRequest> requests = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Deal> deals = new ArrayList<>();
    public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
    final Map<Integer, String> realNames = new LinkedHashMap<>();
    private int nextId = 1;

    private CirculationEndpoints(ApiServer server) {
        this.server = server;
    }

    public static synchronized CirculationEndpoints of(ApiServer server) {
        return AREAS.computeIfAbsent(server, CirculationEndpoints::new);
    }

    /** Credits a user's wallet, as a top-up does (tests only: nothing in the app may credit). */
    public static void credit(ApiServer server, ApiServer.User user, double amount) {
        WalletEndpoints.credit(user, amount);
    }

    /** The operator's holders: certified users with deposited tickets, as a real server holds them. */
    static void seed(ApiServer server) {
        CirculationEndpoints area = of(server);
        JsonArray holders = server.catalog().getAsJsonArray("circulationHolders");
        if (holders == null) {
            return;
        }
        for (JsonElement element : holders) {
            JsonObject holder = element.getAsJsonObject();
            ApiServer.User user = server.addUser(holder.get("phone").getAsString(), holder.get("password").getAsString());
            user.attestation = holder.get("attestation").getAsBoolean();
            area.realNames.put(user.userId, holder.get("realName").getAsString());
            for (JsonElement deposit : holder.getAsJsonArray("deposits")) {
                JsonObject d = deposit.getAsJsonObject();
                for (JsonElement number : d.getAsJsonArray("numbers")) {
                    area.deposit(user.userId, d.get("commodityId").getAsInt(), number.getAsString(),
                            d.get("buyPrice").getAsDouble(), d.get("time").getAsString());
                }
            }
            JsonArray listed = holder.getAsJsonArray("listings");
            for (int i = 0; listed != null && i < listed.size(); i++) {
                JsonObject l = listed.get(i).getAsJsonObject();
                List<Ticket> chosen = new ArrayList<>();
                for (JsonElement pair : l.getAsJsonArray("tickets")) {
                    int commodityId = pair.getAsJsonArray().get(0).getAsInt();
                    String number = pair.getAsJsonArray().get(1).getAsString();
                    chosen.add(find(area.tickets, t -> t.commodityId == commodityId && t.commodityNo.equals(number)));
                }
                area.list(user.userId, intOf(l, "type"), chosen, dbl(l, "price"), str(l, "time"));
            }
            JsonArray asked = holder.getAsJsonArray("requests");
            for (int i = 0; asked != null && i < asked.size(); i++) {
                JsonObject q = asked.get(i).getAsJsonObject();
                BuyRequest r = area.ask(user.userId, intOf(q, "commodityId"), intOf(q, "power"), str(q, "commodityNo"),
                        intOf(q, "totalNum"), dbl(q, "price"));
                r.time = str(q, "time");
                r.status = 1;
            }
        }
    }

    Ticket deposit(int userId, int commodityId, String number, double buyPrice, String time) {
        Ticket ticket = new Ticket();
        ticket.id = nextId++;
        ticket.userId = userId;
        ticket.commodityId = commodityId;
        ticket.commodityNo = number;
        ticket.buyPrice = buyPrice;
        ticket.time = time;
        ticket.firstTime = time;
        tickets.add(ticket);
        return ticket;
    }

    Listing list(int userId, int type, List<Ticket> chosen, double price, String time) {
        Listing listing = new Listing();
        listing.applyId = nextId++;
        listing.userId = userId;
        listing.type = type;
        listing.price = price;
        listing.time = time;
        listing.circulateCode = "LT" + (100000 + listing.applyId);
        for (Ticket t : chosen) {
            t.listing = listing;
            listing.tickets.add(t);
        }
        listings.add(listing);
        return listing;
    }

    static void register(ApiServer server) {
        CirculationEndpoints area = of(server);
        area.myPosts();
        area.sourceTrace();
        area.credits();
        area.hall();
        area.buyRequests();
        area.listingOrders();
        area.transfers();
        area.warehouse();
        area.circulationOrders();
        area.pickUpOrders();
    }

    // ---- my posts (listings and buy requests) and their cancelling; a ticket's source trace ----

    private void myPosts() {
        // The user's listings, newest first; status as the app reads it: 1 on sale, 3 done, 4 cancelled.
        server.route("/app/appCommodityApplyCirculate/commodityApplycirculateList", request -> {
            ApiServer.User user = request.user();
            List<JsonElement> rows = new ArrayList<>();
            for (Listing l : listings) {
                if (l.userId == user.userId) {
                    int sold = 0;
                    for (Order o : orders) {
                        sold += o.listing == l && o.status == 1 ? o.tickets.size() : 0;
                    }
                    JsonObject row = listingDetail(l, user);
                    row.addProperty("status", l.status == 1 ? 1 : l.status == 2 ? 3 : 4);
                    row.addProperty("circulateCode", l.circulateCode);
                    row.addProperty("sellerNumber", sold);
                    row.addProperty("totalNum", l.tickets.size() + sold);
                    row.addProperty("userId", l.userId);
                    rows.add(0, row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // The user's paid buy requests, newest first: 1 open, 2 partly filled then cancelled, 3 filled, 4 cancelled.
        server.route("/app/appCommodityApplyCirculate/getCommodityApplycirculateList", request -> {
            ApiServer.User user = request.user();
            List<JsonElement> rows = new ArrayList<>();
            for (BuyRequest r : requests) {
                if (r.userId == user.userId && r.status != 0) {
                    JsonObject c = commodity(r.commodityId);
                    rows.add(0, obj("applyId", r.applyId, "circulateCode", r.circulateCode,
                            "status", r.status == 1 ? 1 : r.status == 2 ? 3 : r.filled > 0 ? 2 : 4,
                            "commodityName", str(c, "commodityName"), "commodityCode", str(c, "commodityCode"),
                            "commodityNo", r.commodityNo == null ? "" : r.commodityNo, "commodityPic", str(c, "imageUrl"),
                            "commodityPrice", r.price, "masterName", str(c, "masterName"), "totalNum", r.totalNum, "buyNum", r.filled));
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Takes the user's listing off sale: its tickets stay deposited and may be listed again.
        server.route("/app/appCommodityApplyCirculate/delete", request -> {
            ApiServer.User user = request.user();
            Listing l = listing(request.intParam("applyId", 0));
            if (l.userId != user.userId) {
                throw ApiServer.fail("只能取消自己的发布");
            }
            l.status = 3;
            for (Ticket t : l.tickets) {
                t.listing = null;
            }
            return ApiServer.ok("取消成功", null);
        });

        // Cancels the user's open buy request; what it still wanted is refunded to the wallet.
        server.route("/app/appCommodityApplyCirculate/cancelCommodityApplyCirculate", request -> {
            ApiServer.User user = request.user();
            BuyRequest r = request(request.intParam("applyId", 0));
            if (r.userId != user.userId) {
                throw ApiServer.fail("只能取消自己的求购");
            }
            if (r.status != 1) {
                throw ApiServer.fail("该求购已结束");
            }
            r.status = 3;
            WalletEndpoints.Account account = WalletEndpoints.account(user);
            account.money = round(account.money + r.price * (r.totalNum - r.filled));
            return ApiServer.ok("取消成功", null);
        });
    }

    private void sourceTrace() {
        // The circulation tickets, searched by name or master; orderType 1/2 first issue newest/oldest, 3/4 code high/low.
        server.route("/app/commodityCatalogSourceTrace/listCommodityCatalog", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement element : server.catalog().getAsJsonArray("circulationCommodities")) {
                JsonObject c = element.getAsJsonObject();
                if (!matches(c, request.param("keyword"))) {
                    continue;
                }
                String first = null;
                for (Ticket t : tickets) {
                    if (t.commodityId == intOf(c, "commodityId") && (first == null || t.firstTime.compareTo(first) < 0)) {
                        first = t.firstTime;
                    }
                }
                rows.add(obj("commodityCatalogId", intOf(c, "commodityId"), "commodityCode", str(c, "commodityCode"),
                        "commodityCount", intOf(c, "maxNo"), "commodityName", str(c, "commodityName"),
                        "coverImageUrl", str(c, "imageUrl"), "masterName", str(c, "masterName"), "timeFirstPutaway", first));
            }
            int order = request.intParam("orderType", 0);
            Comparator<JsonElement> by = Comparator.comparing(row -> str(row.getAsJsonObject(), order > 2 ? "commodityCode" : "timeFirstPutaway"));
            if (order > 0) {
                rows.sort(order % 2 == 1 ? by.reversed() : by);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // The numbers of a ticket that have been issued, in number order.
        server.route("/app/commodityCatalogSourceTrace/listCommodityNumberId", request -> {
            int id = commodity(request.intParam("commodityCatalogId", 0)).get("commodityId").getAsInt();
            List<Ticket> issued = new ArrayList<>();
            for (Ticket t : tickets) {
                if (t.commodityId == id) {
                    issued.add(t);
                }
            }
            issued.sort(Comparator.comparing(t -> Integer.parseInt(t.commodityNo)));
            JsonArray numbers = new JsonArray();
            for (Ticket t : issued) {
                numbers.add(obj("commodityNumber", t.commodityNo, "commodityNumberId", t.id));
            }
            return ApiServer.ok(numbers);
        });

        // Who held one number: its first holder, then each buyer, with the time they bought it.
        server.route("/app/commodityCatalogSourceTrace/getCommodityNumberSourceTrace", request -> {
            int numberId = request.intParam("commodityNumberId", 0);
            Ticket t = find(tickets, x -> x.id == numberId && x.commodityId == request.intParam("commodityCatalogId", 0));
            if (t == null) {
                throw ApiServer.fail("藏品票编号不存在");
            }
            JsonObject c = commodity(t.commodityId);
            JsonArray holders = new JsonArray();
            String first = t.firstTime;
            for (Ticket other : tickets) {
                first = other.commodityId == t.commodityId && other.firstTime.compareTo(first) < 0 ? other.firstTime : first;
            }
            int firstHolder = t.userId;
            for (Deal d : deals) {
                if (d.commodityId == t.commodityId && d.commodityNo.equals(t.commodityNo)) {
                    holders.add(obj("userName", realName(d.buyerId), "timeBuy", d.time));
                    firstHolder = holders.size() == 1 ? d.sellerId : firstHolder;
                }
            }
            JsonArray trace = new JsonArray();
            trace.add(obj("userName", realName(firstHolder), "timeBuy", t.firstTime));
            trace.addAll(holders);
            return ApiServer.ok(obj("commodityName", str(c, "commodityName"), "commodityCode", str(c, "commodityCode"),
                    "commodityNumber", t.commodityNo, "coverImageUrl", str(c, "imageUrl"), "masterName", str(c, "masterName"),
                    "produceName", str(c, "produceName"), "timeFirstBatchPutaway", first, "commodityCirculateList", trace));
        });
    }

    /** Credit (抵用) orders: deposited numbers of one ticket offered to its master; 0 unpaid until the pay channel pays. */
    final List<JsonObject> creditOrders = new ArrayList<>();

    /** The user's credit orders: order code to the numbers it offers (for the tests). */
    public Map<String, String> creditOrders(ApiServer.User user) {
        Map<String, String> mine = new LinkedHashMap<>();
        for (JsonObject order : creditOrders) {
            if (intOf(order, "userId") == user.userId) {
                mine.put(str(order, "orderCode"), str(order, "commodityNo"));
            }
        }
        return mine;
    }

    private void credits() {
        // An order for the chosen deposited numbers of the master's ticket; answers its code. Their storage fee is what it costs.
        server.route("/app/consigns/createOfflineOrder", request -> {
            ApiServer.User user = certified(request);
            List<String> numbers = new ArrayList<>();
            int commodityId = 0;
            for (String id : request.paramLists.getOrDefault("consignDetailId", new ArrayList<>())) {
                Ticket t = find(tickets, x -> String.valueOf(x.id).equals(id) && x.userId == user.userId && x.status == 2 && x.listing == null);
                if (t == null || !String.valueOf(intOf(commodity(t.commodityId), "masterId")).equals(request.param("masterId"))) {
                    throw ApiServer.fail("藏品票" + id + "不可抵用");
                }
                numbers.add(t.commodityNo);
                commodityId = t.commodityId;
            }
            if (numbers.isEmpty()) {
                throw ApiServer.fail("没有选择藏品号码");
            }
            double amount = round(dbl(server.catalog().getAsJsonObject("circulationFees"), "storageFeePerDay") * numbers.size());
            JsonObject order = obj("orderCode", "DY" + (100000 + nextId++), "userId", user.userId, "commodityId", commodityId,
                    "commodityNo", String.join(",", numbers), "amount", amount, "status", 0);
            creditOrders.add(order);
            return ApiServer.ok(str(order, "orderCode"));
        });

        // What the pay channel needs for an unpaid credit order: WeChat's prepay (payWay 1) or Alipay's order string (2).
        server.route("/app/consigns/payOfflineOrder", request -> {
            ApiServer.User user = request.user();
            String code = request.param("orderCode");
            JsonObject order = find(creditOrders, o -> str(o, "orderCode").equals(code) && intOf(o, "userId") == user.userId);
            if (order == null) {
                throw ApiServer.fail("订单不存在");
            }
            if (intOf(order, "status") != 0) {
                throw ApiServer.fail("订单已支付");
            }
            // For payWay 2 this returns a bare query string that holds only the order code and
            // amount. Alipay's app SDK needs an order string signed by the merchant's server, so
            // the SDK cannot start a payment from this one.
            return ApiServer.ok(request.intParam("payWay", 0) == 1 ? weChatPrepay(code)
                    : "alipay_sdk=stub&out_trade_no=" + code + "&total_amount=" + dbl(order, "amount"));
        });
    }

    // ---- the hall, the detail and its tabs, follows ----

    private void hall() {
        server.route("/v5/app/noticeNews/getOne", request -> {
            for (JsonElement notice : server.catalog().getAsJsonArray("notices")) {
                return ApiServer.ok(obj("id", intOf(notice, "id"), "title", notice.getAsJsonObject().get("title").getAsString()));
            }
            return ApiServer.ok(null);
        });

        // The hall's rows, one per commodity: single listings (type 1), combinations (2) or buy requests (3).
        server.route("/app/appCommodityCirculateRecord/", request -> {
            if (!request.path.endsWith("/")) {
                throw ApiServer.fail("404", "接口不存在：" + request.path);
            }
            int type = request.intParam("type", 1);
            Set<Integer> ids = new LinkedHashSet<>();
            Map<Integer, String> latest = new LinkedHashMap<>();
            Map<Integer, double[]> range = new LinkedHashMap<>();
            if (type == 3) {
                for (BuyRequest r : requests) {
                    if (r.status == 1) {
                        offer(ids, latest, range, r.commodityId, r.price, r.time);
                    }
                }
            } else {
                for (Listing l : listings) {
                    if (l.status == 1 && l.type == type) {
                        for (Ticket t : l.tickets) {
                            offer(ids, latest, range, t.commodityId, l.price, l.time);
                        }
                    }
                }
            }
            List<JsonElement> rows = new ArrayList<>();
            for (int id : ids) {
                JsonObject commodity = commodity(id);
                if (!matches(commodity, request.param("name"))) {
                    continue;
                }
                JsonObject row = marketRow(commodity, type);
                row.addProperty("minPrice", range.get(id)[0]);
                row.addProperty("topPrice", range.get(id)[1]);
                row.addProperty("createTime", latest.get(id));
                rows.add(row);
            }
            sort(rows, request, "isTime", "createTime");
            sort(rows, request, "isPrice", "averagePrice");
            sort(rows, request, "isRate", "rate");
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/appCommodityApplyCirculate/getApplyHistoryList", request -> {
            int commodityId = request.intParam("commodityId", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (int i = deals.size() - 1; i >= 0; i--) {
                Deal deal = deals.get(i);
                JsonObject commodity = commodity(deal.commodityId);
                if ((commodityId == 0 || deal.commodityId == commodityId) && matches(commodity, request.param("name"))) {
                    rows.add(obj("commodityId", deal.commodityId, "commodityName", str(commodity, "commodityName"),
                            "commodityNo", deal.commodityNo, "commodityPrice", deal.price,
                            "rate", rate(deal.price, dbl(commodity, "firstPrice")), "tradeTime", deal.time, "type", deal.type));
                }
            }
            sort(rows, request, "isTime", "tradeTime");
            sort(rows, request, "isPrice", "commodityPrice");
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/appCommodityCirculateRecord/getCommodityRecordConsignList", request -> {
            Map<Integer, JsonObject> rows = new LinkedHashMap<>();
            for (Ticket t : tickets) {
                JsonObject commodity = commodity(t.commodityId);
                if (t.status != 2 || !matches(commodity, request.param("name"))) {
                    continue;
                }
                JsonObject row = rows.computeIfAbsent(t.commodityId, id -> obj("commodityId", id,
                        "commodityName", str(commodity, "commodityName"), "masterName", str(commodity, "masterName"),
                        "createTime", t.time, "totalNum", 0));
                row.addProperty("totalNum", row.get("totalNum").getAsInt() + 1);
                if (t.time.compareTo(row.get("createTime").getAsString()) > 0) {
                    row.addProperty("createTime", t.time);
                }
            }
            return ApiServer.ok(server.page(new ArrayList<>(rows.values()), request));
        });

        server.route("/app/appCommodityCirculateRecord/getCirculateMsg", request -> {
            JsonObject commodity = commodity(request.intParam("commodityId", 0));
            int id = commodity.get("commodityId").getAsInt();
            JsonObject detail = marketRow(commodity, 1);
            double[] range = dealRange(id, dbl(commodity, "firstPrice"));
            detail.addProperty("minPrice", range[0]);
            detail.addProperty("topPrice", range[1]);
            detail.addProperty("masterImg", str(commodity, "masterImg"));
            detail.addProperty("masterLevel", str(commodity, "levelName"));
            detail.addProperty("firstPrice", dbl(commodity, "firstPrice"));
            detail.addProperty("tradeNum", String.valueOf(count(deals, d -> d.commodityId == id)));
            ApiServer.User user = request.userOrNull();
            detail.addProperty("isSubscribe", user != null && followed(user).contains(id));
            detail.add("noticeNewsList", new JsonArray());
            JsonArray others = new JsonArray();
            for (JsonElement other : server.catalog().getAsJsonArray("circulationCommodities")) {
                if (intOf(other, "commodityId") != id) {
                    others.add(marketRow(other.getAsJsonObject(), 1));
                }
            }
            detail.add("circulateRecordDTOList", others);
            MineEndpoints.visit(request, 1, 2, id, id, str(commodity, "commodityName"), str(commodity, "imageUrl"), detail.get("recentPrice").getAsDouble(), str(commodity, "masterName"));
            return ApiServer.ok(detail);
        });

        // Average deal price per day (time 1, last 7 days), month (2) or year (3).
        server.route("/app/appCommodityApplyCirculate/commodityMarketChart", request -> {
            int id = request.intParam("commodityId", 0);
            int time = request.intParam("time", 1);
            int keep = time == 1 ? 10 : time == 2 ? 7 : 4;
            Map<String, double[]> points = new java.util.TreeMap<>();
            for (Deal deal : deals) {
                if (deal.commodityId == id) {
                    double[] point = points.computeIfAbsent(deal.time.substring(0, keep), key -> new double[2]);
                    point[0] += deal.price;
                    point[1]++;
                }
            }
            JsonArray chart = new JsonArray();
            if (points.isEmpty()) {
                points.put(AccountEndpoints.now().substring(0, keep), new double[]{dbl(commodity(id), "firstPrice"), 0});
            }
            for (Map.Entry<String, double[]> point : points.entrySet()) {
                double[] v = point.getValue();
                chart.add(obj("avgPrice", v[1] == 0 ? v[0] : round(v[0] / v[1]), "time", point.getKey(),
                        "nums", (int) v[1], "type", time, "isView", 1));
            }
            return ApiServer.ok(chart);
        });

        server.route("/app/appCommodityApplyCirculate/addCollectCommodity", request -> {
            ApiServer.User user = request.user();
            int id = commodity(request.intParam("commodityId", 0)).get("commodityId").getAsInt();
            if (Boolean.parseBoolean(request.param("isSubscribe"))) {
                followed(user).add(id);
                return ApiServer.ok("关注成功", obj("isPop", false, "isGain", false));
            }
            followed(user).remove(id);
            return ApiServer.ok("已取消关注", null);
        });

        server.route("/app/appCommodityApplyCirculate/getCollectCommodityList", request -> {
            ApiServer.User user = request.user();
            List<JsonElement> rows = new ArrayList<>();
            for (int id : followed(user)) {
                JsonObject row = marketRow(commodity(id), 1);
                double[] range = dealRange(id, row.get("recentPrice").getAsDouble());
                row.addProperty("minPrice", range[0]);
                row.addProperty("topPrice", range[1]);
                row.addProperty("subscribeId", id);
                rows.add(0, row);
            }
            sort(rows, request, "isAverage", "averagePrice");
            sort(rows, request, "isPrice", "recentPrice");
            sort(rows, request, "isRate", "rate");
            return ApiServer.ok(server.page(rows, request));
        });

        // The detail's tabs: single listings, combinations (the bare path), buy requests, deposits.
        server.route("/app/appCommodityApplyCirculate/singList", request -> ApiServer.ok(server.page(listingRows(request, 1), request)));
        server.route("/app/appCommodityApplyCirculate/", request -> {
            String last = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (last.matches("\\d+")) {
                return ApiServer.ok(listingDetail(listing(Integer.parseInt(last)), request.userOrNull()));
            }
            if (!last.isEmpty()) {
                throw ApiServer.fail("404", "接口不存在：" + request.path);
            }
            return ApiServer.ok(server.page(listingRows(request, 2), request));
        });

        server.route("/app/appCommodityApplyCirculate/getApplyCirculateList", request -> {
            int id = request.intParam("commodityId", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (BuyRequest r : requests) {
                if (r.status == 1 && r.commodityId == id) {
                    rows.add(0, obj("applyId", r.applyId, "commodityId", r.commodityId, "commodityNo", r.commodityNo,
                            "commodityPrice", r.price, "createTime", r.time, "detailId", r.applyId,
                            "number", r.totalNum - r.filled, "power", r.power));
                }
            }
            sort(rows, request, "isTime", "createTime");
            sort(rows, request, "isPrice", "commodityPrice");
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/appCommodityApplyCirculate/getCommodityConsignList", request -> {
            int id = request.intParam("commodityId", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (Ticket t : tickets) {
                if (t.status == 2 && t.commodityId == id) {
                    rows.add(obj("chargeTime", t.time, "commodityId", t.commodityId, "commodityNo", t.commodityNo,
                            "consignDetailStatus", 2));
                }
            }
            sort(rows, request, "isTime", "chargeTime");
            return ApiServer.ok(server.page(rows, request));
        });
    }

    /** The on-sale tab's rows for one commodity: single listings (type 1) or combinations (2). */
    private List<JsonElement> listingRows(ApiServer.Request request, int type) {
        int id = request.intParam("commodityId", 0);
        List<JsonElement> rows = new ArrayList<>();
        for (Listing l : listings) {
            List<String> numbers = new ArrayList<>();
            Set<Integer> otherKinds = new LinkedHashSet<>();
            for (Ticket t : l.tickets) {
                if (t.commodityId == id) {
                    numbers.add(t.commodityNo);
                } else {
                    otherKinds.add(t.commodityId);
                }
            }
            if (l.status != 1 || l.type != type || numbers.isEmpty()) {
                continue;
            }
            rows.add(0, obj("applyId", l.applyId, "circulateCode", l.circulateCode, "createTime", l.time,
                    "expireTime", "", "commodityPrice", l.price, "phoneMobile", "", "number", String.valueOf(numbers.size()),
                    "power", 0, "otherNumber", otherKinds.size(), "realName", realName(l.userId), "commodityId", id,
                    "status", l.status, "totalNum", l.tickets.size(), "totalPrice", round(l.price * l.tickets.size()),
                    "type", l.type, "updateTime", l.time, "userId", l.userId, "commodityNo", String.join(",", numbers)));
        }
        sort(rows, request, "isTime", "createTime");
        sort(rows, request, "isPrice", "commodityPrice");
        return rows;
    }

    // ---- buy requests: publish and pay, sell into one ----

    private void buyRequests() {
        server.route("/paymentChannels", request -> {
            JsonObject fees = server.catalog().getAsJsonObject("circulationFees").deepCopy();
            ApiServer.User user = request.userOrNull();
            fees.addProperty("balance", user == null ? 0 : WalletEndpoints.account(user).money);
            fees.addProperty("aliServiceCharge", String.valueOf(fees.get("aliPaymentChannels").getAsDouble() * 100));
            fees.addProperty("wxserviceCharge", String.valueOf(fees.get("weChatPaymentChannels").getAsDouble() * 100));
            return ApiServer.ok(fees);
        });


        server.route("/app/appCommodityApplyCirculate/getHistoryCommodityList", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement commodity : server.catalog().getAsJsonArray("circulationCommodities")) {
                if (matches(commodity.getAsJsonObject(), request.param("commodityName"))) {
                    rows.add(commodityInfo(commodity.getAsJsonObject()));
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/appCommodityApplyCirculate/getCommodityMsgById",
                request -> ApiServer.ok(commodityInfo(commodity(request.intParam("commodityId", 0)))));

        // The last deal price and the recent deals of a commodity.
        server.route("/app/appCommodityApplyCirculate/marketChartPrice", request -> {
            int id = commodity(request.intParam("commodityId", 0)).get("commodityId").getAsInt();
            JsonArray recent = new JsonArray();
            Double last = null;
            for (int i = deals.size() - 1; i >= 0 && recent.size() < 10; i--) {
                Deal deal = deals.get(i);
                if (deal.commodityId == id) {
                    last = last == null ? deal.price : last;
                    recent.add(obj("commodityNo", deal.commodityNo, "commodityPrice", deal.price, "power", deal.type == 3 ? 2 : 1));
                }
            }
            JsonObject info = obj("priceVOList", recent);
            if (last != null) {
                info.addProperty("commodityPrice", last);
            }
            return ApiServer.ok(info);
        });

        // Publishes a buy request (unpaid until paid); answers its order code.
        server.route("/app/appCommodityApplyCirculate/addCommodityApplyCirculate", request -> {
            ApiServer.User user = certified(request);
            JsonObject body = request.json.getAsJsonObject();
            JsonObject item = body.getAsJsonArray("commodityList").get(0).getAsJsonObject();
            int power = intOf(body, "power");
            BuyRequest r = ask(user.userId, commodity(intOf(item, "commodityId")).get("commodityId").getAsInt(), power,
                    power == 1 ? str(item, "commodityNo") : null, power == 1 ? 1 : intOf(body, "totalNum"), dbl(item, "commodityPrice"));
            return ApiServer.ok(r.orderCode);
        });

        server.route("/app/appCommodityApplyCirculate/pay/balancePayApplyCirculate", request -> {
            BuyRequest r = unpaidRequest(request);
            pay(request.user(), round(r.price * r.totalNum));
            r.status = 1;
            return ApiServer.ok("支付成功", null);
        });
        server.route("/app/appCommodityApplyCirculate/pay/wechatPayApplyCirculate", request -> {
            unpaidRequest(request);
            return ApiServer.ok(weChatPrepay(request.param("orderCode")));
        });
        server.route("/app/appCommodityApplyCirculate/pay/aliPayCirculateApplyCirculate", request -> {
            unpaidRequest(request);
            // The body is a fixed, unsigned string, unlike the signed order string Alipay's SDK
            // needs. An Alipay payment of a buy request therefore never begins, and the request
            // stays unpaid.
            return ApiServer.ok(obj("success", false, "body", "alipay_sdk=stub&out_trade_no=" + request.param("orderCode")));
        });

        // One ticket of a listing, as its numbers' popup reads it: the operator's description and the listed numbers.
        server.route("/app/appCommodityApplyCirculate/commodityDetail", request -> {
            Listing l = listing(request.intParam("applyId", 0));
            JsonObject commodity = commodity(request.intParam("commodityId", 0));
            List<String> numbers = new ArrayList<>();
            for (Ticket t : l.tickets) {
                if (t.commodityId == intOf(commodity, "commodityId")) {
                    numbers.add(t.commodityNo);
                }
            }
            return ApiServer.ok(obj("commodityExplain", str(commodity, "commodityExplain"), "commodityNo", String.join(",", numbers)));
        });

        server.route("/app/appCommodityApplyCirculate/commodityApplyDetail", request -> {
            ApiServer.User user = request.user();
            BuyRequest r = request(request.intParam("applyId", 0));
            JsonObject commodity = commodity(r.commodityId);
            ApiServer.User buyer = userById(r.userId);
            List<String> mine = new ArrayList<>();
            for (Ticket t : tickets) {
                if (t.userId == user.userId && t.status == 2 && t.listing == null && t.commodityId == r.commodityId
                        && (r.power != 1 || t.commodityNo.equals(r.commodityNo))) {
                    mine.add(t.commodityNo);
                }
            }
            int wanted = r.totalNum - r.filled;
            return ApiServer.ok(obj("applyId", r.applyId, "avatar", "", "averagePrice", averagePrice(commodity),
                    "commodityPrice", r.price, "circulateCode", r.circulateCode, "commodityId", r.commodityId,
                    "commodityName", str(commodity, "commodityName"), "commodityNo", r.commodityNo == null ? "" : r.commodityNo,
                    "commodityPic", str(commodity, "imageUrl"), "createTime", r.time, "firstPrice", dbl(commodity, "firstPrice"),
                    "isAttestation", buyer.attestation ? 1 : 0, "isHave", !mine.isEmpty(), "isSelf", r.userId == user.userId,
                    "masterName", str(commodity, "masterName"), "noList", mine, "power", r.power, "realName", realName(r.userId),
                    "totalNum", r.totalNum, "sellerNum", wanted, "totalPrice", round(r.price * wanted), "userId", r.userId));
        });

        // Sells my tickets into a paid buy request: they go to the buyer, the price to my wallet.
        server.route("/app/appCommodityCirculateOrder/addCommodityCirculateOrder", request -> {
            ApiServer.User user = certified(request);
            JsonObject body = request.json.getAsJsonObject();
            BuyRequest r = request(intOf(body, "applyId"));
            if (r.status != 1) {
                throw ApiServer.fail("该求购已结束");
            }
            if (r.userId == user.userId) {
                throw ApiServer.fail("您无法出让藏品票给自己");
            }
            List<Ticket> sold = new ArrayList<>();
            for (String number : str(body, "commodityNo").split(",")) {
                Ticket t = find(tickets, x -> x.userId == user.userId && x.status == 2 && x.listing == null
                        && x.commodityId == r.commodityId && x.commodityNo.equals(number.trim()));
                if (t == null || (r.power == 1 && !number.trim().equals(r.commodityNo))) {
                    throw ApiServer.fail("您暂未持有符合要求的藏品票");
                }
                sold.add(t);
            }
            if (sold.size() > r.totalNum - r.filled) {
                throw ApiServer.fail("出让数量超过求购数量");
            }
            for (Ticket t : sold) {
                t.userId = r.userId;
                t.time = AccountEndpoints.now();
                WalletEndpoints.account(user).money = round(WalletEndpoints.account(user).money + r.price);
                deal(t, r.price, 3, r.userId, user.userId);
            }
            r.filled += sold.size();
            if (r.filled == r.totalNum) {
                r.status = 2;
            }
            return ApiServer.ok("出让成功", null);
        });
    }

    /** The numbers of a commodity that a user holds in the warehouse. */
    public List<String> holdings(ApiServer.User user, int commodityId) {
        List<String> numbers = new ArrayList<>();
        for (Ticket t : tickets) {
            if (t.userId == user.userId && t.commodityId == commodityId && t.status == 2) {
                numbers.add(t.commodityNo);
            }
        }
        return numbers;
    }

    /** The numbers a user has on sale. */
    public List<String> listed(ApiServer.User user) {
        List<String> numbers = new ArrayList<>();
        for (Listing l : listings) {
            for (Ticket t : l.status == 1 && l.userId == user.userId ? l.tickets : new ArrayList<Ticket>()) {
                numbers.add(t.commodityNo);
            }
        }
        return numbers;
    }

    /** Records an unpaid buy request. */
    BuyRequest ask(int userId, int commodityId, int power, String commodityNo, int totalNum, double price) {
        if (price <= 0 || totalNum <= 0) {
            throw ApiServer.fail("求购价格和数量须大于0");
        }
        BuyRequest r = new BuyRequest();
        r.applyId = nextId++;
        r.userId = userId;
        r.commodityId = commodityId;
        r.power = power;
        r.commodityNo = commodityNo;
        r.totalNum = totalNum;
        r.price = price;
        r.time = AccountEndpoints.now();
        r.circulateCode = "QG" + (100000 + r.applyId);
        r.orderCode = "QGO" + (100000 + r.applyId);
        requests.add(r);
        return r;
    }

    private BuyRequest unpaidRequest(ApiServer.Request request) {
        ApiServer.User user = request.user();
        BuyRequest r = find(requests, x -> x.orderCode.equals(request.param("orderCode")) && x.userId == user.userId);
        if (r == null) {
            throw ApiServer.fail("订单不存在");
        }
        if (r.status != 0) {
            throw ApiServer.fail("订单已支付");
        }
        return r;
    }

    private BuyRequest request(int applyId) {
        BuyRequest r = find(requests, x -> x.applyId == applyId);
        if (r == null || r.status == 0) {
            throw ApiServer.fail("求购不存在");
        }
        return r;
    }

    // ---- buying a listing: confirm, order, pay ----

    private void listingOrders() {
        // The storage fee per ticket and day, and what it comes to over the deposit period for the given tickets (one if none).
        server.route("/app/consigns/getWarehouseCharges", request -> {
            JsonObject fees = server.catalog().getAsJsonObject("circulationFees");
            double perDay = dbl(fees, "storageFeePerDay");
            int count = request.paramLists.getOrDefault("consignDetailId", java.util.Collections.singletonList("")).size();
            return ApiServer.ok(obj("cost", String.valueOf(perDay), "totalPrice", String.valueOf(round(perDay * intOf(fees, "depositDays") * count))));
        });

        server.route("/app/appCommodityCirculateOrder/singleConfirmOrder", request -> {
            ApiServer.User user = request.user();
            Listing l = listing(request.intParam("applyId", 0));
            Ticket t = find(l.tickets, x -> x.commodityNo.equals(request.param("commodityNo")));
            if (t == null) {
                throw ApiServer.fail("藏品票数据错误");
            }
            JsonObject c = commodity(t.commodityId);
            return ApiServer.ok(obj("applyId", l.applyId, "commodityCode", str(c, "commodityCode"), "commodityId", t.commodityId,
                    "commodityName", str(c, "commodityName"), "commodityNo", t.commodityNo, "commodityPic", str(c, "imageUrl"),
                    "commodityPrice", l.price, "detailId", t.id, "masterId", intOf(c, "masterId"), "masterName", str(c, "masterName"),
                    "number", 1, "produceName", str(c, "produceName"), "produceUseId", intOf(c, "produceUseId"),
                    "size", str(c, "size"), "isShow", true, "isSelf", l.userId == user.userId, "texture", str(c, "texture")));
        });

        server.route("/app/appCommodityCirculateOrder/confirmOrder",
                request -> ApiServer.ok(listingDetail(listing(request.intParam("applyId", 0)), request.user())));

        // The seller's card on a listing: deals bought and sold, certification.
        server.route("/app/appCommodityApplyDetail/detail", request -> {
            ApiServer.User seller = userById(request.intParam("userId", 0));
            ApiServer.User user = request.userOrNull();
            int bought = 0;
            int sold = 0;
            for (Deal d : deals) {
                bought += d.buyerId == seller.userId ? 1 : 0;
                sold += d.sellerId == seller.userId ? 1 : 0;
            }
            return ApiServer.ok(obj("buyNum", bought, "sellerNum", sold, "createTime", seller.createTime,
                    "isAttestation", seller.attestation ? 1 : 0, "isSelf", user != null && user.userId == seller.userId,
                    "nickName", realName(seller.userId), "realName", realName(seller.userId), "avatar", ""));
        });

        // Orders a single number of a listing (commodityNo given) or a whole combination; answers the order code.
        server.route("/app/appCommodityCirculateOrder/add", request -> {
            ApiServer.User user = certified(request);
            Listing l = listing(request.intParam("applyId", 0));
            if (l.userId == user.userId) {
                throw ApiServer.fail("您是此票持有者，不能购买");
            }
            Order o = new Order();
            if (request.param("commodityNo").isEmpty()) {
                o.tickets.addAll(l.tickets);
            } else {
                Ticket t = find(l.tickets, x -> x.commodityNo.equals(request.param("commodityNo")));
                if (t == null) {
                    throw ApiServer.fail("藏品票数据错误");
                }
                o.tickets.add(t);
            }
            // a number in an unpaid order stays with that order until it ends
            for (Order open : orders) {
                if (open.status == 0 && open.tickets.stream().anyMatch(o.tickets::contains)) {
                    throw ApiServer.fail("该藏品票已在待支付订单中");
                }
            }
            o.orderId = nextId++;
            o.orderCode = "LTO" + (100000 + o.orderId);
            o.buyerId = user.userId;
            o.sellerId = l.userId;
            o.listing = l;
            o.price = round(l.price * o.tickets.size());
            o.time = AccountEndpoints.now();
            orders.add(o);
            return ApiServer.ok("下单成功", o.orderCode);
        });

        server.route("/app/appCommodityCirculateOrder/pay/balancePayCirculateOrder", request -> {
            ApiServer.User user = request.user();
            Order o = unpaidOrder(request, user);
            for (Ticket t : o.tickets) {
                if (t.listing != o.listing || o.listing.status != 1) {
                    throw ApiServer.fail("藏品票已售出");
                }
            }
            pay(user, o.price);
            ApiServer.User seller = userById(o.sellerId);
            WalletEndpoints.account(seller).money = round(WalletEndpoints.account(seller).money + o.price);
            for (Ticket t : o.tickets) {
                o.listing.tickets.remove(t);
                t.listing = null;
                t.userId = user.userId;
                t.time = AccountEndpoints.now();
                deal(t, o.listing.price, o.listing.type, user.userId, o.sellerId);
            }
            if (o.listing.tickets.isEmpty()) {
                o.listing.status = 2;
            }
            o.status = 1;
            return ApiServer.ok("支付成功", null);
        });
        server.route("/app/appCommodityCirculateOrder/pay/wechatPayCirculateOrder", request -> {
            unpaidOrder(request, request.user());
            return ApiServer.ok(weChatPrepay(request.param("orderCode")));
        });
        server.route("/app/appCommodityCirculateOrder/pay/aliPayCirculateOrder", request -> {
            unpaidOrder(request, request.user());
            // This is the same unsigned string as the buy-request route, so Alipay's SDK cannot
            // pay it and the order keeps status 0. Only the balance route moves the order's
            // tickets.
            return ApiServer.ok(obj("success", false, "body", "alipay_sdk=stub&out_trade_no=" + request.param("orderCode")));
        });
    }

    // ---- publishing a transfer: the user's deposited tickets, the deposit fee, the new listing ----

    private void transfers() {
        // The user's deposited tickets not on sale, one row per commodity (its consignOrderId is the commodity).
        server.route("/app/consigns/consignList", request -> {
            ApiServer.User user = request.user();
            Map<Integer, List<Ticket>> kinds = new LinkedHashMap<>();
            for (Ticket t : tickets) {
                if (t.userId == user.userId && t.status == 2 && t.listing == null) {
                    kinds.computeIfAbsent(t.commodityId, id -> new ArrayList<>()).add(t);
                }
            }
            List<JsonElement> rows = new ArrayList<>();
            for (Map.Entry<Integer, List<Ticket>> kind : kinds.entrySet()) {
                JsonObject c = commodity(kind.getKey());
                JsonArray numbers = new JsonArray();
                for (Ticket t : kind.getValue()) {
                    numbers.add(numberRow(t));
                }
                Ticket first = kind.getValue().get(0);
                rows.add(obj("consignOrderId", kind.getKey(), "consignCode", "JC" + (100000 + kind.getKey()),
                        "name", str(c, "commodityName"), "commodityCode", str(c, "commodityCode"),
                        "commodityId", String.valueOf(kind.getKey()), "masterId", String.valueOf(intOf(c, "masterId")),
                        "produceUseId", String.valueOf(intOf(c, "produceUseId")), "restrictNumber", numbers.size(),
                        "produceName", str(c, "produceName"), "masterName", str(c, "masterName"), "consignNumber", numbers.size(),
                        "commodityPic", str(c, "imageUrl"), "size", str(c, "size"), "texture", str(c, "texture"),
                        "createTime", first.time, "tradingTime", first.time, "totalPrice", round(first.buyPrice * numbers.size()),
                        "masterShopId", "", "orderType", "", "commodityNumber", numbers, "selectCodeData", new JsonArray()));
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/consigns/consignNoList", request -> {
            ApiServer.User user = request.user();
            int id = request.intParam("commodityId", 0);
            JsonArray numbers = new JsonArray();
            for (Ticket t : tickets) {
                if (t.userId == user.userId && t.status == 2 && t.listing == null && t.commodityId == id) {
                    numbers.add(numberRow(t));
                }
            }
            return ApiServer.ok(numbers);
        });

        // The deposit fee per ticket and day, for the chosen numbers over the deposit period, and what they sell for.
        server.route("/app/appCommodityCirculateRecord/consignPrice", request -> {
            JsonObject fees = server.catalog().getAsJsonObject("circulationFees");
            double perDay = dbl(fees, "storageFeePerDay");
            int count = 0;
            double total = 0;
            for (JsonElement item : request.json.getAsJsonObject().getAsJsonArray("commodityList")) {
                int n = item.getAsJsonObject().getAsJsonArray("commodityNo").size();
                count += n;
                total += n * Double.parseDouble(str(item.getAsJsonObject(), "commodityPrice"));
            }
            return ApiServer.ok(obj("consignPrice", perDay, "consignTotalPrice", round(perDay * intOf(fees, "depositDays") * count),
                    "totalPrice", round(total), "unit", "天"));
        });

        // Lists the chosen numbers: one listing per commodity sold singly (type 1), one combination (type 2).
        server.route("/app/appCommodityApplyCirculate/add", request -> {
            ApiServer.User user = certified(request);
            JsonObject entity = request.json.getAsJsonObject();
            int type = intOf(entity, "type");
            List<Listing> made = new ArrayList<>();
            List<Ticket> all = new ArrayList<>();
            double total = 0;
            for (JsonElement item : entity.getAsJsonArray("commodityList")) {
                JsonObject c = item.getAsJsonObject();
                int id = Integer.parseInt(str(c, "commodityId"));
                double price = Double.parseDouble(str(c, "commodityPrice"));
                List<Ticket> chosen = new ArrayList<>();
                for (JsonElement no : c.getAsJsonArray("applyNoDetails")) {
                    String number = str(no.getAsJsonObject(), "commodityNo");
                    Ticket t = find(tickets, x -> x.userId == user.userId && x.commodityId == id && x.commodityNo.equals(number)
                            && x.status == 2 && x.listing == null);
                    if (t == null) {
                        throw ApiServer.fail("藏品票" + number + "不可转让");
                    }
                    chosen.add(t);
                }
                total += price * chosen.size();
                all.addAll(chosen);
                if (type == 1) {
                    made.add(list(user.userId, 1, chosen, price, AccountEndpoints.now()));
                }
            }
            if (all.isEmpty()) {
                throw ApiServer.fail("没有转让藏品票");
            }
            if (type != 1) {
                made.add(list(user.userId, 2, all, round(total / all.size()), AccountEndpoints.now()));
            }
            Listing first = made.get(0);
            return ApiServer.ok(obj("applyId", first.applyId, "circulateCode", first.circulateCode,
                    "shareUrl", "/app/appCommodityApplyCirculate/" + first.applyId));
        });
    }

    // ---- the warehouse: my deposits and their storage fee, taking delivery, pick-up orders, circulation orders ----

    private void warehouse() {
        // My deposits as consignList rows, each with its numbers and the master's fine-goods hall, if he has one.
        server.route("/app/consigns/newConsignList", request -> {
            Map<String, String> paging = new LinkedHashMap<>(request.params);
            request.params.put("pageNum", "1");
            request.params.put("pageSize", "100000");
            JsonObject all = (JsonObject) server.handler("/app/consigns/consignList").handle(request).data;
            request.params.putAll(paging);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement element : all.getAsJsonArray("list")) {
                JsonObject row = element.getAsJsonObject();
                JsonObject c = commodity(row.get("consignOrderId").getAsInt());
                if (!matches(c, request.param("content"))) {
                    continue;
                }
                List<String> numbers = new ArrayList<>();
                row.getAsJsonArray("commodityNumber").forEach(n -> numbers.add(str(n.getAsJsonObject(), "commodityNo")));
                row.addProperty("commodityNo", String.join(",", numbers));
                for (JsonElement shop : server.catalog().getAsJsonArray("masterShops")) {
                    if (intOf(shop, "masterId") == intOf(c, "masterId")) {
                        row.addProperty("masterShopId", String.valueOf(intOf(shop, "masterShopId")));
                    }
                }
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // What taking the chosen tickets out costs: the plan's boxes, and their storage over the deposit period.
        server.route("/app/consigns/getTakeOrderPrice", request -> {
            ApiServer.User user = request.user();
            return ApiServer.ok(takePrice(stored(user, request.paramLists.get("consignDetailId")), request.intParam("planId", 0)));
        });

        // Takes the chosen tickets out of the warehouse to an address: the wallet (payWay 3) pays at once and the
        // pick-up order waits to be shipped; WeChat and Alipay leave it unpaid.
        server.route("/app/consigns/takeDelivery", request -> {
            ApiServer.User user = certified(request);
            List<Ticket> chosen = stored(user, request.paramLists.get("snapshotlDetailIds"));
            JsonObject address = PointsEndpoints.address(user, request.intParam("addressId", 0));
            JsonObject price = takePrice(chosen, request.intParam("planId", 0));
            JsonObject c = commodity(chosen.get(0).commodityId);
            List<String> numbers = new ArrayList<>();
            chosen.forEach(t -> numbers.add(t.commodityNo));
            int id = nextId++;
            JsonObject order = obj("pickingOrderId", id, "pickingCode", "TH" + (100000 + id), "name", str(c, "commodityName"),
                    "commodityCode", str(c, "commodityCode"), "commodityPic", str(c, "imageUrl"), "number", chosen.size(),
                    "storagePrice", price.get("storagePrice"), "planPrice", price.get("totalPlanPrice"), "totalPrice", price.get("totalPrice"),
                    "pickingStatus", 0, "deliveryCode", "", "deliveryNumber", "", "deliveryCompany", "", "masterName", str(c, "masterName"),
                    "planName", str(price, "planName"), "createTime", AccountEndpoints.now(), "commodityNos", String.join(",", numbers),
                    "phoneMobile", user.phoneMobile, "receiptName", str(address, "linkman"), "receiptPhone", str(address, "phone"),
                    "address", str(address, "province") + str(address, "city") + str(address, "district") + str(address, "address"),
                    "produceName", str(c, "produceName"), "producePhone", "", "remark", request.param("remark"), "userId", user.userId);
            pickUps.add(order);
            pickUpTickets.put(id, chosen);
            if (request.intParam("payWay", 0) == 3) {
                pay(user, dbl(price, "totalPrice"));
                chosen.forEach(t -> t.status = 3);
                order.addProperty("pickingStatus", 1);
                order.addProperty("payTime", AccountEndpoints.now());
                order.addProperty("payWay", "3");
                return ApiServer.ok("支付成功", obj("success", true));
            }
            if (request.intParam("payWay", 0) == 1) {
                return ApiServer.ok(weChatPrepay(str(order, "pickingCode")));
            }
            // This unsigned string cannot start an Alipay payment, so a pick-up order chosen with
            // Alipay keeps pickingStatus 0. The storage list and the detail screens never show
            // such an order.
            return ApiServer.ok("alipay_sdk=stub&out_trade_no=" + str(order, "pickingCode"));
        });
    }

    /** Circulation orders: the user's bought (type 1) or sold (type 2) ones, newest first, by order code; one by its id; the counts. */
    private void circulationOrders() {
        server.route("/app/appCommodityCirculateOrder/", request -> {
            ApiServer.User user = request.user();
            String id = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (!id.isEmpty()) {
                Order o = find(orders, x -> String.valueOf(x.orderId).equals(id) && (x.buyerId == user.userId || x.sellerId == user.userId));
                if (o == null) {
                    throw ApiServer.fail("订单不存在");
                }
                return ApiServer.ok(orderRow(o));
            }
            boolean bought = request.intParam("type", 1) == 1;
            List<JsonElement> rows = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if ((bought ? o.buyerId : o.sellerId) == user.userId && o.orderCode.contains(request.param("orderCode"))) {
                    rows.add(orderRow(o));
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/appCommodityCirculateOrder/orderTotal", request -> {
            ApiServer.User user = request.user();
            return ApiServer.ok(obj("buyNum", count(orders, o -> o.buyerId == user.userId),
                    "sellerNum", count(orders, o -> o.sellerId == user.userId)));
        });
    }

    /** An order as the order screens read it: 1 while unpaid, 2 once paid and its tickets moved. */
    private JsonObject orderRow(Order o) {
        Map<Integer, List<Ticket>> kinds = new LinkedHashMap<>();
        o.tickets.forEach(t -> kinds.computeIfAbsent(t.commodityId, k -> new ArrayList<>()).add(t));
        JsonArray details = new JsonArray();
        String paid = "";
        for (Map.Entry<Integer, List<Ticket>> kind : kinds.entrySet()) {
            JsonObject c = commodity(kind.getKey());
            List<String> numbers = new ArrayList<>();
            kind.getValue().forEach(t -> numbers.add(t.commodityNo));
            details.add(obj("commodityId", kind.getKey(), "commodityName", str(c, "commodityName"), "commodityCode", str(c, "commodityCode"),
                    "commodityNo", String.join(",", numbers), "commodityPic", str(c, "imageUrl"), "commodityPrice", o.listing.price,
                    "masterName", str(c, "masterName"), "number", numbers.size()));
            for (Deal d : deals) {
                paid = d.buyerId == o.buyerId && d.commodityId == kind.getKey() && numbers.contains(d.commodityNo) ? d.time : paid;
            }
        }
        return obj("circulateId", o.orderId, "orderCode", o.orderCode, "orderStatus", o.status == 1 ? 2 : 1, "buyId", o.buyerId,
                "sellerId", o.sellerId, "totalNum", o.tickets.size(), "totalPrice", o.price, "discount", 0, "realityTotalPrice", o.price,
                "payWay", 3, "payTime", o.status == 1 ? paid : "", "createTime", o.time, "remark", "", "applyDetails", details);
    }

    /** The user's paid pick-up orders by status (none: all) and keyword, newest first; one in detail; remind and receive. */
    private void pickUpOrders() {
        server.route("/app/take/storageList", request -> {
            ApiServer.User user = request.user();
            String keyword = request.param("content");
            List<JsonElement> rows = new ArrayList<>();
            for (int i = pickUps.size() - 1; i >= 0; i--) {
                JsonObject o = pickUps.get(i);
                int status = intOf(o, "pickingStatus");
                if (intOf(o, "userId") == user.userId && status > 0 && (request.param("status").isEmpty() || request.intParam("status", 0) == status)
                        && (str(o, "name") + str(o, "pickingCode") + str(o, "commodityNos")).contains(keyword)) {
                    rows.add(o);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/take/storageDetail", request -> {
            JsonObject o = pickUp(request);
            JsonObject fees = server.catalog().getAsJsonObject("circulationFees");
            JsonArray details = new JsonArray();
            for (Ticket t : pickUpTickets.get(intOf(o, "pickingOrderId"))) {
                details.add(obj("pickingDetailId", t.id, "pickingOrderId", intOf(o, "pickingOrderId"), "commodityNo", t.commodityNo,
                        "price", t.buyPrice, "name", str(o, "name"), "commodityCode", str(o, "commodityCode"), "storageName", "藏品票仓库",
                        "createTime", t.time, "storageDays", intOf(fees, "depositDays"), "storageCode", "CK" + t.id,
                        "storageRate", dbl(fees, "storageFeePerDay")));
            }
            JsonObject detail = o.deepCopy();
            detail.add("pickingOrderDetails", details);
            detail.addProperty("realName", realName(intOf(o, "userId")));
            detail.addProperty("nickName", realName(intOf(o, "userId")));
            return ApiServer.ok(detail);
        });

        // type 1 reminds the warehouse to ship (once), type 2 confirms a shipped order received.
        server.route("/app/take/updateTakeDelivery", request -> {
            JsonObject o = pickUp(request);
            int type = request.intParam("type", 0);
            if (type == 1 && intOf(o, "pickingStatus") == 1) {
                o.addProperty("reminded", true);
                return ApiServer.ok("已提醒发货", null);
            }
            if (type == 2 && intOf(o, "pickingStatus") == 2) {
                o.addProperty("pickingStatus", 3);
                return ApiServer.ok("已确认收货", null);
            }
            throw ApiServer.fail("订单状态已变更");
        });
    }

    private JsonObject pickUp(ApiServer.Request request) {
        ApiServer.User user = request.user();
        JsonObject o = find(pickUps, x -> intOf(x, "pickingOrderId") == request.intParam("pickingOrderId", 0) && intOf(x, "userId") == user.userId);
        if (o == null || intOf(o, "pickingStatus") == 0) {
            throw ApiServer.fail("提货订单不存在");
        }
        return o;
    }

    /** For tests only: the warehouse ships the user's paid pick-up orders of these numbers. */
    public static void shipPickUp(ApiServer server, String commodityNos, String company, String number) {
        JsonObject o = find(of(server).pickUps, x -> str(x, "commodityNos").equals(commodityNos) && intOf(x, "pickingStatus") == 1);
        o.addProperty("pickingStatus", 2);
        o.addProperty("deliveryCompany", company);
        o.addProperty("deliveryCode", company);
        o.addProperty("deliveryNumber", number);
    }

    /** Pick-up orders (0 unpaid, 1 to ship, 2 shipped, 3 received) and the tickets each takes out. */
    final List<JsonObject> pickUps = new ArrayList<>();
    final Map<Integer, List<Ticket>> pickUpTickets = new LinkedHashMap<>();

    /** The user's tickets in the warehouse and not on sale, by their detail ids; any other id fails. */
    private List<Ticket> stored(ApiServer.User user, List<String> ids) {
        List<Ticket> chosen = new ArrayList<>();
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            Ticket t = find(tickets, x -> String.valueOf(x.id).equals(id) && x.userId == user.userId && x.status == 2 && x.listing == null);
            if (t == null) {
                throw ApiServer.fail("藏品票" + id + "不可提货");
            }
            chosen.add(t);
        }
        if (chosen.isEmpty()) {
            throw ApiServer.fail("没有选择藏品号码");
        }
        return chosen;
    }

    private JsonObject takePrice(List<Ticket> chosen, int planId) {
        JsonObject plan = null;
        for (JsonElement element : server.catalog().getAsJsonArray("packPlans")) {
            plan = intOf(element, "planId") == planId ? element.getAsJsonObject() : plan;
        }
        if (plan == null) {
            throw ApiServer.fail("包装方式错误");
        }
        int boxes = (chosen.size() + intOf(plan, "number") - 1) / intOf(plan, "number");
        JsonObject fees = server.catalog().getAsJsonObject("circulationFees");
        double planPrice = round(boxes * dbl(plan, "price"));
        double storage = round(dbl(fees, "storageFeePerDay") * intOf(fees, "depositDays") * chosen.size());
        return obj("totalPlanPrice", String.valueOf(planPrice), "storagePrice", String.valueOf(storage),
                "totalPrice", String.valueOf(round(planPrice + storage)), "planName", str(plan, "planName"));
    }

    private JsonObject numberRow(Ticket t) {
        JsonObject fees = server.catalog().getAsJsonObject("circulationFees");
        return obj("averagePrice", t.buyPrice, "commodityNo", t.commodityNo, "consignDetailId", String.valueOf(t.id),
                "cost", dbl(fees, "storageFeePerDay"), "ifTake", true, "buyPrice", t.buyPrice, "maxPrices", 0, "minPrices", 0,
                "selectable", true, "storageId", String.valueOf(t.id), "storagePrice", dbl(fees, "storageFeePerDay"), "useIn", true);
    }

    /** A listing with its tickets grouped by commodity, as the listing's detail and its order confirmation read it. */
    private JsonObject listingDetail(Listing l, ApiServer.User user) {
        Map<Integer, List<Ticket>> kinds = new LinkedHashMap<>();
        for (Ticket t : l.tickets) {
            kinds.computeIfAbsent(t.commodityId, id -> new ArrayList<>()).add(t);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, List<Ticket>> kind : kinds.entrySet()) {
            JsonObject c = commodity(kind.getKey());
            JsonArray numbers = new JsonArray();
            List<String> codes = new ArrayList<>();
            for (Ticket t : kind.getValue()) {
                numbers.add(obj("commodityNo", t.commodityNo, "commodityNoId", t.id, "detailId", t.id, "storageId", t.id));
                codes.add(t.commodityNo);
            }
            list.add(obj("applyId", l.applyId, "applyNoDetails", numbers, "commodityCode", str(c, "commodityCode"),
                    "commodityId", kind.getKey(), "type", l.type, "circulateId", kind.getKey(), "commodityName", str(c, "commodityName"),
                    "commodityNo", String.join(",", codes), "commodityPrice", l.price, "detailId", kind.getValue().get(0).id,
                    "commodityPic", str(c, "imageUrl"), "masterId", intOf(c, "masterId"), "masterName", str(c, "masterName"),
                    "number", codes.size(), "texture", str(c, "texture"), "produceName", str(c, "produceName"),
                    "size", str(c, "size"), "produceUseId", intOf(c, "produceUseId")));
        }
        return obj("applyId", l.applyId, "commodityList", list, "expireTime", "", "power", 0, "status", l.status,
                "totalNum", l.tickets.size(), "isSelf", user != null && user.userId == l.userId, "isShow", true,
                "totalPrice", round(l.price * l.tickets.size()), "type", l.type, "userId", l.userId);
    }

    private Listing listing(int applyId) {
        Listing l = find(listings, x -> x.applyId == applyId);
        if (l == null || l.status != 1) {
            throw ApiServer.fail("该藏品票已下架或售出");
        }
        return l;
    }

    private Order unpaidOrder(ApiServer.Request request, ApiServer.User user) {
        Order o = find(orders, x -> x.orderCode.equals(request.param("orderCode")) && x.buyerId == user.userId);
        if (o == null) {
            throw ApiServer.fail("订单不存在");
        }
        if (o.status != 0) {
            throw ApiServer.fail("订单已支付");
        }
        return o;
    }

    // ---- shared ----

    /** Debits the wallet (the wallet area keeps it); a balance short of the amount fails. */
    static void pay(ApiServer.User user, double amount) {
        WalletEndpoints.pay(user, amount, WalletEndpoints.DEDUCTION_PAY, 0, "");
    }

    /** What the WeChat SDK needs to start a payment; with no WeChat app here, nothing completes it. */
    static JsonObject weChatPrepay(String orderCode) {
        JsonObject pay = WalletEndpoints.weChatPrepay("wx" + orderCode);
        pay.addProperty("success", false);
        pay.addProperty("package_", "Sign=WXPay");
        return pay;
    }

    void deal(Ticket ticket, double price, int type, int buyerId, int sellerId) {
        Deal deal = new Deal();
        deal.commodityId = ticket.commodityId;
        deal.commodityNo = ticket.commodityNo;
        deal.price = price;
        deal.type = type;
        deal.time = AccountEndpoints.now();
        deal.buyerId = buyerId;
        deal.sellerId = sellerId;
        deals.add(deal);
    }

    ApiServer.User certified(ApiServer.Request request) {
        ApiServer.User user = request.user();
        if (!user.attestation) {
            throw ApiServer.fail("请先完成实名认证");
        }
        return user;
    }

    ApiServer.User userById(int userId) {
        for (ApiServer.User user : server.users.values()) {
            if (user.userId == userId) {
                return user;
            }
        }
        throw ApiServer.fail("用户不存在");
    }

    String realName(int userId) {
        String name = realNames.get(userId);
        return name != null ? name : userById(userId).phoneMobile;
    }

    Set<Integer> followed(ApiServer.User user) {
        return follows.computeIfAbsent(user.userId, id -> new LinkedHashSet<>());
    }

    JsonObject commodity(int commodityId) {
        for (JsonElement commodity : server.catalog().getAsJsonArray("circulationCommodities")) {
            if (intOf(commodity, "commodityId") == commodityId) {
                return commodity.getAsJsonObject();
            }
        }
        throw ApiServer.fail("藏品票不存在");
    }

    /** A commodity as the buy-request screens read it. */
    private JsonObject commodityInfo(JsonObject commodity) {
        return obj("averagePrice", averagePrice(commodity), "canNum", intOf(commodity, "maxNo"),
                "commodityId", intOf(commodity, "commodityId"), "commodityName", str(commodity, "commodityName"),
                "commodityPic", str(commodity, "imageUrl"), "firstPrice", dbl(commodity, "firstPrice"),
                "masterName", str(commodity, "masterName"), "maxNo", intOf(commodity, "maxNo"));
    }

    /** A commodity's market figures: average and last deal price, change against the first price. */
    private JsonObject marketRow(JsonObject commodity, int type) {
        int id = intOf(commodity, "commodityId");
        double first = dbl(commodity, "firstPrice");
        Deal last = null;
        for (Deal deal : deals) {
            if (deal.commodityId == id) {
                last = deal;
            }
        }
        double recent = last == null ? first : last.price;
        double[] range = dealRange(id, recent);
        return obj("averagePrice", averagePrice(commodity), "circulateId", id, "commodityId", id,
                "commodityName", str(commodity, "commodityName"), "createTime", last == null ? "" : last.time,
                "imageUrl", str(commodity, "imageUrl"), "commodityPic", str(commodity, "imageUrl"),
                "levelName", str(commodity, "levelName"), "masterId", intOf(commodity, "masterId"),
                "masterName", str(commodity, "masterName"), "rate", rate(recent, first), "minPrice", range[0],
                "recentPrice", recent, "status", 1, "topPrice", range[1], "type", type);
    }

    private double averagePrice(JsonObject commodity) {
        int id = intOf(commodity, "commodityId");
        double sum = 0;
        int n = 0;
        for (Deal deal : deals) {
            if (deal.commodityId == id) {
                sum += deal.price;
                n++;
            }
        }
        return n == 0 ? dbl(commodity, "firstPrice") : round(sum / n);
    }

    private double[] dealRange(int commodityId, double fallback) {
        double min = Double.MAX_VALUE;
        double max = -1;
        for (Deal deal : deals) {
            if (deal.commodityId == commodityId) {
                min = Math.min(min, deal.price);
                max = Math.max(max, deal.price);
            }
        }
        return max < 0 ? new double[]{fallback, fallback} : new double[]{min, max};
    }

    private static void offer(Set<Integer> ids, Map<Integer, String> latest, Map<Integer, double[]> range,
                              int commodityId, double price, String time) {
        ids.add(commodityId);
        latest.merge(commodityId, time, (a, b) -> a.compareTo(b) >= 0 ? a : b);
        range.merge(commodityId, new double[]{price, price},
                (a, b) -> new double[]{Math.min(a[0], b[0]), Math.max(a[1], b[1])});
    }

    static double rate(double price, double first) {
        return first == 0 ? 0 : round((price - first) * 100 / first);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static boolean matches(JsonObject commodity, String keyword) {
        return keyword.isEmpty() || str(commodity, "commodityName").contains(keyword) || str(commodity, "masterName").contains(keyword);
    }

    /** Orders rows by a field when the flag is set: 1 highest (newest) first, 2 lowest (oldest) first. */
    static void sort(List<JsonElement> rows, ApiServer.Request request, String flag, String field) {
        int order = request.intParam(flag, 0);
        if (order == 0) {
            return;
        }
        Comparator<JsonElement> byField = Comparator.comparing(row -> row.getAsJsonObject().get(field).getAsString(),
                (a, b) -> {
                    try {
                        return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
                    } catch (NumberFormatException e) {
                        return a.compareTo(b);
                    }
                });
        rows.sort(order == 1 ? byField.reversed() : byField);
    }

    static <T> T find(List<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    static <T> int count(List<T> items, Predicate<T> test) {
        int n = 0;
        for (T item : items) {
            if (test.test(item)) {
                n++;
            }
        }
        return n;
    }

    static int intOf(JsonElement item, String key) {
        JsonElement value = item.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static double dbl(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsDouble();
    }

    static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A JSON object from name, value pairs (numbers, booleans, strings, JSON, lists of strings). */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else if (value instanceof List) {
                JsonArray array = new JsonArray();
                for (Object item : (List<?>) value) {
                    array.add(String.valueOf(item));
                }
                object.add(key, array);
            } else if (value != null) {
                object.addProperty(key, value.toString());
            }
        }
        return object;
    }
}

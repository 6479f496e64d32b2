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
    private int nextCartId = 1;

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

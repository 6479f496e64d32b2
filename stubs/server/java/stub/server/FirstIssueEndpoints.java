// Part of the stand-in for the app's server: the first-issue tab (tickets on sale, original pre-sales, followed tickets, identify by photo).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/** The first-issue catalogue ("firstIssueTickets", "originalPreSales") and each user's followed tickets. */
public final class FirstIssueEndpoints {

    private static final Map<ApiServer, FirstIssueEndpoints> STATES = new WeakHashMap<>();

    private final ApiServer server;
    /** userId -> followed ticket ids, in the order followed. */
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** userId (0: not logged in) -> visits of the tab. */
    final Map<Integer, Integer> visits = new HashMap<>();
    /** Users who already earned the follow prize. */
    private final Set<Integer> prized = new LinkedHashSet<>();

    private FirstIssueEndpoints(ApiServer server) {
        this.server = server;
    }

    static synchronized FirstIssueEndpoints of(ApiServer server) {
        return STATES.computeIfAbsent(server, FirstIssueEndpoints::new);
    }

    static void register(ApiServer server) {
        FirstIssueEndpoints state = of(server);

        // The tab's visit statistics: one more visit (per user when logged in, else anonymous).
        server.route("/app/appUserStatement/pointFirstPublish", request -> {
            ApiServer.User user = request.userOrNull();
            state.visits.merge(user == null ? 0 : user.userId, 1, Integer::sum);
            return ApiServer.ok(null);
        });

        // Tickets of one commodityStatus (1 on sale), with the user's cart count for the tab's badge.
        server.route("/app/appCommodityCatalog/getAppCommodityList", request -> {
            int status = request.intParam("commodityStatus", 1);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement ticket : state.tickets()) {
                if (StartEndpoints.intOf(ticket, "commodityStatus") == status) {
                    rows.add(state.withSales(ticket.getAsJsonObject()));
                }
            }
            JsonObject page = server.page(rows, request);
            ApiServer.User user = request.userOrNull();
            page.addProperty("cartsNumber", user == null ? 0 : GoodsEndpoints.of(server).cartCount(user));
            return ApiServer.ok(page);
        });

        server.route("/v5/app/appMasterCommodity/getMasterCommodityList", request -> {
            List<JsonElement> rows = new ArrayList<>();
            server.catalog().getAsJsonArray("originalPreSales").forEach(rows::add);
            return ApiServer.ok(server.page(rows, request));
        });

        // Followed tickets; status -1 or none: all, 0: coming, 1: on sale, else history (as putawayStatus).
        server.route("/app/appCommodityCatalog/getSubscribeList", request -> {
            ApiServer.User user = request.user();
            int status = request.intParam("status", -1);
            List<JsonElement> rows = new ArrayList<>();
            for (int id : state.followed(user)) {
                JsonObject ticket = state.ticket(id);
                int putaway = StartEndpoints.intOf(ticket, "saleStatus");
                if (status == -1 || status == putaway || (status > 1 && putaway > 1)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.add("name", ticket.get("commodityName"));
                    row.add("masterName", ticket.get("masterName"));
                    row.add("pictureUrl", ticket.get("commodityPic"));
                    row.addProperty("price", ticket.get("commodityPrice").getAsDouble());
                    row.addProperty("putawayStatus", putaway);
                    row.add("tag1", ticket.get("tag1"));
                    row.add("tag2", ticket.get("tag2"));
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Follow or unfollow; a user's first follow earns the operator's prize ("followPrize").
        server.route("/app/appCommodityCatalog/subscribeCommodity", request -> {
            ApiServer.User user = request.user();
            int id = request.intParam("commodityId", 0);
            state.ticket(id);
            boolean subscribe = Boolean.parseBoolean(request.param("isSubscribe"));
            JsonObject result = new JsonObject();
            if (subscribe) {
                state.followed(user).add(id);
                JsonObject prize = server.catalog().getAsJsonObject("followPrize");
                if (prize != null && state.prized.add(user.userId)) {
                    result.addProperty("isGain", true);
                    result.add("isPop", prize.get("isPop"));
                    result.add("prizeName", prize.get("prizeName"));
                    result.add("prizeUrl", prize.get("prizeUrl"));
                }
                return ApiServer.ok("关注成功", result);
            }
            state.followed(user).remove(id);
            return ApiServer.ok("取消关注成功", result);
        });

        // Identify a photographed ticket: the catalogue picture whose colour is nearest the photo's mean colour.
        server.route("/v5/app/identify/queryCommodityId", request -> {
            List<byte[]> files = request.files.get("multipartFile");
            if (files == null || files.isEmpty()) {
                throw ApiServer.fail("请上传图片");
            }
            Color photo = meanColor(files.get(0));
            JsonObject best = null;
            double bestDistance = 60;
            for (JsonElement ticket : state.tickets()) {
                String pic = ticket.getAsJsonObject().get("commodityPic").getAsString();
                String name = pic.substring(pic.lastIndexOf('/') + 1).replace(".png", "");
                JsonObject image = server.catalog().getAsJsonObject("images").getAsJsonObject(name);
                double distance = image == null ? bestDistance : distance(photo, Color.decode(image.get("color").getAsString()));
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = ticket.getAsJsonObject();
                }
            }
            if (best == null) {
                return ApiServer.ok("未能识别该作品", null);
            }
            JsonObject result = new JsonObject();
            result.add("id", best.get("commodityId"));
            return ApiServer.ok("识别成功", result);
        });
    }

    Iterable<JsonElement> tickets() {
        return server.catalog().getAsJsonArray("firstIssueTickets");
    }

    /** The catalogue's ticket; an unknown id fails with the app's message. */
    JsonObject ticket(int id) {
        for (JsonElement ticket : tickets()) {
            if (StartEndpoints.intOf(ticket, "commodityId") == id) {
                return ticket.getAsJsonObject();
            }
        }
        throw ApiServer.fail("藏品票不存在");
    }

    /** The tickets this user follows, as the server keeps them (an operator's view, or a test's setup). */
    public static Set<Integer> followed(ApiServer server, ApiServer.User user) {
        return of(server).followed(user);
    }

    Set<Integer> followed(ApiServer.User user) {
        return follows.computeIfAbsent(user.userId, key -> new LinkedHashSet<>());
    }

    /** A copy of the ticket with its sale counts (numbers in its range, numbers sold). */
    JsonObject withSales(JsonObject ticket) {
        JsonObject row = ticket.deepCopy();
        int saleNumber = StartEndpoints.intOf(ticket, "endCommodityNo") - StartEndpoints.intOf(ticket, "startCommodityNo") + 1;
        row.addProperty("saleNumber", saleNumber);
        row.addProperty("soldNumber", GoodsEndpoints.of(server).soldCount(StartEndpoints.intOf(ticket, "commodityId")));
        return row;
    }

    private static Color meanColor(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                throw ApiServer.fail("图片格式错误");
            }
            long r = 0, g = 0, b = 0;
            int n = image.getWidth() * image.getHeight();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    r += (rgb >> 16) & 0xff;
                    g += (rgb >> 8) & 0xff;
                    b += rgb & 0xff;
                }
            }
            return new Color((int) (r / n), (int) (g / n), (int) (b / n));
        } catch (IOException e) {
            throw ApiServer.fail("图片格式错误");
        }
    }

    private static double distance(Color a, Color b) {
        int dr = a.getRed() - b.getRed(), dg = a.getGreen() - b.getGreen(), db = a.getBlue() - b.getBlue();
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }
}

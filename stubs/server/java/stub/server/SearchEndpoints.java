// Part of the stand-in for the app's server: search, follow masters, like works, a ticket's description (the first-issue and the hall catalogues' tickets).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Searches the operator's catalogue by keyword and filters; follows and likes are kept per user. */
final class SearchEndpoints {

    /** userId -> followed master ids, liked work ids, pop-up tips already shown (operationType). */
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> tipsShown = new HashMap<>();
    private final ApiServer server;

    private SearchEndpoints(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        SearchEndpoints search = new SearchEndpoints(server);

        server.route("/app/search/searchForMaster", request -> {
            ApiServer.User user = search.optionalUser(request);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement item : search.items("searchMasters")) {
                JsonObject master = item.getAsJsonObject();
                if (search.matches(request, master.get("name").getAsString())
                        && same(request, "province", master) && same(request, "city", master) && same(request, "county", master)
                        && same(request, "levelId", master) && same(request, "cppClassify1Id", master) && same(request, "cppClassify2Id", master)) {
                    JsonObject row = master.deepCopy();
                    row.addProperty("fansStr", String.valueOf(search.fans(master)));
                    row.addProperty("isFollow", user != null && search.of(search.follows, user).contains(master.get("id").getAsInt()));
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // The first-issue catalogue's tickets, by name or master, with the numbers sold.
        server.route("/app/search/searchForCommodity", request -> {
            FirstIssueEndpoints catalogue = FirstIssueEndpoints.of(server);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement item : catalogue.tickets()) {
                JsonObject ticket = catalogue.withSales(item.getAsJsonObject());
                if (search.matches(request, ticket.get("commodityName").getAsString() + " " + ticket.get("masterName").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("id", ticket.get("commodityId"));
                    row.add("name", ticket.get("commodityName"));
                    row.add("image", ticket.get("commodityPic"));
                    row.add("masterName", ticket.get("masterName"));
                    row.add("sellNum", ticket.get("soldNumber"));
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/search/searchForNews", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement item : search.items("notices")) {
                JsonObject notice = item.getAsJsonObject();
                if (search.matches(request, notice.get("title").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("newsId", notice.get("id").getAsInt());
                    row.addProperty("newsTitle", notice.get("title").getAsString());
                    row.addProperty("newsType", notice.get("name").getAsString());
                    row.addProperty("time", notice.get("issuetime").getAsString());
                    row.addProperty("readAmount", StartEndpoints.intOf(notice, "readBase") + StartEndpoints.intOf(notice, "readedCount"));
                    row.addProperty("newsImg", server.url() + "/img/news1.png");
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/search/searchForArticle", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement item : search.items("articles")) {
                JsonObject article = item.getAsJsonObject();
                if (search.matches(request, article.get("name").getAsString())) {
                    JsonObject row = article.deepCopy();
                    row.addProperty("readAmountStr", String.valueOf(StartEndpoints.intOf(article, "readAmount")));
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Paths the masters area also serves: a search, or a master or work of this area's own, is
        // answered here; anything else goes on to the masters area (registered before this one).
        ApiServer.Handler masterWorks = server.handler("/app/search/searchForMasterWorks");
        ApiServer.Handler subscribeMaster = server.handler("/app/master/subscribeMaster");
        ApiServer.Handler likeWorks = server.handler("/app/search/likeWorks");
        server.route("/app/search/searchForMasterWorks", request -> {
            // the Find tab's feed sends nothing but its page
            if (masterWorks != null && request.params.keySet().stream().allMatch(k -> k.equals("pageNum") || k.equals("pageSize"))) {
                return masterWorks.handle(request);
            }
            ApiServer.User user = search.optionalUser(request);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement item : search.items("works")) {
                JsonObject work = item.getAsJsonObject();
                JsonObject master = search.master(work.get("masterId").getAsInt());
                if (search.matches(request, work.get("intro").getAsString() + " " + master.get("name").getAsString())) {
                    JsonObject row = work.deepCopy();
                    row.addProperty("masterName", master.get("name").getAsString());
                    row.add("masterImg", master.get("masterImg"));
                    row.addProperty("likeCountStr", String.valueOf(search.likeCount(work)));
                    row.addProperty("liked", user != null && search.of(search.likes, user).contains(work.get("worksId").getAsInt()));
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/search/searchForMasterShop", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement item : search.items("shopGoods")) {
                JsonObject goods = item.getAsJsonObject();
                JsonObject master = search.master(goods.get("masterId").getAsInt());
                if (search.matches(request, goods.get("commodityName").getAsString() + " " + goods.get("masterShopName").getAsString())) {
                    JsonObject row = goods.deepCopy();
                    row.addProperty("masterName", master.get("name").getAsString());
                    rows.add(row);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/master/subscribeMaster", request -> {
            if (subscribeMaster != null && !search.owns("searchMasters", "id", request.intParam("masterId", 0))) {
                return subscribeMaster.handle(request);
            }
            ApiServer.User user = request.user();
            JsonObject master = search.master(request.intParam("masterId", 0));
            search.toggle(search.follows, user, master.get("id").getAsInt(), "true".equals(request.param("isSubscribe")));
            JsonObject answer = new JsonObject();
            answer.addProperty("fansAmountStr", String.valueOf(search.fans(master)));
            answer.addProperty("commentAmount", 0);
            answer.addProperty("commentAmountStr", "0");
            answer.addProperty("isPop", false);
            answer.addProperty("isGain", false);
            return ApiServer.ok("true".equals(request.param("isSubscribe")) ? "关注成功" : "已取消关注", answer);
        });

        server.route("/app/search/likeWorks", request -> {
            if (likeWorks != null && !search.owns("works", "worksId", request.intParam("worksId", 0))) {
                return likeWorks.handle(request);
            }
            ApiServer.User user = request.user();
            JsonObject work = search.work(request.intParam("worksId", 0));
            search.toggle(search.likes, user, work.get("worksId").getAsInt(), "true".equals(request.param("isSubscribe")));
            JsonObject answer = new JsonObject();
            answer.addProperty("likeAmountStr", String.valueOf(search.likeCount(work)));
            answer.addProperty("isPop", false);
            answer.addProperty("isGain", false);
            return ApiServer.ok(answer);
        });

        // The heritage-ticket tip on the masters (2) and works (3) tabs pops once per logged-in user.
        server.route("/app/ichTicketActivity/getActivityPopTips", request -> {
            ApiServer.User user = search.optionalUser(request);
            JsonObject answer = new JsonObject();
            answer.addProperty("isPop", user != null && !search.of(search.tipsShown, user).contains(request.intParam("operationType", 0)));
            answer.addProperty("isGain", false);
            return ApiServer.ok(answer);
        });

        server.route("/app/ichTicketActivity/saveActivityPopTips", request -> {
            search.of(search.tipsShown, request.user()).add(request.intParam("operationType", 0));
            return ApiServer.ok(null);
        });

        // A ticket's description (a first-issue ticket, or a hall ticket whose first issue is over): the ticket, its
        // master (the masters area's) and articles, the other tickets; whether the hall trades it.
        server.route("/app/common/getDetail", request -> {
            FirstIssueEndpoints catalogue = FirstIssueEndpoints.of(server);
            int id = request.intParam("commodityId", 0);
            JsonObject ticket = search.owns("circulationCommodities", "commodityId", id) ? search.hallTicket(id) : catalogue.ticket(id);
            JsonArray others = new JsonArray();
            for (JsonElement item : catalogue.tickets()) {
                if (item != ticket) {
                    JsonObject other = new JsonObject();
                    other.add("id", item.getAsJsonObject().get("commodityId"));
                    other.add("pictureUrl", item.getAsJsonObject().get("commodityPic"));
                    others.add(other);
                }
            }
            JsonObject catalog = new JsonObject();
            catalog.add("name", ticket.get("commodityName"));
            catalog.add("pictureUrl", ticket.get("commodityPic"));
            for (String key : new String[]{"saleStatus", "kind1Name", "kind2Name", "commodityCode"}) {
                catalog.add(key, ticket.get(key));
            }
            catalog.addProperty("numberBeginScope", String.format("%05d", ticket.get("startCommodityNo").getAsInt()));
            catalog.addProperty("numberEndScope", String.format("%05d", ticket.get("endCommodityNo").getAsInt()));
            catalog.add("texture", ticket.get("commodityTexture"));
            catalog.add("size", ticket.get("commoditySize"));
            catalog.add("price", ticket.get("commodityPrice"));
            JsonObject master = search.find("masters", "id", ticket.get("masterId").getAsInt());
            JsonObject masterUser = new JsonObject();
            for (String key : new String[]{"id", "name", "masterImg"}) {
                masterUser.add(key, master.get(key));
            }
            masterUser.add("cppClassify2Name", search.find("craftKinds", "kindId", master.get("kindId2").getAsInt()).get("kindName"));
            masterUser.add("levelName", search.find("masterLevels", "id", master.get("levelId").getAsInt()).get("name"));
            masterUser.add("introduce", master.get("intro"));
            JsonArray articles = new JsonArray();
            for (JsonElement article : search.items("masterArticles")) {
                if (article.getAsJsonObject().get("masterId").equals(master.get("id"))) {
                    articles.add(article);
                }
            }
            JsonObject detail = new JsonObject();
            detail.add("catalog", catalog);
            detail.add("masterUser", masterUser);
            detail.add("masterArticles", articles);
            detail.add("catalogs", others);
            detail.addProperty("isHasCirculate", search.owns("circulationCommodities", "commodityId", ticket.get("commodityId").getAsInt()));
            return ApiServer.ok(detail);
        });
    }

    /** A hall ticket (the circulation catalogue's) under the first-issue catalogue's names; its first issue is over. */
    private JsonObject hallTicket(int id) {
        JsonObject hall = CirculationEndpoints.of(server).commodity(id);
        JsonObject master = find("masters", "id", hall.get("masterId").getAsInt());
        JsonObject ticket = new JsonObject();
        ticket.add("commodityId", hall.get("commodityId"));
        ticket.add("commodityName", hall.get("commodityName"));
        ticket.add("commodityPic", hall.get("imageUrl"));
        ticket.add("commodityCode", hall.get("commodityCode"));
        ticket.addProperty("saleStatus", 2);
        ticket.add("kind1Name", find("craftKinds", "kindId", master.get("kindId1").getAsInt()).get("kindName"));
        ticket.add("kind2Name", find("craftKinds", "kindId", master.get("kindId2").getAsInt()).get("kindName"));
        ticket.addProperty("startCommodityNo", 1);
        ticket.add("endCommodityNo", hall.get("maxNo"));
        ticket.add("commodityTexture", hall.get("texture"));
        ticket.add("commoditySize", hall.get("size"));
        ticket.add("commodityPrice", hall.get("firstPrice"));
        ticket.add("masterId", hall.get("masterId"));
        return ticket;
    }

    private JsonArray items(String key) {
        return server.catalog().getAsJsonArray(key);
    }

    private JsonObject find(String key, String idKey, int id) {
        for (JsonElement item : items(key)) {
            if (item.getAsJsonObject().get(idKey).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        throw ApiServer.fail("数据不存在");
    }

    private boolean owns(String key, String idKey, int id) {
        for (JsonElement item : items(key)) {
            if (item.getAsJsonObject().get(idKey).getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private JsonObject master(int id) {
        return find("searchMasters", "id", id);
    }

    private JsonObject work(int id) {
        return find("works", "worksId", id);
    }

    /** The user the request's token names, or null when logged out (search works for everyone). */
    private ApiServer.User optionalUser(ApiServer.Request request) {
        return server.tokens.get(request.token);
    }

    private Set<Integer> of(Map<Integer, Set<Integer>> sets, ApiServer.User user) {
        return sets.computeIfAbsent(user.userId, id -> new HashSet<>());
    }

    private void toggle(Map<Integer, Set<Integer>> sets, ApiServer.User user, int id, boolean on) {
        if (on) {
            of(sets, user).add(id);
        } else {
            of(sets, user).remove(id);
        }
    }

    private int count(Map<Integer, Set<Integer>> sets, int id) {
        int count = 0;
        for (Set<Integer> set : sets.values()) {
            count += set.contains(id) ? 1 : 0;
        }
        return count;
    }

    private int fans(JsonObject master) {
        return master.get("fans").getAsInt() + count(follows, master.get("id").getAsInt());
    }

    private int likeCount(JsonObject work) {
        return work.get("likes").getAsInt() + count(likes, work.get("worksId").getAsInt());
    }

    private boolean matches(ApiServer.Request request, String text) {
        return text.contains(request.param("keyword").trim());
    }

    /** An unset filter (absent, blank or 0) passes; a set one must equal the item's value. */
    private static boolean same(ApiServer.Request request, String key, JsonObject item) {
        String wanted = request.param(key);
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(item.get(key).getAsString());
    }
}

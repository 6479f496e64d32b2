// Part of the stand-in for the app's server: masters and crafts (categories, masters, works, articles, knowledge).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Craft categories, masters and their works and articles come from the operator's catalogue
 * (catalog-masters.json); subscriptions, follows, likes, comments and reads are kept per user.
 */
final class MasterEndpoints {

    /** Per user: subscribed craft kinds, followed masters, liked works. */
    private final Map<Integer, Set<Integer>> kindSubscriptions = new HashMap<>();
    private final Map<Integer, Set<Integer>> followedMasters = new HashMap<>();
    private final Map<Integer, Set<Integer>> likedWorks = new HashMap<>();
    /** Comments per work and per article, newest first. */
    private final Map<Integer, List<JsonElement>> workComments = new HashMap<>();
    private final Map<Integer, List<JsonElement>> articleComments = new HashMap<>();
    /** Reads counted per article and per knowledge article. */
    private final Map<Integer, Integer> articleReads = new HashMap<>();
    private final ApiServer server;
    private static final Map<ApiServer, MasterEndpoints> STATES = new WeakHashMap<>();

    private MasterEndpoints(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        MasterEndpoints masters = new MasterEndpoints(server);
        synchronized (STATES) {
            STATES.put(server, masters);
        }
        masters.routes();
    }

    /** Follows or unfollows a master for this user (a master's fine-goods hall is followed as its master). */
    static void follow(ApiServer server, ApiServer.User user, int masterId, boolean on) {
        synchronized (STATES) {
            toggle(STATES.get(server).followedMasters, user, masterId, on);
        }
    }

    static boolean follows(ApiServer server, ApiServer.User user, int masterId) {
        synchronized (STATES) {
            return user != null && of(STATES.get(server).followedMasters, user).contains(masterId);
        }
    }

    private void routes() {
        // Craft categories: the first level, the children of one, one kind's head, and my subscriptions.
        server.route("/app/api/v5/master/CommodityKindTree", request -> ApiServer.ok(
                select("craftKinds", kind -> intOf(kind, "parentId") == 0)));
        server.route("/app/api/v5/master/CommodityKindTreeChildren", request -> {
            int parentId = request.intParam("parentId", -1);
            return ApiServer.ok(select("craftKinds", kind -> intOf(kind, "parentId") == parentId));
        });
        server.route("/app/api/v5/master/getMySubscribeCommodityKind", request -> {
            Set<Integer> mine = of(kindSubscriptions, request.user());
            return ApiServer.ok(select("craftKinds", kind -> mine.contains(intOf(kind, "kindId"))));
        });
        server.route("/app/api/v5/master/getCommodityKindDetail", request -> {
            JsonObject kind = find("craftKinds", "kindId", request.intParam("id", 0)).deepCopy();
            ApiServer.User user = request.userOrNull();
            kind.addProperty("subscribe", user != null && of(kindSubscriptions, user).contains(intOf(kind, "kindId")) ? 1 : 0);
            return ApiServer.ok(kind);
        });
        server.route("/app/api/v5/master/subscribeCommodityKind", request -> {
            ApiServer.User user = request.user();
            int kindId = intOf(find("craftKinds", "kindId", request.intParam("id", 0)), "kindId");
            if (request.intParam("subscribe", 0) == 1) {
                of(kindSubscriptions, user).add(kindId);
                return ApiServer.ok("订阅成功", null);
            }
            of(kindSubscriptions, user).remove(kindId);
            return ApiServer.ok("已取消订阅", null);
        });
        server.route("/app/api/v5/master/getMasterLevel", request -> ApiServer.ok(server.catalog().get("masterLevels")));

        // Masters of a category at one level (-1: every level).
        server.route("/app/api/v5/master/getCommodityKindMaster", request -> {
            int level = request.intParam("level", -1);
            int kindId1 = request.intParam("kindId1", 0);
            int kindId2 = request.intParam("kindId2", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement master : select("masters", master -> (level == -1 || intOf(master, "levelId") == level)
                    && (kindId1 == 0 || intOf(master, "kindId1") == kindId1)
                    && (kindId2 == 0 || intOf(master, "kindId2") == kindId2))) {
                JsonObject row = masterRow(master, request);
                row.addProperty("isSubscribe", followed(request, intOf(master, "id")) ? 1 : 0);
                row.add("masterBadge", master.getAsJsonObject().get("medals"));
                rows.add(row);
            }
            return ApiServer.ok(rows);
        });

        // The masters list from Home, searched by name.
        server.route("/app/master/listV2", request -> {
            String name = request.param("masterName");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement master : select("masters", master -> stringOf(master, "name").contains(name))) {
                JsonObject row = new JsonObject();
                row.addProperty("masterUserId", intOf(master, "id"));
                row.addProperty("masterName", stringOf(master, "name"));
                row.addProperty("imageCover", stringOf(master, "masterImg"));
                row.addProperty("masterIntro", stringOf(master, "intro"));
                row.addProperty("masterLevel", levelName(master));
                row.addProperty("masterKind2", kindName(intOf(master, "kindId2")));
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // A master's homepage head, the first of the works, and follow / unfollow.
        server.route("/app/master/getMasterDetail", request -> {
            JsonObject master = find("masters", "id", request.intParam("id", 0));
            JsonObject detail = masterRow(master, request);
            detail.addProperty("address", stringOf(master, "address"));
            detail.addProperty("authMessage", stringOf(master, "authMessage"));
            detail.addProperty("infoClassify", stringOf(master, "infoClassify"));
            detail.addProperty("cppClassify1Name", kindName(intOf(master, "kindId1")));
            detail.addProperty("cppClassify2Name", kindName(intOf(master, "kindId2")));
            detail.addProperty("masterLevel", levelName(master));
            detail.addProperty("fansAmount", fans(master));
            detail.addProperty("isSubscribe", followed(request, intOf(master, "id")));
            int likes = 0;
            int works = 0;
            for (JsonElement work : worksOf(intOf(master, "id"))) {
                likes += likes(work);
                works++;
            }
            detail.addProperty("likeAmount", likes);
            detail.addProperty("worksAmount", works);
            detail.add("masterMedalList", master.get("medals"));
            return ApiServer.ok(detail);
        });
        server.route("/app/api/v5/master/getOneMasterWorkOrLive", request -> {
            List<JsonElement> works = worksOf(request.intParam("id", 0));
            if (works.isEmpty()) {
                return ApiServer.ok(null);
            }
            JsonObject first = new JsonObject();
            first.addProperty("id", intOf(works.get(0), "worksId"));
            first.addProperty("title", stringOf(works.get(0), "title"));
            return ApiServer.ok(first);
        });
        server.route("/app/master/subscribeMaster", request -> {
            ApiServer.User user = request.user();
            JsonObject master = find("masters", "id", request.intParam("masterId", 0));
            boolean follow = Boolean.parseBoolean(request.param("isSubscribe"));
            toggle(followedMasters, user, intOf(master, "id"), follow);
            JsonObject result = new JsonObject();
            result.addProperty("fansAmountStr", String.valueOf(fans(master)));
            result.addProperty("isPop", false);
            result.addProperty("isGain", false);
            return ApiServer.ok(follow ? "关注成功" : "已取消关注", result);
        });

        // The masters I follow (searchable by name) and the feed of their works and articles.
        server.route("/app/api/v5/master/getMySubscribeMaster", request -> {
            Set<Integer> mine = of(followedMasters, request.user());
            String name = request.param("masterName");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement master : select("masters", master -> mine.contains(intOf(master, "id"))
                    && stringOf(master, "name").contains(name))) {
                JsonObject row = masterRow(master, request);
                row.addProperty("cppClassifyNameStr", kindName(intOf(master, "kindId1")) + " · " + kindName(intOf(master, "kindId2")));
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });
        server.route("/app/api/v5/master/getMySubscribeMasterWorks", request -> {
            Set<Integer> mine = of(followedMasters, request.user());
            List<JsonElement> feed = new ArrayList<>();
            for (JsonElement work : select("masterWorks", work -> mine.contains(intOf(work, "masterId")))) {
                feed.add(feedRow(work, 1, intOf(work, "worksId"), stringOf(work, "title"), stringOf(work, "logo"), stringOf(work, "issueTime")));
            }
            for (JsonElement work : select("masterRepresentWorks", work -> mine.contains(intOf(work, "masterId")))) {
                JsonObject row = feedRow(work, 2, intOf(work, "workId"), stringOf(work, "workName"), stringOf(work, "picture"), stringOf(work, "issueTime"));
                row.addProperty("priceStr", stringOf(work, "priceStr"));
                feed.add(row);
            }
            for (JsonElement article : select("masterArticles", article -> mine.contains(intOf(article, "masterId")))) {
                JsonObject row = feedRow(article, 3, intOf(article, "id"), stringOf(article, "name"), stringOf(article, "coverImg"), stringOf(article, "issueTime"));
                row.addProperty("totalReadStr", String.valueOf(reads(article)));
                feed.add(row);
            }
            for (JsonElement prize : select("masterPrizes", prize -> mine.contains(intOf(prize, "masterId")))) {
                feed.add(feedRow(prize, 4, intOf(prize, "prizeId"), stringOf(prize, "title"), stringOf(prize, "imagePath"), stringOf(prize, "createTime")));
            }
            feed.sort(Comparator.comparing((JsonElement row) -> stringOf(row, "createTime")).reversed());
            return ApiServer.ok(server.page(feed, request));
        });

        // A master's homepage tabs: introduction pictures, articles, intro, representative works, pre-sales.
        server.route("/app/api/v5/master/getMasterIntroduceList", request -> {
            int masterId = request.intParam("id", 0);
            return ApiServer.ok(server.page(select("masterIntroduce", item -> intOf(item, "masterId") == masterId), request));
        });
        server.route("/app/api/v5/master/getMasterArticleList", request -> {
            int masterId = request.intParam("id", 0);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement article : select("masterArticles", article -> intOf(article, "masterId") == masterId)) {
                rows.add(articleRow(article));
            }
            rows.sort(Comparator.comparing((JsonElement row) -> stringOf(row, "issueTime")).reversed());
            return ApiServer.ok(server.page(rows, request));
        });
        // The information page's 大师专栏: every master's articles, newest first, as its rows read them.
        server.route("/app/master/listMasterArticleAndAd", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement article : select("masterArticles", article -> true)) {
                JsonObject row = articleRow(article);
                row.addProperty("adOrNews", 1);
                row.addProperty("title", stringOf(article, "name"));
                row.addProperty("imageCover", stringOf(article, "coverImg"));
                row.addProperty("releaseTime", stringOf(article, "issueTime"));
                row.addProperty("totalReadCountStr", String.valueOf(reads(article)));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonElement row) -> stringOf(row, "issueTime")).reversed());
            return ApiServer.ok(server.page(rows, request));
        });
        server.route("/app/master/getMasterIntro", request -> {
            JsonObject master = find("masters", "id", request.intParam("id", 0));
            JsonObject intro = new JsonObject();
            intro.addProperty("id", intOf(master, "id"));
            intro.addProperty("introduce", stringOf(master, "intro"));
            intro.add("commodityCatalogList", new JsonArray());
            JsonArray prizes = new JsonArray();
            for (JsonElement prize : select("masterPrizes", prize -> intOf(prize, "masterId") == intOf(master, "id"))) {
                prizes.add(prize);
            }
            intro.add("randomPrizeList", prizes);
            return ApiServer.ok(intro);
        });
        server.route("/app/api/v5/master/getMasterRepresentativeWorkList", request -> {
            int masterId = request.intParam("id", 0);
            return ApiServer.ok(server.page(select("masterRepresentWorks", work -> intOf(work, "masterId") == masterId), request));
        });
        server.route("/app/api/v5/master/getMasterOriginalPreSaleList", request -> {
            int masterId = request.intParam("id", 0);
            return ApiServer.ok(server.page(select("masterOriginals", work -> intOf(work, "masterId") == masterId), request));
        });

        // A work: detail, comments, comment, like.
        server.route("/app/master/getWorksDetail", request -> {
            JsonObject work = find("masterWorks", "worksId", request.intParam("worksId", 0));
            JsonObject master = find("masters", "id", intOf(work, "masterId"));
            JsonObject detail = work.deepCopy();
            detail.addProperty("masterName", stringOf(master, "name"));
            detail.addProperty("masterImg", stringOf(master, "masterImg"));
            detail.addProperty("fansAmountStr", String.valueOf(fans(master)));
            detail.addProperty("isSubscribe", followed(request, intOf(master, "id")));
            detail.addProperty("likeAmountStr", String.valueOf(likes(work)));
            ApiServer.User user = request.userOrNull();
            detail.addProperty("isLike", user != null && of(likedWorks, user).contains(intOf(work, "worksId")));
            detail.addProperty("commentAmount", comments(workComments, intOf(work, "worksId")).size());
            return ApiServer.ok(detail);
        });
        server.route("/app/master/getWorksComment", request -> ApiServer.ok(server.page(
                comments(workComments, intOf(find("masterWorks", "worksId", request.intParam("worksId", 0)), "worksId")), request)));
        server.route("/app/master/commentWorks", request -> {
            ApiServer.User user = request.user();
            int worksId = intOf(find("masterWorks", "worksId", request.intParam("worksId", 0)), "worksId");
            List<JsonElement> list = comments(workComments, worksId);
            list.add(0, comment(user, request.param("content")));
            JsonObject result = new JsonObject();
            result.addProperty("commentAmount", String.valueOf(list.size()));
            result.addProperty("isPop", false);
            result.addProperty("isGain", false);
            return ApiServer.ok("评论成功", result);
        });
        // The Find tab's works feed: every master's works, newest first, with the caller's likes; a keyword filters.
        server.route("/app/search/searchForMasterWorks", request -> {
            ApiServer.User user = request.userOrNull();
            String keyword = request.param("keyword");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement work : select("masterWorks", work -> true)) {
                JsonObject master = find("masters", "id", intOf(work, "masterId"));
                if (!keyword.isEmpty() && !(stringOf(work, "title") + stringOf(master, "name")).contains(keyword)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("worksId", intOf(work, "worksId"));
                row.addProperty("intro", stringOf(work, "title"));
                row.addProperty("logo", stringOf(work, "logo"));
                row.addProperty("type", intOf(work, "type"));
                row.addProperty("masterName", stringOf(master, "name"));
                row.addProperty("masterImg", stringOf(master, "masterImg"));
                row.addProperty("liked", user != null && of(likedWorks, user).contains(intOf(work, "worksId")));
                row.addProperty("likeCountStr", String.valueOf(likes(work)));
                row.addProperty("issueTime", stringOf(work, "issueTime"));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonElement row) -> stringOf(row, "issueTime")).reversed());
            return ApiServer.ok(server.page(rows, request));
        });
        server.route("/app/search/likeWorks", request -> {
            ApiServer.User user = request.user();
            JsonObject work = find("masterWorks", "worksId", request.intParam("worksId", 0));
            boolean like = Boolean.parseBoolean(request.param("isSubscribe"));
            toggle(likedWorks, user, intOf(work, "worksId"), like);
            JsonObject result = new JsonObject();
            result.addProperty("likeAmountStr", String.valueOf(likes(work)));
            result.addProperty("isPop", false);
            result.addProperty("isGain", false);
            return ApiServer.ok(like ? "点赞成功" : "已取消点赞", result);
        });

        // Articles: a special article (read counted when addReaded is not 0), its comments; master articles; prizes.
        server.route("/app/master/getArticleDetail", request -> {
            JsonObject article = find("masterArticles", "id", request.intParam("id", 0));
            if (request.intParam("addReaded", 0) != 0) {
                articleReads.merge(intOf(article, "id"), 1, Integer::sum);
            }
            return ApiServer.ok(articleRow(article));
        });
        server.route("/app/master/getArticleComment", request -> ApiServer.ok(server.page(
                comments(articleComments, intOf(find("masterArticles", "id", request.intParam("id", 0)), "id")), request)));
        server.route("/app/master/commentArticle", request -> {
            ApiServer.User user = request.user();
            int articleId = intOf(find("masterArticles", "id", request.intParam("articleId", 0)), "id");
            List<JsonElement> list = comments(articleComments, articleId);
            list.add(0, comment(user, request.param("content")));
            JsonObject result = new JsonObject();
            result.addProperty("commentAmountStr", String.valueOf(list.size()));
            result.addProperty("isPop", false);
            result.addProperty("isGain", false);
            return ApiServer.ok("评论成功", result);
        });
        server.route("/app/masterArticle/get", request -> ApiServer.ok(
                articleRow(find("masterArticles", "id", request.intParam("masterArticleId", 0)))));
        server.route("/app/master/getMasterPrizeDetail", request -> ApiServer.ok(
                find("masterPrizes", "prizeId", request.intParam("id", 0))));

        // Knowledge: topics with their kinds, and the articles of one kind by time or reads.
        server.route("/v5/app/knowledge/getAppKindCatalog", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement topic : select("knowledgeTopics", topic -> true)) {
                JsonObject row = topic.deepCopy().getAsJsonObject();
                int read = 0;
                for (JsonElement child : row.getAsJsonArray("children")) {
                    for (JsonElement article : knowledgeOf(intOf(child, "kindId"))) {
                        read += knowledgeReads(article);
                    }
                }
                row.addProperty("readAmount", String.valueOf(read));
                row.addProperty("readAmountStr", String.valueOf(read));
                rows.add(row);
            }
            // the header's totals: knowledge articles, masters, topics, works
            JsonObject page = server.page(rows, request);
            page.addProperty("knowledgeNumber", select("knowledgeArticles", item -> true).size());
            page.addProperty("masterNumber", select("masters", item -> true).size());
            page.addProperty("subjectNumber", select("knowledgeTopics", item -> true).size());
            page.addProperty("commodityNumber", select("masterWorks", item -> true).size());
            return ApiServer.ok(page);
        });
        server.route("/v5/app/knowledge/getKnowledgeList", request -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement article : knowledgeOf(request.intParam("id", 0))) {
                JsonObject row = article.deepCopy().getAsJsonObject();
                row.addProperty("readAmount", String.valueOf(knowledgeReads(article)));
                row.addProperty("readAmountStr", String.valueOf(knowledgeReads(article)));
                rows.add(row);
            }
            // sort: 1 and 2 by time, 3 and 4 by reads, each first the newest or most read, then the other way
            int sort = request.intParam("sort", 1);
            Comparator<JsonElement> order = sort > 2
                    ? Comparator.comparingInt(row -> -intOf(row, "readAmount"))
                    : Comparator.comparing((JsonElement row) -> stringOf(row, "createTime")).reversed();
            rows.sort(sort % 2 == 0 ? order.reversed() : order);
            return ApiServer.ok(server.page(rows, request));
        });
    }

    // ---- rows the app's models read

    private JsonObject masterRow(JsonElement master, ApiServer.Request request) {
        JsonObject row = new JsonObject();
        row.addProperty("id", intOf(master, "id"));
        row.addProperty("name", stringOf(master, "name"));
        row.addProperty("masterImg", stringOf(master, "masterImg"));
        row.addProperty("levelName", levelName(master));
        row.addProperty("fansAmountStr", String.valueOf(fans(master)));
        return row;
    }

    private JsonObject feedRow(JsonElement item, int worksType, int id, String title, String image, String time) {
        JsonObject master = find("masters", "id", intOf(item, "masterId"));
        JsonObject row = new JsonObject();
        row.addProperty("worksType", worksType);
        row.addProperty("type", worksType);
        row.addProperty("id", id);
        row.addProperty("masterId", intOf(master, "id"));
        row.addProperty("masterName", stringOf(master, "name"));
        row.addProperty("masterImg", stringOf(master, "masterImg"));
        row.addProperty("title", title);
        row.addProperty("image", image);
        row.addProperty("imgWidth", 750);
        row.addProperty("imgHeight", 500);
        row.addProperty("createTime", time);
        row.addProperty("subscribe", 1);
        return row;
    }

    private JsonObject articleRow(JsonElement article) {
        JsonObject row = article.deepCopy().getAsJsonObject();
        row.addProperty("readAmountStr", String.valueOf(reads(article)));
        row.addProperty("commentAmount", comments(articleComments, intOf(article, "id")).size());
        return row;
    }

    private JsonObject comment(ApiServer.User user, String content) {
        if (content.isEmpty()) {
            throw ApiServer.fail("评论内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("nickName", user.phoneMobile.substring(0, 3) + "****" + user.phoneMobile.substring(user.phoneMobile.length() - 4));
        row.addProperty("content", content);
        row.addProperty("createTime", AccountEndpoints.now());
        return row;
    }

    // ---- state

    private int fans(JsonElement master) {
        int fans = intOf(master, "baseFans");
        for (Set<Integer> mine : followedMasters.values()) {
            fans += mine.contains(intOf(master, "id")) ? 1 : 0;
        }
        return fans;
    }

    private int likes(JsonElement work) {
        int likes = intOf(work, "baseLikes");
        for (Set<Integer> mine : likedWorks.values()) {
            likes += mine.contains(intOf(work, "worksId")) ? 1 : 0;
        }
        return likes;
    }

    private int reads(JsonElement article) {
        return intOf(article, "readBase") + articleReads.getOrDefault(intOf(article, "id"), 0);
    }

    private int knowledgeReads(JsonElement article) {
        return intOf(article, "readBase");
    }

    private boolean followed(ApiServer.Request request, int masterId) {
        ApiServer.User user = request.userOrNull();
        return user != null && of(followedMasters, user).contains(masterId);
    }

    /** Adds [id] to the user's set, or takes it out. */
    private static void toggle(Map<Integer, Set<Integer>> sets, ApiServer.User user, int id, boolean on) {
        if (on) {
            of(sets, user).add(id);
        } else {
            of(sets, user).remove(id);
        }
    }

    private static Set<Integer> of(Map<Integer, Set<Integer>> sets, ApiServer.User user) {
        return sets.computeIfAbsent(user.userId, key -> new LinkedHashSet<>());
    }

    private static List<JsonElement> comments(Map<Integer, List<JsonElement>> all, int id) {
        return all.computeIfAbsent(id, key -> new ArrayList<>());
    }

    // ---- catalogue

    private List<JsonElement> worksOf(int masterId) {
        return select("masterWorks", work -> intOf(work, "masterId") == masterId);
    }

    private List<JsonElement> knowledgeOf(int kindId) {
        return select("knowledgeArticles", article -> intOf(article, "kindId2") == kindId || intOf(article, "kindId1") == kindId);
    }

    private String levelName(JsonElement master) {
        return stringOf(find("masterLevels", "id", intOf(master, "levelId")), "name");
    }

    private String kindName(int kindId) {
        return stringOf(find("craftKinds", "kindId", kindId), "kindName");
    }

    private JsonObject find(String key, String idName, int id) {
        for (JsonElement item : server.catalog().getAsJsonArray(key)) {
            if (intOf(item, idName) == id) {
                return item.getAsJsonObject();
            }
        }
        throw ApiServer.fail("内容不存在或已下架");
    }

    private List<JsonElement> select(String key, Predicate<JsonElement> filter) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement item : server.catalog().getAsJsonArray(key)) {
            if (filter.test(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private static int intOf(JsonElement item, String key) {
        return StartEndpoints.intOf(item, key);
    }

    private static String stringOf(JsonElement item, String key) {
        JsonElement value = item.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

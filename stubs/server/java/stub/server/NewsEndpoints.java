// Part of the stand-in for the app's server: news, announcements, activities, votes, clock-ins and system messages.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The operator's news and activities (catalogue "notices" and catalog-news.json) and what users do with them. */
public final class NewsEndpoints {

    private final ApiServer server;
    private final Map<String, List<JsonObject>> clockIns = new HashMap<>();
    private final Map<Integer, Integer> objectVotes = new HashMap<>();
    private final Map<String, Integer> votesCast = new HashMap<>();
    private final Map<Integer, java.util.Set<Integer>> groupVoters = new HashMap<>();

    private NewsEndpoints(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        NewsEndpoints area = new NewsEndpoints(server);
        area.news();
        area.activities();
        area.messagesAndAnnouncements();
        area.clockIn();
        area.votes();
        area.ticketPage();
        area.transactions();
    }

    // ---- news and announcements

    private void news() {
        // One article; a read is counted unless addReaded is 0.
        server.route("/app/noticeNews/get", request -> {
            JsonObject notice = notice(request.intParam("id", 0));
            if (request.intParam("addReaded", 0) != 0) {
                notice.addProperty("readedCount", StartEndpoints.intOf(notice, "readedCount") + 1);
            }
            return ApiServer.ok(notice);
        });

        // A few other articles in random order, under the one being read.
        server.route("/app/noticeNews/list2RandNoticeNews", request -> {
            int reading = request.intParam("readingNoticeNewsId", 0);
            List<JsonElement> others = new ArrayList<>();
            for (JsonElement notice : server.catalog().getAsJsonArray("notices")) {
                if (StartEndpoints.intOf(notice, "id") != reading) {
                    others.add(notice);
                }
            }
            Collections.shuffle(others);
            return ApiServer.ok(others.subList(0, Math.min(3, others.size())));
        });
    }

    // ---- activities

    private void activities() {
        // Activity notices are news of type 4; activityType 1 is under way, 0 is yet to come, 2 is over (by their dates).
        server.route("/app/noticeNews/list", request -> {
            int type = request.intParam("type", 0);
            String activityType = request.param("activityType");
            String title = request.param("title");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement notice : server.catalog().getAsJsonArray("notices")) {
                if ((type == 0 || StartEndpoints.intOf(notice, "type") == type)
                        && (activityType.isEmpty() || activityType.equals(String.valueOf(activityStatus(notice.getAsJsonObject()))))
                        && notice.getAsJsonObject().get("title").getAsString().contains(title)) {
                    JsonObject row = notice.deepCopy().getAsJsonObject();
                    row.addProperty("totalReadCountStr", String.valueOf(StartEndpoints.intOf(row, "readBase") + StartEndpoints.intOf(row, "readedCount")));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonElement row) -> row.getAsJsonObject().get("timeRelease").getAsString()).reversed());
            return ApiServer.ok(server.page(rows, request));
        });

        // Online activities as this user stands in them (certified, registered, clocked in today).
        server.route("/app/activity/list", request -> {
            ApiServer.User user = request.user();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement activity : server.catalog().getAsJsonArray("onlineActivities")) {
                JsonObject row = activity.deepCopy().getAsJsonObject();
                row.addProperty("alreadyAuth", user.attestation);
                row.addProperty("alreadyRegister", true);
                row.addProperty("alreadyClockInToday", clockedInOn(user, StartEndpoints.intOf(row, "id"), today()));
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/activity/get", request -> ApiServer.ok(onlineActivity(request.intParam("activityId", 0))));
    }

    private static int activityStatus(JsonObject notice) {
        String now = AccountEndpoints.now();
        if (!notice.has("timeActivityBegin")) {
            return -1;
        }
        if (now.compareTo(notice.get("timeActivityBegin").getAsString()) < 0) {
            return 0;
        }
        return now.compareTo(notice.get("timeActivityEnd").getAsString()) <= 0 ? 1 : 2;
    }

    private JsonObject onlineActivity(int id) {
        for (JsonElement activity : server.catalog().getAsJsonArray("onlineActivities")) {
            if (StartEndpoints.intOf(activity, "id") == id) {
                return activity.getAsJsonObject();
            }
        }
        throw ApiServer.fail("活动不存在");
    }

    /** This user's clock-ins for this activity, newest first. */
    List<JsonObject> clockIns(ApiServer.User user, int activityId) {
        return clockIns.computeIfAbsent(user.userId + "#" + activityId, key -> new ArrayList<>());
    }

    private static String today() {
        return AccountEndpoints.now().substring(0, 10);
    }

    private JsonObject notice(int id) {
        for (JsonElement notice : server.catalog().getAsJsonArray("notices")) {
            if (StartEndpoints.intOf(notice, "id") == id) {
                return notice.getAsJsonObject();
            }
        }
        throw ApiServer.fail("资讯不存在");
    }

    // ---- system messages and announcements

    private static final Map<ApiServer.User, List<JsonObject>> MESSAGES = new WeakHashMap<>();

    /** The operator's system messages ("systemMessages") as this user holds them, newest first: read or not, deleted ones gone. */
    public static synchronized List<JsonObject> messages(ApiServer server, ApiServer.User user) {
        return MESSAGES.computeIfAbsent(user, key -> {
            List<JsonObject> held = new ArrayList<>();
            for (JsonElement message : server.catalog().getAsJsonArray("systemMessages")) {
                JsonObject row = message.deepCopy().getAsJsonObject();
                row.addProperty("userGroupMessageId", user.userId * 1000 + StartEndpoints.intOf(row, "groupMessageId"));
                row.addProperty("readed", 0);
                held.add(row);
            }
            held.sort(Comparator.comparing((JsonObject row) -> row.get("timeRelease").getAsString()).reversed());
            return held;
        });
    }

    /** How many of this user's system messages are unread (the Mine tab's badge). */
    static int unreadMessages(ApiServer server, ApiServer.User user) {
        int unread = 0;
        for (JsonObject message : messages(server, user)) {
            unread += StartEndpoints.intOf(message, "readed") == 0 ? 1 : 0;
        }
        return unread;
    }

    private void messagesAndAnnouncements() {
        server.route("/app/systemMessage/list", request ->
                ApiServer.ok(server.page(new ArrayList<>(messages(server, request.user())), request)));

        server.route("/app/systemMessage/markAllMessageAsReaded", request -> {
            for (JsonObject message : messages(server, request.user())) {
                message.addProperty("readed", 1);
            }
            return ApiServer.ok(null);
        });

        server.route("/app/systemMessage/deleteMessage", request -> {
            int id = request.intParam("userGroupMessageId", 0);
            if (!messages(server, request.user()).removeIf(message -> StartEndpoints.intOf(message, "userGroupMessageId") == id)) {
                throw ApiServer.fail("消息不存在");
            }
            return ApiServer.ok("删除成功", null);
        });

        // The announcements page's head: pinned notices, the best-selling tickets, the tickets most dealt in the hall.
        server.route("/app/noticeNews/getNoticeNewsPageTop", request -> {
            JsonObject top = new JsonObject();
            List<JsonElement> pinned = new ArrayList<>();
            for (JsonElement notice : server.catalog().getAsJsonArray("notices")) {
                if (StartEndpoints.intOf(notice, "topMost") == 1) {
                    JsonObject row = new JsonObject();
                    row.add("infoId", notice.getAsJsonObject().get("id"));
                    row.add("infoTitle", notice.getAsJsonObject().get("title"));
                    row.add("infoReleaseUser", notice.getAsJsonObject().get("name"));
                    row.add("infoReleaseTime", notice.getAsJsonObject().get("timeRelease"));
                    row.add("noticeNewsType", notice.getAsJsonObject().get("type"));
                    pinned.add(row);
                }
            }
            top.add("topMostInfoList", server.gson.toJsonTree(pinned));
            List<JsonElement> hot = new ArrayList<>();
            server.catalog().getAsJsonArray("firstIssueTickets").forEach(hot::add);
            hot.sort(Comparator.comparingInt((JsonElement ticket) -> -GoodsEndpoints.of(server).soldCount(StartEndpoints.intOf(ticket, "commodityId"))));
            List<JsonObject> hotRows = new ArrayList<>();
            for (JsonElement ticket : hot.subList(0, Math.min(5, hot.size()))) {
                hotRows.add(rankRow(StartEndpoints.intOf(ticket, "commodityId"), ticket.getAsJsonObject().get("commodityName").getAsString(),
                        ticket.getAsJsonObject().get("masterName").getAsString()));
            }
            top.add("hotCommodityList", server.gson.toJsonTree(hotRows));
            CirculationEndpoints hall = CirculationEndpoints.of(server);
            Map<Integer, Integer> dealt = new HashMap<>();
            for (CirculationEndpoints.Deal deal : hall.deals) {
                dealt.merge(deal.commodityId, 1, Integer::sum);
            }
            List<JsonObject> dealRows = new ArrayList<>();
            dealt.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).limit(5).forEach(entry -> {
                JsonObject commodity = hall.commodity(entry.getKey());
                dealRows.add(rankRow(entry.getKey(), commodity.get("commodityName").getAsString(), commodity.get("masterName").getAsString()));
            });
            top.add("dealList", server.gson.toJsonTree(dealRows));
            return ApiServer.ok(top);
        });
    }

    /** The information page's 交易数据: the tickets most sold first-issue (type 1), dealt in the hall (2), deducted offline (3). */
    private void transactions() {
        server.route("/app/noticeNews/getTransactionalList", request -> {
            int type = request.intParam("type", 1);
            Map<Integer, Integer> counts = new HashMap<>();
            Map<Integer, JsonObject> rows = new HashMap<>();
            if (type == 1) {
                for (JsonElement ticket : server.catalog().getAsJsonArray("firstIssueTickets")) {
                    int id = StartEndpoints.intOf(ticket, "commodityId");
                    counts.put(id, GoodsEndpoints.of(server).soldCount(id));
                    rows.put(id, rankRow(id, ticket.getAsJsonObject().get("commodityName").getAsString(), ticket.getAsJsonObject().get("masterName").getAsString()));
                }
            } else if (type == 2) {
                CirculationEndpoints hall = CirculationEndpoints.of(server);
                for (CirculationEndpoints.Deal deal : hall.deals) {
                    counts.merge(deal.commodityId, 1, Integer::sum);
                    JsonObject commodity = hall.commodity(deal.commodityId);
                    rows.put(deal.commodityId, rankRow(deal.commodityId, commodity.get("commodityName").getAsString(), commodity.get("masterName").getAsString()));
                }
            } else {
                for (JsonObject order : MineEndpoints.offlineOrders(server)) {
                    int id = order.get("commodityId").getAsInt();
                    counts.merge(id, order.get("number").getAsInt(), Integer::sum);
                    rows.put(id, rankRow(id, order.get("commodityName").getAsString(), order.get("masterName").getAsString()));
                }
            }
            List<JsonObject> ranked = new ArrayList<>();
            counts.entrySet().stream().filter(entry -> entry.getValue() > 0).sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed())
                    .forEach(entry -> ranked.add(rows.get(entry.getKey())));
            for (JsonObject row : ranked) {
                row.addProperty("circulateId", "");
            }
            return ApiServer.ok(ranked);
        });
    }

    /** The heritage-ticket activity under way by its dates ("ichTicketActivities"), open; else the last one, closed. */
    static JsonObject holdingActivity(ApiServer server) {
        JsonObject holding = new JsonObject();
        for (JsonElement activity : server.catalog().getAsJsonArray("ichTicketActivities")) {
            holding.add("activityId", activity.getAsJsonObject().get("activityId"));
            holding.addProperty("isOpen", activityStatus(activity.getAsJsonObject()) == 1);
            if (holding.get("isOpen").getAsBoolean()) {
                break;
            }
        }
        return holding;
    }

    private void ticketPage() {
        // The operator's task page of a heritage-ticket activity; its links call the app's "ticket" object.
        server.route("/ticket.html", request -> {
            ApiServer.User user = server.tokens.get(request.param("Authorization"));
            if (user == null) {
                throw ApiServer.fail("401", "请先登录");
            }
            String name = "";
            for (JsonElement activity : server.catalog().getAsJsonArray("ichTicketActivities")) {
                if (activity.getAsJsonObject().get("activityId").getAsString().equals(request.param("activityId"))) {
                    name = activity.getAsJsonObject().get("activityName").getAsString();
                }
            }
            String page = "<html><body><h3>" + name + "</h3><p>" + user.phoneMobile.substring(7) + "，完成任务领取非遗小票</p>"
                    + "<a href=\"javascript:ticket.skipPage(1)\">关注大师</a><br><a href=\"javascript:ticket.skipPage(2)\">点赞作品</a><br>"
                    + "<a href=\"javascript:ticket.skipPage(3)\">与大师评论交流</a><br><a href=\"javascript:ticket.skipPage(4)\">参加活动</a><br>"
                    + "<a href=\"javascript:ticket.savePoster('/img/online1.png')\">保存海报</a></body></html>";
            return ApiServer.raw(page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html;charset=utf-8");
        });
    }

    private static JsonObject rankRow(int commodityId, String commodityName, String masterName) {
        JsonObject row = new JsonObject();
        row.addProperty("commodityId", commodityId);
        row.addProperty("commodityName", commodityName);
        row.addProperty("masterName", masterName);
        return row;
    }

    // ---- daily clock-in (online activities of activityType 3)

    private void clockIn() {
        // The app names no activity: the clock-in goes to the one under way. Day n in a row earns day{n}Draw points (n up to 7, then again).
        server.route("/app/activity/joinActivityClockInForUser", request -> {
            ApiServer.User user = request.user();
            JsonObject activity = null;
            for (JsonElement row : server.catalog().getAsJsonArray("onlineActivities")) {
                JsonObject candidate = row.getAsJsonObject();
                if (StartEndpoints.intOf(candidate, "activityType") == 3 && StartEndpoints.intOf(candidate, "activityStatus") == 1
                        && AccountEndpoints.now().compareTo(candidate.get("timeActivityEnd").getAsString()) <= 0) {
                    activity = candidate;
                }
            }
            if (activity == null) {
                throw ApiServer.fail("暂无签到活动");
            }
            int activityId = StartEndpoints.intOf(activity, "id");
            if (clockedInOn(user, activityId, today())) {
                throw ApiServer.fail("今日已签到");
            }
            List<JsonObject> records = clockIns(user, activityId);
            String yesterday = java.time.LocalDate.now().minusDays(1).toString();
            int day = clockedInOn(user, activityId, yesterday) ? StartEndpoints.intOf(records.get(0), "dayNoClockIn") % 7 + 1 : 1;
            int draw = StartEndpoints.intOf(activity, "day" + day + "Draw");
            JsonObject record = new JsonObject();
            record.addProperty("id", records.size() + 1);
            record.addProperty("activityId", activityId);
            record.addProperty("userId", user.userId);
            record.addProperty("userPhoneMobile", user.phoneMobile);
            record.addProperty("dayNoClockIn", day);
            record.addProperty("userGetDraw", draw);
            record.addProperty("timeClockIn", AccountEndpoints.now());
            record.addProperty("timeCreate", AccountEndpoints.now());
            records.add(0, record);
            PointsEndpoints.award(user, draw, activity.get("activityName").getAsString());
            return ApiServer.ok("签到成功，连续签到" + day + "天，获得" + draw + "积分", null);
        });

        server.route("/app/activity/getUserClockInDetail", request ->
                ApiServer.ok(server.page(new ArrayList<JsonElement>(clockIns(request.user(), request.intParam("activityId", 0))), request)));
    }

    private boolean clockedInOn(ApiServer.User user, int activityId, String day) {
        List<JsonObject> records = clockIns(user, activityId);
        return !records.isEmpty() && records.get(0).get("timeClockIn").getAsString().startsWith(day);
    }

    // ---- votes (catalogue "votes": groups of candidates; status 1 before the start, 2 under way, 0 over)

    private void votes() {
        server.route("/app/appVoteManage/list", request -> {
            request.user();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement vote : server.catalog().getAsJsonArray("votes")) {
                JsonObject row = new JsonObject();
                for (String key : new String[] {"voteId", "voteName", "voteImg", "startTime", "endTime"}) {
                    row.add(key, vote.getAsJsonObject().get(key));
                }
                row.addProperty("status", voteStatus(vote.getAsJsonObject()));
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // voteNum: the votes each user may cast; isVote: the votes this user has cast.
        server.route("/app/appVoteManage/voteDetail", request -> {
            JsonObject vote = vote(request.intParam("voteId", 0));
            JsonObject detail = vote.deepCopy();
            detail.addProperty("status", voteStatus(vote));
            ApiServer.User user = request.userOrNull();
            detail.addProperty("isVote", user == null ? 0 : votesCast.getOrDefault(user.userId + "#" + StartEndpoints.intOf(vote, "voteId"), 0));
            detail.remove("voteGroupList");
            com.google.gson.JsonArray groups = new com.google.gson.JsonArray();
            for (JsonElement group : vote.getAsJsonArray("voteGroupList")) {
                int groupId = StartEndpoints.intOf(group, "groupId");
                JsonObject row = new JsonObject();
                row.addProperty("groupId", groupId);
                row.add("groupName", group.getAsJsonObject().get("groupName"));
                row.addProperty("groupNum", groupVoters.getOrDefault(groupId, Collections.emptySet()).size());
                groups.add(row);
            }
            detail.add("voteGroupList", groups);
            return ApiServer.ok(detail);
        });

        server.route("/app/appVoteManage/objectList", request -> {
            JsonObject group = group(vote(request.intParam("voteId", 0)), request.intParam("groupId", 0));
            return ApiServer.ok(server.page(candidates(group), request));
        });

        // One vote for a candidate; the answer holds every candidate of its group with its votes and share.
        server.route("/app/appVoteManage/addObjectVote", request -> {
            ApiServer.User user = request.user();
            JsonObject vote = vote(request.intParam("voteId", 0));
            int objectId = request.intParam("objectId", 0);
            int status = voteStatus(vote);
            if (status == 1) {
                throw ApiServer.fail("投票未开始");
            }
            if (status == 0) {
                throw ApiServer.fail("投票已结束");
            }
            if (StartEndpoints.intOf(vote, "voteType") == 1 && !user.attestation) {
                throw ApiServer.fail("认证用户才能投票，请先完成实名认证");
            }
            String cast = user.userId + "#" + StartEndpoints.intOf(vote, "voteId");
            if (votesCast.getOrDefault(cast, 0) >= StartEndpoints.intOf(vote, "voteNum")) {
                throw ApiServer.fail("您的投票次数已用完");
            }
            for (JsonElement group : vote.getAsJsonArray("voteGroupList")) {
                for (JsonElement candidate : group.getAsJsonObject().getAsJsonArray("objects")) {
                    if (StartEndpoints.intOf(candidate, "objectId") == objectId) {
                        objectVotes.merge(objectId, 1, Integer::sum);
                        votesCast.merge(cast, 1, Integer::sum);
                        int groupId = StartEndpoints.intOf(group, "groupId");
                        groupVoters.computeIfAbsent(groupId, key -> new java.util.HashSet<>()).add(user.userId);
                        JsonObject results = new JsonObject();
                        for (JsonElement row : candidates(group.getAsJsonObject())) {
                            JsonObject result = new JsonObject();
                            result.add("objectId", row.getAsJsonObject().get("objectId"));
                            result.add("voteNum", row.getAsJsonObject().get("objectNum"));
                            result.add("voteRate", row.getAsJsonObject().get("objectRate"));
                            results.add(row.getAsJsonObject().get("objectId").getAsString(), result);
                        }
                        return ApiServer.ok("投票成功", results);
                    }
                }
            }
            throw ApiServer.fail("投票对象不存在");
        });
    }

    private static int voteStatus(JsonObject vote) {
        String now = AccountEndpoints.now();
        if (now.compareTo(vote.get("startTime").getAsString()) < 0) {
            return 1;
        }
        return now.compareTo(vote.get("endTime").getAsString()) <= 0 ? 2 : 0;
    }

    private JsonObject vote(int voteId) {
        for (JsonElement vote : server.catalog().getAsJsonArray("votes")) {
            if (StartEndpoints.intOf(vote, "voteId") == voteId) {
                return vote.getAsJsonObject();
            }
        }
        throw ApiServer.fail("投票不存在");
    }

    private static JsonObject group(JsonObject vote, int groupId) {
        for (JsonElement group : vote.getAsJsonArray("voteGroupList")) {
            if (StartEndpoints.intOf(group, "groupId") == groupId) {
                return group.getAsJsonObject();
            }
        }
        throw ApiServer.fail("分组不存在");
    }

    /** A group's candidates with their votes (objectNum) and their share of the group's votes in percent (objectRate). */
    private List<JsonElement> candidates(JsonObject group) {
        int total = 0;
        for (JsonElement candidate : group.getAsJsonArray("objects")) {
            total += objectVotes.getOrDefault(StartEndpoints.intOf(candidate, "objectId"), 0);
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement candidate : group.getAsJsonArray("objects")) {
            JsonObject row = candidate.deepCopy().getAsJsonObject();
            int votes = objectVotes.getOrDefault(StartEndpoints.intOf(candidate, "objectId"), 0);
            row.add("groupId", group.get("groupId"));
            row.addProperty("objectNum", String.valueOf(votes));
            row.addProperty("objectRate", total == 0 ? "0" : String.valueOf(Math.round(votes * 100.0 / total)));
            rows.add(row);
        }
        return rows;
    }
}

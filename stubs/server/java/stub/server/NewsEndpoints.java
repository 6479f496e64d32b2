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

/** The operator's news and activities (catalogue "notices" and catalog-news.json) and what users do with them. */
final class NewsEndpoints {

    private final ApiServer server;
    private final Map<String, List<JsonObject>> clockIns = new HashMap<>();

    private NewsEndpoints(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        NewsEndpoints area = new NewsEndpoints(server);
        area.news();
        area.activities();
        area.clockIn();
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
}

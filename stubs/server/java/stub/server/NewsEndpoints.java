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
    private final Map<String, List<String>> clockIns = new HashMap<>();

    private NewsEndpoints(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        NewsEndpoints area = new NewsEndpoints(server);
        area.news();
        area.activities();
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
                row.addProperty("alreadyClockInToday", clockIns(user, StartEndpoints.intOf(row, "id")).contains(today()));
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

    /** The days (yyyy-MM-dd) this user clocked in for this activity, oldest first. */
    List<String> clockIns(ApiServer.User user, int activityId) {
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
}

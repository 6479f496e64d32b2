// Part of the stand-in for the app's server: news, announcements, activities, votes, clock-ins and system messages.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The operator's news and activities (catalogue "notices" and catalog-news.json) and what users do with them. */
final class NewsEndpoints {

    private final ApiServer server;

    private NewsEndpoints(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        NewsEndpoints area = new NewsEndpoints(server);
        area.news();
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

    private JsonObject notice(int id) {
        for (JsonElement notice : server.catalog().getAsJsonArray("notices")) {
            if (StartEndpoints.intOf(notice, "id") == id) {
                return notice.getAsJsonObject();
            }
        }
        throw ApiServer.fail("资讯不存在");
    }
}

// Part of the stand-in for the app's server: the Find tab's feeds (master works with likes, knowledge catalogue).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The works feed (with each user's likes) and the knowledge catalogue, from the operator's catalogue. */
final class FindEndpoints {

    private FindEndpoints() {
    }

    static void register(ApiServer server) {
        // Works, newest first as the operator lists them; "liked" is the caller's own like.
        server.route("/app/search/searchForMasterWorks", request -> {
            ApiServer.User user = request.userOrNull();
            String keyword = request.param("keyword");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement item : server.catalog().getAsJsonArray("works")) {
                JsonObject work = item.getAsJsonObject();
                if (!keyword.isEmpty() && !(work.get("intro").getAsString() + work.get("masterName").getAsString()).contains(keyword)) {
                    continue;
                }
                int worksId = StartEndpoints.intOf(work, "worksId");
                JsonObject row = work.deepCopy();
                row.addProperty("liked", user != null && user.likedWorks.contains(worksId));
                row.addProperty("likeCountStr", likeCount(server, work));
                rows.add(row);
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Like (isSubscribe true) or unlike a work; answers the new count.
        server.route("/app/search/likeWorks", request -> {
            ApiServer.User user = request.user();
            int worksId = request.intParam("worksId", 0);
            JsonObject work = null;
            for (JsonElement item : server.catalog().getAsJsonArray("works")) {
                if (StartEndpoints.intOf(item, "worksId") == worksId) {
                    work = item.getAsJsonObject();
                }
            }
            if (work == null) {
                throw ApiServer.fail("作品不存在");
            }
            if (Boolean.parseBoolean(request.param("isSubscribe"))) {
                user.likedWorks.add(worksId);
            } else {
                user.likedWorks.remove(worksId);
            }
            JsonObject result = new JsonObject();
            result.addProperty("likeAmountStr", likeCount(server, work));
            result.addProperty("isGain", false);
            result.addProperty("isPop", false);
            return ApiServer.ok(result);
        });

        // The knowledge catalogue: kinds with their children, and the totals the header shows.
        server.route("/v5/app/knowledge/getAppKindCatalog", request -> {
            JsonObject knowledge = server.catalog().getAsJsonObject("knowledge");
            List<JsonElement> kinds = new ArrayList<>();
            knowledge.getAsJsonArray("kinds").forEach(kinds::add);
            JsonObject page = server.page(kinds, request);
            for (String total : new String[]{"knowledgeNumber", "masterNumber", "subjectNumber", "commodityNumber"}) {
                page.add(total, knowledge.get(total));
            }
            return ApiServer.ok(page);
        });
    }

    /** The operator's base count plus the users who like the work now. */
    private static String likeCount(ApiServer server, JsonObject work) {
        int worksId = StartEndpoints.intOf(work, "worksId");
        return String.valueOf(StartEndpoints.intOf(work, "likeBase")
                + server.users.values().stream().filter(user -> user.likedWorks.contains(worksId)).count());
    }
}

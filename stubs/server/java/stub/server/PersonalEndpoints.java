// Part of the stand-in for the app's server: the personal account (feedback).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** A user's own account pages; what users send lands in the operator's catalogue for reading. */
final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(ApiServer server) {
        // Feedback goes to the operator's "feedback" list, with who sent it and when.
        server.route("/app/feedback/commit", request -> {
            ApiServer.User user = request.user();
            if (request.param("content").isEmpty()) {
                throw ApiServer.fail("反馈内容不能为空");
            }
            if (!server.catalog().has("feedback")) {
                server.catalog().add("feedback", new JsonArray());
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", user.userId);
            feedback.addProperty("content", request.param("content"));
            feedback.addProperty("createTime", AccountEndpoints.now());
            server.catalog().getAsJsonArray("feedback").add(feedback);
            return ApiServer.ok("感谢您的反馈", null);
        });
    }
}

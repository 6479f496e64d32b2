// Part of the stand-in for the app's server: the personal account (profile, uploads, feedback, shipping addresses).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** A user's own account pages; what users send lands in the operator's catalogue for reading. */
final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(ApiServer server) {
        // Uploaded files are kept in memory and served back at /upload/<n>; the answer lists their addresses.
        List<byte[]> uploads = new ArrayList<>();
        server.route("/common/oss/uploadFile", request -> {
            request.user();
            JsonArray urls = new JsonArray();
            for (byte[] file : request.files.getOrDefault("file", new ArrayList<>())) {
                synchronized (uploads) {
                    uploads.add(file);
                    urls.add(server.url() + "/upload/" + uploads.size());
                }
            }
            if (urls.size() == 0) {
                throw ApiServer.fail("请选择要上传的文件");
            }
            return ApiServer.ok(urls);
        });
        server.route("/upload/", request -> {
            int number = Integer.parseInt(request.path.substring("/upload/".length()));
            synchronized (uploads) {
                if (number < 1 || number > uploads.size()) {
                    throw ApiServer.fail("404", "文件不存在");
                }
                byte[] file = uploads.get(number - 1);
                return ApiServer.raw(file, file.length > 0 && file[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
            }
        });

        server.route("/app/userInfo/queryUserInfo", request -> {
            ApiServer.User user = request.user();
            JsonObject info = new JsonObject();
            info.addProperty("nickName", user.nickName != null ? user.nickName : user.phoneMobile.substring(0, 3) + "****" + user.phoneMobile.substring(7));
            info.addProperty("avatar", user.avatar);
            info.addProperty("isAttestation", user.attestation);
            return ApiServer.ok(info);
        });
        server.route("/app/userInfo/updateNickName", request -> {
            ApiServer.User user = request.user();
            if (request.param("newNickName").trim().isEmpty()) {
                throw ApiServer.fail("昵称不能为空");
            }
            user.nickName = request.param("newNickName");
            return ApiServer.ok("修改成功", null);
        });
        server.route("/app/userInfo/updateAvatar", request -> {
            ApiServer.User user = request.user();
            if (request.param("newAvatar").isEmpty()) {
                throw ApiServer.fail("请上传头像");
            }
            user.avatar = request.param("newAvatar");
            return ApiServer.ok("修改成功", null);
        });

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

        // The shipping address book is the one the points area reads (PointsEndpoints.points(user).addresses).
        server.route("/app/infraAddress/add", request -> {
            JsonObject row = checkedAddress(request);
            JsonObject added = PointsEndpoints.addAddress(request.user(), row.get("linkman").getAsString(), row.get("phone").getAsString(),
                    row.get("province").getAsString(), row.get("city").getAsString(), row.get("district").getAsString(), row.get("address").getAsString());
            makeDefault(request.user(), added, added.get("isEnable").getAsBoolean() || "true".equals(request.param("enable")));
            return ApiServer.ok("添加成功", null);
        });
        server.route("/app/infraAddress/update", request -> {
            JsonObject row = checkedAddress(request);
            JsonObject stored = PointsEndpoints.address(request.user(), request.intParam("addressId", 0));
            for (String key : row.keySet()) {
                stored.add(key, row.get(key));
            }
            makeDefault(request.user(), stored, "true".equals(request.param("enable")));
            return ApiServer.ok("修改成功", null);
        });
        server.route("/app/infraAddress/delete", request -> {
            List<JsonObject> book = PointsEndpoints.points(request.user()).addresses;
            book.remove(PointsEndpoints.address(request.user(), request.intParam("id", 0)));
            return ApiServer.ok("删除成功", null);
        });
    }

    /** The address fields of an add or update; a receiver, phone, province and street are required. */
    private static JsonObject checkedAddress(ApiServer.Request request) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"linkman", "phone", "province", "city", "district", "address"}) {
            row.addProperty(key, request.param(key));
        }
        if (request.param("linkman").isEmpty() || request.param("phone").isEmpty()
                || request.param("province").isEmpty() || request.param("address").isEmpty()) {
            throw ApiServer.fail("请填写完整的收货地址");
        }
        return row;
    }

    /** One default address per user: setting one clears the others; clearing it leaves none. */
    private static void makeDefault(ApiServer.User user, JsonObject row, boolean isDefault) {
        if (isDefault) {
            for (JsonObject other : PointsEndpoints.points(user).addresses) {
                other.addProperty("isEnable", false);
            }
        }
        row.addProperty("isEnable", isDefault);
    }
}

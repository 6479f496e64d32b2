// Part of the stand-in for the app's server: the personal account (help centre, profile, real-name certification, account safety, uploads, feedback, signed agreements, shipping addresses, invoice titles).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** A user's own account pages; what users send lands in the operator's catalogue for reading. */
public final class PersonalEndpoints {

    /** SMS purposes of the account-safety screens (the stand-in's own numbers, beside the app's /sendSmsCode codes). */
    static final int SMS_UPDATE_PASSWORD = 101;
    static final int SMS_BIND_PHONE = 102;

    /** SMS purpose of the certification form (the app's "code" 2 of /sendSmsCode). */
    static final int SMS_CERTIFY = 2;

    private static final Map<ApiServer.User, JsonObject> CERTIFICATIONS = new WeakHashMap<>();
    private static final Map<ApiServer.User, List<JsonObject>> INVOICE_TITLES = new WeakHashMap<>();
    private static int nextInvoiceId = 1;

    private PersonalEndpoints() {
    }

    /** What the user's real-name certification holds: its fields and the bound Alipay account. */
    public static synchronized JsonObject certification(ApiServer.User user) {
        return CERTIFICATIONS.computeIfAbsent(user, key -> new JsonObject());
    }

    /** The user's invoice titles, as invoiceTitle/list answers them. */
    public static synchronized List<JsonObject> invoiceTitles(ApiServer.User user) {
        return INVOICE_TITLES.computeIfAbsent(user, key -> new ArrayList<>());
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

        // The help centre: the operator's platform rules (paged) and FAQ catalogues (catalog-personal.json).
        server.route("/app/rule/list", request -> {
            List<JsonElement> rules = new ArrayList<>();
            server.catalog().getAsJsonArray("rules").forEach(rules::add);
            return ApiServer.ok(server.page(rules, request));
        });
        server.route("/app/faqCatalog/listV2", request -> ApiServer.ok(server.catalog().getAsJsonArray("faqCatalogs")));

        // Real-name certification: the form's fields, proved by an SMS code, once Alipay and WeChat accounts are bound.
        server.route("/app/accountSafe/getAuthInfo", request -> {
            ApiServer.User user = request.user();
            JsonObject info = certification(user).deepCopy();
            info.remove("aliUserId");
            info.addProperty("userId", user.userId);
            info.addProperty("isAttestation", user.attestation);
            info.addProperty("isBindAli", certification(user).has("aliUserId"));
            info.addProperty("isBindWx", user.openId != null);
            return ApiServer.ok(info);
        });
        // The code the platform granted names the account (as in /authLogin): WeChat 1, Alipay 3.
        server.route("/app/accountSafe/authBind", request -> {
            ApiServer.User user = request.user();
            String code = request.param("code");
            if (code.isEmpty()) {
                throw ApiServer.fail("授权失败");
            }
            if ("1".equals(request.param("loginType"))) {
                for (ApiServer.User other : server.users.values()) {
                    if (other != user && ("wx_" + code).equals(other.openId)) {
                        throw ApiServer.fail("该微信已绑定其他账号");
                    }
                }
                user.openId = "wx_" + code;
                user.unionId = "wx_union_" + code;
            } else if ("3".equals(request.param("loginType"))) {
                certification(user).addProperty("aliUserId", "ali_" + code);
            } else {
                throw ApiServer.fail("授权类型错误");
            }
            return ApiServer.ok("授权成功", null);
        });
        server.route("/app/accountSafe/verify", request -> {
            ApiServer.User user = request.user();
            if (user.attestation) {
                throw ApiServer.fail("已完成实名认证");
            }
            if (request.param("realName").isEmpty()) {
                throw ApiServer.fail("请输入姓名");
            }
            if (!request.param("cardIdNumber").matches("\\d{17}[\\dXx]")) {
                throw ApiServer.fail("请输入正确的身份证号码");
            }
            if (request.param("province").isEmpty() || request.param("city").isEmpty()) {
                throw ApiServer.fail("请选择地址");
            }
            if (!certification(user).has("aliUserId") || user.openId == null) {
                throw ApiServer.fail("请先完成支付宝和微信授权");
            }
            server.useSmsCode(user.phoneMobile, SMS_CERTIFY, request.param("verifyCode"));
            JsonObject certification = certification(user);
            for (String key : new String[]{"realName", "cardIdNumber", "province", "city", "sex"}) {
                certification.addProperty(key, request.param(key));
            }
            certification.addProperty("cardUpImg", "");
            certification.addProperty("cardBackImg", "");
            user.attestation = true;
            return ApiServer.ok("认证成功", null);
        });

        // A new login password, proved by a code sent to the user's own phone.
        server.route("/app/accountSafe/sendUpdatePasswordVerifyCodeSMS", request -> {
            server.issueSmsCode(request.user().phoneMobile, SMS_UPDATE_PASSWORD);
            return ApiServer.ok("验证码已发送", null);
        });
        server.route("/app/accountSafe/updatePassword", request -> {
            ApiServer.User user = request.user();
            if (request.param("newPassword").isEmpty()) {
                throw ApiServer.fail("请输入新密码");
            }
            server.useSmsCode(user.phoneMobile, SMS_UPDATE_PASSWORD, request.param("verifyCode"));
            user.password = request.param("newPassword");
            return ApiServer.ok("密码修改成功", null);
        });

        // Moving the account to a new phone: a code to the bound phone and one to the new, unregistered phone.
        server.route("/app/accountSafe/sendBindPhoneMobileVerifyCodeSMS", request -> {
            ApiServer.User user = request.user();
            String phone = request.param("phoneMobile");
            if (!phone.matches("1\\d{10}")) {
                throw ApiServer.fail("请输入正确的手机号");
            }
            if (!phone.equals(user.phoneMobile) && server.users.containsKey(phone)) {
                throw ApiServer.fail("该手机号已被绑定");
            }
            server.issueSmsCode(phone, SMS_BIND_PHONE);
            return ApiServer.ok("验证码已发送", null);
        });
        server.route("/app/accountSafe/bindPhoneMobile", request -> {
            ApiServer.User user = request.user();
            String newPhone = request.param("newPhoneMobile");
            if (!request.param("oldPhoneMobile").equals(user.phoneMobile)) {
                throw ApiServer.fail("原手机号不正确");
            }
            if (!newPhone.matches("1\\d{10}") || server.users.containsKey(newPhone)) {
                throw ApiServer.fail("该手机号已被绑定");
            }
            server.useSmsCode(user.phoneMobile, SMS_BIND_PHONE, request.param("oldPhoneMobileVerifyCode"));
            server.useSmsCode(newPhone, SMS_BIND_PHONE, request.param("newPhoneMobileVerifyCode"));
            synchronized (server) {
                server.users.remove(user.phoneMobile);
                user.phoneMobile = newPhone;
                server.users.put(newPhone, user);
            }
            return ApiServer.ok("绑定成功", null);
        });

        server.route("/app/userInfo/queryUserInfo", request -> {
            ApiServer.User user = request.user();
            JsonObject info = new JsonObject();
            info.addProperty("nickName", user.shownName());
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

        // The agreements the user has signed: those of the operator's list accepted on registering, and the
        // purchase agreement once the user has placed a first-issue order; first signed at that time.
        server.route("/app/userProtocolAgree/list", request -> {
            ApiServer.User user = request.user();
            List<JsonObject> orders = GoodsEndpoints.orders(server, user);
            List<JsonElement> signed = new ArrayList<>();
            for (JsonElement element : server.catalog().getAsJsonArray("agreements")) {
                JsonObject agreement = element.getAsJsonObject();
                String time = agreement.get("signedOn").getAsString().equals("register") ? user.createTime
                        : orders.isEmpty() ? null : orders.get(orders.size() - 1).get("createTime").getAsString();
                if (time != null && agreement.get("systemTextName").getAsString().contains(request.param("systemTextName"))) {
                    JsonObject row = agreement.deepCopy();
                    row.addProperty("id", signed.size() + 1);
                    row.addProperty("userId", user.userId);
                    row.addProperty("timeCreate", time);
                    signed.add(row);
                }
            }
            return ApiServer.ok(server.page(signed, request));
        });

        // Invoice titles: a person's name (titleType 1) or a company's name and tax number (titleType 2).
        // The list path is answered by FineGoodsEndpoints' invoiceTitle/list, which reads invoiceTitles(user).
        server.route("/app/invoiceTitle/add", request -> {
            JsonObject title = checkedInvoiceTitle(request);
            synchronized (PersonalEndpoints.class) {
                title.addProperty("id", nextInvoiceId++);
            }
            title.addProperty("userId", request.user().userId);
            title.addProperty("timeCreate", AccountEndpoints.now());
            invoiceTitles(request.user()).add(title);
            return ApiServer.ok("保存成功", "保存成功");
        });
        server.route("/app/invoiceTitle/update", request -> {
            JsonObject title = checkedInvoiceTitle(request);
            JsonObject stored = invoiceTitle(request.user(), request.intParam("id", 0));
            stored.remove("personName");
            stored.remove("enterpriseName");
            stored.remove("registerCode");
            for (String key : title.keySet()) {
                stored.add(key, title.get(key));
            }
            return ApiServer.ok("修改成功", "修改成功");
        });
        server.route("/app/invoiceTitle/delete", request -> {
            invoiceTitles(request.user()).remove(invoiceTitle(request.user(), request.intParam("id", 0)));
            return ApiServer.ok("删除成功", "删除成功");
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

    private static JsonObject checkedInvoiceTitle(ApiServer.Request request) {
        int titleType = request.intParam("titleType", 0);
        JsonObject title = new JsonObject();
        title.addProperty("titleType", titleType);
        title.addProperty("content", request.intParam("content", 1));
        if (titleType == 1) {
            if (request.param("personName").isEmpty()) {
                throw ApiServer.fail("名称不能为空");
            }
            title.addProperty("personName", request.param("personName"));
        } else if (titleType == 2) {
            if (request.param("enterpriseName").isEmpty() || request.param("registerCode").isEmpty()) {
                throw ApiServer.fail("企业名称和纳税人识别号不能为空");
            }
            title.addProperty("enterpriseName", request.param("enterpriseName"));
            title.addProperty("registerCode", request.param("registerCode"));
        } else {
            throw ApiServer.fail("抬头类型错误");
        }
        return title;
    }

    private static JsonObject invoiceTitle(ApiServer.User user, int id) {
        for (JsonObject title : invoiceTitles(user)) {
            if (title.get("id").getAsInt() == id) {
                return title;
            }
        }
        throw ApiServer.fail("发票抬头不存在");
    }
}

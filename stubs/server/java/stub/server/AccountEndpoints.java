// Part of the stand-in for the app's server: accounts (SMS codes, register, login, logout, password reset).
package stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Users sign up and log in by phone and password; SMS codes are issued and checked per purpose. */
final class AccountEndpoints {

    /** The app's SMS purposes ("code" of /sendSmsCode): register and reset password. */
    static final int SMS_REGISTER = 3;
    static final int SMS_RESET_PASSWORD = 4;

    private AccountEndpoints() {
    }

    static void register(ApiServer server) {
        // "1" when the phone is not registered yet (the app then opens registration), else "0".
        server.route("/duplicateCheck", request ->
                ApiServer.ok(server.users.containsKey(request.param("phoneNumber")) ? "0" : "1"));

        server.route("/sendSmsCode", request -> {
            String phone = phone(request.param("phoneNumber"));
            int purpose = request.intParam("code", 0);
            boolean registered = server.users.containsKey(phone);
            if (purpose == SMS_REGISTER && registered) {
                throw ApiServer.fail("该手机号已注册，请直接登录");
            }
            if (purpose == SMS_RESET_PASSWORD && !registered) {
                throw ApiServer.fail("该手机号未注册，请先注册账户");
            }
            server.issueSmsCode(phone, purpose);
            return ApiServer.ok("验证码已发送", null);
        });

        server.route("/register", request -> {
            String phone = phone(request.param("phoneMobile"));
            if (server.users.containsKey(phone)) {
                throw ApiServer.fail("该手机号已注册，请直接登录");
            }
            String password = matchingPasswords(request.param("userPassword"), request.param("confirmPassword"));
            server.useSmsCode(phone, SMS_REGISTER, request.param("verifyCode"));
            ApiServer.User user = new ApiServer.User(server.users.size() + 1, phone, password, now());
            bindThirdParty(user, request);
            server.users.put(phone, user);
            return ApiServer.ok("注册成功", loginModel(user, server.issueToken(user)));
        });

        server.route("/login", request -> {
            ApiServer.User user = server.users.get(request.param("accountName"));
            if (user == null) {
                throw ApiServer.fail("该手机号未注册，请先注册账户");
            }
            if (!user.password.equals(request.param("password"))) {
                throw ApiServer.fail("账号或密码错误");
            }
            bindThirdParty(user, request);
            return ApiServer.ok("登录成功", loginModel(user, server.issueToken(user)));
        });

        server.route("/logout", request -> {
            server.tokens.remove(request.token);
            return ApiServer.ok("退出登录成功", null);
        });

        // Binds the logged-in user to the regional service manager whose invite code is given.
        server.route("/app/common/bindAreaService", request -> {
            ApiServer.User user = request.user();
            String code = request.param("inviteCode").trim();
            for (com.google.gson.JsonElement manager : server.catalog().getAsJsonArray("areaServices")) {
                if (manager.getAsJsonObject().get("inviteCode").getAsString().equalsIgnoreCase(code)) {
                    user.areaService = manager.getAsJsonObject();
                    return ApiServer.ok("关联成功", null);
                }
            }
            throw ApiServer.fail("邀请码不存在，请核对后重新输入");
        });

        // The signed request the Alipay SDK's AuthTask takes; target_id tells one request from another.
        server.route("/app/accountSafe/alipayAuth", request -> ApiServer.ok("操作成功",
                "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN"
                        + "&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + java.util.UUID.randomUUID()));

        // WeChat (loginType 1) or Alipay (3) login with the code the platform granted. The stand-in cannot
        // ask the platform, so the code names the account: an openId bound to a user logs in; else the
        // openId and unionId come back for the app to bind to a phone.
        server.route("/authLogin", request -> {
            String code = request.param("code");
            if (code.isEmpty()) {
                throw ApiServer.fail("授权失败");
            }
            String prefix = "1".equals(request.param("loginType")) ? "wx_" : "ali_";
            String openId = prefix + code;
            for (ApiServer.User user : server.users.values()) {
                if (openId.equals(user.openId)) {
                    JsonObject model = loginModel(user, server.issueToken(user));
                    model.remove("openId");
                    return ApiServer.ok("登录成功", model);
                }
            }
            JsonObject unbound = new JsonObject();
            unbound.addProperty("token", "");
            unbound.addProperty("openId", openId);
            unbound.addProperty("unionId", prefix + "union_" + code);
            return ApiServer.ok("请先绑定账号", unbound);
        });

        // The Mine tab's summary of the logged-in account, read from the wallet, the points and the open orders.
        server.route("/app/homepage/getHomepageInfo", request -> {
            ApiServer.User user = request.user();
            JsonObject info = new JsonObject();
            info.addProperty("userId", user.userId);
            info.addProperty("nickName", user.shownName());
            info.addProperty("avatar", user.avatar);
            info.addProperty("isAttestation", user.attestation);
            WalletEndpoints.Account account = WalletEndpoints.account(user);
            info.addProperty("balance", account.money);
            info.addProperty("cashReward", account.cashReward);
            info.addProperty("points", PointsEndpoints.points(user).integral);
            int open = 0;
            for (JsonObject order : FineGoodsEndpoints.orders(user)) {
                if (order.get("orderStatus").getAsInt() < FineGoodsEndpoints.TO_COMMENT) {
                    open++;
                }
            }
            info.addProperty("offsetOrderNum", open);
            int unpaid = 0;
            for (CirculationEndpoints.Order order : CirculationEndpoints.of(server).orders) {
                if (order.buyerId == user.userId && order.status == 0) {
                    unpaid++;
                }
            }
            info.addProperty("circulateOrderNum", unpaid);
            info.addProperty("areaServiceUserName", user.areaService == null ? "" : user.areaService.get("name").getAsString());
            info.addProperty("masterShop", "");
            info.addProperty("noticeNewsCount", NewsEndpoints.unreadMessages(server, user));
            info.addProperty("isRead", NewsEndpoints.unreadMessages(server, user));
            return ApiServer.ok(info);
        });

        server.route("/setPasswordByVCode", request -> {
            ApiServer.User user = server.users.get(phone(request.param("phoneMobile")));
            if (user == null) {
                throw ApiServer.fail("该手机号未注册，请先注册账户");
            }
            String password = matchingPasswords(request.param("password"), request.param("confirmPassword"));
            server.useSmsCode(user.phoneMobile, SMS_RESET_PASSWORD, request.param("verifyCode"));
            user.password = password;
            user.updateTime = now();
            return ApiServer.ok("密码重置成功，请重新登录", null);
        });
    }

    /** The user as the app's LoginModel reads it. */
    static JsonObject loginModel(ApiServer.User user, String token) {
        JsonObject model = new JsonObject();
        model.addProperty("userId", user.userId);
        model.addProperty("phoneMobile", user.phoneMobile);
        model.addProperty("token", token);
        model.addProperty("status", 1);
        model.addProperty("type", 1);
        model.addProperty("createTime", user.createTime);
        model.addProperty("updateTime", user.updateTime);
        model.addProperty("isAttestation", user.attestation);
        model.addProperty("openId", user.openId);
        model.addProperty("unionId", user.unionId);
        return model;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw ApiServer.fail("请输入正确的手机号");
        }
        return phone;
    }

    private static String matchingPasswords(String password, String confirm) {
        if (password.isEmpty()) {
            throw ApiServer.fail("请输入密码");
        }
        if (!password.equals(confirm)) {
            throw ApiServer.fail("密码不一致");
        }
        return password;
    }

    /** A login or registration that carries a WeChat/Alipay openId binds it to the account. */
    private static void bindThirdParty(ApiServer.User user, ApiServer.Request request) {
        if (!request.param("openId").isEmpty()) {
            user.openId = request.param("openId");
            user.unionId = request.param("unionId");
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

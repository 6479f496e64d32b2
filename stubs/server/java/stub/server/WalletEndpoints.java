// Part of the stand-in for the app's server: the wallet (balance, logs, top-up, withdrawal) and the bills.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each user's wallet: a balance that starts at 0, its order and wallet logs and the bills read back
 * from them. Top-ups through Alipay or WeChat stay unpaid (no payment completes here); only a
 * test's own call to {@link #credit} adds money. Other areas pay from the wallet through {@link #pay}.
 */
public final class WalletEndpoints {

    /** Log types as the app labels them (TranslationDelegateDelegate). */
    public static final int WITHDRAW = 1;
    public static final int TOP_UP = 2;
    public static final int DEDUCTION_PAY = 7;

    /** Pay channels as the app numbers them. */
    public static final int WECHAT = 1;
    public static final int ALIPAY = 2;
    public static final int WALLET = 3;

    /** One user's money. */
    public static final class Account {
        public double money;
        public double cashReward;
        public final List<JsonObject> orderLog = new ArrayList<>();
        public final List<JsonObject> walletLog = new ArrayList<>();
        /** Funds bill rows: flow (1 in, 2 out), orderType, payWay, payTime, realityTotalPrice. */
        public final List<JsonObject> moneyBills = new ArrayList<>();
        /** Goods bill rows: flow, type, commodityName, number, createTime, realityTotalPrice. */
        public final List<JsonObject> commodityBills = new ArrayList<>();
        /** Circulation profit/loss rows (the circulation area adds them). */
        public final List<JsonObject> circulateBills = new ArrayList<>();
        /** Cash coupons the user holds (bought with points). */
        public final List<JsonObject> coupons = new ArrayList<>();
        private int nextLogId = 1;
    }

    private static final Map<ApiServer.User, Account> ACCOUNTS = new WeakHashMap<>();

    private WalletEndpoints() {
    }

    public static synchronized Account account(ApiServer.User user) {
        return ACCOUNTS.computeIfAbsent(user, key -> new Account());
    }

    /** For tests only: a completed top-up of [amount], as if the payment channel had paid it. */
    public static synchronized void credit(ApiServer.User user, double amount) {
        Account account = account(user);
        JsonObject log = log(account, user, TOP_UP, amount, ALIPAY, "");
        log.addProperty("payStatus", 1);
        account.walletLog.add(0, log);
        account.money += amount;
    }

    /** Pays [amount] from the balance for an order: fails for want of funds, else logs it (and bills it under an orderType above 0). */
    public static synchronized void pay(ApiServer.User user, double amount, int logType, int orderType, String orderCode) {
        Account account = account(user);
        if (account.money < amount) {
            throw ApiServer.fail("钱包余额不足");
        }
        account.money -= amount;
        JsonObject log = log(account, user, logType, amount, WALLET, orderCode);
        log.addProperty("payStatus", 1);
        account.walletLog.add(0, log);
        account.orderLog.add(0, log.deepCopy());
        if (orderType == 0) {
            return;
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("flow", 2);
        bill.addProperty("orderType", orderType);
        bill.addProperty("payWay", WALLET);
        bill.addProperty("payTime", AccountEndpoints.now());
        bill.addProperty("realityTotalPrice", -amount);
        account.moneyBills.add(0, bill);
    }

    static void register(ApiServer server) {
        server.route("/app/userWallet/getMyWallet", request -> {
            ApiServer.User user = request.user();
            Account account = account(user);
            String month = monthOf(request.param("time"));
            JsonObject wallet = new JsonObject();
            wallet.addProperty("money", account.money);
            wallet.addProperty("certificateNumber", account.coupons.size());
            wallet.addProperty("serviceCharge", charges(server).get("withdrawServiceCharge").getAsDouble());
            List<JsonObject> orders = inMonth(account.orderLog, month);
            String[][] totals = {{"firstOrder", "3"}, {"circulateOutOrder", "4"}, {"circulateIntoOrder", "5"}, {"masterCommodityOrder", "7"}};
            for (String[] total : totals) {
                double sum = 0;
                int count = 0;
                for (JsonObject order : orders) {
                    if (order.get("type").getAsInt() == Integer.parseInt(total[1])) {
                        sum += order.get("transactionAmount").getAsDouble();
                        count++;
                    }
                }
                wallet.addProperty(total[0] + "Money", sum);
                wallet.addProperty(total[0] + "Number", count);
            }
            wallet.add("orderLog", server.gson.toJsonTree(orders));
            wallet.add("walletLog", server.gson.toJsonTree(inMonth(account.walletLog, month)));
            return ApiServer.ok(wallet);
        });

        server.route("/app/userWallet/getBalance", request ->
                ApiServer.ok(String.format("%.2f", account(request.user()).money)));

        server.route("/app/userWallet/getServiceCharge", request -> {
            request.user();
            JsonObject charges = charges(server);
            JsonObject fee = new JsonObject();
            fee.add("aliServiceCharge", charges.get("aliServiceCharge"));
            fee.add("wxserviceCharge", charges.get("wxserviceCharge"));
            return ApiServer.ok(fee);
        });

        // A top-up order: unpaid until its payment channel reports back, which never happens here.
        server.route("/app/userWallet/createIntegralOrder", request -> {
            ApiServer.User user = request.user();
            double money = amount(request.param("money"), "充值金额不能为0");
            int payWay = request.intParam("payWay", 0);
            if (payWay != WECHAT && payWay != ALIPAY) {
                throw ApiServer.fail("请选择支付方式");
            }
            Account account = account(user);
            JsonObject log = log(account, user, TOP_UP, money, payWay, "");
            log.addProperty("payStatus", 0);
            account.walletLog.add(0, log);
            return ApiServer.ok(log);
        });

        server.route("/app/userWallet/pay/aliPayIntegralOrder", request -> {
            JsonObject log = unpaidTopUp(request);
            JsonObject pay = new JsonObject();
            pay.addProperty("success", false);
            // A real Alipay app-payment order string is signed by the merchant's server and
            // carries more fields, such as method, charset, sign_type and sign, with biz_content
            // as a JSON object. This stub sends only app_id, the bare trade number as biz_content
            // and the amount, with no signature, so the Alipay SDK has nothing it could verify.
            pay.addProperty("body", "app_id=stand-in&biz_content=" + log.get("outTradeNo").getAsString()
                    + "&total_amount=" + log.get("transactionAmount").getAsString());
            return ApiServer.ok(pay);
        });

        server.route("/app/userWallet/pay/weChatPayIntegralOrder", request -> {
            JsonObject log = unpaidTopUp(request);
            JsonObject pay = weChatPrepay(log.get("outTradeNo").getAsString());
            pay.addProperty("success", false);
            return ApiServer.ok(pay);
        });

        // Type 1: the wallet balance; type 2: the cash reward. Paid out to the bound Alipay account.
        server.route("/app/userWallet/getDepositData", request -> {
            ApiServer.User user = request.user();
            Account account = account(user);
            JsonObject data = new JsonObject();
            data.addProperty("balance", request.intParam("type", 1) == 2 ? account.cashReward : account.money);
            data.add("serviceCharge", charges(server).get("withdrawServiceCharge"));
            data.addProperty("aliUserCode", user.openId == null ? "" : user.openId);
            return ApiServer.ok(data);
        });

        server.route("/app/userWallet/pay/withdrawDeposit", request -> {
            ApiServer.User user = request.user();
            Account account = account(user);
            double money = amount(request.param("money"), "请输入提现金额");
            if (money > account.money) {
                throw ApiServer.fail("可提现余额不足");
            }
            account.money -= money;
            JsonObject log = log(account, user, WITHDRAW, money, ALIPAY, "");
            log.addProperty("payStatus", 1);
            log.addProperty("serviceCharge", money * charges(server).get("withdrawServiceCharge").getAsDouble() / 100);
            account.walletLog.add(0, log);
            return ApiServer.ok("提现成功", null);
        });

        server.route("/app/homepage/cashReward", request -> {
            Account account = account(request.user());
            double amount = amount(request.param("amount"), "请输入提现金额");
            if (amount > account.cashReward) {
                throw ApiServer.fail("可提现现金奖励不足");
            }
            account.cashReward -= amount;
            return ApiServer.ok("提现成功", null);
        });

        server.route("/app/ichTicketActivity/getHoldingActivity", request ->
                ApiServer.ok(NewsEndpoints.holdingActivity(server)));

        server.route("/app/userBill/getAppUserMoneyBillDTO", request -> {
            Account account = account(request.user());
            String month = monthOf(request.param("time"));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject bill : account.moneyBills) {
                if (bill.get("payTime").getAsString().startsWith(month)
                        && matches(request, "flow", bill) && matches(request, "orderType", bill) && matches(request, "payWay", bill)) {
                    rows.add(bill);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        server.route("/app/userBill/getAppUserCommodityBillDTO", request -> {
            Account account = account(request.user());
            String month = monthOf(request.param("time"));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject bill : account.commodityBills) {
                if (bill.get("createTime").getAsString().startsWith(month)
                        && matches(request, "flow", bill) && matches(request, "type", bill)) {
                    rows.add(bill);
                }
            }
            return ApiServer.ok(server.page(rows, request));
        });

        // Profit (1) or loss (2) of the circulation sales in the month; the page carries their sum.
        server.route("/app/userBill/getAppUserCirculateBillDTO", request -> {
            Account account = account(request.user());
            String month = monthOf(request.param("time"));
            int profit = request.intParam("profit", 0);
            List<JsonElement> rows = new ArrayList<>();
            double sum = 0;
            for (JsonObject bill : account.circulateBills) {
                double value = bill.get("profit").getAsDouble();
                if (bill.get("createTime").getAsString().startsWith(month)
                        && (profit == 0 || (profit == 1) == (value >= 0))) {
                    rows.add(bill);
                    sum += value;
                }
            }
            JsonObject page = server.page(rows, request);
            page.addProperty("profitSum", sum);
            return ApiServer.ok(page);
        });
    }

    private static JsonObject log(Account account, ApiServer.User user, int type, double amount, int payWay, String orderCode) {
        int id = account.nextLogId++;
        JsonObject log = new JsonObject();
        log.addProperty("logId", id);
        log.addProperty("userId", user.userId);
        log.addProperty("type", type);
        log.addProperty("transactionAmount", amount);
        log.addProperty("realityTotalPrice", amount);
        log.addProperty("serviceCharge", 0);
        log.addProperty("payWay", payWay);
        log.addProperty("orderCategory", 1);
        log.addProperty("orderCode", orderCode);
        log.addProperty("code", "W" + user.userId + "-" + id);
        log.addProperty("outTradeNo", "T" + user.userId + "-" + id);
        log.addProperty("createTime", AccountEndpoints.now());
        log.addProperty("payTime", AccountEndpoints.now());
        return log;
    }

    private static JsonObject unpaidTopUp(ApiServer.Request request) {
        Account account = account(request.user());
        int logId = request.intParam("logId", 0);
        for (JsonObject log : account.walletLog) {
            if (log.get("logId").getAsInt() == logId && log.get("type").getAsInt() == TOP_UP) {
                if (log.get("payStatus").getAsInt() != 0) {
                    throw ApiServer.fail("该订单已支付");
                }
                return log;
            }
        }
        throw ApiServer.fail("充值订单不存在");
    }

    private static JsonObject charges(ApiServer server) {
        return server.catalog().getAsJsonObject("walletServiceCharge");
    }

    private static double amount(String text, String message) {
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            throw ApiServer.fail(message);
        }
        return value;
    }

    /** What the WeChat SDK is handed to start paying [prepayId]; with no WeChat app here, nothing completes it. */
    static JsonObject weChatPrepay(String prepayId) {
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "YOUR_WECHAT_APP_ID");
        pay.addProperty("partnerid", "stand-in");
        pay.addProperty("prepayid", prepayId);
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("noncestr", Long.toHexString(System.nanoTime()));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // In WeChat app payment, the prepayid comes from WeChat's unified order API and sign is
        // computed by the merchant's server over appid, partnerid, prepayid, package, noncestr and
        // timestamp. Here prepayid is the log's own trade number and sign is a fixed word, so
        // WeChat could not accept the request even if its app were present.
        pay.addProperty("sign", "unsigned");
        return pay;
    }

    /** "yyyy-MM" of a "yyyy-MM-01" time; the current month when none is given. */
    private static String monthOf(String time) {
        return time.length() >= 7 ? time.substring(0, 7) : AccountEndpoints.now().substring(0, 7);
    }

    private static List<JsonObject> inMonth(List<JsonObject> logs, String month) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : logs) {
            if (log.get("createTime").getAsString().startsWith(month)) {
                rows.add(log);
            }
        }
        return rows;
    }

    /** A filter the request leaves out, or one the row's field equals. */
    private static boolean matches(ApiServer.Request request, String name, JsonObject row) {
        return request.param(name).isEmpty() || request.param(name).equals(row.get(name).getAsString());
    }
}

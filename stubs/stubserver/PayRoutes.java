/* Stand-in for the app's server (not to be had here): wallets, charge products, charge orders and
 * CD keys. Every order stays unpaid unless a test's own call marks it paid (markPaid); every CD key
 * is refused unless a test's own call registered it (registerCdKey). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PayRoutes {
    /** Order status as the app reads it: 1 pending (unpaid), 2 paid. */
    static final int ORDER_PENDING = 1;
    static final int ORDER_PAID = 2;

    private PayRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-pay.json");
        server.route("pay/wallet", req -> walletView(wallet(req.store, ownUid(req))));
        server.route("pay/charge/list", PayRoutes::chargeList);
        server.route("pay/charge/order", req -> createOrder(server, req));
        server.route("pay/charge/result", req -> orderView(ownOrder(req)));
        server.route("pay/charge/cashier", req -> orderView(ownOrder(req)));
        server.route("pay/cdkey", PayRoutes::chargeByCdKey);
    }

    /** Test hook: the payment of the order arrived. Its gold goes to the buyer's wallet. */
    public static void markPaid(StubServer server, String orderId) {
        synchronized (server.store) {
            JsonObject order = server.store.find("chargeOrders", "orderId", orderId);
            if (order == null) {
                throw new IllegalArgumentException("no such order: " + orderId);
            }
            if (order.get("status").getAsInt() != ORDER_PENDING) {
                throw new IllegalStateException("order " + orderId + " is not pending");
            }
            order.addProperty("status", ORDER_PAID);
            order.addProperty("paidTime", System.currentTimeMillis());
            JsonObject wallet = wallet(server.store, order.get("uid").getAsLong());
            addGold(wallet, order.get("goldNum").getAsDouble());
        }
    }

    /** Test hook: a CD key worth gold, good for one charge. */
    public static void registerCdKey(StubServer server, String code, int gold) {
        synchronized (server.store) {
            JsonObject row = new JsonObject();
            row.addProperty("code", code);
            row.addProperty("gold", gold);
            server.store.insert("cdKeys", row);
        }
    }

    /** The user's wallet row, made empty on first use. Other areas take gold and diamonds from it. */
    public static JsonObject wallet(Store store, long uid) {
        JsonObject wallet = store.find("wallets", "uid", uid);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("uid", uid);
            wallet.addProperty("goldNum", 0);
            wallet.addProperty("diamondNum", 0);
            store.insert("wallets", wallet);
        }
        return wallet;
    }

    static void addGold(JsonObject wallet, double gold) {
        wallet.addProperty("goldNum", wallet.get("goldNum").getAsDouble() + gold);
    }

    /** The signed-in user, who may only ask about their own wallet (queryUid). */
    private static long ownUid(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        String queryUid = req.params.get("queryUid");
        if (queryUid != null && !queryUid.equals(String.valueOf(uid))) {
            throw new StubServer.ApiException(403, "无权查看");
        }
        return uid;
    }

    private static JsonObject walletView(JsonObject wallet) {
        JsonObject view = new JsonObject();
        view.add("uid", wallet.get("uid"));
        view.add("goldNum", wallet.get("goldNum"));
        view.add("diamondNum", wallet.get("diamondNum"));
        return view;
    }

    private static Object chargeList(StubServer.Request req) throws StubServer.ApiException {
        req.user();
        int channelType = req.intParam("channelType", 1);
        JsonArray list = new JsonArray();
        for (JsonObject product : req.store.findAll("chargeProducts", "channelType", channelType)) {
            list.add(product.deepCopy());
        }
        return list;
    }

    private static Object createOrder(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        JsonObject product = req.store.find("chargeProducts", "chargeProdId", req.param("chargeProdId"));
        if (product == null) {
            throw new StubServer.ApiException(404, "充值商品不存在");
        }
        String payChannel = req.param("payChannel");
        if (!offers(product, payChannel)) {
            throw new StubServer.ApiException(400, "不支持的支付方式");
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "TD" + now + req.store.nextId());
        order.addProperty("uid", uid);
        order.add("chargeProdId", product.get("chargeProdId"));
        order.add("prodName", product.get("prodName"));
        order.add("money", product.get("money"));
        order.add("goldNum", product.get("goldNum"));
        order.addProperty("payChannel", payChannel);
        order.addProperty("status", ORDER_PENDING);
        order.addProperty("createTime", now);
        req.store.insert("chargeOrders", order);

        JsonObject view = orderView(order);
        String orderId = order.get("orderId").getAsString();
        switch (payChannel) {
            case "alipay":
                // Alipay's app payment takes a signed order string that carries the app id and the
                // order's fields; this stub hands back only the trade number, amount and subject,
                // unsigned, which Alipay's SDK would not accept as a real payment order.
                view.addProperty("result", "out_trade_no=" + orderId + "&total_amount=" + product.get("money").getAsString()
                        + "&subject=" + product.get("prodName").getAsString());
                break;
            case "alipay_wap":
                view.addProperty("result", server.baseUrl() + "pay/charge/cashier?orderId=" + orderId);
                break;
            case "wx":
            case "wx_mini":
                view.add("payInfo", wxPayInfo(req.store, order, payChannel.equals("wx_mini")));
                break;
            default:
                break;
        }
        return view;
    }

    private static boolean offers(JsonObject product, String payChannel) {
        JsonElement types = product.get("chargeTypes");
        if (types == null || !types.isJsonArray()) {
            return false;
        }
        for (JsonElement type : types.getAsJsonArray()) {
            if (payChannel.equals(type.getAsJsonObject().get("type").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The WeChat pay request for the order, signed over its fields. */
    private static JsonObject wxPayInfo(Store store, JsonObject order, boolean miniProgram) {
        JsonObject config = store.table("payConfig").isEmpty() ? new JsonObject() : store.table("payConfig").get(0);
        String orderId = order.get("orderId").getAsString();
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("appId", text(config, "wxAppId"));
        payInfo.addProperty("partnerId", text(config, "wxPartnerId"));
        // A real prepay id is issued by WeChat Pay when the merchant places the order; here it is
        // only "wx" followed by the order id, made locally with no call out.
        payInfo.addProperty("prepayId", "wx" + orderId);
        payInfo.addProperty("packageValue", "Sign=WXPay");
        payInfo.addProperty("nonceStr", md5(orderId + ":nonce").substring(0, 16));
        payInfo.addProperty("timeStamp", String.valueOf(order.get("createTime").getAsLong() / 1000));
        // WeChat Pay signs the sorted key=value pairs together with the merchant's API key; this
        // stub takes an MD5 of the bare values run together with no key, so the sign is stable for
        // a given order but is not one WeChat would accept.
        payInfo.addProperty("paySign", md5(payInfo.get("appId").getAsString() + payInfo.get("partnerId").getAsString()
                + payInfo.get("prepayId").getAsString() + payInfo.get("nonceStr").getAsString()
                + payInfo.get("timeStamp").getAsString()).toUpperCase());
        if (miniProgram) {
            payInfo.addProperty("original_id", text(config, "wxMiniOriginalId"));
        }
        return payInfo;
    }

    /** The signed-in user's order named by orderId. */
    private static JsonObject ownOrder(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        JsonObject order = req.store.find("chargeOrders", "orderId", req.param("orderId"));
        if (order == null || order.get("uid").getAsLong() != uid) {
            throw new StubServer.ApiException(404, "订单不存在");
        }
        return order;
    }

    private static JsonObject orderView(JsonObject order) {
        JsonObject view = new JsonObject();
        view.add("orderId", order.get("orderId"));
        view.add("status", order.get("status"));
        view.add("money", order.get("money"));
        view.add("goldNum", order.get("goldNum"));
        view.add("prodName", order.get("prodName"));
        view.addProperty("url", "");
        return view;
    }

    private static Object chargeByCdKey(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        String code = req.param("code").trim();
        JsonObject key = req.store.find("cdKeys", "code", code);
        if (key == null) {
            throw new StubServer.ApiException(404, "兑换码无效");
        }
        if (key.has("usedBy")) {
            throw new StubServer.ApiException(400, "兑换码已被使用");
        }
        key.addProperty("usedBy", uid);
        key.addProperty("usedTime", System.currentTimeMillis());
        int gold = key.get("gold").getAsInt();
        addGold(wallet(req.store, uid), gold);
        return gold;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/* Stand-in for the app's server (not to be had here): withdrawal of diamonds to a bound bank card.
 * Binding checks the SMS code sent to the user's phone (type 5); a withdrawal checks the bank
 * card, the pay password and the diamonds in the wallet, takes the diamonds and keeps a request. */
package stubserver;

import com.evdeza.papa.utils.DesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class WithdrawRoutes {
    /** SMS code type for binding a bank card (CodeModel.sendCode(phone, 5)). */
    static final int SMS_BIND_BANK = 5;

    private WithdrawRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-withdraw.json");
        server.route("withdraw/info", WithdrawRoutes::withdrawInfo);
        server.route("withdraw/list", WithdrawRoutes::cashProducts);
        server.route("withdraw/tax", req -> req.store.table("withdrawTerms").isEmpty() ? null
                : req.store.table("withdrawTerms").get(0).deepCopy());
        server.route("withdraw/bank/bind", WithdrawRoutes::bindBank);
        server.route("withdraw/exchange", WithdrawRoutes::exchange);
    }

    private static Object withdrawInfo(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        String queryUid = req.params.get("queryUid");
        if (queryUid != null && !queryUid.equals(String.valueOf(uid))) {
            throw new StubServer.ApiException(403, "无权查看");
        }
        JsonObject bank = req.store.find("bankAccounts", "uid", uid);
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("bankAccount", bank == null ? "" : text(bank, "bankAccount"));
        info.addProperty("bankAccountName", bank == null ? "" : text(bank, "bankAccountName"));
        info.add("diamondNum", PayRoutes.wallet(req.store, uid).get("diamondNum"));
        return info;
    }

    private static Object cashProducts(StubServer.Request req) throws StubServer.ApiException {
        req.user();
        JsonArray list = new JsonArray();
        for (JsonObject product : req.store.table("cashProducts")) {
            list.add(product.deepCopy());
        }
        return list;
    }

    private static Object bindBank(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        long uid = user.get("uid").getAsLong();
        String account = req.param("bankAccount").replace(" ", "");
        String name = req.param("bankAccountName").trim();
        if (!account.matches("\\d{12,19}")) {
            throw new StubServer.ApiException(400, "请输入正确的银行卡号");
        }
        if (name.isEmpty()) {
            throw new StubServer.ApiException(400, "请输入持卡人姓名");
        }
        String phone = text(user, "phone");
        if (phone.isEmpty()) {
            throw new StubServer.ApiException(1007, "请先绑定手机号");
        }
        String code = req.param("code").trim();
        boolean used = req.store.table("smsCodes").removeIf(row -> phone.equals(text(row, "phone"))
                && row.has("type") && row.get("type").getAsInt() == SMS_BIND_BANK && code.equals(text(row, "code")));
        if (!used) {
            throw new StubServer.ApiException(1004, "验证码错误");
        }
        JsonObject bank = req.store.find("bankAccounts", "uid", uid);
        if (bank == null) {
            bank = new JsonObject();
            bank.addProperty("uid", uid);
            req.store.insert("bankAccounts", bank);
        }
        bank.addProperty("bankAccount", account);
        bank.addProperty("bankAccountName", name);
        return null;
    }

    private static Object exchange(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        long uid = user.get("uid").getAsLong();
        JsonObject product = req.store.find("cashProducts", "cashProdId", req.param("cashProdId"));
        if (product == null) {
            throw new StubServer.ApiException(404, "提现商品不存在");
        }
        JsonObject bank = req.store.find("bankAccounts", "uid", uid);
        if (bank == null || text(bank, "bankAccount").isEmpty()) {
            throw new StubServer.ApiException(1008, "请先绑定银行卡");
        }
        String paymentPwd = text(user, "paymentPwd");
        if (paymentPwd.isEmpty()) {
            throw new StubServer.ApiException(1009, "请先设置支付密码");
        }
        if (!paymentPwd.equals(decrypt(req.param("paymentPwd")))) {
            throw new StubServer.ApiException(1010, "支付密码错误");
        }
        JsonObject wallet = PayRoutes.wallet(req.store, uid);
        double diamonds = wallet.get("diamondNum").getAsDouble();
        double price = product.get("diamondNum").getAsDouble();
        if (diamonds < price) {
            throw new StubServer.ApiException(1011, "钻石不足");
        }
        wallet.addProperty("diamondNum", diamonds - price);
        JsonObject request = new JsonObject();
        request.addProperty("uid", uid);
        request.add("cashProdId", product.get("cashProdId"));
        request.add("diamondNum", product.get("diamondNum"));
        request.add("money", product.get("money"));
        request.add("bankAccount", bank.get("bankAccount"));
        request.add("bankAccountName", bank.get("bankAccountName"));
        request.addProperty("status", "pending");
        request.addProperty("createTime", System.currentTimeMillis());
        req.store.insert("withdrawals", request);

        JsonObject answer = new JsonObject();
        answer.add("diamondNum", wallet.get("diamondNum"));
        return answer;
    }

    /** The pay password as the user typed it; the app sends it DES and Base64 encoded. */
    private static String decrypt(String cipher) {
        try {
            return DesUtils.decrypt(cipher);
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

/* Stand-in for the app's server (not to be had here): the settings area. Login and pay passwords
 * (pay passwords arrive DES and Base64 encoded; a forgotten one is reset with an SMS code of type 4
 * sent to the user's own phone), the push token, feedback, the personal blacklist, the start-up
 * configuration (web pages, contact) and youth mode with its 4-digit password. */
package stubserver;

import com.evdeza.papa.utils.DesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class SettingRoutes {
    /** SMS code type for resetting the pay password. */
    static final int SMS_RESET_PAY_PASSWORD = 4;

    private SettingRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-setting.json");
        server.route("client/init", req -> initInfo(server, req));
        server.route("user/device/token", SettingRoutes::deviceToken);
        server.route("acc/pwd/modify", SettingRoutes::modifyPassword);
        server.route("pay/pwd/set", SettingRoutes::setPayPassword);
        server.route("pay/pwd/modify", SettingRoutes::modifyPayPassword);
        server.route("pay/pwd/reset", SettingRoutes::resetPayPassword);
        server.route("feedback/commit", SettingRoutes::feedback);
        server.route("user/black/list", req -> blackList(server, req));
        server.route("user/black/remove", SettingRoutes::removeBlack);
        server.route("youth/get", req -> youth(req.user()));
        server.route("youth/set", SettingRoutes::setYouth);
    }

    /** For tests: a field of the user's row as text, "" when it has none. */
    public static String userField(StubServer server, long uid, String field) {
        synchronized (server.store) {
            return text(server.store.find("users", "uid", uid), field);
        }
    }

    /** For tests: the uids on the user's blacklist. */
    public static List<Long> blacklist(StubServer server, long uid) {
        synchronized (server.store) {
            List<Long> uids = new ArrayList<>();
            server.store.findAll("blacklist", "uid", uid).forEach(row -> uids.add(row.get("targetUid").getAsLong()));
            return uids;
        }
    }

    /** The pages are paths under this server's address. */
    private static Object initInfo(StubServer server, StubServer.Request req) {
        JsonObject info = req.store.table("initConfig").get(0).deepCopy();
        JsonObject pages = info.getAsJsonObject("webPage");
        for (String key : pages.keySet()) {
            pages.addProperty(key, FileRoutes.address(server, pages.get(key).getAsString()));
        }
        return info;
    }

    private static Object deviceToken(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        user.addProperty("deviceToken", "true".equals(req.param("bind", "false")) ? req.param("deviceToken") : "");
        return "";
    }

    /** Other devices of the user must sign in again; this one keeps its ticket. */
    private static Object modifyPassword(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        if (!req.param("oldPwd").equals(text(user, "password"))) {
            throw new StubServer.ApiException(1012, "原密码错误");
        }
        user.addProperty("password", checked(req.param("newPwd")));
        String uid = user.get("uid").getAsString();
        String ticket = req.params.get("ticket");
        req.store.table("tickets").removeIf(row -> uid.equals(row.get("uid").getAsString())
                && !ticket.equals(row.get("ticket").getAsString()));
        return "";
    }

    private static Object setPayPassword(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        if (!text(user, "paymentPwd").isEmpty()) {
            throw new StubServer.ApiException(1013, "已设置支付密码");
        }
        user.addProperty("paymentPwd", checked(decrypt(req.param("paymentPwd"))));
        return "";
    }

    private static Object modifyPayPassword(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        String current = text(user, "paymentPwd");
        if (current.isEmpty()) {
            throw new StubServer.ApiException(1009, "请先设置支付密码");
        }
        if (!current.equals(decrypt(req.param("oldPwd")))) {
            throw new StubServer.ApiException(1010, "原支付密码错误");
        }
        user.addProperty("paymentPwd", checked(decrypt(req.param("newPwd"))));
        return "";
    }

    private static Object resetPayPassword(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        String phone = req.param("phone").trim();
        if (!phone.equals(text(user, "phone"))) {
            throw new StubServer.ApiException(1014, "手机号与绑定的手机号不一致");
        }
        String password = checked(decrypt(req.param("newPwd")));
        String code = req.param("code").trim();
        boolean used = req.store.table("smsCodes").removeIf(row -> phone.equals(text(row, "phone"))
                && row.get("type").getAsInt() == SMS_RESET_PAY_PASSWORD && code.equals(text(row, "code")));
        if (!used) {
            throw new StubServer.ApiException(1004, "验证码错误");
        }
        user.addProperty("paymentPwd", password);
        return "";
    }

    private static Object feedback(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        String content = req.param("content").trim();
        if (content.isEmpty()) {
            throw new StubServer.ApiException(400, "请输入反馈内容");
        }
        JsonObject row = new JsonObject();
        row.add("uid", user.get("uid"));
        row.addProperty("content", content);
        row.addProperty("contact", req.param("contact", "").trim());
        row.addProperty("createTime", System.currentTimeMillis());
        req.store.insert("feedbacks", row);
        return "";
    }

    private static Object blackList(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonArray list = new JsonArray();
        for (JsonObject row : req.store.findAll("blacklist", "uid", req.user().get("uid").getAsString())) {
            JsonObject target = req.store.find("users", "uid", row.get("targetUid").getAsString());
            if (target != null) {
                list.add(Auth.view(server, target, false));
            }
        }
        return list;
    }

    private static Object removeBlack(StubServer.Request req) throws StubServer.ApiException {
        String uid = req.user().get("uid").getAsString();
        String target = String.valueOf(req.longParam("targetUid"));
        boolean removed = req.store.table("blacklist").removeIf(row -> uid.equals(row.get("uid").getAsString())
                && target.equals(row.get("targetUid").getAsString()));
        if (!removed) {
            throw new StubServer.ApiException(404, "该用户不在黑名单中");
        }
        return "";
    }

    private static JsonObject youth(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("open", !text(user, "youthPwd").isEmpty());
        return answer;
    }

    /** Opening sets the password; closing needs the same one. */
    private static Object setYouth(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        String password = req.param("password");
        boolean open = "true".equals(req.param("open"));
        String current = text(user, "youthPwd");
        if (open == !current.isEmpty()) {
            throw new StubServer.ApiException(400, open ? "青少年模式已开启" : "青少年模式未开启");
        }
        if (!password.matches("\\d{4}")) {
            throw new StubServer.ApiException(400, "请输入4位数字密码");
        }
        if (!open && !current.equals(password)) {
            throw new StubServer.ApiException(1015, "密码错误");
        }
        user.addProperty("youthPwd", open ? password : "");
        return youth(user);
    }

    private static String checked(String password) throws StubServer.ApiException {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new StubServer.ApiException(400, "密码长度为6-16位");
        }
        return password;
    }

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

/* Stand-in for the app's server (not to be had here): its accounts. Sign-in by phone or account
 * number and password with a ticket per sign-in, SMS codes (kept, never sent: a test reads them with
 * issuedCode), phone binding, password reset and the users' profiles. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class Auth {
    /** SMS code types: binding a phone, resetting the login password. */
    static final int SMS_BIND_PHONE = 2;
    static final int SMS_RESET_PASSWORD = 3;

    /** Names of the emotion states, by index (the app's Constants.emotions). */
    static final String[] EMOTIONS = {"保密", "单身", "恋爱中", "已婚"};

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] CONSTELLATION_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private Auth() {
    }

    static void register(StubServer server) {
        server.store.load("seed-users.json");
        server.route("acc/login", Auth::login);
        server.route("acc/ticket", req -> accountOf(req.user(), req.param("ticket")));
        server.route("acc/logout", Auth::logout);
        server.route("acc/sms", Auth::sendSmsCode);
        server.route("acc/phone/check", Auth::checkPhone);
        server.route("acc/phone/bind", Auth::bindPhone);
        server.route("acc/pwd/reset", Auth::resetPassword);
        server.route("user/get", req -> getUser(server, req));
        server.route("user/update", req -> updateUser(server, req));
    }

    /** The signed-in user that the request's uid and ticket name. */
    static JsonObject userOf(StubServer.Request req) throws StubServer.ApiException {
        String uid = req.params.get("uid");
        String ticket = req.params.get("ticket");
        if (uid == null || ticket == null || ticket.isEmpty()) {
            throw new StubServer.ApiException(401, "请先登录");
        }
        JsonObject issued = req.store.find("tickets", "ticket", ticket);
        if (issued == null || !uid.equals(issued.get("uid").getAsString())) {
            throw new StubServer.ApiException(401, "请先登录");
        }
        JsonObject user = req.store.find("users", "uid", uid);
        if (user == null) {
            throw new StubServer.ApiException(401, "请先登录");
        }
        return user;
    }

    /** The last SMS code issued for the phone, or null: what the user would have received. */
    public static String issuedCode(Store store, String phone) {
        List<JsonObject> codes = store.findAll("smsCodes", "phone", phone);
        return codes.isEmpty() ? null : codes.get(codes.size() - 1).get("code").getAsString();
    }

    /** A fresh ticket for the user, as a sign-in gives one. */
    public static String issueTicket(Store store, long uid) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
        store.insert("tickets", row);
        return row.get("ticket").getAsString();
    }

    private static Object login(StubServer.Request req) throws StubServer.ApiException {
        String account = req.param("phone");
        String password = req.param("password");
        JsonObject user = req.store.find("users", "phone", account);
        if (user == null) {
            user = req.store.find("users", "papaNo", account);
        }
        if (user == null || !password.equals(text(user, "password"))) {
            throw new StubServer.ApiException(1002, "账号或密码错误");
        }
        long uid = user.get("uid").getAsLong();
        return accountOf(user, issueTicket(req.store, uid));
    }

    private static JsonObject accountOf(JsonObject user, String ticket) {
        JsonObject account = new JsonObject();
        account.add("uid", user.get("uid"));
        account.addProperty("ticket", ticket);
        account.addProperty("imUid", imUid(user));
        account.addProperty("imToken", text(user, "imToken"));
        return account;
    }

    private static Object logout(StubServer.Request req) throws StubServer.ApiException {
        req.user();
        req.store.table("tickets").removeIf(row -> row.get("ticket").getAsString().equals(req.params.get("ticket")));
        return null;
    }

    private static Object sendSmsCode(StubServer.Request req) throws StubServer.ApiException {
        String phone = checkedPhone(req);
        int type = req.intParam("type", 0);
        JsonObject owner = req.store.find("users", "phone", phone);
        if (type == SMS_RESET_PASSWORD && owner == null) {
            throw new StubServer.ApiException(1006, "该手机号未注册");
        }
        if (type == SMS_BIND_PHONE && owner != null) {
            throw new StubServer.ApiException(1005, "该手机号已被绑定");
        }
        req.store.table("smsCodes").removeIf(row -> phone.equals(text(row, "phone"))
                && type == row.get("type").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("type", type);
        row.addProperty("code", String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        req.store.insert("smsCodes", row);
        return null;
    }

    /** Uses up the code if it is the one issued for this phone and purpose. */
    private static void useCode(StubServer.Request req, String phone, int type) throws StubServer.ApiException {
        String code = req.param("code");
        boolean removed = req.store.table("smsCodes").removeIf(row -> phone.equals(text(row, "phone"))
                && type == row.get("type").getAsInt() && code.equals(text(row, "code")));
        if (!removed) {
            throw new StubServer.ApiException(1004, "验证码错误");
        }
    }

    private static Object checkPhone(StubServer.Request req) throws StubServer.ApiException {
        String phone = text(req.user(), "phone");
        if (phone == null || phone.isEmpty()) {
            throw new StubServer.ApiException(1007, "未绑定手机号");
        }
        return null;
    }

    private static Object bindPhone(StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        String phone = checkedPhone(req);
        JsonObject owner = req.store.find("users", "phone", phone);
        if (owner != null && owner != user) {
            throw new StubServer.ApiException(1005, "该手机号已被绑定");
        }
        useCode(req, phone, SMS_BIND_PHONE);
        user.addProperty("phone", phone);
        return null;
    }

    private static Object resetPassword(StubServer.Request req) throws StubServer.ApiException {
        String phone = checkedPhone(req);
        String password = req.param("newPwd");
        JsonObject user = req.store.find("users", "phone", phone);
        if (user == null) {
            throw new StubServer.ApiException(1006, "该手机号未注册");
        }
        if (password.isEmpty()) {
            throw new StubServer.ApiException(400, "请输入新密码");
        }
        useCode(req, phone, SMS_RESET_PASSWORD);
        user.addProperty("password", password);
        // Signed-in devices must sign in again with the new password.
        String uid = user.get("uid").getAsString();
        req.store.table("tickets").removeIf(row -> uid.equals(row.get("uid").getAsString()));
        return null;
    }

    private static Object getUser(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        String queryUid = req.param("queryUid");
        JsonObject user = req.store.find("users", "uid", queryUid);
        if (user == null) {
            throw new StubServer.ApiException(404, "用户不存在");
        }
        boolean self = false;
        try {
            self = req.user() == user;
        } catch (StubServer.ApiException notSignedIn) {
            // Others' profiles are open to everyone, without the private fields.
        }
        return view(server, user, self);
    }

    private static Object updateUser(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        String nick = req.params.get("nick");
        if (nick != null) {
            if (nick.trim().isEmpty()) {
                throw new StubServer.ApiException(400, "请输入昵称");
            }
            user.addProperty("nick", nick.trim());
        }
        String birth = req.params.get("birth");
        if (birth != null) {
            if (parseBirth(birth) == null) {
                throw new StubServer.ApiException(400, "生日格式错误");
            }
            user.addProperty("birthStr", birth);
        }
        copy(req, user, "avatar", "avatar");
        copy(req, user, "userDesc", "userDesc");
        if (req.params.containsKey("emotion")) {
            int emotion = req.intParam("emotion", -1);
            if (emotion < 0 || emotion >= EMOTIONS.length) {
                throw new StubServer.ApiException(400, "参数错误 emotion");
            }
            user.addProperty("emotionState", emotion);
        }
        return view(server, user, true);
    }

    /**
     * The profile as the app reads it: no password or tokens, the phone only for its owner, age,
     * constellation and emotion name worked out, stored file paths made into addresses.
     */
    static JsonObject view(StubServer server, JsonObject user, boolean self) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("imToken");
        view.remove("paymentPwd");
        if (!self) {
            view.remove("phone");
        }
        view.addProperty("imUid", imUid(user));
        String paymentPwd = text(user, "paymentPwd");
        view.addProperty("bindPaymentPwd", paymentPwd != null && !paymentPwd.isEmpty());
        view.addProperty("avatar", address(server, text(user, "avatar")));
        if (user.has("privatePhoto")) {
            for (JsonElement photo : view.getAsJsonArray("privatePhoto")) {
                JsonObject row = photo.getAsJsonObject();
                row.addProperty("photoUrl", address(server, text(row, "photoUrl")));
            }
        }
        int emotion = user.has("emotionState") ? user.get("emotionState").getAsInt() : 0;
        view.addProperty("emotion", EMOTIONS[emotion]);
        LocalDate birth = parseBirth(text(user, "birthStr"));
        if (birth != null) {
            view.addProperty("years", Math.max(0, java.time.Period.between(birth, LocalDate.now()).getYears()));
            int month = birth.getMonthValue();
            view.addProperty("constellation", birth.getDayOfMonth() < CONSTELLATION_START_DAYS[month - 1]
                    ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month]);
        }
        return view;
    }

    /** "1994.1.1" or "1994-01-01". */
    private static LocalDate parseBirth(String birth) {
        if (birth == null) {
            return null;
        }
        String[] parts = birth.trim().split("[.\\-]");
        try {
            return parts.length == 3 ? LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2])) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Files the server keeps are stored as paths under its own address. */
    private static String address(StubServer server, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return server.baseUrl() + path;
    }

    private static String checkedPhone(StubServer.Request req) throws StubServer.ApiException {
        String phone = req.param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiException(400, "手机号格式错误");
        }
        return phone;
    }

    private static String imUid(JsonObject user) {
        String imUid = text(user, "imUid");
        return imUid == null ? user.get("uid").getAsString() : imUid;
    }

    private static void copy(StubServer.Request req, JsonObject row, String param, String field) {
        String value = req.params.get(param);
        if (value != null) {
            row.addProperty(field, value);
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}

/* Stand-in for the app's server (not to be had here): the main screen's calls. Sign-up by phone and
 * password (a "users" row with no nickname yet), a user's push token ("deviceTokens"), the new-comer
 * task ("newComers": uid, hours, url; its window opens when the user first asks) and the popups after
 * sign-in ("popups": id, imageUrl, type, url, roomUid; each shown once per user, "popupsShown"). */
package stubserver;

import com.google.gson.JsonObject;

public final class MainRoutes {
    private MainRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-main.json");
        server.route("acc/register", MainRoutes::signUp);
        server.route("user/device/token", req -> {
            long uid = req.user().get("uid").getAsLong();
            req.store.table("deviceTokens").removeIf(row -> row.get("uid").getAsLong() == uid);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("token", req.param("deviceToken"));
            row.addProperty("bind", Boolean.parseBoolean(req.param("bind", "true")));
            req.store.insert("deviceTokens", row);
            return null;
        });
        server.route("newcomer/status", req -> newComer(server, req));
        server.route("popup/get", req -> popup(server, req));
    }

    private static Object signUp(StubServer.Request req) throws StubServer.ApiException {
        String phone = req.param("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiException(400, "手机号格式错误");
        }
        if (req.param("password").length() < 6) {
            throw new StubServer.ApiException(400, "密码至少6位");
        }
        if (req.store.find("users", "phone", phone) != null) {
            throw new StubServer.ApiException(1005, "该手机号已注册");
        }
        long uid = 300000 + req.store.nextId();
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("papaNo", uid);
        user.addProperty("phone", phone);
        user.addProperty("password", req.param("password"));
        user.addProperty("imToken", "im-token-" + uid);
        user.addProperty("nick", "");
        req.store.insert("users", user);
        return null;
    }

    private static Object newComer(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject task = req.store.find("newComers", "uid", req.user().get("uid").getAsString());
        long now = System.currentTimeMillis();
        JsonObject bean = new JsonObject();
        long left = 0;
        if (task != null) {
            if (!task.has("endTime")) {
                task.addProperty("endTime", now + task.get("hours").getAsLong() * 3600_000);
            }
            left = Math.max(0, (task.get("endTime").getAsLong() - now) / 1000);
            bean.addProperty("url", FileRoutes.address(server, task.get("url").getAsString()));
        }
        bean.addProperty("display", left > 0);
        bean.addProperty("duration", left);
        return bean;
    }

    private static Object popup(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        String uid = req.user().get("uid").getAsString();
        for (JsonObject popup : req.store.table("popups")) {
            String id = popup.get("id").getAsString();
            if (req.store.findAll("popupsShown", "uid", uid).stream().noneMatch(row -> id.equals(row.get("popupId").getAsString()))) {
                JsonObject shown = new JsonObject();
                shown.addProperty("uid", uid);
                shown.addProperty("popupId", id);
                req.store.insert("popupsShown", shown);
                JsonObject view = popup.deepCopy();
                view.addProperty("imageUrl", FileRoutes.address(server, popup.get("imageUrl").getAsString()));
                return view;
            }
        }
        return null;
    }
}

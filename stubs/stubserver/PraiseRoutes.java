/* Stand-in for the app's server (not to be had here): users' praise (likes) of other users, one
 * per pair, in the "praises" table. */
package stubserver;

import com.google.gson.JsonObject;

public final class PraiseRoutes {
    private PraiseRoutes() {
    }

    static void register(StubServer server) {
        server.route("praise/add", PraiseRoutes::praise);
        server.route("praise/cancel", PraiseRoutes::cancelPraise);
    }

    private static Object praise(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        long praisedUid = praisedUid(req);
        if (praisedUid == uid) {
            throw new StubServer.ApiException(400, "不能给自己点赞");
        }
        if (find(req, uid, praisedUid) != null) {
            throw new StubServer.ApiException(400, "已经赞过了");
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("praisedUid", praisedUid);
        row.addProperty("createTime", System.currentTimeMillis());
        req.store.insert("praises", row);
        return null;
    }

    private static Object cancelPraise(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        JsonObject row = find(req, uid, praisedUid(req));
        if (row == null) {
            throw new StubServer.ApiException(400, "还没有赞过");
        }
        req.store.table("praises").remove(row);
        return null;
    }

    private static long praisedUid(StubServer.Request req) throws StubServer.ApiException {
        long praisedUid = req.longParam("praisedUid");
        if (req.store.find("users", "uid", praisedUid) == null) {
            throw new StubServer.ApiException(404, "用户不存在");
        }
        return praisedUid;
    }

    private static JsonObject find(StubServer.Request req, long uid, long praisedUid) {
        for (JsonObject row : req.store.findAll("praises", "uid", uid)) {
            if (row.get("praisedUid").getAsLong() == praisedUid) {
                return row;
            }
        }
        return null;
    }
}

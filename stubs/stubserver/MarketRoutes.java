/* Stand-in for the app's server (not to be had here): the shop's decorations ("props": propId,
 * kind car / headwear / nameplate / taillight, name, pic, file, price goldNum for days, showOnly) in
 * the "props" table and the ones each user owns in "userProps" (uid, propId, inUse, expireTime).
 * Buying charges the buyer's wallet (PayRoutes.wallet) and adds the days to the receiver's prop;
 * each purchase is a row of "propBills". A user wears at most one prop of each kind, and what the
 * user wears is written into the user's profile (driverUrl, ornamentsUrl, propInfo). Also the
 * users one follows / is followed by ("follows": uid, likedUid), the user search and pod gifts. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public final class MarketRoutes {
    static final long DAY = 24L * 3600 * 1000;
    /** Kinds in the order the app shows them, with their names. */
    private static final String[][] KINDS = {{"car", "座驾"}, {"headwear", "头饰"}, {"taillight", "尾灯"},
            {"nameplate", "铭牌"}};

    private MarketRoutes() {
    }

    /** After Auth.register: the seeded users put on the props they wear. */
    static void register(StubServer server) {
        server.store.load("seed-market.json");
        long now = System.currentTimeMillis();
        for (JsonObject row : server.store.table("userProps")) {
            // Seed rows give the days left; the server keeps the moment they run out.
            row.addProperty("expireTime", now + row.remove("days").getAsLong() * DAY);
        }
        for (JsonObject user : server.store.table("users")) {
            dress(server, server.store, user);
        }
        server.route("prop/use", req -> use(server, req));
        server.route("prop/unuse", req -> unuse(server, req));
        server.route("prop/list", req -> list(server, req));
        server.route("prop/buy", req -> buy(server, req));
        server.route("prop/bills", MarketRoutes::bills);
        server.route("prop/pod/gifts", req -> podGifts(server, req));
        server.route("fans/fanslist", req -> users(server, req, "likedUid", "uid"));
        server.route("fans/following", req -> users(server, req, "uid", "likedUid"));
        server.route("search/user", req -> search(server, req));
    }

    /** Puts on an owned prop (taking off the one of the same kind); answers the wearer's profile. */
    private static Object use(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        long uid = user.get("uid").getAsLong();
        JsonObject owned = ownedOrRefuse(req, uid);
        if (owned.get("expireTime").getAsLong() <= System.currentTimeMillis()) {
            throw new StubServer.ApiException(400, "装扮已过期，请续费");
        }
        String kind = kindOf(req.store, owned);
        for (JsonObject row : req.store.findAll("userProps", "uid", uid)) {
            if (kind.equals(kindOf(req.store, row))) {
                row.addProperty("inUse", false);
            }
        }
        owned.addProperty("inUse", true);
        dress(server, req.store, user);
        return Auth.view(server, user, true);
    }

    /** Takes off an owned prop; answers the wearer's profile. */
    private static Object unuse(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        ownedOrRefuse(req, user.get("uid").getAsLong()).addProperty("inUse", false);
        dress(server, req.store, user);
        return Auth.view(server, user, true);
    }

    /** The props of a kind (all kinds when none is named): the shop's (type 5) or the user's own (6). */
    private static Object list(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        String kind = req.params.get("kind");
        boolean mine = req.intParam("type", 5) == 6;
        JsonArray list = new JsonArray();
        for (String[] k : KINDS) {
            if (kind != null && !kind.equals(k[0])) {
                continue;
            }
            for (JsonObject prop : req.store.findAll("props", "kind", k[0])) {
                JsonObject owned = owned(req.store, uid, prop.get("propId").getAsLong());
                if (!mine || owned != null) {
                    JsonObject view = view(server, prop, owned);
                    view.addProperty("kindName", k[1]);
                    list.add(view);
                }
            }
        }
        return list;
    }

    /**
     * Buys (or renews) a prop for the signed-in user or, with targetUid, for another user: takes its
     * price from the buyer's wallet (403 when short) and adds its days to the receiver's prop.
     */
    private static Object buy(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject buyer = req.user();
        long uid = buyer.get("uid").getAsLong();
        long targetUid = req.params.containsKey("targetUid") ? req.longParam("targetUid") : uid;
        JsonObject target = req.store.find("users", "uid", targetUid);
        JsonObject prop = req.store.find("props", "propId", req.longParam("propId"));
        if (target == null || prop == null) {
            throw new StubServer.ApiException(404, target == null ? "用户不存在" : "装扮不存在");
        }
        if (bool(prop, "showOnly")) {
            throw new StubServer.ApiException(400, "该装扮仅供展示，不能购买");
        }
        int price = prop.get("goldNum").getAsInt();
        JsonObject wallet = PayRoutes.wallet(req.store, uid);
        if (wallet.get("goldNum").getAsDouble() < price) {
            throw new StubServer.ApiException(403, "金币不足，请先充值");
        }
        PayRoutes.addGold(wallet, -price);
        long now = System.currentTimeMillis();
        JsonObject owned = owned(req.store, targetUid, prop.get("propId").getAsLong());
        if (owned == null) {
            owned = new JsonObject();
            owned.addProperty("uid", targetUid);
            owned.add("propId", prop.get("propId"));
            owned.addProperty("inUse", false);
            owned.addProperty("expireTime", now);
            req.store.insert("userProps", owned);
        }
        owned.addProperty("expireTime", Math.max(now, owned.get("expireTime").getAsLong())
                + prop.get("days").getAsLong() * DAY);
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", uid);
        bill.addProperty("targetUid", targetUid);
        bill.add("name", prop.get("name"));
        bill.addProperty("goldNum", price);
        bill.add("days", prop.get("days"));
        bill.addProperty("createTime", now);
        req.store.insert("propBills", bill);
        return view(server, prop, owned);
    }

    /** The signed-in user's purchases (type 0, newest first) or the props others gave them (type 1). */
    private static Object bills(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        boolean bought = req.intParam("type", 0) == 0;
        List<JsonObject> rows = req.store.findAll("propBills", bought ? "uid" : "targetUid", uid);
        rows.removeIf(row -> !bought && row.get("uid").getAsLong() == uid);
        Collections.reverse(rows);
        JsonArray bills = new JsonArray();
        for (JsonObject row : page(rows, req)) {
            JsonObject bill = row.deepCopy();
            long other = row.get(bought ? "targetUid" : "uid").getAsLong();
            bill.addProperty("otherNick", other == uid ? ""
                    : req.store.find("users", "uid", other).get("nick").getAsString());
            bills.add(bill);
        }
        return bills;
    }

    private static Object podGifts(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        req.user();
        JsonArray gifts = new JsonArray();
        for (JsonObject row : req.store.table("podGifts")) {
            JsonObject gift = row.deepCopy();
            gift.addProperty("pic", FileRoutes.address(server, row.get("pic").getAsString()));
            gifts.add(gift);
        }
        return gifts;
    }

    /** The users of the signed-in user's follow rows (whose field self is the user), by nick keyword. */
    private static Object users(StubServer server, StubServer.Request req, String self, String other)
            throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject row : req.store.findAll("follows", self, uid)) {
            users.add(req.store.find("users", "uid", row.get(other).getAsLong()));
        }
        String key = req.param("keyword", "");
        return userPage(server, req, users, user -> user.get("nick").getAsString().contains(key));
    }

    /** Users whose nick holds the keyword or whose number is it. */
    private static Object search(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        String key = req.param("keyword", req.param("key", "")).trim();
        if (key.isEmpty()) {
            throw new StubServer.ApiException(400, "请输入内容搜索！");
        }
        return userPage(server, req, req.store.table("users"), user -> user.get("nick").getAsString().contains(key)
                || user.has("papaNo") && user.get("papaNo").getAsString().equals(key));
    }

    private static JsonArray userPage(StubServer server, StubServer.Request req, List<JsonObject> users,
                                      Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        users.stream().filter(match).forEach(found::add);
        JsonArray views = new JsonArray();
        for (JsonObject user : page(found, req)) {
            views.add(Auth.view(server, user, false));
        }
        return views;
    }

    /** One page (page from 1, pageSize rows) of the rows. */
    private static List<JsonObject> page(List<JsonObject> rows, StubServer.Request req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * size);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** A prop as the app reads it, with the user's ownership: owned, inUse, remainDays. */
    private static JsonObject view(StubServer server, JsonObject prop, JsonObject owned) {
        JsonObject view = new JsonObject();
        view.add("id", prop.get("propId"));
        view.add("name", prop.get("name"));
        view.addProperty("pic", FileRoutes.address(server, prop.get("pic").getAsString()));
        view.addProperty("svgaUrl", FileRoutes.address(server, prop.get("url").getAsString()));
        view.add("goldNum", prop.get("goldNum"));
        view.add("days", prop.get("days"));
        view.addProperty("isShowOnly", bool(prop, "showOnly"));
        view.addProperty("owned", owned != null);
        view.addProperty("inUse", owned != null && owned.get("inUse").getAsBoolean());
        long left = owned == null ? 0 : owned.get("expireTime").getAsLong() - System.currentTimeMillis();
        view.addProperty("remainDays", Math.max(0, (left + DAY - 1) / DAY));
        return view;
    }

    private static JsonObject ownedOrRefuse(StubServer.Request req, long uid) throws StubServer.ApiException {
        JsonObject owned = owned(req.store, uid, req.longParam("propId"));
        if (owned == null) {
            throw new StubServer.ApiException(400, "您还没有该装扮");
        }
        return owned;
    }

    private static JsonObject owned(Store store, long uid, long propId) {
        for (JsonObject row : store.findAll("userProps", "uid", uid)) {
            if (row.get("propId").getAsLong() == propId) {
                return row;
            }
        }
        return null;
    }

    private static boolean bool(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value != null && value.getAsBoolean();
    }

    /** Writes the props the user has in use into the user's row, where the profile carries them. */
    private static void dress(StubServer server, Store store, JsonObject user) {
        user.remove("driverUrl");
        user.remove("ornamentsUrl");
        JsonObject propInfo = user.has("propInfo") ? user.getAsJsonObject("propInfo") : new JsonObject();
        propInfo.remove("nameplateUrl");
        propInfo.remove("taillightUrl");
        propInfo.remove("shortTailLight");
        JsonArray nameplates = new JsonArray();
        for (JsonObject row : store.findAll("userProps", "uid", user.get("uid").getAsString())) {
            if (!row.get("inUse").getAsBoolean()) {
                continue;
            }
            JsonObject prop = store.find("props", "propId", row.get("propId").getAsString());
            String url = FileRoutes.address(server, prop.get("url").getAsString());
            switch (prop.get("kind").getAsString()) {
                case "car":
                    user.addProperty("driverUrl", url);
                    break;
                case "headwear":
                    user.addProperty("ornamentsUrl", url);
                    break;
                case "nameplate":
                    nameplates.add(url);
                    break;
                case "taillight":
                    propInfo.addProperty("taillightUrl", url);
                    propInfo.addProperty("shortTailLight", bool(prop, "shortTailLight"));
                    break;
                default:
                    break;
            }
        }
        if (nameplates.size() > 0) {
            propInfo.add("nameplateUrl", nameplates);
        }
        if (propInfo.size() > 0) {
            user.add("propInfo", propInfo);
        } else {
            user.remove("propInfo");
        }
    }

    private static String kindOf(Store store, JsonObject userProp) {
        return store.find("props", "propId", userProp.get("propId").getAsString()).get("kind").getAsString();
    }
}

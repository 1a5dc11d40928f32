/* Stand-in for the app's server (not to be had here): the gift list ("gifts": giftId, giftName,
 * goldPrice, picUrl, svgaUrl), each user's bag ("bagGifts": uid, giftId, count, expireTime in ms
 * if any), the notify levels ("giftNotify") and sending. A send takes the price from the sender's
 * wallet (PayRoutes.wallet) or the gifts from the bag, records each gift ("giftRecords": uid,
 * targetUid, giftId, giftNum, gold, roomUid, team 1/2 in a PK room, time) and credits each
 * receiver's charm in the room ("roomCharm": roomUid, uid, charisma). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class GiftRoutes {
    /** Code of a refused send for too little gold, and of a bag gift past its time. */
    static final int NOT_ENOUGH_GOLD = 2103;
    static final int EXPIRED = 410;

    private GiftRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-gift.json");
        server.route("gift/list", req -> {
            JsonObject list = new JsonObject();
            JsonArray gifts = new JsonArray();
            req.store.table("gifts").forEach(gift -> gifts.add(giftView(server, gift)));
            list.add("gift", gifts);
            return list;
        });
        server.route("gift/bag", req -> {
            JsonArray bag = new JsonArray();
            for (JsonObject row : req.store.findAll("bagGifts", "uid", req.user().get("uid").getAsLong())) {
                if (row.get("count").getAsInt() > 0 && !expired(row)) {
                    JsonObject gift = giftView(server, req.store.find("gifts", "giftId", row.get("giftId").getAsInt()));
                    gift.add("count", row.get("count"));
                    bag.add(gift);
                }
            }
            return bag;
        });
        server.route("gift/notify", req -> Store.array(req.store.table("giftNotify")));
        server.route("gift/send", req -> send(server, req));
    }

    /** The charm of user uid in room roomUid (0 outside rooms). */
    public static long charm(Store store, long roomUid, long uid) {
        JsonObject row = charmRow(store, roomUid, uid, false);
        return row == null ? 0 : row.get("charisma").getAsLong();
    }

    /** The gold of the gifts sent in PK room roomUid that count for team. */
    public static long teamScore(Store store, long roomUid, int team) {
        long score = 0;
        for (JsonObject row : store.findAll("giftRecords", "roomUid", roomUid)) {
            score += row.get("team").getAsInt() == team ? row.get("gold").getAsLong() : 0;
        }
        return score;
    }

    /** Answers what the room and the receiver are told of the gift. */
    private static Object send(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        long uid = user.get("uid").getAsLong();
        JsonObject gift = req.store.find("gifts", "giftId", req.param("giftId"));
        if (gift == null) {
            throw new StubServer.ApiException(404, "礼物不存在");
        }
        int num = req.intParam("giftNum", 0);
        JsonArray targets = new JsonArray();
        JsonObject target = null;
        for (String text : req.param("targetUids").split(",")) {
            target = req.store.find("users", "uid", text.trim());
            if (target == null || target.get("uid").getAsLong() == uid) {
                throw new StubServer.ApiException(400, target == null ? "用户不存在" : "不能给自己送礼物");
            }
            targets.add(target.get("uid"));
        }
        if (num <= 0) {
            throw new StubServer.ApiException(400, "参数错误 giftNum");
        }
        int count = num * targets.size();
        long price = gift.get("goldPrice").getAsLong();
        if (req.intParam("type", 1) == 2) {
            JsonObject row = null;
            for (JsonObject owned : req.store.findAll("bagGifts", "uid", uid)) {
                row = owned.get("giftId").equals(gift.get("giftId")) ? owned : row;
            }
            if (row != null && expired(row)) {
                throw new StubServer.ApiException(EXPIRED, "该礼物已过期");
            }
            if (row == null || row.get("count").getAsInt() < count) {
                throw new StubServer.ApiException(400, "礼物数量不足");
            }
            row.addProperty("count", row.get("count").getAsInt() - count);
        } else {
            JsonObject wallet = PayRoutes.wallet(req.store, uid);
            if (wallet.get("goldNum").getAsDouble() < price * count) {
                throw new StubServer.ApiException(NOT_ENOUGH_GOLD, "金币不足，请充值");
            }
            PayRoutes.addGold(wallet, -price * count);
        }
        long roomUid = Long.parseLong(req.param("roomUid", "0"));
        for (int i = 0; i < targets.size(); i++) {
            JsonObject record = new JsonObject();
            record.addProperty("uid", uid);
            record.add("targetUid", targets.get(i));
            record.add("giftId", gift.get("giftId"));
            record.addProperty("giftNum", num);
            record.addProperty("gold", price * num);
            record.addProperty("roomUid", roomUid);
            record.addProperty("team", req.intParam("team", 0));
            record.addProperty("time", System.currentTimeMillis());
            req.store.insert("giftRecords", record);
            JsonObject charm = charmRow(req.store, roomUid, targets.get(i).getAsLong(), true);
            charm.addProperty("charisma", charm.get("charisma").getAsLong() + price * num);
        }
        JsonObject sent = giftView(server, gift);
        sent.addProperty("uid", uid);
        sent.add("nick", user.get("nick"));
        sent.addProperty("avatar", user.has("avatar") ? FileRoutes.address(server, user.get("avatar").getAsString()) : "");
        sent.add("targetUid", targets.get(0));
        sent.add("targetUids", targets);
        sent.add("targetNick", target.get("nick"));
        sent.addProperty("giftNum", num);
        return sent;
    }

    private static JsonObject charmRow(Store store, long roomUid, long uid, boolean create) {
        for (JsonObject row : store.findAll("roomCharm", "uid", uid)) {
            if (row.get("roomUid").getAsLong() == roomUid) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("roomUid", roomUid);
        row.addProperty("uid", uid);
        row.addProperty("charisma", 0);
        return store.insert("roomCharm", row);
    }

    private static boolean expired(JsonObject bagRow) {
        return bagRow.has("expireTime") && bagRow.get("expireTime").getAsLong() < System.currentTimeMillis();
    }

    private static JsonObject giftView(StubServer server, JsonObject gift) {
        JsonObject view = gift.deepCopy();
        view.addProperty("picUrl", FileRoutes.address(server, gift.get("picUrl").getAsString()));
        if (gift.has("svgaUrl")) {
            view.addProperty("svgaUrl", FileRoutes.address(server, gift.get("svgaUrl").getAsString()));
        }
        return view;
    }
}

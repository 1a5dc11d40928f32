/* Stand-in for the app's server (not to be had here): the voice rooms ("rooms": uid = owner, roomId,
 * title, homeowner = notice, roomPwd, backPic, isCharm, pkSwitch ...; seed-room.json). Who is in a
 * room ("roomMembers": roomUid, uid), its nine mics (row "mics": micPosition -1..7, uid, micLock,
 * micMute; the owner's -1 is his while he is in), its managers (row "managers"), its blacklist
 * ("roomBlacklist"), charm (GiftRoutes' "roomCharm"), contributions and PK scores (GiftRoutes'
 * "giftRecords"), the gold box switch, the PK state, and users' reports ("reports"). The server
 * reaches no IM service: the app that changes a room tells its members itself. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RoomRoutes {
    private RoomRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-room.json");
        server.route("room/get", req -> info(server, req, room(req.store, "uid", req.param("roomUid"))));
        server.route("room/info", req -> roomInfo(server, req));
        server.route("userroom/in", req -> enter(server, req));
        server.route("userroom/out", req -> {
            JsonObject room = room(req);
            leave(req.store, room, req.user().get("uid").getAsLong());
            return mics(server, req.store, room);
        });
        server.route("room/mic/list", req -> mics(server, req.store, room(req)));
        server.route("room/mic/update", req -> updateMic(server, req));
        server.route("room/member/list", req -> members(server, req));
        server.route("room/update", req -> update(server, req));
        server.route("room/black/add", RoomRoutes::blacklist);
        server.route("room/manager/list", req -> users(server, req, managers(room(req))));
        server.route("room/manager/set", req -> setManager(req, true));
        server.route("room/manager/remove", req -> setManager(req, false));
        server.route("room/rank/top", req -> topThree(server, req));
        server.route("room/charm/list", req -> charm(req, false));
        server.route("room/charm/clear", req -> charm(req, true));
        server.route("room/box/switch", req -> {
            JsonObject box = new JsonObject();
            JsonObject room = room(req);
            box.addProperty("goldSwitch", bool(room, "goldSwitch"));
            box.addProperty("gold", room.has("gold") ? FileRoutes.address(server, room.get("gold").getAsString()) : null);
            return box;
        });
        server.route("room/pk/switch", req -> pk(room(req.store, "roomId", req.param("rid"))));
        server.route("room/pk/switch/set", RoomRoutes::switchPk);
        server.route("room/pk/rank/top", RoomRoutes::pkScores);
        server.route("user/report", req -> {
            JsonObject report = new JsonObject();
            report.add("uid", req.user().get("uid"));
            report.addProperty("targetUid", req.longParam("targetUid"));
            req.store.insert("reports", report);
            return "ok";
        });
    }

    /** The room a request names by roomUid (its owner) or roomId. */
    private static JsonObject room(StubServer.Request req) throws StubServer.ApiException {
        String roomUid = req.params.get("roomUid");
        return roomUid != null ? room(req.store, "uid", roomUid) : room(req.store, "roomId", req.param("roomId"));
    }

    private static JsonObject room(Store store, String field, String value) throws StubServer.ApiException {
        JsonObject room = store.find("rooms", field, value);
        if (room == null) {
            throw new StubServer.ApiException(404, "房间不存在");
        }
        return room;
    }

    private static long owner(JsonObject room) {
        return room.get("uid").getAsLong();
    }

    private static List<Long> managers(JsonObject room) {
        List<Long> managers = new ArrayList<>();
        if (room.has("managers")) {
            room.getAsJsonArray("managers").forEach(uid -> managers.add(uid.getAsLong()));
        }
        return managers;
    }

    private static boolean isManager(JsonObject room, long uid) {
        return uid == owner(room) || managers(room).contains(uid);
    }

    /** The room, if the signed-in user is its owner or a manager (403 otherwise). */
    private static JsonObject managed(StubServer.Request req) throws StubServer.ApiException {
        JsonObject room = room(req);
        if (!isManager(room, req.user().get("uid").getAsLong())) {
            throw new StubServer.ApiException(403, "无权限");
        }
        return room;
    }

    private static boolean bool(JsonObject row, String field) {
        return row.has(field) && row.get(field).getAsBoolean();
    }

    private static List<JsonObject> members(Store store, JsonObject room) {
        return store.findAll("roomMembers", "roomUid", owner(room));
    }

    /** RoomInfo: the row without what the server keeps to itself, with its owner's number and who is in. */
    private static JsonObject info(StubServer server, StubServer.Request req, JsonObject room) {
        JsonObject info = room.deepCopy();
        info.remove("mics");
        info.remove("managers");
        JsonObject owner = req.store.find("users", "uid", owner(room));
        if (owner != null) {
            info.add("papaNo", owner.get("papaNo"));
            info.add("hasPrettyPapaNo", owner.get("hasPrettyPapaNo"));
        }
        if (room.has("backPic")) {
            info.addProperty("backPic", FileRoutes.address(server, room.get("backPic").getAsString()));
        }
        info.addProperty("onlineNum", members(req.store, room).size());
        return info;
    }

    /**
     * The room of a roomId or, as the own-room buttons ask, of its owner's uid; a user who has no
     * room yet gets one not opened (valid false), which userroom/in opens.
     */
    private static Object roomInfo(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        String id = req.param("roomId");
        JsonObject room = req.store.find("rooms", "roomId", id);
        if (room == null && req.store.find("users", "uid", id) != null) {
            room = req.store.find("rooms", "uid", id);
            if (room == null) {
                JsonObject unopened = new JsonObject();
                unopened.addProperty("uid", Long.parseLong(id));
                unopened.addProperty("valid", false);
                return unopened;
            }
        }
        return info(server, req, room != null ? room : room(req.store, "roomId", id));
    }

    /** Lets the user in: not banned, the password when locked (the owner needs none); the owner takes his mic. */
    private static Object enter(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        if (uid == req.longParam("roomUid") && req.store.find("rooms", "uid", uid) == null) {
            open(req.store, req.user());
        }
        JsonObject room = room(req.store, "uid", req.param("roomUid"));
        for (JsonObject banned : req.store.findAll("roomBlacklist", "uid", uid)) {
            if (banned.get("roomUid").getAsLong() == owner(room)) {
                throw new StubServer.ApiException(13003, "您已被管理员拉黑，暂时无法进入该房间");
            }
        }
        String password = room.has("roomPwd") ? room.get("roomPwd").getAsString() : "";
        if (!password.isEmpty() && uid != owner(room) && !password.equals(req.param("password", ""))) {
            throw new StubServer.ApiException(1500, "房间密码错误");
        }
        req.store.table("roomMembers").removeIf(member -> member.get("uid").getAsLong() == uid);
        for (JsonObject other : req.store.table("rooms")) {
            takeOffMics(other, uid);
        }
        JsonObject member = new JsonObject();
        member.addProperty("roomUid", owner(room));
        member.addProperty("uid", uid);
        req.store.insert("roomMembers", member);
        room.addProperty("onlineNum", members(req.store, room).size());
        if (uid == owner(room)) {
            mic(room, -1).addProperty("uid", uid);
        }
        return info(server, req, room);
    }

    /** The user's own room, opened the first time the user goes into it. */
    private static void open(Store store, JsonObject user) {
        long roomId = 5000 + store.nextId();
        JsonObject room = new JsonObject();
        room.add("uid", user.get("uid"));
        room.addProperty("roomId", roomId);
        room.addProperty("type", 3);
        String nick = user.has("nick") ? user.get("nick").getAsString() : "";
        room.addProperty("title", (nick.isEmpty() ? user.get("uid").getAsString() : nick) + "的房间");
        room.addProperty("heartbeatTime", 10);
        room.addProperty("valid", true);
        store.table("rooms").add(room);
    }

    private static void leave(Store store, JsonObject room, long uid) {
        store.table("roomMembers").removeIf(member -> member.get("uid").getAsLong() == uid
                && member.get("roomUid").getAsLong() == owner(room));
        room.addProperty("onlineNum", members(store, room).size());
        takeOffMics(room, uid);
    }

    private static JsonArray micRows(JsonObject room) {
        if (!room.has("mics")) {
            JsonArray mics = new JsonArray();
            for (int position = -1; position < 8; position++) {
                JsonObject mic = new JsonObject();
                mic.addProperty("micPosition", position);
                mic.addProperty("uid", 0);
                mics.add(mic);
            }
            room.add("mics", mics);
        }
        return room.getAsJsonArray("mics");
    }

    private static JsonObject mic(JsonObject room, int position) throws StubServer.ApiException {
        for (JsonElement mic : micRows(room)) {
            if (mic.getAsJsonObject().get("micPosition").getAsInt() == position) {
                return mic.getAsJsonObject();
            }
        }
        throw new StubServer.ApiException(400, "麦位不存在");
    }

    private static void takeOffMics(JsonObject room, long uid) {
        for (JsonElement mic : micRows(room)) {
            if (mic.getAsJsonObject().get("uid").getAsLong() == uid) {
                mic.getAsJsonObject().addProperty("uid", 0);
            }
        }
    }

    /** RoomMicsResponse: each mic with its user, and how many are in the room. */
    private static JsonObject mics(StubServer server, Store store, JsonObject room) {
        JsonArray mics = new JsonArray();
        for (JsonElement row : micRows(room)) {
            JsonObject mic = row.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.add("micPosition", mic.get("micPosition"));
            view.addProperty("micLock", bool(mic, "micLock"));
            view.addProperty("micMute", bool(mic, "micMute"));
            JsonObject user = store.find("users", "uid", mic.get("uid").getAsLong());
            if (user != null) {
                view.addProperty("userId", user.get("uid").getAsString());
                view.add("nickName", user.get("nick"));
                view.addProperty("avatar", user.has("avatar") ? FileRoutes.address(server, user.get("avatar").getAsString()) : null);
                view.add("gender", user.get("gender"));
            }
            mics.add(view);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("onlineNum", members(store, room).size());
        answer.add("mics", mics);
        return answer;
    }

    /**
     * up: a member takes a free, unlocked mic (managers may take locked ones; -1 is the owner's),
     * leaving the one he was on; down: off the mic, oneself or by a manager; lock, unlock, mute,
     * unmute: managers only.
     */
    private static Object updateMic(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject room = room(req);
        long uid = req.user().get("uid").getAsLong();
        long target = req.longParam("targetUid");
        JsonObject mic = mic(room, Integer.parseInt(req.param("position")));
        boolean manager = isManager(room, uid);
        String action = req.param("action");
        switch (action) {
            case "up":
                if (target != uid && !manager) {
                    throw new StubServer.ApiException(403, "无权限");
                }
                if (members(req.store, room).stream().noneMatch(member -> member.get("uid").getAsLong() == target)) {
                    throw new StubServer.ApiException(400, "用户不在房间内");
                }
                long on = mic.get("uid").getAsLong();
                if (on == target) {
                    break;
                }
                if (on != 0 || (mic.get("micPosition").getAsInt() == -1 && target != owner(room))) {
                    throw new StubServer.ApiException(400, "该麦位已有人");
                }
                if (bool(mic, "micLock") && !manager) {
                    throw new StubServer.ApiException(400, "该麦位已被锁定");
                }
                takeOffMics(room, target);
                mic.addProperty("uid", target);
                break;
            case "down":
                if (mic.get("uid").getAsLong() != target || (target != uid && (!manager || target == owner(room)))) {
                    throw new StubServer.ApiException(403, "无权限");
                }
                mic.addProperty("uid", 0);
                break;
            case "lock":
            case "unlock":
            case "mute":
            case "unmute":
                if (!manager) {
                    throw new StubServer.ApiException(403, "无权限");
                }
                mic.addProperty(action.endsWith("lock") ? "micLock" : "micMute", !action.startsWith("un"));
                break;
            default:
                throw new StubServer.ApiException(400, "参数错误 action");
        }
        return mics(server, req.store, room);
    }

    private static Object members(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        List<JsonObject> members = members(req.store, room(req));
        int size = Math.max(1, req.intParam("pageSize", 100));
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
        List<Long> uids = new ArrayList<>();
        for (int i = from; i < Math.min(members.size(), from + size); i++) {
            uids.add(members.get(i).get("uid").getAsLong());
        }
        return users(server, req, uids);
    }

    /** The users' public views (UserInfo, OnlineChatMember), in order. */
    private static JsonArray users(StubServer server, StubServer.Request req, List<Long> uids) {
        JsonArray users = new JsonArray();
        for (long uid : uids) {
            JsonObject user = req.store.find("users", "uid", uid);
            if (user != null) {
                users.add(Auth.view(server, user, false));
            }
        }
        return users;
    }

    private static Object update(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject room = managed(req);
        String title = req.param("title").trim();
        if (title.isEmpty()) {
            throw new StubServer.ApiException(400, "请输入房间标题");
        }
        room.addProperty("title", title);
        room.addProperty("homeowner", req.param("notice", ""));
        room.addProperty("roomPwd", req.param("roomPwd", ""));
        room.addProperty("hasAnimationEffect", Boolean.parseBoolean(req.param("hasAnimationEffect", "true")));
        return info(server, req, room);
    }

    /** Bans the user from the room (not its owner): out of it and off its mics. */
    private static Object blacklist(StubServer.Request req) throws StubServer.ApiException {
        JsonObject room = managed(req);
        long target = req.longParam("targetUid");
        if (target == owner(room)) {
            throw new StubServer.ApiException(403, "无权限");
        }
        JsonObject banned = new JsonObject();
        banned.addProperty("roomUid", owner(room));
        banned.addProperty("uid", target);
        req.store.insert("roomBlacklist", banned);
        leave(req.store, room, target);
        return "ok";
    }

    private static Object setManager(StubServer.Request req, boolean add) throws StubServer.ApiException {
        JsonObject room = room(req);
        if (req.user().get("uid").getAsLong() != owner(room)) {
            throw new StubServer.ApiException(403, "只有房主可以设置管理员");
        }
        List<Long> managers = managers(room);
        long target = req.longParam("targetUid");
        managers.remove(target);
        if (add) {
            managers.add(target);
        }
        JsonArray rows = new JsonArray();
        managers.forEach(rows::add);
        room.add("managers", rows);
        return "ok";
    }

    /** The three who gave most gold in the room. */
    private static Object topThree(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long roomUid = owner(room(req));
        Map<Long, Long> given = new HashMap<>();
        for (JsonObject record : req.store.findAll("giftRecords", "roomUid", roomUid)) {
            given.merge(record.get("uid").getAsLong(), record.get("gold").getAsLong(), Long::sum);
        }
        List<Long> uids = new ArrayList<>(given.keySet());
        uids.sort((a, b) -> Long.compare(given.get(b), given.get(a)));
        return users(server, req, uids.subList(0, Math.min(3, uids.size())));
    }

    private static Object charm(StubServer.Request req, boolean clear) throws StubServer.ApiException {
        JsonObject room = clear ? managed(req) : room(req);
        JsonArray values = new JsonArray();
        for (JsonObject row : req.store.findAll("roomCharm", "roomUid", owner(room))) {
            if (clear) {
                row.addProperty("charisma", 0);
            }
            JsonObject value = new JsonObject();
            value.addProperty("uid", row.get("uid").getAsString());
            value.add("charisma", row.get("charisma"));
            values.add(value);
        }
        return clear ? new JsonObject() : values;
    }

    /** FindPkSwitchBean: states 0 none, 1 booked, 2 running, 3 ended; times in ms. */
    private static JsonObject pk(JsonObject room) {
        JsonObject pk = new JsonObject();
        long now = System.currentTimeMillis();
        long end = room.has("pkEnd") ? room.get("pkEnd").getAsLong() : 0;
        int states = room.has("pkStates") ? room.get("pkStates").getAsInt() : 0;
        pk.addProperty("states", states == 2 && end <= now ? 3 : states);
        pk.addProperty("now", now);
        pk.addProperty("start", room.has("pkStart") ? room.get("pkStart").getAsLong() : 0);
        pk.addProperty("end", end);
        return pk;
    }

    /** The owner starts a 10-minute PK in his room, or ends the running one. */
    private static Object switchPk(StubServer.Request req) throws StubServer.ApiException {
        JsonObject room = room(req.store, "uid", req.user().get("uid").getAsString());
        long now = System.currentTimeMillis();
        boolean running = pk(room).get("states").getAsInt() == 2;
        room.addProperty("pkStates", running ? 3 : 2);
        room.addProperty("pkStart", running ? room.get("pkStart").getAsLong() : now);
        room.addProperty("pkEnd", running ? now : now + 600_000);
        return "ok";
    }

    /** FindPkRankingListBean: the gold given to each team since the PK started. */
    private static Object pkScores(StubServer.Request req) throws StubServer.ApiException {
        JsonObject room = room(req.store, "roomId", req.param("roomId"));
        long start = room.has("pkStart") ? room.get("pkStart").getAsLong() : 0;
        long[] score = new long[3];
        for (JsonObject record : req.store.findAll("giftRecords", "roomUid", owner(room))) {
            int team = record.has("team") ? record.get("team").getAsInt() : 0;
            if (team > 0 && team < 3 && record.get("time").getAsLong() >= start) {
                score[team] += record.get("gold").getAsLong();
            }
        }
        JsonObject scores = new JsonObject();
        scores.addProperty("redScore", score[1]);
        scores.addProperty("blueScore", score[2]);
        return scores;
    }
}

/* Stand-in for the app's server (not to be had here): the home tab. The room index (the "banners":
 * bannerPic, skipType, skipUri, in seq order; the room categories "labels": id, name, pict), the open
 * rooms of the "rooms" table (RoomInfo's fields: uid = owner, title, roomDesc, roomPwd, tagId,
 * onlineNum, coverUrl, valid, isPermitRoom 2 = personal room) by category or personal, most online
 * first, a page at a time; room and user search; the chat hall's config ("hallConfig") and the
 * signed-in user's speaking limits in it ("hallLimits": uid, forbiddenEndTime, sensitiveEndTime, ms). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-home.json");
        server.route("home/index", req -> index(server, req));
        server.route("home/rooms", req -> {
            String tagId = req.param("tagId");
            return page(server, req, room -> tagId.equals(text(room, "tagId")));
        });
        server.route("home/rooms/person", req -> page(server, req, room -> number(room, "isPermitRoom") == 2));
        server.route("search/room", req -> {
            String key = key(req);
            return rooms(server, req, room -> String.valueOf(text(room, "title")).contains(key) || key.equals(text(room, "uid"))
                    || key.equals(text(owner(req.store, room), "papaNo")), 0, 50);
        });
        server.route("hall/config", req -> req.store.table("hallConfig").get(0));
        server.route("hall/character/check", HomeRoutes::hallLimits);
    }

    /** An open room, as its owner opens one (tests: the lists' paging). */
    public static void addRoom(Store store, long uid, String title, int tagId, int onlineNum) {
        JsonObject room = new JsonObject();
        room.addProperty("uid", uid);
        room.addProperty("title", title);
        room.addProperty("tagId", tagId);
        room.addProperty("onlineNum", onlineNum);
        room.addProperty("valid", true);
        synchronized (store) {
            store.table("rooms").add(room);
        }
    }

    /** Web banners (skip types 3, 4, 100) open pages the server keeps. */
    private static Object index(StubServer server, StubServer.Request req) {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject banner : req.store.table("banners")) {
            JsonObject view = banner.deepCopy();
            if (List.of(3L, 4L, 100L).contains(number(banner, "skipType"))) {
                view.addProperty("skipUri", FileRoutes.address(server, text(banner, "skipUri")));
            }
            banners.add(view);
        }
        banners.sort(Comparator.comparingLong(banner -> number(banner, "seq")));
        JsonObject index = new JsonObject();
        index.add("banners", Store.array(banners));
        index.add("labels", Store.array(req.store.table("labels")));
        return index;
    }

    private static Object page(StubServer server, StubServer.Request req, Predicate<JsonObject> filter) {
        int size = Math.max(1, req.intParam("pageSize", 20));
        return rooms(server, req, filter, (Math.max(1, req.intParam("pageNum", 1)) - 1) * size, size);
    }

    /** The open rooms that pass the filter, most online first, from..from+size. */
    private static JsonArray rooms(StubServer server, StubServer.Request req, Predicate<JsonObject> filter, int from, int size) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : req.store.table("rooms")) {
            JsonElement valid = room.get("valid");
            if (valid != null && valid.getAsBoolean() && filter.test(room)) {
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparingLong(room -> -number(room, "onlineNum")));
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rooms.size(), from + size); i++) {
            page.add(homeRoom(server, req.store, rooms.get(i)));
        }
        return page;
    }

    /** A room as the lists show it (HomeRoom). */
    private static JsonObject homeRoom(StubServer server, Store store, JsonObject room) {
        JsonObject owner = owner(store, room);
        JsonObject label = store.find("labels", "id", String.valueOf(text(room, "tagId")));
        String cover = text(room, "coverUrl") != null ? text(room, "coverUrl") : text(owner, "avatar");
        String password = text(room, "roomPwd");
        JsonObject view = new JsonObject();
        view.add("roomUid", room.get("uid"));
        view.addProperty("title", text(room, "title"));
        view.addProperty("desc", text(room, "roomDesc"));
        view.addProperty("coverUrl", FileRoutes.address(server, cover != null ? cover : "files/room-cover.png"));
        view.addProperty("labelUrl", label == null ? null : FileRoutes.address(server, text(label, "pict")));
        view.addProperty("nick", text(owner, "nick"));
        view.addProperty("onlineNum", number(room, "onlineNum"));
        view.addProperty("hasPassword", password != null && !password.isEmpty());
        return view;
    }

    private static Object hallLimits(StubServer.Request req) throws StubServer.ApiException {
        JsonObject limits = req.store.find("hallLimits", "uid", req.user().get("uid").getAsString());
        long now = System.currentTimeMillis();
        long forbiddenEnd = limits == null ? 0 : number(limits, "forbiddenEndTime");
        long sensitiveEnd = limits == null ? 0 : number(limits, "sensitiveEndTime");
        JsonObject status = new JsonObject();
        status.addProperty("forbidden", forbiddenEnd > now);
        status.addProperty("forbiddenEndTime", forbiddenEnd);
        status.addProperty("checkWords", sensitiveEnd > now);
        status.addProperty("sensitiveSecond", Math.max(0, (sensitiveEnd - now + 999) / 1000));
        return status;
    }

    private static String key(StubServer.Request req) throws StubServer.ApiException {
        String key = req.param("key").trim();
        if (key.isEmpty()) {
            throw new StubServer.ApiException(400, "请输入搜索内容");
        }
        return key;
    }

    private static JsonObject owner(Store store, JsonObject room) {
        return store.find("users", "uid", text(room, "uid"));
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }
}

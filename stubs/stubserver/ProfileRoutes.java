/* Stand-in for the app's server (not to be had here): profiles' extras. Following ("follows": uid
 * follows likedUid, seeded by MarketRoutes) with the users' followNum / fansNum counted from it;
 * whether one user praised another (PraiseRoutes' "praises"); the gift wall sums the gifts a user
 * received (GiftRoutes' "giftRecords" named by its "gifts"); cars are the user's props of kind car
 * (MarketRoutes' tables); album photos live in the user's privatePhoto; the room a user is in comes
 * from RoomRoutes' "roomMembers" (roomUid, uid) and "rooms". */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileRoutes {
    static final int MAX_PHOTOS = 8;

    private ProfileRoutes() {
    }

    /** After Auth, MarketRoutes and GiftRoutes. */
    static void register(StubServer server) {
        server.store.load("seed-profile.json");
        recount(server.store);
        server.route("fans/isFollow", req -> related(req.store, "follows", "likedUid", req.longParam("uid"), req.longParam("likedUid")));
        server.route("praise/isPraised", req -> related(req.store, "praises", "praisedUid", req.longParam("uid"), req.longParam("praisedUid")));
        server.route("fans/follow", ProfileRoutes::follow);
        server.route("giftwall/get", req -> giftWall(server, req));
        server.route("user/cars", req -> cars(server, req));
        server.route("photo/add", ProfileRoutes::addPhoto);
        server.route("photo/delete", ProfileRoutes::deletePhoto);
        server.route("userroom/get", ProfileRoutes::userRoom);
    }

    /** Sets every user's followNum and fansNum from the follow relation. */
    public static void recount(Store store) {
        for (JsonObject user : store.table("users")) {
            String uid = user.get("uid").getAsString();
            user.addProperty("followNum", store.findAll("follows", "uid", uid).size());
            user.addProperty("fansNum", store.findAll("follows", "likedUid", uid).size());
        }
    }

    /** Whether the table holds the pair uid - other (in its field). */
    static boolean related(Store store, String table, String field, long uid, long other) {
        for (JsonObject row : store.findAll(table, "uid", uid)) {
            if (row.get(field).getAsLong() == other) {
                return true;
            }
        }
        return false;
    }

    /** type "1" follows likedUid, "2" unfollows. */
    private static Object follow(StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        long likedUid = req.longParam("likedUid");
        String type = req.param("type");
        if (req.store.find("users", "uid", likedUid) == null) {
            throw new StubServer.ApiException(404, "用户不存在");
        }
        if (uid == likedUid) {
            throw new StubServer.ApiException(400, "不能关注自己");
        }
        if ("1".equals(type) && !related(req.store, "follows", "likedUid", uid, likedUid)) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("likedUid", likedUid);
            req.store.insert("follows", row);
        } else if ("2".equals(type)) {
            req.store.table("follows").removeIf(row -> row.get("uid").getAsLong() == uid
                    && row.get("likedUid").getAsLong() == likedUid);
        } else if (!"1".equals(type)) {
            throw new StubServer.ApiException(400, "参数错误 type");
        }
        recount(req.store);
        return null;
    }

    /** Received gifts summed by gift (named by GiftRoutes' "gifts"), most received first. */
    private static Object giftWall(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        Map<String, JsonObject> byGift = new LinkedHashMap<>();
        for (JsonObject row : req.store.findAll("giftRecords", "targetUid", req.param("queryUid"))) {
            JsonObject gift = byGift.computeIfAbsent(row.get("giftId").getAsString(), id -> {
                JsonObject known = req.store.find("gifts", "giftId", id);
                JsonObject g = new JsonObject();
                g.add("giftId", row.get("giftId"));
                g.add("giftName", known.get("giftName"));
                g.addProperty("picUrl", FileRoutes.address(server, known.get("picUrl").getAsString()));
                g.addProperty("giftNum", 0);
                return g;
            });
            gift.addProperty("giftNum", gift.get("giftNum").getAsInt() + row.get("giftNum").getAsInt());
        }
        List<JsonObject> wall = new ArrayList<>(byGift.values());
        wall.sort((x, y) -> y.get("giftNum").getAsInt() - x.get("giftNum").getAsInt());
        return Store.array(wall);
    }

    /** The user's cars that have not run out, as the car grid reads them. */
    private static Object cars(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        List<JsonObject> cars = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject owned : req.store.findAll("userProps", "uid", req.param("queryUid"))) {
            JsonObject prop = req.store.find("props", "propId", owned.get("propId").getAsString());
            long left = owned.get("expireTime").getAsLong() - now;
            if (!"car".equals(prop.get("kind").getAsString()) || left <= 0) {
                continue;
            }
            JsonObject car = new JsonObject();
            car.add("id", prop.get("propId"));
            car.add("name", prop.get("name"));
            car.addProperty("pic", FileRoutes.address(server, prop.get("pic").getAsString()));
            car.addProperty("svgaUrl", FileRoutes.address(server, prop.get("url").getAsString()));
            car.add("inUse", owned.get("inUse"));
            car.addProperty("remainDays", (left + MarketRoutes.DAY - 1) / MarketRoutes.DAY);
            cars.add(car);
        }
        return Store.array(cars);
    }

    private static JsonArray photos(JsonObject user) {
        if (!user.has("privatePhoto")) {
            user.add("privatePhoto", new JsonArray());
        }
        return user.getAsJsonArray("privatePhoto");
    }

    private static Object addPhoto(StubServer.Request req) throws StubServer.ApiException {
        JsonArray photos = photos(req.user());
        String url = req.param("photoUrl").trim();
        if (url.isEmpty()) {
            throw new StubServer.ApiException(400, "缺少参数 photoUrl");
        }
        if (photos.size() >= MAX_PHOTOS) {
            throw new StubServer.ApiException(400, "相册最多" + MAX_PHOTOS + "张照片");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("pid", req.store.nextId());
        photo.addProperty("photoUrl", url);
        photos.add(photo);
        return photo;
    }

    private static Object deletePhoto(StubServer.Request req) throws StubServer.ApiException {
        JsonArray photos = photos(req.user());
        long pid = req.longParam("pid");
        for (JsonElement photo : photos) {
            if (photo.getAsJsonObject().get("pid").getAsLong() == pid) {
                photos.remove(photo);
                return null;
            }
        }
        throw new StubServer.ApiException(404, "照片不存在");
    }

    /** The room the user is in now, or no data. */
    private static Object userRoom(StubServer.Request req) throws StubServer.ApiException {
        JsonObject member = req.store.find("roomMembers", "uid", req.param("queryUid"));
        return member == null ? null : req.store.find("rooms", "uid", member.get("roomUid").getAsString());
    }
}

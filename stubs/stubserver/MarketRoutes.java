/* Stand-in for the app's server (not to be had here): the shop's decorations ("props": propId,
 * kind car / headwear / nameplate / taillight, name, file) in the "props" table and the ones each
 * user owns in "userProps" (uid, propId, inUse). A user wears at most one prop of each kind, and
 * what the user wears is written into the user's profile (driverUrl, ornamentsUrl, propInfo). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class MarketRoutes {
    private MarketRoutes() {
    }

    /** After Auth.register: the seeded users put on the props they wear. */
    static void register(StubServer server) {
        server.store.load("seed-market.json");
        for (JsonObject user : server.store.table("users")) {
            dress(server, server.store, user);
        }
        server.route("prop/use", req -> use(server, req));
    }

    /** Puts on an owned prop (taking off the one of the same kind); answers the wearer's profile. */
    private static Object use(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        JsonObject user = req.user();
        long uid = user.get("uid").getAsLong();
        long propId = req.longParam("propId");
        JsonObject owned = null;
        for (JsonObject row : req.store.findAll("userProps", "uid", uid)) {
            if (row.get("propId").getAsLong() == propId) {
                owned = row;
            }
        }
        if (owned == null) {
            throw new StubServer.ApiException(400, "您还没有该装扮");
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
                    JsonElement shortTailLight = prop.get("shortTailLight");
                    propInfo.addProperty("shortTailLight", shortTailLight != null && shortTailLight.getAsBoolean());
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

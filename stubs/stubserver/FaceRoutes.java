/* Stand-in for the app's server (not to be had here): the room faces (dice, cards ...) with the
 * picture of each result, seeded from seed-face.json. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class FaceRoutes {
    private FaceRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-face.json");
        server.route("face/list", req -> faceList(server, req));
    }

    private static Object faceList(StubServer server, StubServer.Request req) {
        JsonArray faces = new JsonArray();
        for (JsonObject row : req.store.table("faces")) {
            JsonObject face = row.deepCopy();
            JsonArray images = new JsonArray();
            for (JsonElement image : row.getAsJsonArray("resultImages")) {
                images.add(FileRoutes.address(server, image.getAsString()));
            }
            face.add("resultImages", images);
            faces.add(face);
        }
        JsonObject list = new JsonObject();
        list.add("faces", faces);
        return list;
    }
}

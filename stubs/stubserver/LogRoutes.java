/* Stand-in for the app's server (not to be had here): statistics records ("records"), short-lived
 * log upload credentials ("logTokens") and the IM messages the app fetches over HTTP ("imMessages":
 * msgId, roomId, fromAccount, attach), answered DES-encrypted as the app's protocol wants. */
package stubserver;

import com.evdeza.papa.utils.DesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LogRoutes {
    private LogRoutes() {
    }

    static void register(StubServer server) {
        server.route("aliyun/log/gettoken", LogRoutes::token);
        server.route("basicusers/record", LogRoutes::record);
        server.route("im/message/list", LogRoutes::messages);
    }

    private static Object token(StubServer.Request req) throws StubServer.ApiException {
        JsonObject row = new JsonObject();
        row.addProperty("uid", req.user().get("uid").getAsLong());
        row.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("accessKeySecret", UUID.randomUUID().toString());
        row.addProperty("securityToken", UUID.randomUUID().toString());
        row.addProperty("expiration", System.currentTimeMillis() + 3600_000L);
        return req.store.insert("logTokens", row);
    }

    private static Object record(StubServer.Request req) throws StubServer.ApiException {
        req.param("event");
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!"ticket".equals(e.getKey())) row.addProperty(e.getKey(), e.getValue());
        }
        req.store.insert("records", row);
        return null;
    }

    /** One answer per id held: the id's messages as a JSON array, DES-encrypted. */
    private static Object messages(StubServer.Request req) throws StubServer.ApiException {
        List<String> answers = new ArrayList<>();
        for (String id : req.param("msgIds").split(",")) {
            JsonArray array = new JsonArray();
            for (JsonObject row : req.store.findAll("imMessages", "msgId", id)) {
                JsonObject message = row.deepCopy();
                message.remove("msgId");
                message.remove("id");
                array.add(message);
            }
            if (array.size() == 0) continue;
            try {
                answers.add(DesUtils.encrypt(array.toString()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return answers;
    }
}

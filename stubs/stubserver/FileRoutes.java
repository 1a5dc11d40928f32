/* Stand-in for the app's server (not to be had here): keeps uploaded files in the "files" table
 * (path under the server's address, owner, name, size, content in Base64) and answers their
 * address. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Base64;

public final class FileRoutes {
    static final int MAX_SIZE = 10 * 1024 * 1024;

    private FileRoutes() {
    }

    static void register(StubServer server) {
        server.route("file/upload", req -> upload(server, req));
    }

    /** Files the server keeps are stored as paths under its own address. */
    static String address(StubServer server, String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return server.baseUrl() + path;
    }

    private static Object upload(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long uid = req.user().get("uid").getAsLong();
        String name = req.param("fileName").trim();
        byte[] content;
        try {
            content = Base64.getDecoder().decode(req.param("content"));
        } catch (IllegalArgumentException e) {
            throw new StubServer.ApiException(400, "文件内容错误");
        }
        if (content.length == 0) {
            throw new StubServer.ApiException(400, "文件为空");
        }
        if (content.length > MAX_SIZE) {
            throw new StubServer.ApiException(413, "文件过大");
        }
        int dot = name.lastIndexOf('.');
        String suffix = dot < 0 ? "" : name.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        JsonObject row = new JsonObject();
        row.addProperty("path", "files/upload-" + req.store.nextId() + suffix);
        row.addProperty("uid", uid);
        row.addProperty("name", name);
        row.addProperty("size", content.length);
        row.addProperty("content", Base64.getEncoder().encodeToString(content));
        req.store.insert("files", row);
        return address(server, row.get("path").getAsString());
    }
}

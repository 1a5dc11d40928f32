/* Stand-in for the app's server (not to be had here): its in-memory state, tables of JSON rows
 * seeded from the seed-*.json files beside this file. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    /** Adds the tables of a seed file beside this class (an object of table name to rows). */
    public void load(String seedFile) {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream(seedFile),
                StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                List<JsonObject> rows = table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + seedFile, e);
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /** The first row whose field equals value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> rows = findAll(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<JsonObject> findAll(String table, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        String text = String.valueOf(value);
        for (JsonObject row : table(table)) {
            JsonElement element = row.get(field);
            if (element != null && !element.isJsonNull() && element.getAsString().equals(text)) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row, giving it a fresh "id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    public long nextId() {
        return ++nextId;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}

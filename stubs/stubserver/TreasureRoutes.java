/* Stand-in for the app's server (not to be had here): the lucky tree. Each user's water drops (box 1),
 * fertiliser (box 2) and lucky flowers are a "treeWallets" row; keys are bought with the wallet's gold
 * (PayRoutes.wallet, 2103 when short). A draw takes one key per draw and wins one prize of the box's
 * pool ("treePrizes", weighted) per draw: lucky flowers go to the flower count, every win is a row of
 * "prizeRecords", and the tree ("treeState") gains energy until it turns gold for goldSeconds. The lucky
 * list ranks today's and yesterday's energy ("treeEnergy"). The exchange mall ("exchangeItems") trades
 * flowers for days of a shop prop (MarketRoutes' "userProps"). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class TreasureRoutes {
    private static final String[] KEYS = {null, "water", "fertilizer"};
    private static final String[] BOX_NAMES = {null, "浇水", "施肥"};
    private static final Random RANDOM = new Random();

    private TreasureRoutes() {
    }

    static void register(StubServer server) {
        server.store.load("seed-treasure.json");
        server.route("tree/switch", req -> treeView(req.store, System.currentTimeMillis()));
        server.route("box/key", req -> keyInfo(req, ownUid(req), box(req)));
        server.route("box/key/buy", TreasureRoutes::buyKey);
        server.route("box/open", req -> open(server, req));
        server.route("box/prizes", req -> pool(server, req, req.intParam("prizeType", 0)));
        server.route("lucky/prize", req -> pool(server, req, req.intParam("type", 0)));
        server.route("box/prize/record", req -> records(server, req));
        server.route("box/luck/record", req -> luckRecords(server, req));
        server.route("box/config", req -> {
            JsonObject view = new JsonObject();
            view.add("autoBuyKey", config(req.store).get("autoBuyKey"));
            view.add("buyKeyToH5", config(req.store).get("buyKeyToH5"));
            return view;
        });
        server.route("lucky/list", req -> luckyList(server, req));
        server.route("exchange/mall", req -> mall(server, req));
        server.route("exchange/flower", TreasureRoutes::exchange);
    }

    /** Test hook: water, fertilizer or flower of the user's tree wallet, or goldNum of the wallet. */
    public static int number(StubServer server, long uid, String field) {
        synchronized (server.store) {
            return numbers(server.store, uid, field).get(field).getAsInt();
        }
    }

    public static void setNumber(StubServer server, long uid, String field, int value) {
        synchronized (server.store) {
            numbers(server.store, uid, field).addProperty(field, value);
        }
    }

    private static JsonObject numbers(Store store, long uid, String field) {
        return field.equals("goldNum") ? PayRoutes.wallet(store, uid) : treeWallet(store, uid);
    }

    /** Test hook: the user's wins, one "name xN" a draw result. */
    public static List<String> wins(StubServer server, long uid) {
        synchronized (server.store) {
            List<String> wins = new ArrayList<>();
            for (JsonObject win : server.store.findAll("prizeRecords", "uid", uid)) {
                wins.add(win.get("prizeName").getAsString() + " x" + win.get("prizeNum").getAsInt());
            }
            return wins;
        }
    }

    /** Test hook: the user gave the tree energy at time (ms). */
    public static void giveEnergy(StubServer server, long uid, int energy, long time) {
        synchronized (server.store) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("energy", energy);
            row.addProperty("createTime", time);
            server.store.insert("treeEnergy", row);
        }
    }

    /** Test hook: when the user's prop runs out (ms), 0 when the user has none. */
    public static long propExpireTime(StubServer server, long uid, long propId) {
        synchronized (server.store) {
            JsonObject item = new JsonObject();
            item.addProperty("ornamentsId", propId);
            return ownedUntil(server.store, uid, item);
        }
    }

    /** The user's keys and flowers, made empty on first use. */
    public static JsonObject treeWallet(Store store, long uid) {
        JsonObject row = store.find("treeWallets", "uid", uid);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("water", 0);
            row.addProperty("fertilizer", 0);
            row.addProperty("flower", 0);
            store.insert("treeWallets", row);
        }
        return row;
    }

    private static JsonObject config(Store store) {
        return store.table("treeConfig").get(0);
    }

    private static long ownUid(StubServer.Request req) throws StubServer.ApiException {
        return req.user().get("uid").getAsLong();
    }

    private static int box(StubServer.Request req) throws StubServer.ApiException {
        int box = req.intParam("containerId", 0);
        if (box != 1 && box != 2) {
            throw new StubServer.ApiException(400, "没有这种宝箱");
        }
        return box;
    }

    private static int add(JsonObject row, String field, int amount) {
        int value = row.get(field).getAsInt() + amount;
        row.addProperty(field, value);
        return value;
    }

    /** keyNum counts the keys of box, diamondsKeyNum the fertiliser; prices are gold per key. */
    private static JsonObject keyInfo(StubServer.Request req, long uid, int box) {
        JsonObject wallet = treeWallet(req.store, uid);
        JsonObject info = new JsonObject();
        info.add("keyNum", wallet.get(KEYS[box]));
        info.add("diamondsKeyNum", wallet.get("fertilizer"));
        info.add("keyPrice", config(req.store).get("waterPrice"));
        info.add("diamondsKeyPrice", config(req.store).get("fertilizerPrice"));
        return info;
    }

    private static Object buyKey(StubServer.Request req) throws StubServer.ApiException {
        long uid = ownUid(req);
        int box = box(req);
        int count = req.intParam("count", 0);
        if (count <= 0) {
            throw new StubServer.ApiException(400, "购买数量错误");
        }
        int cost = count * config(req.store).get(box == 1 ? "waterPrice" : "fertilizerPrice").getAsInt();
        JsonObject wallet = PayRoutes.wallet(req.store, uid);
        if (wallet.get("goldNum").getAsDouble() < cost) {
            throw new StubServer.ApiException(2103, "金币不足");
        }
        PayRoutes.addGold(wallet, -cost);
        add(treeWallet(req.store, uid), KEYS[box], count);
        return keyInfo(req, uid, box);
    }

    /** boxType is the number of draws (the tree sends its plant count). */
    private static Object open(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long uid = ownUid(req);
        int box = box(req);
        int draws = req.intParam("boxType", 0);
        JsonObject wallet = treeWallet(req.store, uid);
        if (draws <= 0 || wallet.get(KEYS[box]).getAsInt() < draws) {
            throw new StubServer.ApiException(400, draws <= 0 ? "次数错误" : box == 1 ? "水滴不足" : "肥料不足");
        }
        int left = add(wallet, KEYS[box], -draws);
        long now = System.currentTimeMillis();
        Map<String, JsonObject> won = new LinkedHashMap<>();
        for (int i = 0; i < draws; i++) {
            JsonObject prize = drawPrize(req.store, box);
            JsonObject win = won.get(prize.get("prizeId").getAsString());
            if (win == null) {
                win = prize.deepCopy();
                win.addProperty("prizeNum", 0);
                won.put(prize.get("prizeId").getAsString(), win);
            }
            add(win, "prizeNum", prize.get("num").getAsInt());
        }
        JsonArray items = new JsonArray();
        for (JsonObject win : won.values()) {
            if (win.has("flower")) {
                add(wallet, "flower", win.get("prizeNum").getAsInt());
            }
            win.addProperty("uid", uid);
            win.addProperty("containerId", box);
            win.addProperty("roomId", req.params.getOrDefault("roomId", "0"));
            win.addProperty("keyNum", draws);
            win.addProperty("createTime", now);
            req.store.insert("prizeRecords", win);
            items.add(prizeView(server, win));
        }
        JsonObject energy = new JsonObject();
        energy.addProperty("uid", uid);
        energy.addProperty("energy", draws * config(req.store).get(box == 1 ? "waterEnergy" : "fertilizerEnergy").getAsInt());
        energy.addProperty("createTime", now);
        req.store.insert("treeEnergy", energy);
        grow(req.store, energy.get("energy").getAsInt(), now);
        JsonObject result = new JsonObject();
        result.addProperty("remainKeyNum", left);
        result.add("progress", treeView(req.store, now));
        result.add("prizeItemList", items);
        return result;
    }

    private static JsonObject drawPrize(Store store, int box) {
        List<JsonObject> pool = store.findAll("treePrizes", "containerId", box);
        int total = pool.stream().mapToInt(p -> p.get("weight").getAsInt()).sum();
        int pick = RANDOM.nextInt(total);
        for (JsonObject prize : pool) {
            pick -= prize.get("weight").getAsInt();
            if (pick < 0) {
                return prize;
            }
        }
        throw new IllegalStateException("empty prize pool " + box);
    }

    /** The tree gains energy while it is not gold; full energy turns it gold for goldSeconds. */
    private static void grow(Store store, int energy, long now) {
        JsonObject tree = store.table("treeState").get(0);
        if (tree.get("goldUntil").getAsLong() > now) {
            return;
        }
        JsonObject config = config(store);
        if (add(tree, "energy", energy) >= config.get("energyFull").getAsInt()) {
            tree.addProperty("energy", 0);
            tree.addProperty("goldUntil", now + config.get("goldSeconds").getAsLong() * 1000);
        }
    }

    /** isStart: gold now, remaining its seconds left; progress: energy in percent of full. */
    private static JsonObject treeView(Store store, long now) {
        JsonObject tree = store.table("treeState").get(0);
        long goldLeft = tree.get("goldUntil").getAsLong() - now;
        JsonObject view = new JsonObject();
        view.addProperty("isStart", goldLeft > 0);
        view.addProperty("remaining", Math.max(0, (goldLeft + 999) / 1000));
        view.addProperty("progress", Math.min(100, tree.get("energy").getAsInt() * 100 / config(store).get("energyFull").getAsInt()));
        return view;
    }

    private static JsonObject prizeView(StubServer server, JsonObject prize) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"prizeName", "prizeLevel", "platformValue", "keyNum"}) {
            if (prize.has(field)) view.add(field, prize.get(field));
        }
        view.add("prizeNum", prize.get(prize.has("prizeNum") ? "prizeNum" : "num"));
        view.addProperty("actualValue", prize.get("platformValue").getAsInt());
        view.addProperty("prizeImgUrl", FileRoutes.address(server, prize.get("prizeImgUrl").getAsString()));
        if (prize.has("createTime")) {
            view.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(prize.get("createTime").getAsLong())));
        }
        return view;
    }

    /** The pool of a box (0: both): each prize with what one draw of it gives. */
    private static Object pool(StubServer server, StubServer.Request req, int box) throws StubServer.ApiException {
        req.user();
        JsonArray list = new JsonArray();
        for (JsonObject prize : req.store.table("treePrizes")) {
            if (box == 0 || prize.get("containerId").getAsInt() == box) {
                list.add(prizeView(server, prize));
            }
        }
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        int from = Math.min(rows.size(), Math.max(0, page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + Math.max(1, size)));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
        return sorted;
    }

    /** The user's wins, newest first: of one box (recordType 0: all), whose name holds the keyword. */
    private static Object records(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        int type = req.intParam("recordType", 0);
        String keyword = req.param("keyword", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject win : req.store.findAll("prizeRecords", "uid", ownUid(req))) {
            if ((type == 0 || win.get("containerId").getAsInt() == type) && win.get("prizeName").getAsString().contains(keyword)) {
                rows.add(win);
            }
        }
        JsonArray list = new JsonArray();
        page(newestFirst(rows), req.intParam("page", 1), req.intParam("pageSize", 20)).forEach(w -> list.add(prizeView(server, w)));
        return list;
    }

    /** Everyone's wins in a room (rid; none or 0: every room), newest first, as box-luck rows. */
    private static Object luckRecords(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        req.user();
        String rid = req.param("rid", "0");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject win : req.store.table("prizeRecords")) {
            if (rid.equals("0") || rid.equals(win.get("roomId").getAsString())) rows.add(win);
        }
        JsonArray list = new JsonArray();
        for (JsonObject win : page(newestFirst(rows), req.intParam("pageNo", 1), req.intParam("pageSize", 20))) {
            JsonObject row = prizeView(server, win);
            JsonObject user = req.store.find("users", "uid", win.get("uid").getAsLong());
            JsonObject info = userInfo(server, user);
            row.add("nick", info.get("nick"));
            row.add("url", info.get("avatar"));
            row.add("experUrl", info.getAsJsonObject("userLevelVo").get("experUrl"));
            row.addProperty("containerName", BOX_NAMES[win.get("containerId").getAsInt()]);
            row.add("createTime", win.get("createTime"));
            list.add(row);
        }
        return list;
    }

    private static JsonObject userInfo(StubServer server, JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("uid", user.get("uid"));
        info.add("nick", user.get("nick"));
        info.addProperty("avatar", FileRoutes.address(server, user.get("avatar").getAsString()));
        info.add("papaNo", user.get("papaNo"));
        info.addProperty("hasPrettyNo", user.has("hasPrettyPapaNo") && user.get("hasPrettyPapaNo").getAsBoolean());
        JsonObject level = new JsonObject();
        JsonElement seq = user.has("userLevelVo") ? user.getAsJsonObject("userLevelVo").get("experLevelSeq") : null;
        level.addProperty("experUrl", seq == null ? "" : FileRoutes.address(server, "files/level-" + seq.getAsInt() + ".png"));
        info.add("userLevelVo", level);
        return info;
    }

    /** Today's ranking (list, my) and yesterday's (last, lastMy) by the energy each user gave the tree. */
    private static Object luckyList(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long uid = ownUid(req);
        ZoneId zone = ZoneId.systemDefault();
        long today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        long day = 24L * 3600 * 1000;
        JsonObject data = new JsonObject();
        ranking(server, req.store, uid, today, today + day, data, "list", "my");
        ranking(server, req.store, uid, today - day, today, data, "last", "lastMy");
        return data;
    }

    private static void ranking(StubServer server, Store store, long uid, long from, long to, JsonObject data,
                                String listName, String myName) {
        Map<Long, Integer> scores = new LinkedHashMap<>();
        for (JsonObject row : store.table("treeEnergy")) {
            long time = row.get("createTime").getAsLong();
            if (time >= from && time < to) {
                scores.merge(row.get("uid").getAsLong(), row.get("energy").getAsInt(), Integer::sum);
            }
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(scores.entrySet());
        ranked.sort(Map.Entry.<Long, Integer>comparingByValue().reversed());
        JsonArray list = new JsonArray();
        JsonObject my = new JsonObject();
        my.addProperty("rank", 0);
        my.addProperty("score", 0);
        my.add("userInfo", userInfo(server, store.find("users", "uid", uid)));
        int previous = 0;
        for (Map.Entry<Long, Integer> entry : ranked) {
            JsonObject row = new JsonObject();
            row.addProperty("rank", list.size() + 1);
            row.addProperty("score", entry.getValue());
            row.addProperty("distance", list.size() == 0 ? 0 : previous - entry.getValue());
            row.add("userInfo", userInfo(server, store.find("users", "uid", entry.getKey())));
            previous = entry.getValue();
            list.add(row);
            if (entry.getKey() == uid) my = row;
        }
        data.add(listName, list);
        data.add(myName, my);
    }

    /** The user's flowers and the items by label, each with the user's ownership of its prop. */
    private static Object mall(StubServer server, StubServer.Request req) throws StubServer.ApiException {
        long uid = ownUid(req);
        long now = System.currentTimeMillis();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject item : req.store.table("exchangeItems")) {
            JsonObject group = groups.computeIfAbsent(item.get("label").getAsString(), label -> {
                JsonObject g = new JsonObject();
                g.add("classifyType", item.get("classify"));
                g.addProperty("label", label);
                g.add("children", new JsonArray());
                return g;
            });
            JsonObject prop = req.store.find("props", "propId", item.get("ornamentsId").getAsLong());
            JsonObject child = item.deepCopy();
            child.remove("label");
            child.add("ornamentsName", prop.get("name"));
            child.addProperty("imgUrl", FileRoutes.address(server, prop.get("pic").getAsString()));
            child.addProperty("svgaUrl", FileRoutes.address(server, prop.get("url").getAsString()));
            long left = ownedUntil(req.store, uid, item) - now;
            child.addProperty("has", left > 0);
            child.addProperty("duration", Math.max(0, left / 1000));
            group.getAsJsonArray("children").add(child);
        }
        JsonObject data = new JsonObject();
        data.add("flower", treeWallet(req.store, uid).get("flower"));
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        data.add("list", list);
        return data;
    }

    private static JsonObject ownedProp(Store store, long uid, JsonObject item) {
        for (JsonObject row : store.findAll("userProps", "uid", uid)) {
            if (row.get("propId").getAsLong() == item.get("ornamentsId").getAsLong()) return row;
        }
        return null;
    }

    private static long ownedUntil(Store store, long uid, JsonObject item) {
        JsonObject owned = ownedProp(store, uid, item);
        return owned == null ? 0 : owned.get("expireTime").getAsLong();
    }

    /** count is the exchangeId: takes its flowers (400 when short) and adds its days to the user's prop. */
    private static Object exchange(StubServer.Request req) throws StubServer.ApiException {
        long uid = ownUid(req);
        JsonObject item = req.store.find("exchangeItems", "exchangeId", req.param("count"));
        if (item == null) {
            throw new StubServer.ApiException(404, "兑换商品不存在");
        }
        JsonObject wallet = treeWallet(req.store, uid);
        int cost = item.get("flower").getAsInt();
        if (wallet.get("flower").getAsInt() < cost) {
            throw new StubServer.ApiException(400, "幸运花不足");
        }
        add(wallet, "flower", -cost);
        long now = System.currentTimeMillis();
        JsonObject owned = ownedProp(req.store, uid, item);
        if (owned == null) {
            owned = new JsonObject();
            owned.addProperty("uid", uid);
            owned.add("propId", item.get("ornamentsId"));
            owned.addProperty("inUse", false);
            owned.addProperty("expireTime", now);
            req.store.insert("userProps", owned);
        }
        owned.addProperty("expireTime", Math.max(now, owned.get("expireTime").getAsLong()) + item.get("day").getAsLong() * 24L * 3600 * 1000);
        return new JsonObject();
    }
}

package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own server, which cannot be had here: in-process and small, it holds its
 * users and their histories in memory. Sign-in (a sign-in service: plain stand-in) accepts any
 * non-empty name. Dramas come from dramas.json beside this file. VIP is a purchase: this server
 * never grants it on its own.
 */
public final class AppServer {

    public static final int SIGN_COINS = 10;
    public static final int FREE_PLAYS = 5;
    public static final int FREE_DOWNLOADS = 3;

    private static final AppServer INSTANCE = new AppServer();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonArray> histories = new HashMap<>();
    private JsonObject dramas;

    public static AppServer get() {
        return INSTANCE;
    }

    public synchronized String login(String name) throws IOException {
        if (name == null || name.trim().isEmpty()) {
            throw new IOException("用户名不能为空");
        }
        return held(name).toString();
    }

    /** The user under this non-empty name, made at its first sign-in. */
    private JsonObject held(String name) {
        JsonObject user = users.get(name.trim());
        if (user == null) {
            user = new JsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("username", name.trim());
            user.add("user", info);
            JsonObject avatar = new JsonObject();
            avatar.addProperty("url", "");
            user.add("avatar", avatar);
            JsonObject messages = new JsonObject();
            // The welcome message.
            messages.addProperty("messageCount", 1);
            user.add("messageInfo", messages);
            user.addProperty("coins", 0);
            user.addProperty("signCoins", SIGN_COINS);
            user.addProperty("signDay", "");
            setVip(user, false);
            users.put(name.trim(), user);
        }
        return user;
    }

    private JsonObject user(String username) throws IOException {
        if (username == null || username.trim().isEmpty()) {
            throw new IOException("未登录");
        }
        // Users live in memory only: a name signed in before a restart is made again, as login does.
        return held(username);
    }

    public synchronized String userInfo(String username) throws IOException {
        return user(username).toString();
    }

    /**
     * Adds the day's coins once a day.
     */
    public synchronized String sign(String username) throws IOException {
        JsonObject user = user(username);
        String today = LocalDate.now().toString();
        if (today.equals(user.get("signDay").getAsString())) {
            throw new IOException("您今天已签到！");
        }
        user.addProperty("coins", user.get("coins").getAsLong() + SIGN_COINS);
        user.addProperty("signDay", today);
        return user.toString();
    }

    /**
     * Merges the sent records into the user's history, one per movieId keeping the latest play,
     * and returns the whole history, newest first.
     */
    public synchronized String syncHistory(String username, String recordsJson) throws IOException {
        user(username);
        Map<String, JsonObject> merged = new LinkedHashMap<>();
        List<JsonElement> all = new ArrayList<>();
        histories.getOrDefault(username, new JsonArray()).forEach(all::add);
        JsonParser.parseString(recordsJson).getAsJsonArray().forEach(all::add);
        for (JsonElement element : all) {
            JsonObject record = element.getAsJsonObject();
            String id = record.get("movieId").getAsString();
            JsonObject known = merged.get(id);
            if (known == null || known.get("playTime").getAsLong() < record.get("playTime").getAsLong()) {
                merged.put(id, record);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(merged.values());
        sorted.sort((a, b) -> Long.compare(b.get("playTime").getAsLong(), a.get("playTime").getAsLong()));
        JsonArray history = new JsonArray();
        sorted.forEach(history::add);
        histories.put(username, history);
        return history.toString();
    }

    public synchronized String drama(String id) throws IOException {
        if (dramas == null) {
            try (InputStreamReader reader = new InputStreamReader(AppServer.class.getResourceAsStream("dramas.json"), StandardCharsets.UTF_8)) {
                dramas = JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        JsonElement drama = id == null ? null : dramas.get(id);
        if (drama == null) {
            throw new IOException("未找到该剧集");
        }
        return drama.toString();
    }

    /**
     * For tests only: the app never calls this, and nothing here sells VIP.
     */
    public synchronized void grantVip(String username) throws IOException {
        setVip(user(username), true);
    }

    private static void setVip(JsonObject user, boolean vip) {
        user.addProperty("vip", vip);
        user.addProperty("playCount", vip ? -1 : FREE_PLAYS);
        user.addProperty("downloadCount", vip ? -1 : FREE_DOWNLOADS);
    }
}

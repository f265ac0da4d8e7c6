// Working replacement for the app's server (the back end under CommonAppConfig.HOST), which can't
// be had: a JDK HttpServer on this machine, at the port of HOST, answering the appapi services that
// the app calls, each computed from the request and the data of a JSON file.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbelia.common.CommonAppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    private static HttpServer sServer;
    private static JsonObject sData;

    /** Serves the data of the JSON file at path; the server starts on the first call. */
    public static synchronized void start(String path) throws IOException {
        sData = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), JsonObject.class);
        if (sServer == null) {
            URI host = URI.create(CommonAppConfig.HOST);
            sServer = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
            sServer.createContext("/appapi/", StubServer::handle);
            sServer.start();
        }
    }

    /** Stops answering, as a server that is down; the next start() serves again. */
    public static synchronized void stop() {
        sServer.stop(0);
        sServer = null;
    }

    /** The users as the server holds them now, logins included. */
    public static synchronized JsonArray users() {
        return sData.getAsJsonArray("users");
    }

    /** The token of the user with that id as the server holds it now, or null. */
    public static synchronized String token(String uid) {
        JsonObject user = find("id", uid);
        return user == null ? null : user.get("token").getAsString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            q.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        JsonObject answer;
        synchronized (StubServer.class) {
            answer = answer(q.getOrDefault("service", ""), q);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(String service, Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        JsonObject user = find("id", uid);
        boolean signedIn = user != null && user.get("token").getAsString().equals(q.get("token"));
        boolean open = service.startsWith("Home.") || service.startsWith("Login.") || service.startsWith("Shop.");
        if (!uid.isEmpty() && !signedIn || !open && !signedIn) {
            return reply(700, null);
        }
        switch (service) {
            case "Home.getConfig":
                return reply(0, sData.get("config"));
            case "Login.userLoginByThird":
                return reply(0, list(login(q)));
            case "User.getBaseInfo":
                JsonObject base = new JsonObject();
                for (String key : new String[]{"id", "user_nicename", "avatar"}) {
                    base.add(key, user.get(key));
                }
                return reply(0, list(base));
            case "User.getWelfareCenter":
                JsonObject welfare = new JsonObject();
                for (String key : new String[]{"user_nicename", "avatar", "usertype", "content", "valid_drill", "account_money",
                        "oil_card_total", "oilcard", "shop_id", "shop_picture"}) {
                    welfare.add(key, user.get(key));
                }
                welfare.add("uid", user.get("id"));
                welfare.add("bannser_list", sData.get("welfare_banners"));
                return reply(0, welfare);
            case "Shop.getShoppingMallTop":
                return reply(0, sData.get("mall_top"));
            case "Shop.getIndexGoods":
                return reply(0, goods(Integer.parseInt(q.get("type")), Integer.parseInt(q.get("p"))));
            case "Union.getMerchantAuth":
                return merchantAuth(user);
            case "Live.liveCenter":
                return liveCenter(user);
            default:
                return reply(404, null);
        }
    }

    //微信 openid 找到或新建用户，每次登录换新 token
    private static JsonObject login(Map<String, String> q) {
        JsonObject user = find("openid", q.get("openid"));
        boolean isNew = user == null;
        if (isNew) {
            user = sData.getAsJsonObject("new_user").deepCopy();
            String id = String.valueOf(sData.get("next_uid").getAsInt());
            sData.addProperty("next_uid", Integer.parseInt(id) + 1);
            user.addProperty("id", id);
            user.addProperty("openid", q.get("openid"));
            user.addProperty("user_nicename", q.get("nicename"));
            user.addProperty("avatar", q.get("avatar"));
            user.addProperty("user_login", q.get("type") + "_" + id);
            users().add(user);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "token", "mobile", "user_login", "votes", "invitation_code"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("is_new", isNew ? "1" : "0");
        return info;
    }

    //第 p 页的 type 类商品
    private static JsonArray goods(int type, int p) {
        int size = sData.get("page_size").getAsInt();
        JsonArray page = new JsonArray();
        int seen = 0;
        for (JsonElement e : sData.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type && seen++ >= (p - 1) * size && page.size() < size) {
                page.add(e);
            }
        }
        return page;
    }

    //店铺状态：approved 已认证 0，none 未开通 1006（isshopcheck），refused 被驳回 1008
    private static JsonObject merchantAuth(JsonObject user) {
        switch (user.get("shop_state").getAsString()) {
            case "approved":
                return reply(0, new JsonArray());
            case "none":
                JsonObject check = new JsonObject();
                check.add("isshopcheck", user.get("isshopcheck"));
                return reply(1006, list(check));
            default:
                return reply(1008, null);
        }
    }

    //主播状态：anchor 为 0 并带主播信息，none 1001，checking 1002，refused 1003，banned 1022
    private static JsonObject liveCenter(JsonObject user) {
        String state = user.get("anchor_state").getAsString();
        if (state.equals("anchor")) {
            return reply(0, user.get("anchor"));
        }
        String[] states = {"none", "checking", "refused", "banned"};
        int[] codes = {1001, 1002, 1003, 1022};
        for (int i = 0; i < states.length; i++) {
            if (states[i].equals(state)) {
                return reply(codes[i], null);
            }
        }
        return reply(1, null);
    }

    private static JsonObject find(String key, String value) {
        for (JsonElement e : users()) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonElement e) {
        JsonArray array = new JsonArray();
        array.add(e);
        return array;
    }

    //消息取自数据的 messages
    private static JsonObject reply(int code, JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        JsonElement msg = sData.getAsJsonObject("messages").get(String.valueOf(code));
        o.addProperty("msg", msg == null ? "" : msg.getAsString());
        o.add("info", info);
        return o;
    }
}

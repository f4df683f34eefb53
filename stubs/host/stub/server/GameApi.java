/*
 * Stand-in for the game server's API: every path that com.obvivan.sdkplugin.sdkimpl.api.Api calls,
 * mounted by StubServer at /api. Not the real server: users, tokens, devices, roles and orders are
 * kept in memory. Replies are {status, message, data} as GFHttpResponseHandler reads them (status 1
 * with a data object is success; a non-empty message is toasted, so successes send none).
 * Access tokens expire: a request whose Bearer token has expired gets HTTP 401, and
 * /api/authorizations/update swaps any token it issued for a new one.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stub.server.StubServer.Answer;

public class GameApi implements HttpHandler {

    /** Lifetime of an access token, in seconds. */
    private static final long TOKEN_SECONDS = 2 * 60 * 60;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** "union_type:union user id" -> game user id. */
    private static final Map<String, String> unionUsers = new HashMap<String, String>();
    /** game user id -> its fields (nick_name, cp_token, gdid, device, heartbeat_at ...). */
    private static final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
    /** access token -> session. */
    private static final Map<String, Session> tokens = new HashMap<String, Session>();
    /** gdid -> the device fields it was computed from. */
    private static final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();
    private static final Set<String> activeGdids = new HashSet<String>();
    private static final Set<String> registeredGdids = new HashSet<String>();
    /** "user id/zone id/role id" -> role fields. */
    private static final Map<String, Map<String, String>> roles = new HashMap<String, Map<String, String>>();
    /** order_no -> order fields. */
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    private static int nextUserId = 10001;
    private static int nextOrder = 1;

    private static class Session {
        String userId;
        long expiredAt; // seconds

        Session(String userId, long expiredAt) {
            this.userId = userId;
            this.expiredAt = expiredAt;
        }
    }

    /** Test hook: every token issued so far counts as expired from now on. */
    public static synchronized void expireTokens() {
        for (Session session : tokens.values()) {
            session.expiredAt = now() - 1;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/api".length());
        String bearer = StubServer.header(exchange, "Authorization");
        if (bearer != null && bearer.startsWith("Bearer ")) {
            bearer = bearer.substring("Bearer ".length());
        }
        Answer answer;
        synchronized (GameApi.class) {
            answer = route(path, params, bearer);
        }
        StubServer.reply(exchange, answer.http, answer.body);
    }

    private static Answer route(String path, Map<String, String> p, String bearer) {
        switch (path) {
            case "/authorizations/union/login":
                return unionLogin(p);
            case "/authorizations/update":
                return refresh(bearer);
            case "/traces/device":
                return device(p);
            case "/traces/trace_active":
                return trace(activeGdids, p.get("gdid"));
            case "/traces/trace_register":
                return trace(registeredGdids, p.get("gdid"));
            case "/common/log":
                StubServer.log("client log: " + p.get("message"));
                return ok(new LinkedHashMap<String, Object>());
            default:
                break;
        }
        // The rest act for the logged-in user.
        Session session = tokens.get(bearer);
        if (session == null) {
            return fail(401, "请先登录");
        }
        if (session.expiredAt <= now()) {
            return fail(401, "登录已过期");
        }
        Map<String, String> user = users.get(session.userId);
        switch (path) {
            case "/users/heartbeat":
                user.put("heartbeat_at", String.valueOf(now()));
                return ok(data("user_id", session.userId, "heartbeat_at", now()));
            case "/users/save_device":
                user.put("device", GSON.toJson(p));
                return ok(data("user_id", session.userId));
            case "/users/sync_role":
                return syncRole(session.userId, p);
            case "/orders/create":
                return createOrder(session.userId, p);
            default:
                if (path.startsWith("/orders/unionpay/")) {
                    return unionPay(session.userId, path.substring("/orders/unionpay/".length()), p.get("order_no"));
                }
                return fail(404, "接口不存在");
        }
    }

    private static Answer unionLogin(Map<String, String> p) {
        String unionType = p.get("union_type");
        String unionUserId = null;
        String nickName = null;
        try {
            JsonObject data = JsonParser.parseString(p.get("data")).getAsJsonObject();
            unionUserId = string(data.get("user_id"));
            nickName = string(data.get("nick_name"));
        } catch (RuntimeException e) {
            // a missing or malformed "data" is answered below
        }
        if (isEmpty(unionType) || isEmpty(unionUserId)) {
            return fail(400, "登录参数错误");
        }
        String key = unionType + ":" + unionUserId;
        boolean isNew = !unionUsers.containsKey(key);
        if (isNew) {
            unionUsers.put(key, String.valueOf(nextUserId++));
        }
        String userId = unionUsers.get(key);
        Map<String, String> user = users.get(userId);
        if (user == null) {
            user = new HashMap<String, String>();
            users.put(userId, user);
        }
        user.put("nick_name", nickName);
        user.put("game_channel_package_id", p.get("game_channel_package_id"));
        user.put("gdid", p.get("gdid"));
        user.put("cp_token", newToken());

        Map<String, Object> data = token(userId);
        data.put("user_id", userId);
        data.put("cp_token", user.get("cp_token"));
        data.put("gdid", p.get("gdid"));
        data.put("is_new", isNew);
        return ok(data);
    }

    private static Answer refresh(String bearer) {
        Session old = tokens.get(bearer);
        if (old == null) {
            // Not 401: the client would answer a 401 here with yet another refresh.
            return fail(403, "登录信息无效，请重新登录");
        }
        return ok(token(old.userId));
    }

    /** Issues a new access token for the user; the fields are those the login handlers read. */
    private static Map<String, Object> token(String userId) {
        String accessToken = newToken();
        Session session = new Session(userId, now() + TOKEN_SECONDS);
        tokens.put(accessToken, session);
        return data("access_token", accessToken, "token_type", "Bearer", "expired_at", session.expiredAt);
    }

    /** The same device fields always give the same gdid. */
    private static Answer device(Map<String, String> p) {
        StringBuilder identity = new StringBuilder();
        for (String field : new String[]{"mac", "imei", "androidid", "oaid", "model"}) {
            identity.append(field).append('=').append(p.containsKey(field) ? p.get(field) : "").append(';');
        }
        String gdid = md5(identity.toString());
        devices.put(gdid, new LinkedHashMap<String, String>(p));
        return ok(data("gdid", gdid));
    }

    private static Answer trace(Set<String> seen, String gdid) {
        if (isEmpty(gdid)) {
            return fail(400, "缺少设备标识");
        }
        boolean first = seen.add(gdid);
        return ok(data("gdid", gdid, "first", first));
    }

    private static Answer syncRole(String userId, Map<String, String> p) {
        if (isEmpty(p.get("role_id"))) {
            return fail(400, "角色信息不完整");
        }
        Map<String, String> role = new LinkedHashMap<String, String>(p);
        role.put("user_id", userId);
        roles.put(userId + "/" + p.get("zone_id") + "/" + p.get("role_id"), role);
        return ok(data("user_id", userId, "role_id", p.get("role_id"), "zone_id", p.get("zone_id"),
                "level", p.get("level")));
    }

    private static Answer createOrder(String userId, Map<String, String> p) {
        float amount;
        try {
            amount = Float.parseFloat(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            return fail(400, "订单金额错误");
        }
        String orderNo = "GF" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", nextOrder++);
        Map<String, String> order = new LinkedHashMap<String, String>(p);
        order.put("order_no", orderNo);
        order.put("user_id", userId);
        order.put("status", "unpaid");
        orders.put(orderNo, order);
        return ok(data("order_no", orderNo, "amount", amount, "cp_order_no", p.get("cp_order_no")));
    }

    /** The pay parameters that GFGameSDKImpl.sdkPay hands to the union SDK, from the stored order. */
    private static Answer unionPay(String userId, String unionType, String orderNo) {
        Map<String, String> order = orderNo == null ? null : orders.get(orderNo);
        if (order == null || !userId.equals(order.get("user_id"))) {
            return fail(404, "订单不存在");
        }
        order.put("union_type", unionType);
        Map<String, String> role = roles.get(userId + "/" + order.get("zone_id") + "/" + order.get("role_id"));
        if (role == null) {
            role = new HashMap<String, String>();
        }
        double price = Double.parseDouble(order.get("amount"));
        Map<String, Object> data = data(
                "buy_num", 1,
                "coinNum", (int) price,
                "orderId", orderNo,
                "extension", orderNo,
                "price", price,
                "productId", order.get("product_id"),
                "productName", order.get("subject"),
                "productDesc", order.get("body"),
                "roleId", order.get("role_id"),
                "roleLevel", toInt(role.get("level")),
                "roleName", role.get("name"),
                "serverId", order.get("zone_id"),
                "gid", order.get("game_id"),
                "serverName", role.get("zone_name"),
                "vip", "0");
        return ok(data);
    }

    private static Answer ok(Map<String, Object> data) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("status", 1);
        body.put("message", "");
        body.put("data", data);
        return new Answer(200, GSON.toJson(body));
    }

    private static Answer fail(int http, String message) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("status", 0);
        body.put("message", message);
        return new Answer(http, GSON.toJson(body));
    }

    private static Map<String, Object> data(Object... keysAndValues) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in for the Kewan account server that com.symevex.ploy.sdk.network.KeWanPloyHttp calls,
 * mounted by StubServer at /kewan. Not the real server: accounts, SMS codes (printed to the log,
 * never sent), guest devices, login tokens, binds, roles, orders, announcements and reports are
 * kept in memory. Replies are {code, msg, data} with the field names of the beans in
 * com.symevex.ploy.sdk.bean; code 100 is success, any other code a failure with its msg.
 * The one-tap login token that the JiGuang stand-in hands out is "jv:" + the phone number.
 * Pay pages are small HTML pages: the Alipay page links an https URL on an "alipay" host, the
 * WeChat page a "weixin://wap/pay?" URL. Orders stay unpaid: the server has no way to pay one.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import stub.server.StubServer.Answer;

public class KewanApi implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,18}$");
    private static final int PAGE_SIZE = 10;

    /** user id -> account. */
    private static final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    /** device sdk_id -> the id of the guest account made for it. */
    private static final Map<String, Integer> guests = new HashMap<String, Integer>();
    /** phone -> the last SMS code sent to it. */
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    /** login token -> user id. */
    private static final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** ext (the game order number) -> order fields. */
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    /** "user id/zone id/role id" -> the role JSON last uploaded. */
    private static final Map<String, String> roles = new HashMap<String, String>();
    /** Announcements, newest first: game_id, name, content. */
    private static final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
    /** Device reports, error logs and pay return addresses, in arrival order. */
    private static final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    private static int nextUserId = 100001;

    static {
        notice("1", "开服公告", "新服今日10点开启，欢迎进入游戏。");
        notice("1", "防沉迷公告", "未成年人每日22点至次日8点不能登录游戏，节假日每日游戏不超过3小时。");
    }

    private static class Account {
        int id;
        String loginName;
        String mobile = "";
        String password;
        String nickname;
        /** yyyyMMdd from a real-name check, "" when the account has none. */
        String birthday = "";
    }

    /** The SMS code last "sent" to this phone (the log shows it too), as the player would read it. */
    public static synchronized String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.params(exchange);
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        Answer answer;
        synchronized (KewanApi.class) {
            answer = route(path, params);
        }
        StubServer.reply(exchange, answer.http, answer.body);
    }

    private static Answer route(String path, Map<String, String> p) {
        switch (path) {
            case "/login":
                return login(p);
            case "/guest":
                return guest(p.get("sdk_id"));
            case "/sms":
                return sendCode(p.get("phone"), false, true);
            case "/sms/modify":
                return sendCode(p.get("phone"), true, false);
            case "/sms/login":
                return sendCode(p.get("phone"), false, false);
            case "/sms/check":
                return codeMatches(p.get("phone"), p.get("code")) ? ok("验证成功", null) : fail(105, "验证码错误");
            case "/register":
                return register(p);
            case "/password":
                return modifyPassword(p);
            case "/onelogin":
                return oneLogin(p.get("token"));
            case "/codelogin":
                return codeLogin(p);
            case "/idcheck":
                return idCheck(p.get("idnumber"), p.get("idname"));
            case "/bind":
                return bind(p);
            case "/phonebind":
                return phoneBind(p);
            case "/role":
                return role(p);
            case "/notice":
                return noticeList(p);
            case "/kuaishou":
                return kuaishou(p);
            case "/errorlog":
                return errorLog(p);
            case "/pay/alipay":
                return payPage("alipay", p);
            case "/pay/wxpay":
                return payPage("wxpay", p);
            case "/pay/state":
                return payState(p.get("ext"));
            case "/pay/return":
                return payReturn(p.get("return_url"));
            default:
                return new Answer(404, GSON.toJson(body(404, "接口不存在", null)));
        }
    }

    // ---- accounts ----

    /** Password login by mobile or, when no account has that mobile, by login name. */
    private static Answer login(Map<String, String> p) {
        String mobile = p.get("mobile");
        String loginName = p.get("login_name");
        if (isEmpty(mobile) && isEmpty(loginName)) {
            return fail(101, "请输入账号");
        }
        Account account = isEmpty(mobile) ? null : byMobile(mobile);
        if (account == null && !isEmpty(loginName)) {
            account = byLoginName(loginName);
        }
        if (account == null) {
            return fail(102, "账号不存在");
        }
        if (!account.password.equals(p.get("password"))) {
            return fail(104, "密码错误");
        }
        return ok("登录成功", session(account, null, false));
    }

    /** 100 with a new guest for a new device, 120 with the device's guest, 103 once it is bound. */
    private static Answer guest(String sdkId) {
        if (isEmpty(sdkId)) {
            return fail(101, "设备标识不能为空");
        }
        Integer id = guests.get(sdkId);
        if (id == null) {
            Account account = newAccount("");
            account.password = randomPassword();
            account.nickname = "游客" + account.id;
            guests.put(sdkId, account.id);
            return ok("游客注册成功", session(account, null, true));
        }
        Account account = accounts.get(id);
        if (!account.mobile.isEmpty()) {
            return fail(103, "游客账号已绑定手机，请使用手机号登录");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("user", user(account, true));
        return answer(120, "该设备已有游客账号", data);
    }

    private static Answer sendCode(String phone, boolean mustExist, boolean mustBeFree) {
        if (!isMobile(phone)) {
            return fail(101, "手机号格式不正确");
        }
        if (mustExist && byMobile(phone) == null) {
            return fail(102, "该手机号未注册");
        }
        if (mustBeFree && byMobile(phone) != null) {
            return fail(103, "该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        StubServer.log("短信验证码 " + phone + " : " + code + " (not sent)");
        return ok("发送成功", null);
    }

    private static Answer register(Map<String, String> p) {
        String phone = p.get("phone");
        if (!isMobile(phone)) {
            return fail(101, "手机号格式不正确");
        }
        if (byMobile(phone) != null) {
            return fail(103, "该手机号已注册");
        }
        if (!codeMatches(phone, p.get("code"))) {
            return fail(105, "验证码错误");
        }
        if (!isPassword(p.get("password"))) {
            return fail(106, "密码限数字、英文字母,6-18位字符");
        }
        smsCodes.remove(phone);
        Account account = newAccount(phone);
        account.password = p.get("password");
        account.birthday = birthdayOrEmpty(p.get("agetime"));
        return ok("注册成功", null);
    }

    private static Answer modifyPassword(Map<String, String> p) {
        String phone = p.get("phone");
        Account account = byMobile(phone);
        if (account == null) {
            return fail(102, "该手机号未注册");
        }
        if (!codeMatches(phone, p.get("code"))) {
            return fail(105, "验证码错误");
        }
        if (!isPassword(p.get("password"))) {
            return fail(106, "密码限数字、英文字母,6-18位字符");
        }
        smsCodes.remove(phone);
        account.password = p.get("password");
        return ok("密码修改成功", null);
    }

    /** The token names the phone that the one-tap service verified. */
    private static Answer oneLogin(String token) {
        String phone = token != null && token.startsWith("jv:") ? token.substring(3) : null;
        if (!isMobile(phone)) {
            return fail(101, "一键登录认证失败");
        }
        return phoneSession(phone);
    }

    private static Answer codeLogin(Map<String, String> p) {
        String phone = p.get("phone");
        if (!isMobile(phone)) {
            return fail(101, "手机号格式不正确");
        }
        if (!codeMatches(phone, p.get("code"))) {
            return fail(105, "验证码错误");
        }
        smsCodes.remove(phone);
        return phoneSession(phone);
    }

    /** Logs in the phone's account, making one first ("reg") when the phone has none. */
    private static Answer phoneSession(String phone) {
        Account account = byMobile(phone);
        String action = "login";
        if (account == null) {
            account = newAccount(phone);
            account.password = randomPassword();
            action = "reg";
        }
        return ok("登录成功", session(account, action, false));
    }

    private static Answer idCheck(String idnumber, String idname) {
        if (isEmpty(idname) || idname.trim().length() < 2) {
            return fail(107, "请输入真实姓名");
        }
        String birthday = birthdayOf(idnumber);
        if (birthday == null) {
            return fail(108, "身份证号码不正确");
        }
        Map<String, Object> body = body(100, "实名认证成功", null);
        body.put("info", birthday);
        return new Answer(200, GSON.toJson(body));
    }

    /** Binds a phone and password to an account without a phone (the guest bind adds the birthday). */
    private static Answer bind(Map<String, String> p) {
        Account account = accounts.get(parseId(p.get("uid")));
        if (account == null) {
            return fail(102, "账号不存在");
        }
        if (!account.mobile.isEmpty()) {
            return fail(103, "该账号已绑定手机");
        }
        String phone = p.get("phone");
        if (!isMobile(phone)) {
            return fail(101, "手机号格式不正确");
        }
        if (byMobile(phone) != null) {
            return fail(103, "该手机号已被绑定");
        }
        if (!codeMatches(phone, p.get("code"))) {
            return fail(105, "验证码错误");
        }
        if (!isPassword(p.get("password"))) {
            return fail(106, "密码限数字、英文字母,6-18位字符");
        }
        smsCodes.remove(phone);
        account.mobile = phone;
        account.password = p.get("password");
        String birthday = birthdayOrEmpty(p.get("agetime"));
        if (!birthday.isEmpty()) {
            account.birthday = birthday;
        }
        return ok("绑定成功", null);
    }

    /** Binds a phone to the account that the login token belongs to. */
    private static Answer phoneBind(Map<String, String> p) {
        Integer id = tokens.get(p.get("login_token"));
        if (id == null) {
            return fail(109, "登录已失效，请重新登录");
        }
        Account account = accounts.get(id);
        if (!account.mobile.isEmpty()) {
            return fail(103, "该账号已绑定手机");
        }
        String phone = p.get("mobile");
        if (!isMobile(phone)) {
            return fail(101, "手机号格式不正确");
        }
        if (byMobile(phone) != null) {
            return fail(103, "该手机号已被绑定");
        }
        if (!codeMatches(phone, p.get("checkcode"))) {
            return fail(105, "验证码错误");
        }
        smsCodes.remove(phone);
        account.mobile = phone;
        return ok("绑定成功", null);
    }

    // ---- roles, announcements, reports ----

    private static Answer role(Map<String, String> p) {
        String userid = p.get("userid");
        if (accounts.get(parseId(userid)) == null) {
            return fail(102, "用户不存在");
        }
        JsonObject role;
        try {
            role = JsonParser.parseString(p.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(101, "角色信息格式错误");
        }
        String type = role.has("type") ? role.get("type").getAsString() : "";
        if (!type.equals("createRole") && !type.equals("levelUp") && !type.equals("enterServer")
                && !type.equals("exitServer")) {
            return fail(101, "角色上报类型错误");
        }
        if (!role.has("roleid") || role.get("roleid").getAsString().isEmpty()) {
            return fail(101, "角色ID不能为空");
        }
        String zone = role.has("zoneid") ? role.get("zoneid").getAsString() : "";
        roles.put(userid + "/" + zone + "/" + role.get("roleid").getAsString(), role.toString());
        return ok("角色上传成功", null);
    }

    private static Answer noticeList(Map<String, String> p) {
        int page = Math.max(1, parseId(p.get("page")));
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        int index = 0;
        for (Map<String, String> notice : notices) {
            if (!notice.get("game_id").equals(p.get("game_id"))) {
                continue;
            }
            if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("content", notice.get("content"));
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("name", notice.get("name"));
                item.put("info", info);
                data.add(item);
            }
            index++;
        }
        return ok("获取成功", data);
    }

    private static Answer kuaishou(Map<String, String> p) {
        String event = p.get("event_type");
        if (!"1".equals(event) && !"2".equals(event) && !"3".equals(event)) {
            return fail(101, "上报类型错误");
        }
        if (isEmpty(p.get("imei")) && isEmpty(p.get("oaid")) && isEmpty(p.get("android_id"))) {
            return fail(101, "缺少设备标识");
        }
        return report("kuaishou", p);
    }

    private static Answer errorLog(Map<String, String> p) {
        if (isEmpty(p.get("message"))) {
            return fail(101, "日志内容不能为空");
        }
        return report("errorlog", p);
    }

    private static Answer report(String kind, Map<String, String> p) {
        Map<String, String> entry = new LinkedHashMap<String, String>(p);
        entry.put("kind", kind);
        reports.add(entry);
        return ok("上报成功", null);
    }

    // ---- payment ----

    /** Opens (or reopens) the order named by ext and answers the page of the chosen method. */
    private static Answer payPage(String method, Map<String, String> p) {
        String ext = p.get("ext");
        double price;
        try {
            price = Double.parseDouble(p.get("price"));
        } catch (RuntimeException e) {
            price = 0;
        }
        if (isEmpty(ext) || !(price > 0)) {
            return new Answer(400, page("支付失败", "<p>订单参数错误</p>"));
        }
        Map<String, String> order = orders.get(ext);
        if (order == null) {
            order = new LinkedHashMap<String, String>(p);
            order.put("status", "unpaid");
            orders.put(ext, order);
        }
        order.put("method", method);
        String amount = String.format("%.2f", price);
        String info = "<p>订单号 " + html(ext) + "</p><p>金额 ¥" + amount + "</p>";
        if (method.equals("alipay")) {
            // The link points at a host under the reserved .invalid top-level domain, which never
            // resolves, so following it always fails to load, unlike a real Alipay pay page;
            // out_trade_no, total_amount and return_url come from this order.
            String link = "https://mclient.alipay.invalid/h5pay?out_trade_no=" + url(ext) + "&total_amount=" + amount
                    + "&subject=" + url("游戏充值") + "&return_url=" + url("https://pay.kewan.invalid/return?ext=" + ext);
            return new Answer(200, page("支付宝支付", info + "<a id=\"pay\" href=\"" + link + "\">去支付宝支付</a>"));
        }
        // The prepayid is "wx" plus the order's ext, built right here rather than issued by WeChat
        // Pay, and noncestr is a fresh random value on each call, so the link only shows the form
        // that a WeChat pay URL takes.
        String link = "weixin://wap/pay?appid=" + url(p.get("wxappid") == null ? "" : p.get("wxappid"))
                + "&prepayid=" + url("wx" + ext) + "&noncestr=" + UUID.randomUUID().toString().replace("-", "");
        return new Answer(200, page("微信支付", info + "<a id=\"pay\" href=\"" + link + "\">打开微信支付</a>"));
    }

    private static Answer payState(String ext) {
        Map<String, String> order = ext == null ? null : orders.get(ext);
        if (order == null) {
            return fail(110, "订单不存在");
        }
        if (!"paid".equals(order.get("status"))) {
            return fail(111, "订单未支付");
        }
        return ok("支付成功", null);
    }

    private static Answer payReturn(String returnUrl) {
        if (isEmpty(returnUrl)) {
            return fail(101, "返回地址不能为空");
        }
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("return_url", returnUrl);
        // The return address is only appended to reports, so a return after paying still leaves
        // the order unpaid for /pay/state.
        return report("payreturn", entry);
    }

    // ---- helpers ----

    private static void notice(String gameId, String name, String content) {
        Map<String, String> notice = new LinkedHashMap<String, String>();
        notice.put("game_id", gameId);
        notice.put("name", name);
        notice.put("content", content);
        notices.add(notice);
    }

    private static Account newAccount(String mobile) {
        Account account = new Account();
        account.id = nextUserId++;
        account.loginName = "kw" + account.id;
        account.mobile = mobile;
        account.nickname = mobile.isEmpty() ? "玩家" + account.id : "玩家" + mobile.substring(7);
        accounts.put(account.id, account);
        return account;
    }

    private static Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (!account.mobile.isEmpty() && account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    private static Account byLoginName(String loginName) {
        for (Account account : accounts.values()) {
            if (account.loginName.equals(loginName)) {
                return account;
            }
        }
        return null;
    }

    /** A new login token for the account, with the account's user fields. */
    private static Map<String, Object> session(Account account, String action, boolean withPassword) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.id);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (action != null) {
            data.put("action", action);
        }
        data.put("login_token", token);
        data.put("user", user(account, withPassword));
        return data;
    }

    private static Map<String, Object> user(Account account, boolean withPassword) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("id", account.id);
        user.put("nickname", account.nickname);
        user.put("game_login_name", account.loginName);
        if (withPassword) {
            user.put("password", account.password);
        }
        user.put("agetype", account.birthday.isEmpty() ? account.mobile.isEmpty() ? 5 : 4 : ageType(account.birthday));
        user.put("mobile_bind", account.mobile.isEmpty() ? 0 : 1);
        return user;
    }

    /**
     * Age type of a real-named account: 1 under 8, 2 from 8 to 15, 3 from 16 to 17, 4 adult. An
     * account without a birthday is 5 (guest mode) while it has no phone, and 4 once it has one.
     */
    private static int ageType(String birthday) {
        Calendar born = Calendar.getInstance();
        born.setTime(parseDay(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4;
    }

    /**
     * The birthday (yyyyMMdd) of an 18-character ID number whose check character is right, else
     * null.
     */
    private static String birthdayOf(String id) {
        if (id == null || !id.toUpperCase().matches("\\d{17}[\\dX]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        String birthday = id.substring(6, 14);
        return birthdayOrEmpty(birthday).isEmpty() ? null : birthday;
    }

    /** The value itself when it is a real past day in yyyyMMdd form, else "". */
    private static String birthdayOrEmpty(String value) {
        Date day = value == null || !value.matches("\\d{8}") ? null : parseDay(value);
        return day != null && day.before(new Date()) ? value : "";
    }

    private static Date parseDay(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean codeMatches(String phone, String code) {
        return !isEmpty(code) && code.equals(smsCodes.get(phone));
    }

    private static String randomPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return password.toString();
    }

    private static int parseId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isMobile(String value) {
        return value != null && MOBILE.matcher(value).matches();
    }

    private static boolean isPassword(String value) {
        return value != null && PASSWORD.matcher(value).matches();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String page(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + content + "</body></html>";
    }

    private static String html(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String url(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> body(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    private static Answer answer(int code, String msg, Object data) {
        return new Answer(200, GSON.toJson(body(code, msg, data)));
    }

    private static Answer ok(String msg, Object data) {
        return answer(100, msg, data);
    }

    private static Answer fail(int code, String msg) {
        return answer(code, msg, null);
    }
}

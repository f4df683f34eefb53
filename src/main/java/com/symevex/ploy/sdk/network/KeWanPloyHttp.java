/*
 * Builds each request from the manifest host, read afresh on every call, plus a path and a flat
 * list of key and value strings. Two private post overloads share that layout: one queues an
 * OkHttp call on one shared client, and the other hands a RequestParams to xUtils. The public
 * methods only choose the path, the field names, and, through the callback's type, which overload
 * runs. payUrl alone builds a GET address instead, from query parameters and the stored WeChat app
 * id.
 */
package com.symevex.ploy.sdk.network;

import android.net.Uri;

import com.symevex.ploy.sdk.base.MyBaseProgressCallbackImpl;
import com.symevex.ploy.sdk.bean.BaseResult;
import com.symevex.ploy.sdk.bean.ForgetPwdBean;
import com.symevex.ploy.sdk.bean.YzmBean;
import com.symevex.ploy.sdk.utils.SDKTools;

import org.xutils.http.RequestParams;
import org.xutils.x;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 可玩账号服务器接口。服务器地址取 manifest 的 meta-data KEWAN_SDK_HOST，请求均为表单 POST。
 * 带 okhttp3.Callback 的接口在 OkHttp 线程回调；带 MyBaseProgressCallbackImpl 的接口经 xUtils 在主线程回调，
 * 结果按其类型的 @HttpResponse 解析。
 */
public class KeWanPloyHttp {

    private static final String HOST_KEY = "KEWAN_SDK_HOST";
    /**
     * One client for all OkHttp calls, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Empty until setWxappid is called. payUrl sends whatever is stored at the moment it runs, so
     * set it before building a WeChat pay address.
     */
    private static String wxAppId = "";

    private static String getHost() {
        // The context comes from x.app(), so xUtils must be initialised before any request or
        // payUrl call.
        return SDKTools.getMetaData(x.app(), HOST_KEY);
    }

    /**
     * 键值成对给出，null 值按空串发送。
     */
    private static void post(String path, Callback callback, String... keyValues) {
        FormBody.Builder body = new FormBody.Builder();
        // keyValues alternate name, value, name, value. An odd count makes keyValues[i + 1] run
        // past the end and throw ArrayIndexOutOfBoundsException before anything is sent.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(getHost() + path).post(body.build()).build();
        // enqueue returns at once, so the response is never available on the caller's next line.
        // Network errors reach callback.onFailure instead.
        client.newCall(request).enqueue(callback);
    }

    private static <T> void post(String path, MyBaseProgressCallbackImpl<T> callback, String... keyValues) {
        // Java picks this overload whenever the callback's declared type is
        // MyBaseProgressCallbackImpl.
        RequestParams params = new RequestParams(getHost() + path);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addBodyParameter(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        x.http().post(params, callback);
    }

    /**
     * 微信支付用的微信 AppID。
     */
    public static void setWxappid(String wxappid) {
        wxAppId = wxappid;
    }

    /**
     * 支付页地址，type "1" 支付宝，"2" 微信。
     */
    public static String payUrl(String type, String gid, String userid, String price, String ext, String coins) {
        // Only "1" selects /pay/alipay; every other type falls through to /pay/wxpay. For example,
        // type "1", gid "7" and price "6" give
        // host/pay/alipay?gid=7&userid=..&price=6&ext=..&coins=.., with each value URL-encoded by
        // appendQueryParameter.
        Uri.Builder builder = Uri.parse(getHost() + ("1".equals(type) ? "/pay/alipay" : "/pay/wxpay")).buildUpon()
                .appendQueryParameter("gid", gid)
                .appendQueryParameter("userid", userid)
                .appendQueryParameter("price", price)
                .appendQueryParameter("ext", ext)
                .appendQueryParameter("coins", coins);
        // wxappid is added only when type is exactly "2". It goes after coins, so it comes last in
        // the query.
        if ("2".equals(type)) {
            builder.appendQueryParameter("wxappid", wxAppId);
        }
        return builder.build().toString();
    }

    /**
     * 快手广告数据上报，event_type：1 激活，2 注册，3 付费。
     */
    public static void getKuaiShou(MyBaseProgressCallbackImpl<String> callback, String eventType, String amount,
                                   String imei, String os, String oaid, String meid, String mac, String androidId) {
        // The form field names differ from the Java names; for example, androidId goes out as
        // android_id and eventType as event_type.
        post("/kuaishou", callback, "event_type", eventType, "amount", amount, "imei", imei, "os", os,
                "oaid", oaid, "meid", meid, "mac", mac, "android_id", androidId);
    }

    /**
     * 账号登录，mobile 与 login_name 二选一。
     */
    public static void kewannewuserLogin(Callback callback, String mobile, String loginName, String password,
                                         String gameId, String channelId, String sdkId) {
        // Both mobile and login_name are sent in every call. The unused one goes as an empty
        // string when passed as null.
        post("/login", callback, "mobile", mobile, "login_name", loginName, "password", password,
                "game_id", gameId, "channel_id", channelId, "sdk_id", sdkId);
    }

    public static void newuserLogin(Callback callback, String mobile, String password, String sdkId) {
        // Uses the same /login path but sends only mobile, password and sdk_id, with no game_id or
        // channel_id fields at all.
        post("/login", callback, "mobile", mobile, "password", password, "sdk_id", sdkId);
    }

    public static void kewannewGuestLogin(Callback callback, String gameId, String channelId, String sdkId) {
        // Sends only the game, channel and SDK ids, with no user credentials.
        post("/guest", callback, "game_id", gameId, "channel_id", channelId, "sdk_id", sdkId);
    }

    /**
     * 注册、绑定用的短信验证码。
     */
    public static void getCode(Callback callback, String phone) {
        post("/sms", callback, "phone", phone);
    }

    public static void getCode(MyBaseProgressCallbackImpl<YzmBean> callback, String phone) {
        // Same /sms request as the OkHttp version above. Which one runs is fixed at compile time
        // by the callback's declared type.
        post("/sms", callback, "phone", phone);
    }

    /**
     * 找回密码用的短信验证码。
     */
    public static void getModifycode(MyBaseProgressCallbackImpl<YzmBean> callback, String phone) {
        // Differs from getCode only in the /sms/modify path.
        post("/sms/modify", callback, "phone", phone);
    }

    /**
     * 验证码登录、绑定手机用的短信验证码。
     */
    public static void getLoginCode(Callback callback, String phone, String sdkId, String gameId, String channelId) {
        post("/sms/login", callback, "phone", phone, "sdk_id", sdkId, "game_id", gameId, "channel_id", channelId);
    }

    /**
     * 只校验验证码，不使其失效。
     */
    public static void getcheckcode(MyBaseProgressCallbackImpl<BaseResult> callback, String phone, String code) {
        post("/sms/check", callback, "phone", phone, "code", code);
    }

    public static void modifyPassWord(MyBaseProgressCallbackImpl<ForgetPwdBean> callback, String phone, String code,
                                      String pwd) {
        post("/password", callback, "phone", phone, "code", code, "password", pwd);
    }

    public static void newuserRegister(Callback callback, String phone, String code, String pwd, String channelId,
                                       String gameId, String agetime) {
        // The signature takes channelId before gameId, unlike most methods here. Swapping them at
        // a call site sends each id under the other's name without any error.
        post("/register", callback, "phone", phone, "code", code, "password", pwd, "channel_id", channelId,
                "game_id", gameId, "agetime", agetime);
    }

    /**
     * 手机号一键登录，token 为一键登录认证返回的令牌。
     */
    public static void newOneLogin(MyBaseProgressCallbackImpl<String> callback, String token, String gameId,
                                   String channelId, String sdkId) {
        post("/onelogin", callback, "token", token, "game_id", gameId, "channel_id", channelId, "sdk_id", sdkId);
    }

    public static void getCodeLogin(MyBaseProgressCallbackImpl<String> callback, String sdkId, String phone,
                                    String code, String gameId, String channelId) {
        // sdkId comes first in this signature, while most other methods take it last.
        post("/codelogin", callback, "sdk_id", sdkId, "phone", phone, "code", code, "game_id", gameId,
                "channel_id", channelId);
    }

    public static void getIdCheck(Callback callback, String idnumber, String idname) {
        post("/idcheck", callback, "idnumber", idnumber, "idname", idname);
    }

    /**
     * 游客账号绑定手机号并实名，agetime 为出生日期 yyyyMMdd。
     */
    public static void newGuestBind(Callback callback, String phone, String code, String pwd, String uid,
                                    String agetime) {
        post("/bind", callback, "phone", phone, "code", code, "password", pwd, "uid", uid, "agetime", agetime);
    }

    public static void kewanBinding(MyBaseProgressCallbackImpl<BaseResult> callback, String phone, String code,
                                    String pwd, String uid) {
        // Same /bind path as newGuestBind, but without agetime and delivered through xUtils.
        post("/bind", callback, "phone", phone, "code", code, "password", pwd, "uid", uid);
    }

    /**
     * 给登录令牌所属的账号绑定手机号。
     */
    public static void getPhoneBind(Callback callback, String loginToken, String mobile, String checkcode,
                                    String sdkId, String flag, String gameId, String channelId) {
        post("/phonebind", callback, "login_token", loginToken, "mobile", mobile, "checkcode", checkcode,
                "sdk_id", sdkId, "flag", flag, "game_id", gameId, "channel_id", channelId);
    }

    public static void roleData(MyBaseProgressCallbackImpl<BaseResult> callback, String gameId, String userid,
                                String data, String channelId, String sdkId) {
        // data travels as one text form field, so structured role data must be turned into a
        // string before this call.
        post("/role", callback, "game_id", gameId, "userid", userid, "data", data, "channel_id", channelId,
                "sdk_id", sdkId);
    }

    /**
     * 公告列表。
     */
    public static void kewanBroadCastContent(Callback callback, String gameId, String type, String page) {
        post("/notice", callback, "game_id", gameId, "type", type, "page", page);
    }

    /**
     * 查询微信支付订单状态，ext 为下单时的订单扩展号。
     */
    public static void getWeiXinPayState(MyBaseProgressCallbackImpl<BaseResult> callback, String ext) {
        post("/pay/state", callback, "ext", ext);
    }

    /**
     * 上报支付宝 H5 支付返回的地址。
     */
    public static void uploadPayInfo(MyBaseProgressCallbackImpl<String> callback, String returnUrl) {
        post("/pay/return", callback, "return_url", returnUrl);
    }

    public static void UploadErrorlog(MyBaseProgressCallbackImpl<BaseResult> callback, String userid, String message,
                                      String gid, String sdkInt, String versionName, String extra) {
        // sdk_int and version_name are strings here, so numeric values such as the API level must
        // be converted before the call.
        post("/errorlog", callback, "userid", userid, "message", message, "gid", gid, "sdk_int", sdkInt,
                "version_name", versionName, "extra", extra);
    }
}

/*
 * Static helpers that build request parameters and send them through SimpleHttp to endpoints under
 * one host prefix, handing each reply to the caller's handler. HOST starts with a built-in default
 * and init replaces it with the host GFSDKHelper reports, so init must run before the other calls
 * for them to reach the configured host. Most methods copy fields into an insertion-ordered map
 * and post it with no extra headers. Login and order requests add the channel package id, and
 * login also sends the gdid that GdidHelper has stored.
 */
package com.obvivan.sdkplugin.sdkimpl.api;

import android.text.TextUtils;

import com.obvivan.sdkplugin.GFSDKPlugin;
import com.obvivan.sdkplugin.bean.GFDeviceInfo;
import com.obvivan.sdkplugin.bean.GFGameRoleInfo;
import com.obvivan.sdkplugin.sdkimpl.GFSDKHelper;
import com.obvivan.sdkplugin.sdkimpl.Logger;
import com.obvivan.sdkplugin.sdkimpl.http.GFHttpResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.http.GFLoginResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.http.SimpleHttp;
import com.obvivan.sdkplugin.sdkimpl.http.SimpleHttpResponseHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class Api {
  /**
   * Default host, used by every call made before init runs.
   */
  private static String HOST = "https://sdk.vendor.example";

  public static void init() {
    HOST = GFSDKHelper.getInstance().getSDKHost();
  }

  /**
   * Posts the union type, its data payload, the channel package id and the stored gdid as form
   * parameters to the union login endpoint.
   */
  public static void unionlogin(String union_type, String data, GFLoginResponseHandler handler) {
    Map<String, String> param = new LinkedHashMap<String, String>();
    param.put("union_type", union_type);
    param.put("data", data);
    param.put("game_channel_package_id",GFSDKHelper.getInstance().getChannelPackageId());

    // The gdid comes from stored preferences only, so it is null here until GdidHelper.gdid has
    // succeeded at least once; getInstance also builds the GdidHelper singleton if this is the
    // first use.
    param.put("gdid", GdidHelper.getInstance(GFSDKPlugin.getInstance().getApplicationContext()).getGdid(GFSDKPlugin.getInstance().getApplicationContext()));
    SimpleHttp.post(HOST + "/api/authorizations/union/login", param, handler);
  }

  public static void unionpay(String union_type, String order_no,
      GFHttpResponseHandler handler) {
    // Union type becomes a path segment and order_no is appended as-is to the query, e.g. "wx" and
    // "A1" give "/api/orders/unionpay/wx?order_no=A1".
    SimpleHttp.get(HOST + "/api/orders/unionpay/" + union_type+"?order_no="+order_no,
        handler);
  }

  /**
   * The url is requested exactly as given, without the HOST prefix.
   */
  public static void unionPayCallback(String url, final SimpleHttpResponseHandler handler) {
    SimpleHttp.get(url, handler);
  }

  public static void setGameRoleInfo(GFGameRoleInfo roleInfo, final SimpleHttpResponseHandler handler) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    // user_id is left out when null or empty; every other field is put even if its value is null.
    if (!TextUtils.isEmpty(roleInfo.userId)) {
      data.put("user_id", roleInfo.userId);
    }
    data.put("game_id", roleInfo.gameId);
    data.put("zone_id", roleInfo.zoneId);
    data.put("role_id", roleInfo.roleId);
    data.put("zone_name", roleInfo.zoneName);
    data.put("name", roleInfo.name);
    // Concatenating with "" turns the level into its string form, e.g. 12 becomes "12".
    data.put("level", roleInfo.level + "");
    data.put("logout_at", roleInfo.logoutAt);
    data.put("game_channel_package_id",GFSDKHelper.getInstance().getChannelPackageId());
    SimpleHttp.post(HOST + "/api/users/sync_role", data, null, handler);
  }

  public static void uploadDeviceInfo(GFDeviceInfo deviceInfo,
      final SimpleHttpResponseHandler handler) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    data.put("game_channel_package_id",GFSDKHelper.getInstance().getChannelPackageId());
    data.put("device_type", deviceInfo.deviceType);
    data.put("os", deviceInfo.os);
    data.put("resolution", deviceInfo.resolution);
    data.put("operator", deviceInfo.operator);
    data.put("os_version", deviceInfo.osVersion);
    data.put("net_type", deviceInfo.netType);
    data.put("net_status", deviceInfo.netStatus);
    SimpleHttp.post(HOST + "/api/users/save_device", data, null, handler);
  }

  public static void refreshToken(String access_token,
      final GFHttpResponseHandler handler) {
    // Capacity 1 because the map only ever holds the Authorization header.
    Map<String, String> header = new LinkedHashMap<String, String>(1);
    header.put("Authorization", "Bearer " + access_token);
    // No body: the token travels only in the header, e.g. token "abc" sends "Bearer abc".
    SimpleHttp.post(HOST + "/api/authorizations/update", null, header, handler);
  }

  public static void traceActive(String gdid, String imei, String androidid, String oaid,
      String mac, String ua,final SimpleHttpResponseHandler handler) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    data.put("gdid", gdid);
    // Unlike the login, role, device and order calls, the trace calls read the channel package id
    // from GFSDKPlugin instead of GFSDKHelper.
    data.put("game_channel_package_id",GFSDKPlugin.getInstance().getChannelPackageId());
    data.put("imei",imei);
    data.put("androidid",androidid);
    data.put("oaid",oaid);
    data.put("mac",mac);
    data.put("ua",ua);
    SimpleHttp.post(HOST + "/api/traces/trace_active", data, null, handler);
  }

  public static void traceRegister(String gdid,final SimpleHttpResponseHandler handler) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    data.put("game_channel_package_id", GFSDKPlugin.getInstance().getChannelPackageId());
    data.put("gdid", gdid);
    SimpleHttp.post(HOST + "/api/traces/trace_register", data, null, handler);
  }

  /**
   * Sends every device identifier collected by GdidHelper; the caller's handler receives the
   * server's reply carrying the gdid.
   */
  public static void gdid(String mac, String imei, String androidid, String oaid,
      String ua, String model, String os, String os_version, String resolution,final SimpleHttpResponseHandler handler) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    data.put("mac", mac);
    data.put("imei", imei);
    data.put("androidid", androidid);
    data.put("oaid", oaid);
    data.put("ua", ua);
    data.put("model", model);
    data.put("os", os);
    data.put("os_version", os_version);
    data.put("resolution", resolution);
    SimpleHttp.post(HOST + "/api/traces/device", data, null, handler);
  }


  public static void log(String msg, final SimpleHttpResponseHandler handler) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    data.put("message", msg);
    SimpleHttp.post(HOST + "/api/common/log", data, null, handler);
  }

  /**
   * Handler that only writes the response code and body to Logger, for calls whose result needs no
   * further handling.
   */
  public static SimpleHttpResponseHandler newLoggerHandler() {
    return new SimpleHttpResponseHandler() {
      @Override
      public void onResponse(int responseCode, String responseBody) {
        Logger.log("responseCode=" + responseCode + ", responseBody=" + responseBody);
      }
    };
  }

  public static void heartbeat(final SimpleHttpResponseHandler handler) {
    // Posts with neither body nor headers.
    SimpleHttp.post(HOST + "/api/users/heartbeat", null, null, handler);
  }

  public static void createOrder(String user_id, float amount, String cp_order_no,
      String product_id, String subject, String body, String zone_id, String role_id, String notify_url,
      SimpleHttpResponseHandler responseHandler) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    data.put("game_id",GFSDKPlugin.getInstance().getGameId());
    data.put("game_channel_package_id",GFSDKHelper.getInstance().getChannelPackageId());
    data.put("user_id",user_id);
    // The float is formatted by Java, e.g. 6f becomes "6.0" and 0.5f becomes "0.5".
    data.put("amount",amount+"");
    data.put("cp_order_no",cp_order_no);
    data.put("product_id",product_id);
    data.put("subject",subject);
    data.put("body", body);
    data.put("zone_id",zone_id);
    data.put("role_id", role_id);
    data.put("notify_url",notify_url);
    SimpleHttp.post(HOST + "/api/orders/create", data, null, responseHandler);
  }
}

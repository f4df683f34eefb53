/*
 * Lazily created singleton that gathers device identifiers and obtains the server-assigned gdid.
 * The constructor registers listeners with MiitHelper and DeviceIdHelper; as each lookup finishes
 * they store the OAID or IMEI in fields and pass it to the optional DeviceInfoCallback.
 * requestDeviceInfo starts those lookups, and permission results must be passed through
 * onRequestPermissionsResult so the device id request can finish. gdid returns the value cached in
 * preferences, or posts whatever identifiers have arrived so far through Api.gdid and caches the
 * reply, so calling it before the lookups finish sends null IMEI or OAID.
 */
package com.obvivan.sdkplugin.sdkimpl.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obvivan.sdkplugin.GFSDKPlugin;
import com.obvivan.sdkplugin.bean.GFDeviceInfo;
import com.obvivan.sdkplugin.sdkimpl.http.GFHttpResponseHandler;
import com.obvivan.sdkplugin.sdkimpl.utils.DeviceIdHelper;
import com.obvivan.sdkplugin.sdkimpl.utils.DeviceUtils;
import com.obvivan.sdkplugin.sdkimpl.utils.MiitHelper;
import com.obvivan.sdkplugin.sdkimpl.utils.PhoneInfo;
import com.obvivan.sdkplugin.sdkimpl.utils.PreferenceUtils;

import org.json.JSONObject;

public class GdidHelper {
  private static GdidHelper instance;

  private MiitHelper mMiitHelper;
  private DeviceIdHelper mDeviceIdHelper;

  private String mOaid;
  private String mImei;

  private String mAndroidId;
  private String mMac;
  private String mUserAgent;


  public interface GDIDCallback {
    void onGetGDID(String gdid);
  }

  public interface DeviceInfoCallback {
    void onGetIMEI(String imei);

    void onGetOAID(String oaid);
  }

  private DeviceInfoCallback mDeviceInfoCallback;

  /**
   * Only the first caller's context reaches the constructor; contexts passed later are ignored.
   */
  public static synchronized GdidHelper getInstance(Context context) {
    if(instance == null) {
      instance = new GdidHelper(context);
    }
    return instance;
  }

  public GdidHelper(Context context) {
    // An exception stops setup where it occurs; any helper not yet assigned stays null and is
    // printed, not rethrown.
    try {
      mMiitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {

        @Override
        public void onIdsAvalid(String ids) {
        }

        @Override
        public void onGetOAID(String oaid) {
          // Stored before notifying, so the callback can read it back through getOaid.
          mOaid = oaid;
          if (mDeviceInfoCallback != null) {
            mDeviceInfoCallback.onGetOAID(oaid);
          }
        }
      });
      mMiitHelper.init(context);

      mDeviceIdHelper = new DeviceIdHelper(new DeviceIdHelper.Listener() {
        @Override
        public void onGetDeviceId(String deviceId) {
          mImei = deviceId;
          if (mDeviceInfoCallback!=null) {
            mDeviceInfoCallback.onGetIMEI(deviceId);
          }
        }
      });
      mAndroidId = DeviceUtils.getAndroidId(context);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Both lookups finish asynchronously through the listeners set up in the constructor.
   */
  public void requestDeviceInfo(Activity activity){
    mDeviceIdHelper.requestDeviceId(activity);
    mMiitHelper.getDeviceIds(activity);
  }

  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
    mDeviceIdHelper.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }

  public void setDeviceInfoCallback(DeviceInfoCallback callback){
    mDeviceInfoCallback = callback;
  }

  public void gdid(Context context, final GDIDCallback callback){
    // The cache uses the preference key "gdid", the same value as Key.GDID.
    String gdid = PreferenceUtils.getInstance().getString(context, "gdid",null);
    if(TextUtils.isEmpty(gdid)) {
      GFDeviceInfo deviceInfo = PhoneInfo.getInstance(context).getDeviceInfo();
      // MAC and user agent are read only on this uncached path, so getMac and getUserAgent return
      // null until such a call has run.
      mMac = DeviceUtils.getMacMoreThanM();
      mUserAgent = DeviceUtils.getUserAgent(context);
      Api.gdid(mMac, mImei, mAndroidId, mOaid, mUserAgent, DeviceUtils.getPhoneModel(),
              deviceInfo.os, deviceInfo.osVersion, deviceInfo.resolution, new GFHttpResponseHandler(false) {
                @Override
                public void onResponseSuccess(JSONObject data) {
                  // optString yields "" when the reply has no gdid; that empty value is cached and
                  // passed on, and the next call treats it as missing and asks the server again.
                  String gdid = data.optString("gdid");
                  // Saved with the application context rather than the context passed in, since
                  // the reply arrives after this method returns.
                  PreferenceUtils.getInstance().setString(GFSDKPlugin.getInstance().getApplicationContext(), "gdid", gdid);
                  if(callback!=null){
                    callback.onGetGDID(gdid);
                  }
                }

                @Override
                public void onResponseFail() {
                  // No gdid: the callback gets null.
                  if(callback!=null){
                    callback.onGetGDID(null);
                  }
                }
              });
    }else {
      // With a cached gdid the callback runs immediately, before this method returns.
      if(callback!=null){
        callback.onGetGDID(gdid);
      }
    }
  }
  public String getOaid() {
    return mOaid;
  }

  public String getImei() {
    return mImei;
  }

  public String getMac() {
    return mMac;
  }

  public  String getUserAgent() {
    return mUserAgent;
  }

  public String getAndroidId() {
    return mAndroidId;
  }

  /**
   * Reads the cache only, with no network request; returns null when nothing has been stored.
   */
  public  String getGdid(Context context){
    return PreferenceUtils.getInstance().getString(context, "gdid",null);
  }
}

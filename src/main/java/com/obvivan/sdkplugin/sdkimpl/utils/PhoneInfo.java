/*
 * Collects device facts for reporting: model, OS name and version, screen size, a SIM carrier
 * label and, once measured, the network type and status. The first getInstance call creates the
 * single instance and keeps that first context, and initInfo reads the fixed facts once in the
 * constructor. The network fields stay null until InitCurrentnetType runs, so callers must call it
 * before getJosnInfo or getDeviceInfo, and call it again to refresh them. getNetworkOperatorName,
 * hasSim and isMobileDataEnabled are static and work with any context.
 */
package com.obvivan.sdkplugin.sdkimpl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvivan.sdkplugin.bean.GFDeviceInfo;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 设备信息类
 */
public class PhoneInfo {
    private static final String TAG = PhoneInfo.class.getSimpleName();
    private static PhoneInfo instance = null; // 本类对象实例
    private Context context = null; // 上下文对象
    private String operator = null; // 运营商
    private TelephonyManager phoManager = null; // 电话属性
    private String phoName = null; // 设备名称
    private String phoId = null; // 设备ID
    private String phoOS = null; // OS名称
    private String phoType = null; // 设备型号
    private String phoVersion = null; // OS版本
    private int phoPixX = 0; // 屏幕分辨率X轴
    private int phoPixY = 0; // 屏幕分辨率Y轴
    private ConnectivityManager connectMgr = null; // 网络连接管理器
    private NET_STATUS netStatus = null; // 网络状态
    private NET_TYPE netType = null; // 网络类型

    private PhoneInfo(Context context) {
        this.context = context;
        initInfo();
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static PhoneInfo getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneInfo(context);
        }
        return instance;
    }

    /**
     * The constant names are the text that getDeviceInfo reports for the network type.
     */
    private enum NET_TYPE// 网络类型
    {
        Wifi, G2, G3, G4, OFFLINE,
    }

    private enum NET_STATUS// 网络状态
    {
        UNCONNECTED, CONNECTED,
    }

    private void initInfo() {
        // Kept for InitCurrentnetType, which reads the active network from it.
        connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);//获得网络服务

        // 获取运营商
        if (this.context.getSystemService(Context.TELEPHONY_SERVICE) != null) {
            phoManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // operator stays null when there is no telephony service, but becomes "unknown" when
            // the service exists and no listed SIM code matches.
            operator = getNetworkOperatorName(this.context);
        }
        DisplayMetrics dm = new DisplayMetrics();// 定义屏幕分辨率
        // The new DisplayMetrics is replaced by the resources' own metrics object.
        dm = this.context.getResources().getDisplayMetrics();
        // 获得设备名称
        phoName = Build.MANUFACTURER;
        try {
            // Any failure, including a null phoManager or a refused permission, leaves phoId null.
            phoId = phoManager.getDeviceId();// 获得设备ID
        } catch (Exception e) {
            e.printStackTrace();
        }

        phoOS = "Android";// 获得OS名称
        // 获得分辨率
        phoPixX = dm.heightPixels;
        phoPixY = dm.widthPixels;
        phoVersion = Build.VERSION.RELEASE;// 获得OS版本
        phoType = Build.MODEL;// 获得设备型号
    }

    public String getDevId() {
        return phoId;
    }

    /**
     * 获取当前的网络连接类型
     */
    public void InitCurrentnetType(Context context) {
        // An active network that is connected or still connecting counts as CONNECTED.
        NetworkInfo ni = connectMgr.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            netStatus = NET_STATUS.CONNECTED;
            // Only Wi-Fi and mobile set netType. Any other connected type keeps the previous
            // value, which is null on the first call.
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NET_TYPE.Wifi;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes outside these three groups also leave netType as it was.
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = NET_TYPE.G2;
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = NET_TYPE.G3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = NET_TYPE.G4;
                        break;
                }
            }
        } else {
            // With no active network both fields are set, so an offline device reports OFFLINE and
            // UNCONNECTED.
            netStatus = NET_STATUS.UNCONNECTED;
            netType = NET_TYPE.OFFLINE;
        }
    }

    // 将设备信息写到json中
    public JSONObject getJosnInfo() {
        // org.json drops a key that is put with null, so before InitCurrentnetType has run the net
        // and remark keys are absent, and device_id is absent when no id was read.
        JSONObject jsonInfo = new JSONObject();

        try {
            jsonInfo.put("device_id", phoId);// 设备ID
            jsonInfo.put("device_type", phoType);// 设备型号
            jsonInfo.put("os", phoOS);// OS名称
            jsonInfo.put("resolution", phoPixX + "*" + phoPixY);// 设备分辨率
            jsonInfo.put("operator", operator);// 运营商
            jsonInfo.put("os_version", phoVersion);// OS版本
            // Stores the enum itself, which is written out as its constant name, such as G4.
            jsonInfo.put("net", netType);// 当前网络类型
            jsonInfo.put("remark", netStatus);// 当前网络状态
            Log.e(TAG, "deviceInfo=" + jsonInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfo;
    }

    /**
     * Returns "unknown" when there is no SIM or when the SIM operator code is in none of the three
     * fixed groups. Otherwise it returns the label of the group that contains the code.
     */
    public static String getNetworkOperatorName(Context context) {
        String opeType = "unknown";
        if (hasSim(context.getApplicationContext())) {

            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            String operator = tm.getSimOperator();
            if (("46001".equals(operator)) || ("46006".equals(operator)) || ("46009".equals(operator))) {
                // 中国联通
                opeType = "中国联通";
            } else if (("46000".equals(operator)) || ("46002".equals(operator)) || ("46004".equals(operator)) || ("46007".equals(operator))) {
                // 中国移动
                opeType = "中国移动";
            } else if (("46003".equals(operator)) || ("46005".equals(operator)) || ("46011".equals(operator))) {
                // 中国电信
                opeType = "中国电信";
            } else {
                opeType = "unknown";
            }
        }
        return opeType;
    }

    /**
     * A SIM counts as present only when its operator code is non-empty.
     */
    private static boolean hasSim(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator(); // sim卡运营商
        if (TextUtils.isEmpty(operator)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * get the mobile data state
     */
    public static boolean isMobileDataEnabled(Context context) {
        // Calls the hidden getMobileDataEnabled method by reflection. Any failure, including the
        // method not existing, gives false.
        boolean isDateEnable = false;
        try {
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isDateEnable = (Boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Throwable t) {
        }

        return isDateEnable;
    }


    /**
     * 获取设备信息
     */
    public GFDeviceInfo getDeviceInfo() {

        // Null network fields become "" here, whereas getJosnInfo leaves them out. The device id
        // is not included.
        return new GFDeviceInfo(
                phoType,
                phoOS,
                phoPixX + "*" + phoPixY,
                operator,
                phoVersion,
                netType == null ? "" : netType.name(),
                netStatus == null ? "" : netStatus.name());
    }
}

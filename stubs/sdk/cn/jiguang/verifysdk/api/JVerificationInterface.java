// Stand-in for the JiGuang one-tap verification SDK (sign-in service). It shows no authorization
// page: loginAuth answers at once from the device's own SIM, with the token "jv:" + its phone
// number, which the server stand-in (KewanApi) turns into that phone's account.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

public class JVerificationInterface {

    private static final String TAG = "JVerification";
    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    /** True only when the device reports a SIM operator. */
    public static boolean checkVerifyEnable(Context context) {
        String operator = telephony(context).getSimOperator();
        return operator != null && operator.length() > 0;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** Answers on the main thread: 6000 and a token for the SIM's number, else an error code. */
    public static void loginAuth(final Context context, boolean autoFinish, final VerifyListener listener,
                                 final AuthPageEventListener eventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TelephonyManager tm = telephony(context);
                if (!checkVerifyEnable(context)) {
                    Log.i(TAG, "loginAuth: no SIM");
                    listener.onResult(2016, "no SIM card", null);
                    return;
                }
                String operator = tm.getSimOperatorName();
                String phone = null;
                try {
                    phone = tm.getLine1Number();
                } catch (SecurityException e) {
                    Log.i(TAG, "loginAuth: " + e);
                }
                if (phone == null || phone.length() == 0) {
                    listener.onResult(6001, "phone number unavailable", operator);
                    return;
                }
                Log.i(TAG, "loginAuth: " + phone + " (" + operator + ")");
                listener.onResult(6000, "jv:" + phone, operator);
            }
        });
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

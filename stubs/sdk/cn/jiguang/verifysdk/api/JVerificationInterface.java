// Stand-in for the JiGuang one-tap verification SDK (sign-in service). loginAuth shows a plain
// authorization page (a dialog over the activity): the SIM's number masked, the login button with
// the config's text, and the custom views the code added. The login button answers 6000 with the
// token "jv:" + the SIM's number, which the server stand-in (KewanApi) turns into that phone's
// account; back answers 6002 (cancelled). The page-event listener hears 1 when the page opens and
// 2 when it closes.
package cn.jiguang.verifysdk.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class JVerificationInterface {

    private static final String TAG = "JVerification";
    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    /** True only when the device reports a SIM operator. */
    public static boolean checkVerifyEnable(Context context) {
        // The real checkVerifyEnable judges whether the current network environment supports
        // verification, whereas this stub only checks that the device reports a SIM operator.
        String operator = telephony(context).getSimOperator();
        return operator != null && operator.length() > 0;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** On the main thread: the authorization page for the SIM's number, else an error code at once. */
    public static void loginAuth(final Context context, final boolean autoFinish, final VerifyListener listener,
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
                if (phone == null || phone.length() < 7) {
                    listener.onResult(6001, "phone number unavailable", operator);
                    return;
                }
                Log.i(TAG, "loginAuth: " + phone + " (" + operator + ")");
                showPage(context, autoFinish, phone, operator, listener, eventListener);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void showPage(final Context context, boolean autoFinish, final String phone, final String operator,
                                 final VerifyListener listener, final AuthPageEventListener eventListener) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        JVerifyUIConfig config = landscape ? landscapeConfig : portraitConfig;
        final Dialog page = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(context);
        number.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        root.addView(number);
        Button login = new Button(context);
        Object text = config == null ? null : config.get("logBtnText");
        login.setText(text != null ? (String) text : "一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.dismiss();
                // The real SDK hands back an operator-issued login token for the app server to
                // exchange, never the phone number; this stub puts the SIM's own number into the
                // token.
                listener.onResult(6000, "jv:" + phone, operator);
            }
        });
        root.addView(login);
        Object customViews = config == null ? null : config.get("customViews");
        if (customViews != null) {
            for (final Object[] custom : (List<Object[]>) customViews) {
                View view = (View) custom[0];
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((Boolean) custom[1]) {
                            page.dismiss();
                        }
                        ((JVerifyUIClickCallback) custom[2]).onClicked(context, v);
                    }
                });
                root.addView(view);
            }
        }
        page.setContentView(root);
        // In the real SDK, autoFinish decides whether the page closes itself after login; here
        // login always closes it, and the flag only lets back cancel the page.
        page.setCancelable(autoFinish);
        page.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onResult(6002, "cancelled", operator);
            }
        });
        page.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                eventListener.onEvent(2, "authorization page closed");
            }
        });
        page.show();
        eventListener.onEvent(1, "authorization page opened");
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

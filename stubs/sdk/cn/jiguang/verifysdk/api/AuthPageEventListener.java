// Stand-in for the JiGuang one-tap verification SDK (sign-in service): authorization page events.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}

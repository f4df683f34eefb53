// Stand-in for the JiGuang one-tap verification SDK (sign-in service): the login result listener.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    /** code 6000 is success, with the login token as content. */
    void onResult(int code, String content, String operator);
}

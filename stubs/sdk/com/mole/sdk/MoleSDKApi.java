// Stand-in for the Mole SDK's MoleSDKApi: the calls the Unity game makes into the platform SDK.
// Every method is a no-op here; the game's implementation (HHSDKImpl) overrides them.
package com.mole.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * GetVersion and GetChannel answer null here, so a subclass that does not override them gives
 * callers null rather than a version or channel string.
 */
public class MoleSDKApi {

    public MoleSDKApi() {
    }

    public void InitSDK() {
    }

    public void Login() {
    }

    public void Logout() {
    }

    public void SwitchAccount() {
    }

    public void SubmitGameData(String gameInfo) {
    }

    public void ExitGame() {
    }

    public void PayItem(String orderInfo) {
    }

    public String GetVersion() {
        return null;
    }

    public String GetChannel() {
        return null;
    }

    public void ShowToolBar(boolean show) {
    }

    public void AddLocalPush(Context context, String push) {
    }

    public void RemoveAllLocalPush(Context context) {
    }

    public void RemoveLocalPush(Context context, String push) {
    }

    public void onCreate(Activity activity, Bundle bundle) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

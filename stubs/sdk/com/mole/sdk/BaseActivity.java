// Stand-in for the Mole SDK's BaseActivity, the Unity game's host activity. It only holds the
// game's MoleSDKApi implementation and forwards the activity's lifecycle calls to it.
package com.mole.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Each lifecycle override calls the Activity superclass first, then forwards the same arguments
 * through GetImplInst. A subclass may override GetImplInst or assign _impl_inst, which this class
 * never assigns; if the result is null, the call ends after the superclass.
 * onRequestPermissionsResult passes on no activity.
 */
public class BaseActivity extends Activity {

    protected MoleSDKApi _impl_inst;

    public MoleSDKApi GetImplInst() {
        return _impl_inst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MoleSDKApi impl = GetImplInst();
        if (impl != null) impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

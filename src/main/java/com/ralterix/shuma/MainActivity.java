/*
 * Gives the base activity the shared HHSDKImpl instance as its SDK implementation when none is
 * stored yet.
 */
package com.ralterix.shuma;

import com.mole.sdk.BaseActivity;
import com.mole.sdk.MoleSDKApi;

public class MainActivity extends BaseActivity {


    @Override
    public MoleSDKApi GetImplInst() {
        if (super.GetImplInst() == null) {
            _impl_inst = HHSDKImpl.GetInst();
        }
        return _impl_inst;
    }

}

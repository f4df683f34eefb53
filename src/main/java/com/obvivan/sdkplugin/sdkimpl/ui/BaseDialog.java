package com.obvivan.sdkplugin.sdkimpl.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * Base of the SDK's dialogs: a dialog without the title bar, owned by the given activity.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

package com.obvivan.sdkplugin.sdkimpl.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.obvivan.sdkplugin.sdkimpl.Logger;

/**
 * Reads the OAID through the MSA device identifier SDK and reports it to an AppIdsUpdater. The
 * result may arrive on a worker thread, or never when the device does not support the SDK.
 */
public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater mUpdater;

    public MiitHelper(AppIdsUpdater updater) {
        mUpdater = updater;
    }

    /**
     * Loads the MSA library; call once before getDeviceIds.
     */
    public void init(Context context) {
        JLibrary.InitEntry(context);
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code == 1008612) {
            Logger.log("MiitHelper: 不支持的设备");
        } else if (code == 1008613) {
            Logger.log("MiitHelper: 加载配置文件出错");
        } else if (code == 1008611) {
            Logger.log("MiitHelper: 不支持的设备厂商");
        } else if (code == 1008614) {
            Logger.log("MiitHelper: 获取接口是异步的，结果会在回调中返回");
        } else if (code == 1008615) {
            Logger.log("MiitHelper: 反射调用出错");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (mUpdater != null) {
            mUpdater.onIdsAvalid("support: " + isSupport + "\nOAID: " + oaid);
            mUpdater.onGetOAID(oaid);
        }
    }

    public interface AppIdsUpdater {
        void onIdsAvalid(String ids);

        void onGetOAID(String oaid);
    }
}

/*
 * Opens the SDK's account database through xUtils, with the file in the app's standard databases
 * folder.
 */
package com.symevex.ploy.sdk.utils;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 本地账号库（xUtils 数据库），保存登录过的账号。
 */
public class KeWanDbUtils {

    private static final String DB_NAME = "kewan_account.db";
    private static final int DB_VERSION = 1;

    /**
     * 打开失败时返回 null。
     */
    public static DbManager getDaoImpl(Context context) {
        // A fresh config is built on each call, but with the same name, folder and version every
        // time.
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbDir(context.getDatabasePath(DB_NAME).getParentFile())
                .setDbVersion(DB_VERSION);
        try {
            return x.getDb(config);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Builds the install package file name by appending ".apk" to the package name, so "a.b" gives
 * "a.b.apk".
 */
package com.android.baselibrary.utils;

/**
 * 应用升级相关工具
 */
public final class UpgradeHelper {

    private UpgradeHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * DownloadManager 下载安装包时使用的文件名
     *
     * @param packageName 应用包名
     */
    public static String downloadTempName(String packageName) {
        return packageName + ".apk";
    }
}

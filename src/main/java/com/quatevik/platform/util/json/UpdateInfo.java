/*
 * Version-update details: version number, change notes, APK download path and a type in which the
 * value 2 marks a forced update.
 */
package com.quatevik.platform.util.json;

/**
 * 版本更新信息
 */
public class UpdateInfo {

    private String version_num;//版本号
    private String version_cont;//更新内容
    private String version_path;//apk下载地址
    private String type;//2 强制更新

    public String getVersion_num() {
        return version_num;
    }

    public String getVersion_cont() {
        return version_cont;
    }

    public String getVersion_path() {
        return version_path;
    }

    public String getType() {
        return type;
    }
}

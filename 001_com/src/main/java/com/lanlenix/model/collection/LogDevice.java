/*
 * Describes the running device for logging, with getDefault filling every field from DeviceInfo
 * and android.os.Build.
 */
package com.lanlenix.model.collection;

import android.os.Build;

import collection.DeviceInfo;

/**
 * 设备信息model
 */
public class LogDevice{
    //设备标识
    public String device_id;
    //设备品牌 HUAWEI
    public String device_brand;
    //设备型号 Che2-TL00H
    public String device_model;
    //设备分辨率 1080*1920
    public String resolution;
    //操作系统 android\ios
    public String os_type;
    //操作系统版本 6.0
    public String os_version;

    /**
     * Builds a new instance on each call; os_type is the literal android, and the other five
     * values are read from the platform or DeviceInfo at call time.
     */
    public static LogDevice getDefault() {
        LogDevice d = new LogDevice();
        d.device_id = DeviceInfo.getDeviceId();
        d.device_brand = Build.BRAND;
        d.device_model = Build.MODEL;
        d.resolution = DeviceInfo.getScreenSize();
        d.os_type = "android";
        d.os_version = Build.VERSION.RELEASE;
        return d;
    }
}

/*
 * Represents one uploaded log batch: session and device metadata plus a flow list of LogFlow
 * entries. The no-argument constructor records the token, device id, a newly generated session id,
 * the current time, the OS version and the channel at construction. It leaves upload_timestamp at
 * 0 for the caller to set before sending. Fields are public and are also exposed through getter
 * and setter pairs.
 */
package com.lanlenix.model.collection;

import android.os.Build;

import com.lanlenix.model.jsonutil.Ignore;

import collection.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.SpUtils;

/**
 * 页面日志
 */

public class LogEvent {

    /**
     * The only field here marked with the jsonutil Ignore annotation; being private, it is reached
     * only through getId and setId.
     */
    @Ignore
    private Long id;
    //登录token
    public String token;
    //设备标识
    public String device_id;
    //会话 ID
    public String session_id;
    //会话开始时间
    public long session_start_timestamp;
    //当前上传时间
    public long upload_timestamp;
    //平台 ID
    public int app_id;
    //版本信息
    public String app_version;
    //操作系统版本
    public String os_version;
    //操作系统
    public String os_type;
    //渠道号
    public String channel;
    //流水内容
    public List<LogFlow> flow = new ArrayList<>();

    public int getApp_id() {
        return app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevice_id() {
        return device_id;
    }

    public Long getId() {
        return id;
    }

    public String getOs_type() {
        return os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getSession_start_timestamp() {
        return session_start_timestamp;
    }

    public String getToken() {
        return token;
    }

    public long getUpload_timestamp() {
        return upload_timestamp;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setSession_start_timestamp(long session_start_timestamp) {
        this.session_start_timestamp = session_start_timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpload_timestamp(long upload_timestamp) {
        this.upload_timestamp = upload_timestamp;
    }

    /**
     * Reads SpUtils.token once here, so a token obtained after this object is created is not
     * reflected. session_id comes from a fresh DeviceInfo.generateDeviceId call rather than the
     * stored device id, and app_id and app_version are fixed literals.
     */
    public LogEvent() {
        this(null, SpUtils.token, DeviceInfo.getDeviceId(), DeviceInfo.generateDeviceId(), System.currentTimeMillis(), 2, "7.4.71", Build.VERSION.RELEASE, "android", DeviceInfo.getAppInfo());
    }

    /**
     * Assigns each argument to the field of the same name. os_version precedes os_type in the
     * parameter list, and the no-argument constructor follows that order by passing the platform
     * release before the literal android. upload_timestamp is not a parameter and stays 0.
     */
    public LogEvent(Long id, String token, String device_id, String session_id, long session_start_timestamp, int app_id, String app_version, String os_version, String os_type, String channel) {
        this.id = id;
        this.token = token;
        this.device_id = device_id;
        this.session_id = session_id;
        this.session_start_timestamp = session_start_timestamp;
        this.app_id = app_id;
        this.app_version = app_version;
        this.os_version = os_version;
        this.os_type = os_type;
        this.channel = channel;
    }
}

/*
 * One device entry in the bind and unbind lists.
 */
package com.lanlenix.model.user

class BindDeviceInfo {
    var is_self_unbind = 0
    var device_no = ""
    var device_name = ""
    var device_type = ""
    var ip_address = ""
    var create_time = ""
    /**
     * Falls back to 未知设备 when device_name is empty.
     */
    val deviceName: String
        get() {
            if (device_name == "") {
                return "未知设备"
            }
            return device_name
        }
}

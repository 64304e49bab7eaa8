/*
 * Whatever code and payload arrive, beldaviaBack only posts msg_refresh_futures_list on the
 * default RxBus for any subscriber to that message.
 */
package com.lanlenix.future.utils

import com.beldavia.app.cfmmckh.handle.BeldaviaCallback
import com.lanlenix.model.rxbus.RxbusMsg
import com.lanlenix.utils.RxBus
import java.io.Serializable

class FutureCallBack : BeldaviaCallback, Serializable {
    override fun beldaviaBack(code: Int, jsonArray: String) {
        RxBus.getDefault().post(RxbusMsg("msg_refresh_futures_list"))
    }
}

/*
 * A private callback that takes a Boolean result and ignores it.
 */
package com.lanlenix.group.ui

/**
 * 添加消息监听时使用的空回调
 */
private object ChatMsgListener : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}

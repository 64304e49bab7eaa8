/*
 * Holds one mutable Long message id in a Serializable object, so instances can be serialized.
 */
package com.lanlenix.group.model

import java.io.Serializable

class MsgBus(var msgId : Long) : Serializable

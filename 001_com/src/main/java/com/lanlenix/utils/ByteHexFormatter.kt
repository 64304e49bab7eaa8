/*
 * Formats one byte as two lowercase hex digits: 10 gives "0a", -1 gives "ff".
 */
package com.lanlenix.utils

internal val ByteHexFormatter: (Byte) -> CharSequence = { b -> "%02x".format(b) }

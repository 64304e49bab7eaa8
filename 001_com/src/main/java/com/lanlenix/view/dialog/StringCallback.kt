/*
 * Defines a one-method callback through which a caller receives a single String result.
 */
package com.lanlenix.view.dialog

interface StringCallback {
    fun onResult(result: String)
}

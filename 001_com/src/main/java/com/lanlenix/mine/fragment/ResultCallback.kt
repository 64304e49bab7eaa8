/*
 * A single-method callback that reports one true or false outcome.
 */
package com.lanlenix.mine.fragment

interface  ResultCallback{
    fun onResult(boolean: Boolean)
}

/*
 * Provides a Boolean-taking listener lambda whose body performs no action.
 */
package com.lanlenix.group.ui

val addMsgListener: (Boolean) -> Unit = {

}

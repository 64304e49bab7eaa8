/*
 * Declares an empty class with no fields, constructor parameters or behavior.
 */
package com.lanlenix.group.model

class RxBusModel

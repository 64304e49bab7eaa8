/*
 * Groups a key string, a value string and an Int color, all mutable.
 */
package com.lanlenix.model.price

class CurrentInfo (var tvLeftKey:String,var tvLeftValue:String,var tvLeftColor:Int)

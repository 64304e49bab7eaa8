/*
 * Plain holder of a metal's id and name, defaulting to zero and empty.
 */
package com.lanlenix.model.information

class MetalInfo(var id: Int = 0, var name: String = "")

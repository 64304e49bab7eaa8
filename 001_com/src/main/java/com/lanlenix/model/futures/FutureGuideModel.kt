/*
 * Holds text plus an integer img and its width and height, all defaulting to zero or empty.
 */
package com.lanlenix.model.futures

class FutureGuideModel {
    var content = ""
    var img = 0
    var imgWidth = 0
    var imgHeight = 0
}

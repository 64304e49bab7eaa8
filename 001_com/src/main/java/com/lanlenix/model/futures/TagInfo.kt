/*
 * Holds a mutable list of video tags that starts empty rather than null.
 */
package com.lanlenix.model.futures

class TagInfo {
    var list = arrayListOf<FutureVideoTagInfo>()
}

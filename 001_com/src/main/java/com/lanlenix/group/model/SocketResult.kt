/*
 * Generic envelope for a socket message that holds seq, cmd and a response payload of type T,
 * built from JSON by fromJson.
 */
package com.lanlenix.group.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class SocketResult<T> {
    var response: T? = null
    var seq: String = ""

    @SerializedName("cmd")
    var cmd:String = ""

    companion object {
        fun <T> fromJson(jsonString: String?, responseClass: Class<T>): SocketResult<T> {
            val gson = Gson()

            // The parameterized type lets Gson build response as a responseClass instance instead
            // of a generic map.
            return gson.fromJson(
                jsonString,
                TypeToken.getParameterized(
                    SocketResult::class.java,
                    responseClass
                ).type
            )
        }
    }

}

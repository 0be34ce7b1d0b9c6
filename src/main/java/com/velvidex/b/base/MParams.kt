/*
 * Each put writes into the one JSONObject and returns the builder, so calls chain.
 */
package com.velvidex.b.base

import org.json.JSONObject

/** Builds the JSON parameters sent to JS: MParams.with().put(key, value).params */
class MParams {

    val params = JSONObject()

    fun put(key: String, value: Any?): MParams {
        // A null value removes the key.
        params.put(key, value)
        return this
    }

    companion object {
        @JvmStatic
        fun with(): MParams = MParams()
    }
}

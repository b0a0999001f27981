package com.talrevo.base.ybase

import org.json.JSONObject

object JsonHelper {
    /** A new object with first's keys, then second's (second wins on a shared key). */
    fun combineJson(first: JSONObject, second: JSONObject): JSONObject {
        val json = JSONObject(first.toString())
        second.keys().forEach { json.put(it, second.get(it)) }
        return json
    }
}

package com.melnorex.weather.zq.util

import com.melnorex.weather.zq.bean.base.BKResultData
import com.obroren.bean.base.ResultData
import java.io.IOException

/** Runs [call]; a thrown exception (no network, a bad answer) becomes [BKResultData.Error]. */
suspend fun <T> safeApiCall(call: suspend () -> BKResultData<T>): BKResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        BKResultData.Error(IOException("网络异常", e))
    }

/** [safeApiCall] for the calls that answer with [ResultData]: the welfare network's own. */
suspend fun <T> safeApiCall2(call: suspend () -> ResultData<T>): ResultData<T> = com.obroren.utils.safeApiCall(call)

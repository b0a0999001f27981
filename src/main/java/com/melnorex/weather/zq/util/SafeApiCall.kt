package com.melnorex.weather.zq.util

import com.melnorex.weather.zq.bean.base.BKResultData
import com.obroren.bean.base.ResultData
import java.io.IOException

/** Runs [call]; a thrown exception (no network, a bad answer) becomes [BKResultData.Error]. */
suspend fun <T> safeApiCall(call: suspend () -> BKResultData<T>, errorMessage: String = "网络异常"): BKResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        BKResultData.Error(IOException(errorMessage, e))
    }

/** [safeApiCall] for the calls that answer with [ResultData]. */
suspend fun <T> safeApiCall2(call: suspend () -> ResultData<T>, errorMessage: String = "网络异常"): ResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ResultData.Error(IOException(errorMessage, e))
    }

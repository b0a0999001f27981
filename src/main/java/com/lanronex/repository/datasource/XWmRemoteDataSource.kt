/*
 * Turns backend calls for sign-in, barrage messages, daily tasks, task completion, account data,
 * withdrawal records, cash-out and withdrawal limits into XWmResultData values. Each public entry
 * hands a request function to safeApiCall. That function builds a new XWmRetrofitClient on
 * NEW_URL, calls one service method and maps the response code: 200 gives Success with the data,
 * some calls map -1 or 5003 to ErrorMessage, and any other code becomes an Error wrapping an
 * IOException made from the server message. Four calls (doSign, task done, withdrawal list,
 * doCash) first sign a string built from the endpoint path, the sorted parameters, a random salt
 * and the current time.
 */
package com.lanronex.repository.datasource

import android.util.Log
import com.lanronex.api.NEW_URL
import com.lanronex.api.XWmRetrofitClient
import com.lanronex.bean.DailyTaskBean
import com.lanronex.bean.DoCashBean
import com.lanronex.bean.DoSignBean
import com.lanronex.bean.DoneTaskBean
import com.lanronex.bean.UserAccountBean
import com.lanronex.bean.UserSignMessageBean
import com.lanronex.bean.WithDrawLimitBean
import com.lanronex.bean.XBarrageLibraryBean
import com.lanronex.bean.XWithDrawRecordsBean
import com.lanronex.bean.base.XWmResultData
import com.lanronex.utils.safeApiCall
import com.lanronex.utils.XNumberUtils
import com.lanronex.utils.XSignUtils
import java.io.IOException
import retrofit2.http.Body

/**
 * Has no fields, and each request creates its own client, so one instance can serve any number of
 * calls.
 */
class XWmRemoteDataSource {

    /**
     * The Log.e calls here and in requestUserSignMessage only trace progress and the returned code
     * under the tag "wey".
     */
    suspend fun getUserSignMessage(): XWmResultData<UserSignMessageBean> {
        return safeApiCall {
            Log.e("wey","into request userSign3")
            requestUserSignMessage() }
    }

    /**
     * The 501 branch and the final else build the same Error, so every code other than 200 ends up
     * as an IOException carrying message.toString().
     */
    private suspend fun requestUserSignMessage(): XWmResultData<UserSignMessageBean> {
        Log.e("wey","into request userSign4")
        val userSignMessage = XWmRetrofitClient(NEW_URL).service.getUserSignMessage()
        Log.e("wey","code = "+userSignMessage.code)
        return if (userSignMessage.code == 200) {
            XWmResultData.Success(userSignMessage.data)
        } else if (userSignMessage.code == 501) {
            XWmResultData.Error(IOException(userSignMessage.message.toString()))
        } else {
            XWmResultData.Error(IOException(userSignMessage.message.toString()))
        }
    }

    /**
     * Wraps requestDoSign in safeApiCall; map is both signed and sent as the request parameters.
     */
    suspend fun doSign(@Body map: Map<String, Any>): XWmResultData<DoSignBean> {
        return safeApiCall { requestDoSign(map) }
    }

    private suspend fun requestDoSign(@Body map: Map<String, Any>): XWmResultData<DoSignBean> {
        // The salt is the result of XNumberUtils.randomNum(10000, 99999) as text, so it has five
        // digits; together with the millisecond timestamp it changes the signed string on each
        // call.
        val salt = XNumberUtils.randomNum(10000, 99999).toString()
        val ts = System.currentTimeMillis()
        // The signed string joins the path, XSignUtils.sort(map), salt and ts with no separators;
        // for example, salt "12345" and ts 1000 give "/user/v1/task/doSign" + sorted params +
        // "123451000".
        val sortUrl = "/user/v1/task/doSign${XSignUtils.sort(map)}$salt$ts"
        val pair = XSignUtils.getSignPair(sortUrl)
        val encryptedKey = pair.first
        val sign = pair.second
        // getSignPair's first value is sent as encryptedKey and its second as sign, together with
        // the same salt and ts that went into the signed string.
        val doSign = XWmRetrofitClient(NEW_URL).service.doSign(map, encryptedKey, sign, salt, ts)
        return if (doSign.code == 200) {
            XWmResultData.Success(doSign.data)
        } else if (doSign.code == 501) {
            XWmResultData.Error(IOException(doSign.message.toString()))
        } else {
            XWmResultData.Error(IOException(doSign.message.toString()))
        }
    }

    //获取弹幕消息
    suspend fun getBarrageLibrary(map: Map<String, Any>): XWmResultData<XBarrageLibraryBean> {
        // No signing here; the map goes straight to the service call.
        return safeApiCall { requestBarrageLibrary(map) }
    }

    private suspend fun requestBarrageLibrary(map: Map<String, Any>): XWmResultData<XBarrageLibraryBean> {
        val barrageLibrary = XWmRetrofitClient(NEW_URL).service.getBarrageLibrary(map)
        return if (barrageLibrary.code == 200) {
            XWmResultData.Success(barrageLibrary.data)
        } else if (barrageLibrary.code == 501) {
            XWmResultData.Error(IOException(barrageLibrary.message.toString()))
        } else {
            XWmResultData.Error(IOException(barrageLibrary.message.toString()))
        }
    }

    //获取每日任务
    suspend fun getDailyTask(): XWmResultData<DailyTaskBean> {
        // Unsigned, parameterless request; only 200 yields data.
        return safeApiCall { requestDailyTask() }
    }

    private suspend fun requestDailyTask(): XWmResultData<DailyTaskBean> {
        val dailyTask = XWmRetrofitClient(NEW_URL).service.getDailyTask()
        return if (dailyTask.code == 200) {
            XWmResultData.Success(dailyTask.data)
        } else if (dailyTask.code == 501) {
            XWmResultData.Error(IOException(dailyTask.message.toString()))
        } else {
            XWmResultData.Error(IOException(dailyTask.message.toString()))
        }
    }

    //任务结束
    suspend fun getTakeDone(map: Map<String, Any>): XWmResultData<DoneTaskBean> {
        // The wrapped entry for takeDone; callers should use this one rather than takeDone.
        return safeApiCall { takeDone(map) }
    }

    /**
     * Public, so calling it directly skips safeApiCall. It signs "/user/v1/task/done" the same way
     * requestDoSign signs its path.
     */
    suspend fun takeDone(map: Map<String, Any>): XWmResultData<DoneTaskBean> {
        val salt = XNumberUtils.randomNum(10000, 99999).toString()
        val ts = System.currentTimeMillis()
        val sortUrl = "/user/v1/task/done${XSignUtils.sort(map)}$salt$ts"
        val pair = XSignUtils.getSignPair(sortUrl)
        val encryptedKey = pair.first
        val sign = pair.second
        val takeDone = XWmRetrofitClient(NEW_URL).service.getDoneTask(map, encryptedKey, sign, salt, ts)
        return if (takeDone.code == 200) {
            XWmResultData.Success(takeDone.data)
        } else if (takeDone.code == -1) {
            XWmResultData.ErrorMessage("-1")
        } else if (takeDone.code == 501) {
            XWmResultData.Error(IOException(takeDone.message.toString()))
        } else {
            XWmResultData.Error(IOException(takeDone.message.toString()))
        }
    }

    //获取用户账户信息
    suspend fun getUserAccount(): XWmResultData<UserAccountBean> {
        // The wrapped entry for userAccount.
        return safeApiCall { userAccount() }
    }

    /**
     * Public like takeDone, and it maps -1 to ErrorMessage("-1") the same way; it needs no
     * signature.
     */
    suspend fun userAccount(): XWmResultData<UserAccountBean> {
        val userAccount = XWmRetrofitClient(NEW_URL).service.getUserAccount()
        return if (userAccount.code == 200) {
            XWmResultData.Success(userAccount.data)
        } else if (userAccount.code == -1) {
            XWmResultData.ErrorMessage("-1")
        } else if (userAccount.code == 501) {
            XWmResultData.Error(IOException(userAccount.message.toString()))
        } else {
            XWmResultData.Error(IOException(userAccount.message.toString()))
        }
    }

    //获取提现记录
    suspend fun getWithDrawList(map: Map<String, Any>): XWmResultData<List<XWithDrawRecordsBean>> {
        // The wrapped entry for withDrawList.
        return safeApiCall { withDrawList(map) }
    }

    /**
     * Signs "/user/v1/withdrawal/list" with the same salt, timestamp and sorted-map scheme as the
     * other signed calls.
     */
    suspend fun withDrawList(map: Map<String, Any>): XWmResultData<List<XWithDrawRecordsBean>> {
        val salt = XNumberUtils.randomNum(10000, 99999).toString()
        val ts = System.currentTimeMillis()
        val sortUrl = "/user/v1/withdrawal/list${XSignUtils.sort(map)}$salt$ts"
        val pair = XSignUtils.getSignPair(sortUrl)
        val encryptedKey = pair.first
        val sign = pair.second
        val withDrawList = XWmRetrofitClient(NEW_URL).service.getWithDrawList(map, encryptedKey, sign, salt, ts)
        // Logs the server message before the code is checked, so it shows up for failures as well
        // as successes.
        Log.e("getWithDrawList", withDrawList.message)
        return if (withDrawList.code == 200) {
            // On 200, null or empty data both give Success(ArrayList()), so a successful result
            // never carries a null list.
            if (withDrawList.data != null && withDrawList.data.isNotEmpty()) {
                XWmResultData.Success(withDrawList.data)
            } else {
                XWmResultData.Success(ArrayList())
            }
        } else if (withDrawList.code == -1) {
            XWmResultData.ErrorMessage("-1")
        } else if (withDrawList.code == 501) {
            XWmResultData.Error(IOException(withDrawList.message.toString()))
        } else {
            XWmResultData.Error(IOException(withDrawList.message.toString()))
        }
    }

    //执行提现
    suspend fun doCash(@Body map: Map<String, Any>): XWmResultData<DoCashBean> {
        // Wraps requestDoCash, which signs "/user/v1/withdrawal/doCash" using the same scheme.
        return safeApiCall { requestDoCash(map) }
    }

    private suspend fun requestDoCash(@Body map: Map<String, Any>): XWmResultData<DoCashBean> {
        val salt = XNumberUtils.randomNum(10000, 99999).toString()
        val ts = System.currentTimeMillis()
        val sortUrl = "/user/v1/withdrawal/doCash${XSignUtils.sort(map)}$salt$ts"
        val pair = XSignUtils.getSignPair(sortUrl)
        val encryptedKey = pair.first
        val sign = pair.second
        val doCash = XWmRetrofitClient(NEW_URL).service.doCash(map, encryptedKey, sign, salt, ts)
        return if (doCash.code == 200) {
            XWmResultData.Success(doCash.data)
        } else if (doCash.code == 5003) {
            XWmResultData.ErrorMessage(doCash.message)
        } else if (doCash.code == 501) {
            XWmResultData.Error(IOException(doCash.message.toString()))
        } else {
            XWmResultData.Error(IOException(doCash.message.toString()))
        }
    }

    //获取提现额度
    suspend fun getWithdrawLimit(): XWmResultData<WithDrawLimitBean> {
        // The wrapped entry for withdrawLimit.
        return safeApiCall { withdrawLimit() }
    }

    /**
     * Public and unsigned; 200 gives the limit data, -1 gives ErrorMessage("-1"), and any other
     * code gives an IOException Error.
     */
    suspend fun withdrawLimit(): XWmResultData<WithDrawLimitBean> {
        val withdrawLimit = XWmRetrofitClient(NEW_URL).service.getWithdrawLimit()
        return if (withdrawLimit.code == 200) {
            XWmResultData.Success(withdrawLimit.data)
        } else if (withdrawLimit.code == -1) {
            XWmResultData.ErrorMessage("-1")
        } else if (withdrawLimit.code == 501) {
            XWmResultData.Error(IOException(withdrawLimit.message.toString()))
        } else {
            XWmResultData.Error(IOException(withdrawLimit.message.toString()))
        }
    }
}

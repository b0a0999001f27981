/*
 * Turns replies from a remote HTTP service into ResultData values for callers. Each public suspend
 * function runs one private worker inside safeApiCall. The worker builds a service with
 * RetrofitClient(NEW_URL), calls one endpoint and maps response.code: 200 becomes Success (or
 * IsSuccess), and in most workers 501 becomes ErrorMessage("501"). Other codes become an Error
 * wrapping an IOException. Four workers first sign the call from a path string, the sorted map, a
 * nonce and a timestamp. The class holds no fields, so calls share no state and need no set order.
 */
package com.yx.encapsulation.wifi.repo.datasource

import android.util.Log
import com.talrevo.base.data.makemoneybean.BarrageLibraryBean
import com.talrevo.base.data.makemoneybean.DailyTaskBean
import com.talrevo.base.data.makemoneybean.DeviceIdBean
import com.talrevo.base.data.makemoneybean.DoCashBean
import com.talrevo.base.data.makemoneybean.DoSignBean
import com.talrevo.base.data.makemoneybean.DoneTaskBean
import com.talrevo.base.data.makemoneybean.SJWFFeedbackBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateRequest
import com.talrevo.base.data.makemoneybean.UserAccountBean
import com.talrevo.base.data.makemoneybean.UserSignMessageBean
import com.talrevo.base.data.makemoneybean.WeChatLoginBean
import com.talrevo.base.data.makemoneybean.WifiPasswordBean
import com.talrevo.base.data.makemoneybean.WithDrawRecordsBean
import com.talrevo.base.data.makemoneybean.WithdrawalProductNumbers
import com.obroren.bean.base.ResultData
import com.obroren.net.NEW_URL
import com.obroren.net.RetrofitClient
import com.obroren.utils.safeApiCall
import com.lanronex.utils.XNumberUtils as NumberUtils
import com.lanronex.utils.XSignUtils as SignUtils
import java.io.IOException

/**
 * Stateless holder of request methods. Each public method forwards to a private worker of matching
 * return type, and only the worker touches the network.
 */
class SJWFRemoteDataSource {
    /**
     * Sends feedback, and the worker returns the server's data string on success.
     */
    suspend fun feedback(feedbackBean: SJWFFeedbackBean): ResultData<String> {
        return safeApiCall {
            requestFeedback(feedbackBean)
        }
    }

    private suspend fun requestFeedback(feedbackBean: SJWFFeedbackBean): ResultData<String> {
        // Each request builds its client with RetrofitClient(NEW_URL) before calling the service,
        // and every method here uses the same argument.
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.getFeedResult(feedbackBean)
        // Unlike most workers here, this one has no 501 branch, so a 501 reply falls through to
        // Error like any other non-200 code.
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else {
            // The message is appended with no separator. For example, a response.message of "bad"
            // yields the text "Failed to get feedbackbad".
            ResultData.Error(IOException("Failed to get feedback" + response.message))
        }
    }


    /**
     * Checks for an update using the given request body, with safeApiCall wrapping the worker.
     */
    suspend fun getUpdateStatu(
        body: SJWFUpdateRequest
    ): ResultData<SJWFUpdateBean> {
        return safeApiCall {
            updateStatu(body)
        }
    }

    /**
     * Unsigned POST-style call that returns the SJWFUpdateBean from response.data on code 200.
     */
    private suspend fun updateStatu(
        body: SJWFUpdateRequest
    ): ResultData<SJWFUpdateBean> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.getUpdate(body)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else {
            // Every non-200 code, 501 included, ends here as a generic Error.
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun getUserAccount(): ResultData<UserAccountBean> {
        return safeApiCall {
            userAccount()
        }
    }

    /**
     * Fetches the account. A 501 is returned as ErrorMessage("501") so callers can tell it apart
     * by comparing the string, while every other non-200 code becomes Error.
     */
    private suspend fun userAccount(): ResultData<UserAccountBean> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.getUserAccount()
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if(response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun checkWxToken(): ResultData<String> {
        return safeApiCall {
            checkToken()
        }
    }

    /**
     * Maps both outcomes to IsSuccess rather than Success/Error. With code 200 the result mirrors
     * response.success, so a 200 carrying success=false still yields IsSuccess(false); any other
     * code also yields IsSuccess(false).
     */
    private suspend fun checkToken(): ResultData<String> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.checkToken()
        return if (response.code == 200) {
            ResultData.IsSuccess(response.success)
        } else {
            ResultData.IsSuccess(false)
        }
    }


    suspend fun loginByWechat(map: Map<String,Any>): ResultData<WeChatLoginBean> {
        return safeApiCall {
            loginByWx(map)
        }
    }

    /**
     * Codes are tested in order 200, 501, 5000, 5002, then the rest. Codes 5000 and 5002 return
     * fixed Chinese messages meant for display instead of the server's message, so a reply with
     * code 5002 gives the second text whatever response.message says.
     */
    private suspend fun loginByWx(map: Map<String,Any>): ResultData<WeChatLoginBean> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.loginByWx(map)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if(response.code == 501) {
            ResultData.ErrorMessage("501")
        } else if (response.code == 5000) {
            ResultData.ErrorMessage("该用户已被风控拒绝")
        } else if (response.code == 5002) {
            ResultData.ErrorMessage("该用户已被禁用")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun loginByDeviceId(map: Map<String,Any>): ResultData<DeviceIdBean> {
        return safeApiCall {
            loginById(map)
        }
    }

    /**
     * Same code mapping as loginByWx, including the fixed texts for 5000 and 5002, but it calls
     * loginById and yields a DeviceIdBean.
     */
    private suspend fun loginById(map: Map<String,Any>): ResultData<DeviceIdBean> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.loginById(map)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if(response.code == 501) {
            ResultData.ErrorMessage("501")
        } else if (response.code == 5000) {
            ResultData.ErrorMessage("该用户已被风控拒绝")
        } else if (response.code == 5002) {
            ResultData.ErrorMessage("该用户已被禁用")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun getDailyTask(): ResultData<DailyTaskBean> {
        return safeApiCall {
            requestDailyTask()
        }
    }

    private suspend fun requestDailyTask(): ResultData<DailyTaskBean> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.getDailyTask()
        // Logs the raw code before mapping, so codes other than 200 and 501 are visible in logcat
        // even though they collapse into a generic Error.
        Log.e("wey", "request dailyTask and code: " + response.code)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }



    suspend fun getTakeDone(map : Map<String,Any>): ResultData<DoneTaskBean> {
        return safeApiCall {
            takeDone(map)
        }
    }

    /**
     * One of four signed workers. The same nonce and stamp values go into the signed string and
     * into the request arguments, so each is computed once and reused rather than read again.
     */
    private suspend fun takeDone(map: Map<String,Any>): ResultData<DoneTaskBean> {
        // The nonce is converted to a String before concatenation. The stamp stays a Long and is
        // appended as its decimal digits, so nonce "12345" with stamp 1000 contributes "123451000"
        // after the sorted params.
        val nonce = NumberUtils.randomNum(10000, 99999).toString()
        val stamp = System.currentTimeMillis()

        // Sign over path + sorted params + nonce + timestamp
        val signPair = SignUtils.getSignPair("/user/v1/task/done"+ SignUtils.sort(map) + nonce + stamp)
        // The pair's first element is passed as encryptedKey and its second as sign, in that
        // position in getDoneTask's argument list.
        val encryptedKey = signPair.first
        val sign = signPair.second
        val service = RetrofitClient(NEW_URL).getService()

        // The unsigned map is sent as well, alongside the key, signature, nonce and stamp that
        // were derived from it.
        val response = service.getDoneTask(map, encryptedKey,sign,nonce,stamp)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    /**
     * The two log calls, here and in the worker, mark entry into each layer, so a missing second
     * line shows the worker was never reached.
     */
    suspend fun getUserSignMessage(): ResultData<UserSignMessageBean> {
        return safeApiCall {
            Log.e("wey", "into request userSign3")
            requestUserSignMessage()
        }
    }

    private suspend fun requestUserSignMessage(): ResultData<UserSignMessageBean> {
        Log.e("wey", "into request userSign4")
        val service = RetrofitClient(NEW_URL).getService()
        val response = service.getUserSignMessage()
        Log.e("wey", "code = ${response.code}")

        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if(response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }

    suspend fun doSign(map: Map<String,Any>): ResultData<DoSignBean> {
        return safeApiCall {
            requestDoSign(map)
        }
    }

    /**
     * Signs exactly like takeDone but over the path "/user/v1/task/doSign". Changing the path
     * literal without changing the endpoint would make the signed string differ from the route
     * being called.
     */
    private suspend fun requestDoSign(map: Map<String,Any>): ResultData<DoSignBean> {
        val nonce = NumberUtils.randomNum(10000, 99999).toString()
        val stamp = System.currentTimeMillis()

        val signPair = SignUtils.getSignPair("/user/v1/task/doSign"+ SignUtils.sort(map) + nonce + stamp)
        val encryptedKey = signPair.first
        val sign = signPair.second
        val service = RetrofitClient(NEW_URL).getService()


        val response = service.doSign(map, encryptedKey,sign,nonce,stamp)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }



    /**
     * Passes the map unsigned to getBarrageLibrary.
     */
    suspend fun getBarrageLibrary(map: Map<String,Any>): ResultData<BarrageLibraryBean> {
        return safeApiCall {
            requestBarrageLibrary(map)
        }
    }

    /**
     * Logs both code and message before mapping them to a result.
     */
    private suspend fun requestBarrageLibrary(map: Map<String,Any>): ResultData<BarrageLibraryBean> {
        Log.e("wey", "into getBarrage3")
        val service = RetrofitClient(NEW_URL).getService()
        val response = service.getBarrageLibrary(map)
        Log.e("wey", "into getBarrage3 code: ${response.code} and message: ${response.message}")

        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun getCanDoCashNum(): ResultData<WithdrawalProductNumbers> {
        return safeApiCall {
            getCanDoCashTimes()
        }
    }

    /**
     * Unsigned call taking no parameters, returning WithdrawalProductNumbers on code 200 and
     * ErrorMessage("501") on 501.
     */
    private suspend fun getCanDoCashTimes(): ResultData<WithdrawalProductNumbers> {
        Log.e("wey", "into getCanDoCashTimes")
        val service = RetrofitClient(NEW_URL).getService()
        val response = service.getCanDoCashTimes()
        Log.e("wey", "into getBarrage3 code: ${response.code} and message: ${response.message}")

        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun doCash(map: Map<String,Any>): ResultData<DoCashBean> {
        return safeApiCall {
            requestDoCash(map)
        }
    }

    /**
     * Signed with the path "/user/v1/withdrawal/doCash", the sorted map, a fresh nonce and the
     * current time. The map is then sent with the key and signature to service.doCash.
     */
    private suspend fun requestDoCash(map: Map<String,Any>): ResultData<DoCashBean> {
        val nonce = NumberUtils.randomNum(10000, 99999).toString()
        val stamp = System.currentTimeMillis()

        val signPair = SignUtils.getSignPair("/user/v1/withdrawal/doCash"+ SignUtils.sort(map) + nonce + stamp)
        val encryptedKey = signPair.first
        val sign = signPair.second
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.doCash(map, encryptedKey,sign,nonce,stamp)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    /**
     * The success payload is a List, taken directly from response.data.
     */
    suspend fun getWithDrawList(map: Map<String,Any>): ResultData<List<WithDrawRecordsBean>> {
        return safeApiCall {
            withDrawList(map)
        }
    }

    /**
     * Signed like the other withdrawal call but over "/user/v1/withdrawal/list". A new nonce and
     * stamp are drawn for each call, so repeated calls with the same map produce different
     * signatures.
     */
    private suspend fun withDrawList(map: Map<String,Any>): ResultData<List<WithDrawRecordsBean>> {
        val nonce = NumberUtils.randomNum(10000, 99999).toString()
        val stamp = System.currentTimeMillis()


        val signPair = SignUtils.getSignPair("/user/v1/withdrawal/list"+ SignUtils.sort(map) + nonce + stamp)
        val encryptedKey = signPair.first
        val sign = signPair.second
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.getWithDrawList(map, encryptedKey,sign,nonce,stamp)
        // Logs the whole data list via string concatenation before the code is checked, so the log
        // line appears even when the call fails.
        Log.e("wey", "withdrawList :" + response.data + " and code: " + response.code)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun postWifiMsg(map: Map<String,Any>): ResultData<String> {
        return safeApiCall {
            submitWifiMsg(map)
        }
    }

    /**
     * Posts the map unsigned and returns the server's data string on code 200.
     */
    private suspend fun submitWifiMsg(map: Map<String,Any>): ResultData<String> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.postWifiMsg(map)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if (response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


    suspend fun getWifiPassword(map: Map<String,Any>): ResultData<WifiPasswordBean> {
        return safeApiCall {
            getWifiPsd(map)
        }
    }

    /**
     * Despite the worker's name, it calls service.getWifiMsg with the given map and expects a
     * WifiPasswordBean back.
     */
    private suspend fun getWifiPsd(map: Map<String,Any>): ResultData<WifiPasswordBean> {
        val service = RetrofitClient(NEW_URL).getService()

        val response = service.getWifiMsg(map)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else if(response.code == 501) {
            ResultData.ErrorMessage("501")
        } else {
            ResultData.Error(IOException("Failed to " + response.message))
        }
    }


}

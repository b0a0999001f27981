/*
 * Wraps remote calls for feedback, update checks, weather, IP region and device-id login into
 * typed result values. Each public suspend function passes a private worker to safeApiCall or
 * safeApiCall2. The worker builds a new Retrofit service, awaits one API call and maps the
 * response code to Success, ErrorMessage or Error. Calls share only the TOKEN_FAIL constant, so
 * they need no particular order. Login alone uses RetrofitClient(2) and ResultData instead of
 * BKRetrofitClient and BKResultData.
 */
package com.melnorex.weather.zq.repository.datasource

import android.util.Log
import com.talrevo.base.data.makemoneybean.DeviceIdBean
import com.melnorex.weather.zq.api.BKRetrofitClient
import com.melnorex.weather.zq.api.NEW_URL
import com.melnorex.weather.zq.api.WEATHER_URL
import com.melnorex.weather.zq.bean.BKFeedbackBean
import com.melnorex.weather.zq.bean.BKUpdateBean
import com.melnorex.weather.zq.bean.BKUpdateRequest
import com.melnorex.weather.zq.bean.IpRegion
import com.melnorex.weather.zq.bean.base.BKResultData
import com.melnorex.weather.zq.bean.weather.BKWeather
import com.melnorex.weather.zq.util.safeApiCall
import com.obroren.bean.base.ResultData
import com.obroren.net.RetrofitClient
import com.melnorex.weather.zq.util.safeApiCall2
import java.io.IOException

class BKRemoteDataSource {

    /**
     * Sent as the ErrorMessage text when the server answers 501 (ip region and login), so callers
     * can match on this value.
     */
    val TOKEN_FAIL = "501" //token 失效
    //反馈
    suspend fun feedback(bean: BKFeedbackBean) : BKResultData<String> =
        safeApiCall({ requestFeedback(bean) })

    /**
     * Any code other than 200 becomes an Error wrapping an IOException, with the server message
     * appended to the text without a separator.
     */
    private suspend fun requestFeedback(bean: BKFeedbackBean): BKResultData<String> {
        // A fresh client is built against WEATHER_URL on every call; nothing is cached between
        // requests.
        val apiService = BKRetrofitClient(WEATHER_URL).getService()
        val feedResult = apiService.getFeedResult(bean)
        return if (feedResult.code == 200) {
            BKResultData.Success(feedResult.data)
        } else {
            BKResultData.Error(IOException("Failed to get feedback" + feedResult.message))
        }
    }

    //获取更新版本信息
    suspend fun getUpdateStatu(body: BKUpdateRequest) : BKResultData<BKUpdateBean> =
        safeApiCall({ updateStatu(body) })

    private suspend fun updateStatu(body: BKUpdateRequest): BKResultData<BKUpdateBean> {
        val apiService = BKRetrofitClient(WEATHER_URL).getService()
        val updateResult = apiService.getUpdate(body)
        return if (updateResult.code == 200) {
            BKResultData.Success(updateResult.data)
        } else {
            // The text is "Failed to " plus the server message, so a message of "bad version"
            // gives "Failed to bad version".
            BKResultData.Error(IOException("Failed to " +  updateResult.message))
        }
    }

    //天气数据
    suspend fun getWeatherInfo(headers: Map<String, Any>, map: Map<String, Any>) : BKResultData<BKWeather> =
        safeApiCall({ getWeather(headers,map) })

    private suspend fun getWeather(headers: Map<String, Any>, map: Map<String, Any>): BKResultData<BKWeather> {
        val apiService = BKRetrofitClient(WEATHER_URL).getService()
        val weatherResult = apiService.postWeatherInfo(headers,map)
        // Logs the response code at error level on every call, including successful ones.
        Log.e("天气数据","获取数据" + weatherResult.code)
        return if (weatherResult.code == 200) {
            BKResultData.Success(weatherResult.data)
        } else {
            BKResultData.Error(IOException("Failed to get weather" + weatherResult.message))
        }
    }

    //获取ip
    suspend fun getIpRegion( map: Map<String, Any>) : BKResultData<IpRegion> =
        safeApiCall({ ipRegion(map) })

    private suspend fun ipRegion(map: Map<String, Any>): BKResultData<IpRegion> {
        // IP region lookup goes to NEW_URL rather than WEATHER_URL.
        val apiService = BKRetrofitClient(NEW_URL).getService()
        val ipRegionResult = apiService.getIpRegion(map)
        // Business codes map to ErrorMessage with fixed text. 501 yields TOKEN_FAIL so callers can
        // compare against it, 5000 reports a user rejected by risk control, and 5002 a disabled
        // user. Any other non-200 code becomes an Error.
        return when (ipRegionResult.code) {
            200 -> {
                BKResultData.Success(ipRegionResult.data)
            }
            501 -> {
                BKResultData.ErrorMessage(TOKEN_FAIL)
            }
            5000 -> {
                BKResultData.ErrorMessage("该用户已被风控拒绝")
            }
            5002 -> {
                BKResultData.ErrorMessage("该用户已被禁用")
            }
            else -> {
                BKResultData.Error(IOException("Failed to " + ipRegionResult.message))
            }
        }
    }


    //获取设备id授权
    suspend fun loginByDeviceId( map: Map<String, Any>) : ResultData<DeviceIdBean> =
        safeApiCall2({ loginById(map) })

    private suspend fun loginById(map: Map<String, Any>): ResultData<DeviceIdBean> {
        // The client comes from the separate RetrofitClient with argument 2, and the result type
        // is ResultData, which is why the public wrapper uses safeApiCall2.
        val apiService = RetrofitClient(2).getService()
        val loginResult = apiService.loginById(map)
        // Uses the same code mapping as ipRegion, built from ResultData variants instead of
        // BKResultData.
        return when (loginResult.code) {
            200 -> {
                ResultData.Success(loginResult.data)
            }
            501 -> {
                ResultData.ErrorMessage(TOKEN_FAIL)
            }
            5000 -> {
                ResultData.ErrorMessage("该用户已被风控拒绝")
            }
            5002 -> {
                ResultData.ErrorMessage("该用户已被禁用")
            }
            else -> {
                ResultData.Error(IOException("Failed to " + loginResult.message))
            }
        }
    }

}

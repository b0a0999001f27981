/*
 * Runs two network calls: an IP region lookup and a device login. Each call runs on the IO
 * dispatcher and posts a successful result to its LiveData, while errors are logged and shown as a
 * toast. Login starts from the public loginById(Context). That method clears the stored token,
 * waits for a device id callback, builds the request map and then passes it to the private
 * overload.
 */
package com.melnorex.weather.zq.vm

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.talrevo.base.YSky
import com.talrevo.base.data.makemoneybean.DeviceIdBean
import com.talrevo.base.ext.XResult
import com.talrevo.base.ext.initDeviceId
import com.talrevo.base.yuts.YMmkvUtils
import com.melnorex.weather.zq.bean.IpRegion
import com.melnorex.weather.zq.bean.base.BKResultData
import com.melnorex.weather.zq.repository.BKSplashRepository
import com.melnorex.weather.zq.vm.base.BKBaseViewModel
import com.obroren.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BKSplashViewModel(private val splashRepository: BKSplashRepository) : BKBaseViewModel() {

    var ipRegionBean= MutableLiveData<IpRegion>()

    var loginDeviceBean= MutableLiveData<DeviceIdBean>()

    fun getIpRegion(map: Map<String, Any>) = launchUI {
        val result = withContext(Dispatchers.IO) {
            splashRepository.getIpRegion(map)
        }

        if (result is BKResultData.Success) {

            ipRegionBean.value = result.data

        } else if (result is BKResultData.Error) {

            Log.e("wey", "exception: ${result.exception}")
            ToastUtils.showShort("${result.exception}")

        } else if (result is BKResultData.ErrorMessage) {

            Log.e("wey", "exception: ${result.message}")
            ToastUtils.showShort(result.message)
        }
    }

    /**
     * Unlike getIpRegion, this overload matches on ResultData rather than BKResultData. An
     * IsSuccess result leaves the LiveData unchanged and shows nothing.
     */
    private fun loginById(map: Map<String, Any>) = launchUI {
        val result = withContext(Dispatchers.IO) {
            splashRepository.loginById(map)
        }

        if (result is ResultData.Success) {
            loginDeviceBean.value=result.data
            Log.e("wey", "Success: ${result.data}")
        } else if (result is ResultData.Error) {

            Log.e("wey", "exception: ${result.exception}")
            ToastUtils.showShort("${result.exception}")

        } else if (result is ResultData.ErrorMessage) {

            Log.e("wey", "exception: ${result.message}")
            ToastUtils.showShort(result.message)
        }else if (result is ResultData.IsSuccess) {

        }
    }

    fun loginById(context: Context) {
        Log.e("wey","loginById oaid: ${YSky.getOaid()}")
        // The stored token is emptied before any login request is sent.
        YMmkvUtils.set("token", "")
        val map = HashMap<String, Any>()
        // The map is filled and the request launched only inside this callback, so nothing is sent
        // until initDeviceId reports a value. The fingerprint is that reported string.
        initDeviceId(object : XResult {
            override fun result(s: String) {
                map["fingerprint"] = s
                map["pkg"] = context.applicationContext.packageName
                map["fid"] = YSky.getRegisterId()
                map["deviceId"] = DeviceUtils.getUniqueDeviceId()
                map["oaid"]= YSky.getOaid()
                loginById(map)
            }
        })
    }
}

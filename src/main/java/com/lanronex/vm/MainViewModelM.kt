/*
 * Loads task-completion results, user account data and the daily task list from the repository and
 * publishes them through LiveData for the UI to observe. Each fetch runs inside launchUI and moves
 * the repository call onto Dispatchers.IO with withContext. It then writes a Success payload to
 * its own LiveData and an Error message to the shared errorMessageBean.
 */
package com.lanronex.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.blankj.utilcode.util.LogUtils
import com.lanronex.bean.DailyBoxMsg
import com.lanronex.bean.DailyTaskBean
import com.lanronex.bean.DoneTaskBean
import com.lanronex.bean.UserAccountBean
import com.lanronex.bean.base.XWmResultData
import com.lanronex.repository.XHGMakeMoneyRepository
import com.lanronex.ui.makemoney.base.BaseViewModelM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModelM(
    private val mainRepository: XHGMakeMoneyRepository,
    private val state: SavedStateHandle
) :
    BaseViewModelM() {

    var goldTotalNum: MutableLiveData<Int> = MutableLiveData(0)
    var totalRMB: MutableLiveData<String> = MutableLiveData("0")


    val data = MutableLiveData<DoneTaskBean>()
    val userAccountBeanData = MutableLiveData<UserAccountBean>()
    val dailyTaskBean = MutableLiveData<DailyTaskBean>()
    /**
     * Every fetch writes its failure message here, so an observer cannot tell from the value alone
     * which request failed.
     */
    val errorMessageBean = MutableLiveData<String>()
    var dailyBoxMsg = MutableLiveData<DailyBoxMsg>()
    var dailyBoxLeftTime: MutableLiveData<Long> = MutableLiveData(0L)
    var statusBox: MutableLiveData<Int> = MutableLiveData(1)



    var doneTaskType = ""




    /**
     * Uses setValue, so LiveData requires this to be called on the main thread.
     */
    fun setDailyBoxMsg(boxMsg: DailyBoxMsg) {
        dailyBoxMsg.value = boxMsg
    }


    /**
     * The map is passed to the repository as given. Any result that is neither Success nor Error
     * leaves both data and errorMessageBean unchanged.
     */
    fun getHomeAlert(map: MutableMap<String, Any>) = launchUI {
        val result = withContext(Dispatchers.IO) {
            mainRepository.getHomeAlert(map)
        }
        Log.e("wey", "done Task : result = ${Gson().toJson(result)}")


        if (result is XWmResultData.Success) {
            data.value = result.data
        } else if (result is XWmResultData.Error) {
            Log.e("wey", " message getHomeAlert: ${result.exception.message}")
            errorMessageBean.value = result.exception.message

        }

    }


    /**
     * ecpm defaults to an empty string. An explicit null throws at the !! before any request is
     * sent.
     */
    fun doTask(rewardType: String, ecpm: String? = "", checkApp: Int) {
        val map = HashMap<String, Any>()
        map["rewardType"] = rewardType
        map["ecpm"] = ecpm!!
        map["checkApp"] = checkApp

        getHomeAlert(map)
    }

    /**
     * Unlike the other overload, this one leaves the ecpm key out of the map entirely.
     */
    fun doTask(rewardType: String, checkApp: Int) {
        val map = HashMap<String, Any>()
        map["rewardType"] = rewardType
        map["checkApp"] = checkApp

        getHomeAlert(map)
    }


    /**
     * Follows the same IO-then-publish pattern as getHomeAlert, delivering a Success to
     * userAccountBeanData.
     */
    fun getUserAccount() = launchUI {
        var result = withContext(Dispatchers.IO){
            mainRepository.getUserAccount()
        }

        LogUtils.e("MainViewModel"+result)


        if (result is XWmResultData.Success) {
            userAccountBeanData.value = result.data
        } else if (result is XWmResultData.Error) {
            Log.e("wey", " message getUserAccount: ${result.exception.message}")
            errorMessageBean.value = result.exception.message

        }

    }



    /**
     * A Success replaces dailyTaskBean wholesale; an Error leaves the previous task list in place.
     */
    fun getDailyTask() = launchUI {
        val result = withContext(Dispatchers.IO) {
            mainRepository.getDailyTask()
        }
        Log.e("wey", "barrage = ${Gson().toJson(result)}")

        if (result is XWmResultData.Success) {
            dailyTaskBean.value = result.data
        }
        else if (result is XWmResultData.Error) {
            Log.e("wey", " message4: ${result.exception.message}")
            errorMessageBean.value = result.exception.message

        }
    }


}

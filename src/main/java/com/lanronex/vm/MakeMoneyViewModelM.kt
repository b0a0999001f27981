/*
 * A view model for a rewards screen that requests sign-in, barrage, daily-task, cash-out and
 * withdrawal-limit data from the repository, and also holds counters, award flags and seven
 * red-package entries for that screen. Each request method starts a launchUI coroutine and runs
 * the repository call on Dispatchers.IO. It logs the result as JSON and then branches on the
 * XWmResultData variant. A Success result goes into that method's own LiveData, while a failure
 * message goes into the shared errorMessageBean. Results of any other variant are ignored, so
 * observers see nothing for them.
 */
package com.lanronex.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.lanronex.adapter.RedPackageBean
import com.lanronex.bean.DailyTaskBean
import com.lanronex.bean.DoCashBean
import com.lanronex.bean.DoSignBean
import com.lanronex.bean.UserSignMessageBean
import com.lanronex.bean.WithDrawLimitBean
import com.lanronex.bean.XWithdrawSuccessUserBean
import com.lanronex.bean.base.XWmResultData
import com.lanronex.repository.XHGMakeMoneyRepository
import com.lanronex.ui.makemoney.base.BaseViewModelM

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.http.Body

/**
 * Every network call goes through the injected repository; the class holds no data source of its
 * own.
 */
class MakeMoneyViewModelM(private val mRepository: XHGMakeMoneyRepository) : BaseViewModelM() {




    /**
     * Filled only by getBarrageLibrary, which stores the dataList of a successful result.
     */
    var userBeanList = MutableLiveData<List<XWithdrawSuccessUserBean>>()

    //总金额
    var goldTotalNum = MutableLiveData<Int>(0)
    /**
     * The amount is kept as a String that starts at "0", while goldTotalNum starts at 0.
     */
    var totalRMB = MutableLiveData<String>("0")


    //观看视频数量
    var watchTvEpisode= MutableLiveData<Int>(0)

    //打开视频数量
    var openTvEpisode= MutableLiveData<Int>(0)

    //点击了第几个红包
    var redRecyclePosition = -1

    //今日是否领取了奖励
    var isTakeDailyAward = MutableLiveData<Boolean>(false)
    /**
     * These award flags all start false, like isTakeDailyAward.
     */
    var isTakeWatchTvAward = MutableLiveData<Boolean>(false)
    var isTakeOPenTvAward = MutableLiveData<Boolean>(false)
    var isTakeBoxAward = MutableLiveData<Boolean>(false)

    /**
     * Seven fixed entries with dayIndex 1 to 7, so dayIndex is the list index plus one.
     */
    val redPackageBeanList = mutableListOf(
        RedPackageBean(1),
        RedPackageBean(2),
        RedPackageBean(3),
        RedPackageBean(4),
        RedPackageBean(5),
        RedPackageBean(6),
        RedPackageBean(7)
    )


    /**
     * Set only when getUserSignMessage succeeds; after a failure it keeps whatever value it had
     * before.
     */
    val userSignMessageBean = MutableLiveData<UserSignMessageBean>()

    //执行签到返回的消息
    val doSignMsg = MutableLiveData<DoSignBean>()

    //每日任务请求的消息
    val dailyTaskBean = MutableLiveData<DailyTaskBean>()

    /**
     * Set only on a Success from doCash.
     */
    val doCashBean = MutableLiveData<DoCashBean>()

    val withdrawLimitBean = MutableLiveData<WithDrawLimitBean>() //提现限制信息


    /**
     * One error channel shared by all six requests, so a later failure overwrites an earlier
     * message, whichever call it came from.
     */
    val errorMessageBean = MutableLiveData<String>()



    fun getUserSignMessage() = launchUI {
        Log.e("wey","into request userSign")
          // withContext suspends until the repository returns, then the result is handled back in
          // the launchUI coroutine's context.
          withContext(Dispatchers.IO) { mRepository.getUserSignMessage() }.let {
              Log.e("wey",Gson().toJson(it))
              // Only Success and Error are handled here; any other variant, such as ErrorMessage,
              // is dropped without output.
              when (it) {
                  is XWmResultData.Success -> {
                      userSignMessageBean.value = it.data
                  }
                  is XWmResultData.Error -> {
                      Log.e("wey"," message1: ${it.exception.message}")
                      // The exception message is nullable, so observers may receive null.
                      errorMessageBean.value = it.exception.message

                  }
                  else -> {}
              }
        }

    }


    /**
     * The map is passed to the repository unchanged.
     */
    fun doSign(@Body map: Map<String, Any>) = launchUI {
        Log.e("wey","into request doSign")
        withContext(Dispatchers.IO) { mRepository.doSign(map) }.let{
            Log.e("wey",Gson().toJson(it))
            when(it){
                is XWmResultData.Success -> {
                    doSignMsg.value = it.data
                }
                is XWmResultData.Error -> {
                    Log.e("wey"," message2: ${it.exception.message}")
                    // A failed sign attempt leaves doSignMsg unchanged.
                    errorMessageBean.value = it.exception.message

                }
                else -> {}
            }
        }
    }

    fun getBarrageLibrary(map: Map<String,Any>) = launchUI {

        withContext(Dispatchers.IO) { mRepository.getBarrageLibrary(map) }.let {
            Log.e("wey","barrage = ${Gson().toJson(it)}")
            when(it){
                is XWmResultData.Success -> {
                    // Only the list inside the response is published; the rest of the response
                    // data is discarded.
                    userBeanList.value = it.data.dataList
                }
                is XWmResultData.Error -> {
                    Log.e("wey"," message3: ${it.exception.message}")
                    errorMessageBean.value = it.exception.message

                }
                else -> {}
            }
        }
    }

    fun getDailyTask() = launchUI {
        withContext(Dispatchers.IO) { mRepository.getDailyTask() }.let {
            Log.e("wey","barrage = ${Gson().toJson(it)}")
            when(it){
                is XWmResultData.Success -> {
                    // The whole response object is published, and observers read the task state
                    // from it.
                    dailyTaskBean.value = it.data
                }
                is XWmResultData.Error -> {
                    Log.e("wey"," message4: ${it.exception.message}")
                    errorMessageBean.value = it.exception.message

                }
                else -> {}
            }
        }
    }


    fun doCash(map: Map<String, Any>) = launchUI {
        Log.e("wey","doCash")
        // Runs on the IO dispatcher, like the other requests.
        withContext(Dispatchers.IO) { mRepository.doCash(map) }.let{
            Log.e("wey","barrage = ${Gson().toJson(it)}")
            when(it){
                is XWmResultData.Success -> {
                    doCashBean.value = it.data
                }
                is XWmResultData.ErrorMessage -> {
                    Log.e("wey"," message5: ${it.message}")
                    errorMessageBean.value = it.message

                }

                else -> {}
            }
        }



    }

    fun getWithdrawNumberOfLimit() = launchUI {
        withContext(Dispatchers.IO) { mRepository.getWithdrawLimit() }.let{
            Log.e("wey","barrage = ${Gson().toJson(it)}")

            when(it){
                is XWmResultData.Success -> {
                    // The withdrawal-limit data is published as received, without checks here.
                    withdrawLimitBean.value = it.data
                }
                is XWmResultData.ErrorMessage -> {
                    Log.e("wey"," message: ${it.message}")
                    errorMessageBean.value = it.message

                }
                else -> {}
            }
        }

    }


}

/*
 * Backs the main screens by sending account, sign-in, daily-task, barrage, withdrawal and update
 * requests through SJWFMainRepository and publishing their results as LiveData. Each public
 * request method packs its arguments into a HashMap and hands it to a private overload of the same
 * purpose. That overload starts a coroutine with launchUI, runs the repository call on
 * Dispatchers.IO, and then stores the data of a ResultData.Success in that request's own LiveData.
 * All requests except the update check write a ResultData.ErrorMessage to the one shared
 * failReason. The award-time map is read from SPUtils as JSON at construction and written back
 * only when save() is called; the settings rows and the daily-task row are built once, when the
 * object is created.
 */
package com.yx.encapsulation.wifi.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.talrevo.base.data.makemoneybean.AwardTimeMap
import com.talrevo.base.data.makemoneybean.BarrageLibraryBean
import com.talrevo.base.data.makemoneybean.DailyTaskAdapterBean
import com.talrevo.base.data.makemoneybean.DailyTaskBean
import com.talrevo.base.data.makemoneybean.DoCashBean
import com.talrevo.base.data.makemoneybean.DoSignBean
import com.talrevo.base.data.makemoneybean.DoneTaskBean
import com.talrevo.base.data.makemoneybean.FixedContent
import com.talrevo.base.data.makemoneybean.PersonalSettingBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateBean
import com.talrevo.base.data.makemoneybean.SJWFUpdateRequest
import com.talrevo.base.data.makemoneybean.UserAccountBean
import com.talrevo.base.data.makemoneybean.UserSignMessageBean
import com.talrevo.base.data.makemoneybean.WithDrawRecordsBean
import com.talrevo.base.data.makemoneybean.WithdrawalProductNumbers
import com.talrevo.base.vmbase.BaseViewModel
import com.obroren.bean.base.ResultData
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.config.SJWFConstant
import com.yx.encapsulation.wifi.repo.SJWFMainRepository
import com.yx.encapsulation.wifi.repo.datasource.SJWFRemoteDataSource
import com.yx.encapsulation.wifi.utils.MmkvUtil
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class SJWFMainViewModel
    (
    private val mainRepository: SJWFMainRepository = SJWFMainRepository(SJWFRemoteDataSource()),
    private val state: SavedStateHandle = SavedStateHandle()
) : BaseViewModel() {

    // Default SPUtils store; it is declared before awardTimeMap so that it is already set when
    // that field's initializer reads from it.
    private val sp = SPUtils.getInstance()
    var isSignReqUserMessage = false
    var isReqTaskBean = false
    //转接首页
    var intentHome = MutableLiveData(false)
    //保存微信code
    var wxCode = MutableLiveData("")

    // Read from MMKV once, at construction; a missing value becomes an empty string, and later
    // writes to MMKV are not seen here.
    var token = MutableLiveData(MmkvUtil.getString("token") ?: "")

    //点击了红色按钮
    var isClickRed = false
    //点击了签到
    var isClickSign = false


    // Shared by all requests except the update check, so it holds only the message of the most
    // recent failure, whichever request produced it.
    var failReason = MutableLiveData<String>()

    //首页更新弹窗
    val data: MutableLiveData<SJWFUpdateBean> = MutableLiveData()

    val userAccountBean: MutableLiveData<UserAccountBean> = MutableLiveData()


    //获取签到信息
    val userSignMessageBean: MutableLiveData<UserSignMessageBean> = MutableLiveData()


    //获取签到执行
    val doSignBean: MutableLiveData<DoSignBean> = MutableLiveData()


    //获取日常任务情况
    val dailyTaskBean: MutableLiveData<DailyTaskBean>  = MutableLiveData()


    //获取执行任务
    val taskBean: MutableLiveData<DoneTaskBean>  = MutableLiveData()


    //获取弹幕库
    val barrageLibraryBean: MutableLiveData<BarrageLibraryBean>  = MutableLiveData()


    val withdrawalProductNumbers: MutableLiveData<WithdrawalProductNumbers>  = MutableLiveData()


    val doCashBean: MutableLiveData<DoCashBean>  = MutableLiveData()

    //提现数据
    var withdrawRecordsList: MutableLiveData<List<WithDrawRecordsBean>> = MutableLiveData()

    //点击高价提现的时间
    var awardTimeMap: AwardTimeMap = json2Map(sp.getString("awardTimeMap", map2Json(AwardTimeMap())))
    var isWatchAdInWithdraw = false

    // Starts at 0; nothing in this class changes it.
    var naviHeight = MutableLiveData(0)


    //首页检查更新
    fun getMainUpdate(
        body: SJWFUpdateRequest
    ) = launchUI {

        // The repository call runs on the IO dispatcher, and the LiveData is only assigned after
        // withContext returns to the launching coroutine's context.
        val result = withContext(Dispatchers.IO) {
            mainRepository.getUpdate(body)
        }
        // Any result that is not Success, whether an error or some other variant, shows the short
        // toast instead of updating data or failReason.
        if (result is ResultData.Success) {
            data.value = result.data
        } else {
            ToastUtils.showShort("您已是最新版本")
        }
    }


    //获取用户账户信息
    fun getUserAccount() = launchUI {
        Log.e("wey","into getUserAccount")
        val result = withContext(Dispatchers.IO) {
            mainRepository.getUserAccount()
        }
        // Only Success and ErrorMessage are handled; any other result leaves both userAccountBean
        // and failReason as they were.
        if (result is ResultData.Success) {
            Log.e("wey","into getUserAccount data:${result.data}")
            userAccountBean.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    //获取签到信息
    fun getUserSignMessage(
    ) = launchUI {
        val result = withContext(Dispatchers.IO) {
            mainRepository.getUserSignMessage()
        }
        if (result is ResultData.Success) {
            userSignMessageBean.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    //执行签到
    private fun doSign(
        map: Map<String, @JvmSuppressWildcards Any>
    ) = launchUI {

        val result = withContext(Dispatchers.IO) {
            mainRepository.doSign(map)
        }
        if (result is ResultData.Success) {
            doSignBean.value = result.data
        } else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    // Sends the price under "ecpm" and the multiplier under "x"; for example, doSign("12.5", 2)
    // posts {ecpm="12.5", x=2}.
    fun doSign(price: String, multipe: Int) {
        val map = HashMap<String, Any>()
        map["ecpm"] = price
        map["x"] = multipe
        doSign(map)
    }


    //每日任务信息
    fun getDailyTask() = launchUI {

        val result = withContext(Dispatchers.IO) {
            mainRepository.getDailyTask()
        }
        if (result is ResultData.Success) {
            dailyTaskBean.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    //执行每日任务
    private fun doTask(map: Map<String, @JvmSuppressWildcards Any>) = launchUI {

        val result = withContext(Dispatchers.IO) {
            mainRepository.getTakeDone(map)
        }
        if (result is ResultData.Success) {
            taskBean.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    // checkApp must not be null: the !! throws NullPointerException before any map is sent or
    // coroutine is started.
    fun doTask(ecpm: String, rewardType: String, checkApp: Int?) {
        val map = HashMap<String, Any>()
        map["ecpm"] = ecpm
        map["rewardType"] = rewardType
        map["checkApp"] = checkApp!!
        doTask(map)
    }

    // bizId must not be null, for the same reason: the !! throws before the request is made.
    fun doTask(bizId: Long?, ecpm: String, rewardType: String) {
        val map = HashMap<String, Any>()
        map["bizId"] = bizId!!
        map["ecpm"] = ecpm
        map["rewardType"] = rewardType
        doTask(map)
    }


    //获取弹幕库
    private fun getBarrageLibrary(map: Map<String, @JvmSuppressWildcards Any>) = launchUI {
        Log.e("wey","into getBarrage1")
        val result = withContext(Dispatchers.IO) {
            mainRepository.getBarrageLibrary(map)
        }
        if (result is ResultData.Success) {
            barrageLibraryBean.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    // barrageCount is sent under the key "count", not "barrageCount"; for example, getBarrage(1,
    // 20) posts {barrageType=1, count=20}.
    fun getBarrage(barrageType: Int, barrageCount: Int) {
        val map = HashMap<String, Any>()
        map["barrageType"] = barrageType
        map["count"] = barrageCount
        getBarrageLibrary(map)
    }



    //获取可体现次数
    fun getCanDoCashTimes() = launchUI {
        Log.e("wey","into getCanDoCashTimes")
        val result = withContext(Dispatchers.IO) {
            mainRepository.getCanDoCashTimes()
        }
        if (result is ResultData.Success) {
            // Logs only the withdrawTimesList part of the response before the whole object is
            // published.
            Log.e("wey","can cash time : ${result.data.withdrawTimesList}")
            withdrawalProductNumbers.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    //提现
    private fun doCash(map: Map<String, @JvmSuppressWildcards Any>) = launchUI {
        Log.e("wey","into doCash")
        val result = withContext(Dispatchers.IO) {
            mainRepository.doCash(map)
        }
        if (result is ResultData.Success) {
            doCashBean.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }

    // productCode goes as an Int and fingerprint as a String; for example, doCash("abc", 3) posts
    // {fingerprint="abc", productCode=3}.
    fun doCash(fingerprint : String, productCode : Int){
        val map = HashMap<String, Any>()
        map["fingerprint"] = fingerprint
        map["productCode"] = productCode
        doCash(map)
    }


    //获取提现列表
    private fun getWithDrawList(map: Map<String, @JvmSuppressWildcards Any>) = launchUI {
        Log.e("wey","into getWithDrawList")
        val result = withContext(Dispatchers.IO) {
            mainRepository.getWithDrawList(map)
        }
        if (result is ResultData.Success) {
            // Each response replaces the list instead of adding to it, so loading page 2 drops
            // page 1 from this LiveData; an observer that wants all pages must gather them itself.
            withdrawRecordsList.value = result.data
        }else if (result is ResultData.ErrorMessage) {
            failReason.value = result.message
        }
    }


    // Paging values are passed through unchanged; for example, getWithdrawRecords(1, 20) posts
    // {pageNum=1, pageSize=20}.
    fun getWithdrawRecords(pageNum: Int, pageSize: Int) {
        val map = HashMap<String, Any>()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        getWithDrawList(map)
    }


    // Serializes with a new Gson instance; also used to build the default value for the first
    // read, when nothing is stored yet.
    private fun map2Json(map : AwardTimeMap) : String{
        return Gson().toJson(map)
    }

    // Parses the stored JSON back into an AwardTimeMap; on first run it receives the serialized
    // empty AwardTimeMap, so a default object comes back.
    private fun json2Map(jsonMap : String) : AwardTimeMap{
        return Gson().fromJson(jsonMap,AwardTimeMap::class.java)
    }

    // Changes to awardTimeMap stay in memory only until this is called; a ViewModel that is
    // destroyed before save() loses them.
    fun save(){
        sp.put("awardTimeMap", map2Json(awardTimeMap))
    }





    //我的设置
    val personalSettingBean: List<PersonalSettingBean> = mutableListOf(
        PersonalSettingBean(SJWFConstant.SWITCH_TYPE, ResourceUtils.getDrawable(R.mipmap.ic_push), "个性化推送开关", "switch_btn"),
        PersonalSettingBean(SJWFConstant.HELP_CONTACT_QQ, ResourceUtils.getDrawable(R.mipmap.ic_help), "帮助与反馈", "right_arrow"),
        PersonalSettingBean(SJWFConstant.PRIVACY_TYPE, ResourceUtils.getDrawable(R.mipmap.ic_privacy), "隐私政策", "right_arrow"),
        PersonalSettingBean(SJWFConstant.USER_PROTOCOL_TYPE, ResourceUtils.getDrawable(R.mipmap.ic_user_procoto), "用户协议", "right_arrow"),
        PersonalSettingBean(SJWFConstant.APP_VERSION_TYPE, ResourceUtils.getDrawable(R.mipmap.ic_app_version), "版本更新", "version")
    )


    //每日任务


    val dailyTaskAdapterBeanList : MutableList<DailyTaskAdapterBean> =
        mutableListOf(
            DailyTaskAdapterBean(ResourceUtils.getDrawable(R.mipmap.img_watch_video),Utils.getApp().resources.getString(R.string.watch_ten_video), SJWFConstant.GO_TO_COMPLETE, FixedContent.MOST_GOLD,"1203")
        )


}

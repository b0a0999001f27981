/*
 * Builds a settings screen with several jobs: it opens the about, privacy, agreement, SDK-list,
 * disclosure and feedback pages, stores a push toggle in key-value storage, checks the server for
 * a newer app version and runs a two-step account cancellation. initView wires every click handler
 * once. The version check launches a main-thread coroutine whose Job is kept in updateJob.
 * Cancellation chains two confirmation dialogs and then posts a delayed exit of the whole app.
 * Notification flags are refreshed by getStatu when the notification settings screen returns with
 * REQUEST_NOTIFA.
 */
package com.melnorex.weather.zq.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.api.BKRetrofitClient
import com.melnorex.weather.zq.api.NEW_URL
import com.melnorex.weather.zq.bean.BKUpdateInfoBean
import com.melnorex.weather.zq.bean.BKUpdateRequest
import com.melnorex.weather.zq.config.BKAC
import com.melnorex.weather.zq.dialog.BKNewVersionDialog
import com.melnorex.weather.zq.dialog.DeleteDialog
import com.melnorex.weather.zq.ext.click
import com.melnorex.weather.zq.ui.base.BaseActivity
import com.melnorex.weather.zq.ui.web.BKWebHelper
import com.melnorex.weather.zq.util.BKAppSizeUtils
import com.melnorex.weather.zq.util.BKChannelUtil
import com.melnorex.weather.zq.util.BKMmkvUtil
import com.melnorex.weather.zq.util.BKNotificationsUtils
import com.melnorex.weather.zq.util.BKRxUtils
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.melnorex.weather.zq.util.XIActivityUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The dialogs are kept in fields so each confirmation dialog is built once and reused on later
 * clicks, while its agree listener is set again every time.
 */
class BKProtectActivity : BaseActivity() {

    /**
     * Both flags start false and are set only in getStatu; below Android O the channel flag is
     * never written, and getNotification reads it only on O and above.
     */
    private var notificationEnabled: Boolean = false
    private var channelNotificationEnabled: Boolean = false
    var unRegistAccountDialog: DeleteDialog? =null//第一次销毁弹框
    private var unRegistAccountDialogTwo: DeleteDialog? =null //第二次销毁弹框

    private var manufacturer:String?=null
    var versionDialog: BKNewVersionDialog? = null

    private var updateJob: Job?=null

    /**
     * Request codes for startActivityForResult, matched in onActivityResult, where only
     * REQUEST_NOTIFA leads to any work.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4 // 自定义的请求码

    /**
     * Main-looper handler shared by the delayed usage-dialog launches, so onDestroy can drop all
     * of them in one call.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Pops every activity tracked by XIActivityUtil rather than finishing only this one, which is
     * how the cancellation flow ends the app.
     */
    private val mExitAppTask = Runnable { XIActivityUtil.INSTANCE.popAllActivity() }
    override fun setLayoutId(): Int {
        return R.layout.activity_protect
    }

    /**
     *获取通知栏开关
     */
    private fun getNotification(){
        // From Android O notifications can be blocked per channel, so settings open when either
        // the app-wide switch or the channel is off; older versions check only the app-wide switch
        // and use the string action with package and uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !channelNotificationEnabled) {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                // 传递请求码
                startActivityForResult(intent,REQUEST_NOTIFA)
                // After 500 ms, once the settings screen has been started, BKUsageDialogActivity
                // is launched on top of it; the onDestroy cleanup cancels it if this screen goes
                // away first.
                mHandler.postDelayed(Runnable { startActivity(Intent(this@BKProtectActivity, BKUsageDialogActivity::class.java)) }, 500)
            }

        } else {
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                // 传递请求码
                startActivityForResult(intent,REQUEST_NOTIFA)
                mHandler.postDelayed(Runnable { startActivity(Intent(this@BKProtectActivity, BKUsageDialogActivity::class.java)) },500)

            }
        }

    }

    private fun getStatu() {
        // Refreshes both flags that getNotification reads; run it before getNotification,
        // otherwise that method acts on the false defaults and opens settings every time.
        notificationEnabled = BKNotificationsUtils.areNotificationsEnabled(this)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Queries the channel by the id "Notifa", so this id has to stay in step with wherever
            // that channel is created.
            channelNotificationEnabled = BKNotificationsUtils.checkNotificationsChannelEnabled(this,"Notifa")
        }


    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        BKStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_pro_top))
        // Shows the installed version name after a "V " prefix; for example, version name 1.2.0
        // displays as "V 1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()
         //关于我们
        BKRxUtils.doubleClick(findViewById(R.id.rl_about), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKProtectActivity, "gywm")
                startActivity(Intent(this@BKProtectActivity, BKAboutUsActivity::class.java))
            }
        },1)

        //推送
        BKAC.getInstance()
        // The toggle state lives only under the "person_push" key: it is read once when the view
        // is created and written back after every tap, so an absent key shows whatever getBoolean
        // returns by default.
        findViewById<android.widget.ImageButton>(R.id.iv_check).isSelected = BKMmkvUtil.getBoolean("person_push")
        findViewById<ImageButton>(R.id.iv_check).click {
            // Flips the selection first so the value stored two lines later is the new state.
            findViewById<ImageButton>(R.id.iv_check).isSelected = !findViewById<ImageButton>(R.id.iv_check).isSelected
            BKAC.getInstance()
            BKMmkvUtil.set("person_push", findViewById<ImageButton>(R.id.iv_check).isSelected)
        }

         //隐私政策
        BKRxUtils.doubleClick(findViewById(R.id.rl_ys), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKProtectActivity, "ysxy")
                // Opens the web page registered under "privacy_agreement" with the given title;
                // the SDK-list and disclosure entries below do the same with their own keys but
                // record no analytics event.
                BKWebHelper.showWeb1(this@BKProtectActivity, "privacy_agreement", "隐私政策")
            }
        },1)

        //用户协议
        BKRxUtils.doubleClick(findViewById(R.id.rl_user), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKProtectActivity, "yhxy")
                BKWebHelper.showWeb1(this@BKProtectActivity, "user_agreement", "用户协议")
            }
        },1)

        //SDK列表
        BKRxUtils.doubleClick(findViewById(R.id.rl_sdk), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb1(this@BKProtectActivity, "sdk_list_agreement", "第三方SDK列表")
            }
        })

        //明示清单
        BKRxUtils.doubleClick(findViewById(R.id.rl_detailed), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                BKWebHelper.showWeb1(this@BKProtectActivity, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })

        //意见反馈
        BKRxUtils.doubleClick(findViewById(R.id.rl_feedback), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKProtectActivity, "yjfk")
                startActivity(Intent(this@BKProtectActivity, BKFeedbackActivity::class.java))
            }
        },1)


        //检查更新
        BKRxUtils.doubleClick(findViewById(R.id.rl_update), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@BKProtectActivity, "jcgx")
                val requestBean = BKUpdateRequest()
                // The request names the app source, the install channel and the server config
                // entry to return.
                requestBean.appSource = "pawnl"
                requestBean.channelName = BKChannelUtil.getChannel(this@BKProtectActivity)
                requestBean.configKey = "version_message_info"
                // Runs on the main dispatcher so the dialog and toasts can touch the UI directly;
                // the Job is kept in updateJob so onDestroy can cancel the request.
                updateJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val response =
                            BKRetrofitClient(NEW_URL).service.getUpdate(requestBean)
                        // Every path that does not find a newer version, including a thrown
                        // exception (but not the cancel at onDestroy), shows the same "already
                        // latest" toast.
                        if(response.code==200 && null!= response.data){
                            val updateStatusBean=response.data!!
                            val configValue = updateStatusBean.configValue
                            if (!configValue.isNullOrEmpty()){
                                // configValue is a JSON string parsed into BKUpdateInfoBean; only
                                // status 1 goes on to compare versions, and any other status shows
                                // the latest-version toast.
                                val entity= Gson().fromJson(configValue,
                                    BKUpdateInfoBean::class.java)
                                if(updateStatusBean.status==1){
                                    // When the parsed entity or its versionId is null, this branch
                                    // ends with neither a toast nor a dialog.
                                    if(null!=entity && entity.versionId != null){
                                        // isUpdata compares the installed version name with the
                                        // server's versionId, and a true result opens the update
                                        // dialog.
                                        if(BKAppSizeUtils.isUpdata(
                                                AppUtils.getAppVersionName(),
                                                entity.versionId!!
                                            )){
                                            // The dialog receives the version, body text, download
                                            // URL and mustUpdate flag; the non-null assertions
                                            // throw if any of them is null, and that exception
                                            // lands in the catch below.
                                            versionDialog = BKNewVersionDialog(
                                                this@BKProtectActivity,
                                                entity.versionId!!,
                                                entity.versionBody!!,
                                                entity.downloadUrl!!,
                                                entity.mustUpdate!!
                                            )
                                            versionDialog!!.show()
                                        }else{
                                            ToastUtils.showShort("您已是最新版本")
                                        }
                                    }

                                }else{
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }else{
                                ToastUtils.showShort("您已是最新版本")
                            }

                        }else{
                            ToastUtils.showShort("您已是最新版本")
                        }

                    } catch (e: Exception) {
                        // Cancelling updateJob surfaces here as a CancellationException, which is
                        // an Exception; isActive is false by then, so a cancel from onDestroy
                        // shows no toast.
                        if (isActive) ToastUtils.showShort("您已是最新版本")
                    }
                }
            }
        },1)

        //注销
        BKRxUtils.doubleClick(findViewById(R.id.rl_delete), object : BKRxUtils.OnEvent {
            override fun onEventClick() {
                // The first dialog is created once with type 0, and agreeing in it opens the
                // second dialog, type 1.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@BKProtectActivity, 0)
                }
                unRegistAccountDialog!!.setSurekListen(object : DeleteDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int,resultData: Intent?){
        try {
            // The whole body sits in a try, so an exception from super or getStatu is swallowed
            // and the screen keeps running.
            super.onActivityResult(requestCode, resultCode, resultData)
            if(requestCode==REQUEST_NOTIFA){
                // Returning from notification settings re-reads both notification flags; the other
                // two request codes do nothing here.
                getStatu()
            }else if (requestCode==REQUEST_BACKRUN){

            }else if(requestCode==REQUEST_CODE_SET_WALLPAPER){
            }
        }catch (e:Exception){
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending runnable, including the delayed usage dialog, so none runs after
        // destroy; the exit task is posted on its own handler, so leaving this screen within 3 s
        // of confirming still exits the app.
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()

    }

    //申请加入白名单
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        try {
            // Asks the system to exempt this package from battery optimization, with data of the
            // form "package:" plus the package name; any exception, such as no activity handling
            // the intent, is only printed.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + packageName)
            startActivityForResult(intent,REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    fun showUnRegistAccoutTwo() {
        // Built once with type 1 and reused; the agree listener set below is what starts the
        // delayed exit.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@BKProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The 3000 ms delay matches the "3s" in the toast; the exit runs through
                // mExitAppTask, which pops every tracked activity.
                Handler(Looper.getMainLooper()).postDelayed(mExitAppTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }


}

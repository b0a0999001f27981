/*
 * Shows three red packets, each an image with a caption, and handles taps according to a
 * per-packet status that the host sets through setRed1Status to setRed3Status. At creation all
 * three show the openable look, but a tap does nothing until its status becomes 1. Status 1 plays
 * an ad through AdUtils, using the activity from setActivity, and passes the string AdUtils hands
 * back to the callback from setAdCallBack. setRedCountDown starts a one-second timer for a caption
 * and keeps it in a map, so a new countdown on the same caption cancels the old one. When the
 * timer ends, the packet takes the openable or can't-award look by comparing its number with
 * redAlreadyNum, and detaching from the window cancels every stored timer.
 */
package com.yx.encapsulation.wifi.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.utils.AdUtils
import org.jetbrains.anko.textColor
import kotlin.properties.Delegates

@SuppressLint("SetTextI18n")
class RedCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * onFinish compares a packet's number with this value, and reading it before it has been
     * assigned throws IllegalStateException.
     */
    var redAlreadyNum by Delegates.notNull<Int>()
    /**
     * Status codes follow the table on setRedClickStatus; starting at 0 means a tap does nothing
     * until a setter runs.
     */
    private var red1Status: Int? = 0
    private var red2Status: Int? = 0
    private var red3Status: Int? = 0
    private var activity: Activity? = null
    private var adBlock: ((String) -> Unit) = {}

    /**
     * onFinish checks this flag: while it is false, a finished timer leaves the packet unchanged,
     * and setRedCountDown sets it to true.
     */
    private var isDoFinish: Boolean = false

    init {
        // Inflates into this layout, so the findViewById calls below search the inflated children.
        inflate(context, R.layout.red_custom_view, this)
        // 初始化第一个红包
        setRedCanAward(findViewById(R.id.iv_red1), findViewById(R.id.tv_red1))

        // 初始化第二个红包
        setRedCanAward(findViewById(R.id.iv_red2), findViewById(R.id.tv_red2))

        // 初始化第三个红包
        setRedCanAward(findViewById(R.id.iv_red3), findViewById(R.id.tv_red3))

        findViewById<ImageView>(R.id.iv_red1).click {
            // The !! cannot fail here because the status fields start at 0 and their setters take
            // a non-null Int.
            setRedClickStatus(red1Status!!)
        }
        findViewById<ImageView>(R.id.iv_red2).click {
            setRedClickStatus(red2Status!!)
        }
        findViewById<ImageView>(R.id.iv_red3).click {
            setRedClickStatus(red3Status!!)
        }

    }

    /**
     * Keyed by caption TextView, so each packet has at most one stored timer.
     */
    private val countDownTimers = HashMap<TextView, CountDownTimer>()

    /**
     * 红包点击的状态
     * 红包状态：0.未到开启时间，1已经可以开启，2.已经开启过,3.今日红包次数已用完
     */
    private fun setRedClickStatus(redStatus: Int) {
        // Status 0 and any unknown code fall through with no effect.
        when (redStatus) {
            1 -> {
                // If no activity has been set, a status 1 tap does nothing.
                activity?.let {
                    AdUtils.showAdvertisement(it) {
                        adBlock(it)
                    }
                }
            }
            2 -> {
                ToastUtils.showShort(R.string.please_try_again_late)

            }
            3 -> {
                ToastUtils.showShort(R.string.come_here_tomorrow)
            }
        }
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setRed1Status(red1Status: Int) {
        this.red1Status = red1Status
    }

    fun setRed2Status(red2Status: Int) {
        this.red2Status = red2Status
    }

    fun setRed3Status(red3Status: Int) {
        this.red3Status = red3Status
    }

    /**
     * Because the default is an empty lambda, calling this with no argument replaces any earlier
     * callback with one that does nothing.
     */
    fun setAdCallBack(adBlock: ((String) -> Unit) = {}) {
        this.adBlock = adBlock
    }

    /**
     * 倒计时
     * imageDrawable 红包的图片
     */
    fun setRedCountDown(
        imageView: ImageView,
        leftTime: Long,
        textView: TextView,
        redAwardNumber: Int,
        imageDrawable: Int? = R.mipmap.img_red_packet_cd,
        finishRefreshBlock: (() -> Unit) = {}
    ) {
        // The default image is the countdown artwork, and passing null as imageDrawable throws on
        // the !!.
        imageView.setImageDrawable(ContextCompat.getDrawable(context!!, imageDrawable!!))
        imageView.isClickable = true
        /***
         * 用于判断倒计时完成以后是否需要刷新
         */
        isDoFinish = true
        // 开始倒计时
        startCountTimer(leftTime, textView, imageView, redAwardNumber, finishRefreshBlock)
    }

    /**
     * 不能领取的红包
     */
    fun setRedCantAward(
        imageView: ImageView, textView: TextView,
        imageDrawable: Int? = R.mipmap.img_red_packet_cant_award
    ) {
        // The image stays clickable, so a tap still reaches setRedClickStatus, which shows the
        // come-tomorrow toast when the status is 3.
        imageView.isClickable = true
        imageView.setImageDrawable(ContextCompat.getDrawable(context!!, imageDrawable!!))
        textView.text = context?.resources?.getString(R.string.come_here_tomorrow)
        textView.textColor = ContextCompat.getColor(context!!, R.color.color_999999)
    }

    /**
     * 可以领取的红包
     */
    fun setRedCanAward(
        imageView: ImageView,
        textView: TextView,
        imageDrawable: Int? = R.mipmap.img_red_packet_can_award
    ) {
        imageView.isClickable = true
        imageView.setImageDrawable(ContextCompat.getDrawable(context!!, imageDrawable!!))
        textView.text = context?.resources?.getString(R.string.open)
        textView.textColor = ContextCompat.getColor(context!!, R.color.color_333333)
    }

    /**
     * 开始倒计时
     */
    private fun startCountTimer(
        leftTime: Long,
        textView: TextView,
        imageView: ImageView,
        redAwardNumber: Int,
        finishRefreshBlock: (() -> Unit) = {}
    ) {
        // Ticks every 1000 ms; each call makes a new timer for the packet and cancels the
        // packet's earlier one.
        countDownTimers.put(textView, object : CountDownTimer(leftTime, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Example: 125000 ms left is 125 s, giving minute 2 and second 5; whole hours are
                // not shown, so 3725000 ms also displays 2 and 5.
                val second = millisUntilFinished / 1000 % 60
                val minute = millisUntilFinished / 1000 / 60 % 60
                // The cd_time string is formatted with minute first, then second.
                textView.text = String.format(context?.resources?.getString(R.string.cd_time)!!, minute, second)
                textView.textColor = ContextCompat.getColor(context!!, R.color.color_999999)
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                Log.e("wey","count time is finished")
                if (!isDoFinish){
                    return
                }
                // When the packet's number equals redAlreadyNum, it gets the can't-award image
                // with the come-tomorrow caption; otherwise it gets the openable look.
                if (redAwardNumber == redAlreadyNum) {
                    setRedCantAward(imageView, textView)
                } else {
                    setRedCanAward(imageView, textView)
                }
                // Called only after the image and caption have been updated.
                finishRefreshBlock()
            }
        }.start())?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending ticks and finishes from writing to the views once the layout leaves the
        // window; the map is not cleared, so the timers stay referenced.
        countDownTimers.values.forEach { it.cancel() }
    }

}

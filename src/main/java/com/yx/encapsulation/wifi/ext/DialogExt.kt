/*
 * Builds reward dialogs on top of AnnotationDialog. createDialog shows the dialog, then fills its
 * image, title, single button text, close button and video area, and sends clicks from the close
 * button and the video area to one listener. Callers tell these two apart by the second onClick
 * argument. showDoubleDialog and showNoDoubleDialog supply an award image, a colored title built
 * with renderTextColor, and a listener that refreshes and dismisses before acting.
 */
package com.yx.encapsulation.wifi.ext

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.dialog.AnnotationDialog
import com.yx.encapsulation.wifi.utils.AdUtils

/**
 *    desc   : dialog扩展方法
 */
fun createDialog(
    activity: Activity,
    contentImg: Drawable? = ContextCompat.getDrawable(activity, R.mipmap.ic_amount_video),
    titleBlock: TextView.() -> Unit,
    positiveText: String? = "知道啦",
    dialogOnClickListener: DialogInterface.OnClickListener? = null,
    isShowCloseButton: Boolean? = true
) {
    AnnotationDialog(activity).apply {
        show()
        setContent { setImageDrawable(contentImg) }
        setTitle(titleBlock)
        setSinglePositive { text = positiveText }

        //关闭按钮
        setCloseButton {
            // A null isShowCloseButton fails here, and the default true shows the button.
            visibility = if (isShowCloseButton!!) View.VISIBLE else View.GONE
            setOnClickListener {
                // A close click passes the dialog itself with which = 0.
                dialogOnClickListener?.onClick(this@apply, 0)
            }
        }
        //观看部分
        setWatchVideo {
            setOnClickListener {
                // A video click passes which = 1.
                dialogOnClickListener?.onClick(this@apply, 1)
            }
        }
    }
}


fun showDoubleDialog(activity: Activity, awardGold: String, refreshBlock: () -> Unit) {
    // The close button is hidden here, so the listener only hears which = 1 from the video area.
    // It then refreshes, dismisses and shows an interstitial.
    createDialog(activity, ContextCompat.getDrawable(activity, R.mipmap.bg_double_award_content), {
        val titleFormat = context.resources.getString(R.string.double_award_success)
        renderTextColor(
            awardGold,
            titleFormat,
            findViewById<TextView>(R.id.tv_dialog_title),
            ContextCompat.getColor(context!!, R.color.color_FD555B),
            ContextCompat.getColor(context!!, R.color.color_FFF0C4),
            32
        )
    }, activity.resources.getString(R.string.take_it_right_now),
        { dialog, _ ->
            refreshBlock()
            dialog.dismiss()
            AdUtils.showInterstitial(activity)
        }, isShowCloseButton = false
    )
}

/**
 * 未翻倍金币
 */
fun showNoDoubleDialog(
    activity: Activity,
    awardGold: String,
    judgeClickEvent: () -> Unit,
    closeBlock: () -> Unit = {},
    refreshBlock: () -> Unit
) {
    createDialog(activity, ContextCompat.getDrawable(activity, R.mipmap.bg_award_gold_content), {
        val titleFormat = context!!.resources.getString(R.string.congratulation_award_gold)
        renderTextColor(
            awardGold,
            titleFormat,
            findViewById<TextView>(R.id.tv_dialog_title),
            ContextCompat.getColor(context!!, R.color.color_FD555B),
            ContextCompat.getColor(context!!, R.color.color_FFF0C4),
            32
        )
    }, activity.resources?.getString(R.string.award_double_right_now),
        { dialog, clickType ->
            refreshBlock()
            dialog.dismiss()
            // 0 is the close button and 1 is the video area, and refreshBlock and dismiss run
            // before either branch.
            when (clickType) {
                0 -> {
                    closeBlock()
                    AdUtils.showInterstitial(activity)
                }
                1 -> {
                    judgeClickEvent()
                }
            }
        }
    )
}

/*
 * Binds each daily-task entry to one list row: an icon, a title, an action button and an optional
 * award caption. The button's text, colours, background and click handler depend on the task's
 * state. Clicks feed back into SJWFMainViewModel in three ways: ad-backed rewards first play an
 * advertisement through AdUtils and then call doTask with the callback's value, claimable tasks
 * call doTask directly, and some reward codes open an activity looked up in activityMap. Every
 * doTask call from here first sets the view model's isClickRed and isReqTaskBean flags to true.
 * The list passed in is held in taskBeanData, which setAllTaskBean replaces and the other setters
 * edit in place.
 */
package com.yx.encapsulation.wifi.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrevo.base.data.makemoneybean.DailyTaskAdapterBean
import com.talrevo.base.data.makemoneybean.FixedContent
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.config.SJWFConstant
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.ext.isWeixinAvilible
import com.yx.encapsulation.wifi.ext.renderTextColor
import com.yx.encapsulation.wifi.ext.setControlShow
import com.yx.encapsulation.wifi.utils.AdUtils
import com.yx.encapsulation.wifi.viewmodel.SJWFMainViewModel
import org.jetbrains.anko.textColor

/**
 * activityMap must hold the keys phoneClean, coolDown, phoneSpeed, powerSave, virusActivity and
 * cleanActivity, because the !! lookups in convert throw NullPointerException when a tapped code's
 * key is absent.
 */
class DailyTaskAdapter(private var taskBeanData: MutableList<DailyTaskAdapterBean>,
                       private val mViewModel: SJWFMainViewModel,
                       private val activity: Activity,
                       private val activityMap: HashMap<String, Class<AppCompatActivity>>) : BaseQuickAdapter<DailyTaskAdapterBean, BaseViewHolder>(R.layout.base_colum_task, taskBeanData) {

    override fun convert(holder: BaseViewHolder, item: DailyTaskAdapterBean) {

        // A non-recyclable holder is never reused for another row, so views hidden by
        // setControlShow and the constraint change made by setConstraint never carry over to a
        // different task.
        holder.setIsRecyclable(false)

        Log.e("wey","item: $item")

        holder.getView<ImageView>(R.id.ic_task).setImageDrawable(item.drawable)
        holder.getView<TextView>(R.id.tv_task_name).text = item.title

        holder.getView<TextView>(R.id.btn_task_to_do)
                .run {
                    // Only these three states restyle the button; any other taskType leaves it as
                    // inflated from the layout, with no click handler set here.
                    when (item.taskType) {

                        SJWFConstant.GO_TO_COMPLETE -> {
                            this.text = this.context.resources.getString(R.string.go_done)
                            this.textColor = ContextCompat.getColor(this.context, R.color.white)
                            this.background = ContextCompat.getDrawable(
                                    this.context,
                                    R.drawable.bg_task_btn
                            )
                            this.isClickable = true
                            // rewardType picks the action, and a code not listed below makes the
                            // tap do nothing.
                            this.click {
                                when (item.rewardType) {
                                    // In cool-down a tap only shows a toast: no ad is played and
                                    // the view model is not called.
                                    SJWFConstant.RED_ALL_COOL_DOWN -> {
                                        ToastUtils.showShort(R.string.please_try_again_late)
                                    }
                                    "1200" -> {
                                        Log.e("wey", "red1 can award")
                                        // The flags and doTask run only inside the ad callback,
                                        // and the value it yields becomes doTask's first argument.
                                        AdUtils.showAdvertisement(activity){
                                            mViewModel.isClickRed = true
                                            mViewModel.isReqTaskBean = true
                                            mViewModel.doTask(it, "1200", 1)
                                        }
                                    }
                                    "1201" -> {
                                        Log.e("wey", "red2 can award")
                                        AdUtils.showAdvertisement(activity){
                                            mViewModel.isClickRed = true
                                            mViewModel.isReqTaskBean = true
                                            mViewModel.doTask(it, "1201", 1)
                                        }
                                    }
                                    "1202" -> {
                                        Log.e("wey", "red3 can award")
                                        AdUtils.showAdvertisement(activity){
                                            mViewModel.isClickRed = true
                                            mViewModel.isReqTaskBean = true
                                            mViewModel.doTask(it, "1202", 1)
                                        }
                                    }
                                    "1203" -> {
                                        Log.e("wey", "TaskKey.WATCH_AD")
                                        // showAd follows the same ad-then-doTask pattern as the
                                        // branches above, passing item.rewardType, which is "1203"
                                        // here.
                                        showAd(item)
                                    }
                                    "1204" -> {
                                        ActivityUtils.startActivity(activity, activityMap["phoneClean"]!!)
                                    }
                                    "1205" -> {
                                        ActivityUtils.startActivity(activity, activityMap["coolDown"]!!)
                                    }
                                    "1206" -> {
                                        ActivityUtils.startActivity(activity, activityMap["phoneSpeed"]!!)
                                    }
                                    "1207" -> {
                                        ActivityUtils.startActivity(activity, activityMap["powerSave"]!!)
                                    }
                                    "1208" -> {
                                        ActivityUtils.startActivity(activity, activityMap["virusActivity"]!!)
                                    }
                                    "1209" -> {
                                        // The activity opens only when isWeixinAvilible(activity)
                                        // returns true; otherwise a short toast is shown and
                                        // nothing starts.
                                        if (isWeixinAvilible(activity))
                                            ActivityUtils.startActivity(activity, activityMap["cleanActivity"]!!)
                                        else ToastUtils.showShort("您还未安装微信")
                                    }
                                }
                            }
                        }
                        SJWFConstant.TASK_CAN_TAKE -> {
                            this.text = this.context.resources.getString(R.string.get_award)
                            this.textColor = ContextCompat.getColor(this.context, R.color.white)
                            this.background = ContextCompat.getDrawable(
                                    this.context,
                                    R.drawable.bg_task_btn_can_award
                            )
                            this.isClickable = true
                            // No ad is involved for a claimable task, so "0" takes the place of
                            // the ad callback's value as doTask's first argument.
                            this.click {
                                mViewModel.isClickRed = true
                                mViewModel.isReqTaskBean = true
                                mViewModel.doTask("0", item.rewardType, 1)
                            }
                        }
                        SJWFConstant.TASK_CAN_TAKE_TOMORROW -> {
                            this.text = this.context.resources.getString(R.string.come_here_tomorrow)
                            this.textColor = ContextCompat.getColor(this.context, R.color.color_B3B2B2)
                            this.background = ContextCompat.getDrawable(
                                    this.context,
                                    R.drawable.btn_bg_grey
                            )
                            // Tomorrow's state is shown greyed out and not clickable, and this
                            // branch attaches no click handler.
                            this.isClickable = false
                        }
                    }
                 }

        // isShowFixed sets up the caption area. MOST_GOLD hides the fixed icon and fills the
        // caption from two string resources. NONE hides both the icon and the caption and
        // re-anchors the title. Any other value keeps the layout's defaults.
        when(item.isShowFixed){
            FixedContent.MOST_GOLD->{
                setControlShow(false, holder.getView<View>(R.id.ic_fixed_gold))

                val aimString = context.resources.getString(R.string.eight_thousand)
                val featureString = context.resources.getString(R.string.award_most_gold)

                // renderTextColor receives the two strings, the target TextView and two colours,
                // given in the same order as the strings.
                renderTextColor(aimString,featureString,holder.getView(R.id.tv_award_gold_number),
                        context.resources.getColor(R.color.color_F15550, null),
                        context.resources.getColor(R.color.color_999999, null))

            }
            FixedContent.NONE->{
                setControlShow(false, holder.getView<View>(R.id.ic_fixed_gold))
                setControlShow(false, holder.getView<View>(R.id.tv_award_gold_number))
                // With the caption hidden, the title is anchored vertically to the task icon
                // instead.
                setConstraint(holder)
            }
            else -> {}
        }

    }


    private fun setConstraint(holder: BaseViewHolder){
        val parentLayout = holder.getView<ConstraintLayout>(R.id.cstl_daily_task)
        val taskTextView = holder.getView<TextView>(R.id.tv_task_name)
        val constraintSet = ConstraintSet()
        // clone copies the layout's current constraints, so the two connect calls below are the
        // only changes when the set is written back.
        constraintSet.clone(parentLayout)
        // 将任务名的上下边与任务图标对齐
        constraintSet.connect(R.id.tv_task_name, ConstraintSet.TOP, R.id.ic_task, ConstraintSet.TOP)
        constraintSet.connect(R.id.tv_task_name, ConstraintSet.BOTTOM, R.id.ic_task, ConstraintSet.BOTTOM)


        // Nothing changes on screen until applyTo writes the edited set back into the same
        // ConstraintLayout.
        constraintSet.applyTo(parentLayout)
    }

    /**
     * Public entry for playing an ad and then claiming the given task's rewardType through doTask.
     */
    fun showAd( task: DailyTaskAdapterBean) {
        // The guard makes calls from outside convert return without an ad when the task is in
        // cool-down, matching the toast-only branch in convert.
        if (task.rewardType==SJWFConstant.RED_ALL_COOL_DOWN){
            return
        }
        AdUtils.showAdvertisement(activity) {
            mViewModel.isClickRed = true
            mViewModel.isReqTaskBean = true
            mViewModel.doTask(it, task.rewardType, 1)
        }
    }

    fun setAllTaskBean(taskBeanData: MutableList<DailyTaskAdapterBean>){
        // The field is updated before setNewInstance so that setTaskData, addTaskData and
        // removeTaskData edit the same list the adapter was just given.
        this.taskBeanData = taskBeanData
        setNewInstance(taskBeanData)
    }

    fun setTaskData( index: Int ,taskBeanData: DailyTaskAdapterBean){
        // index must lie in 0 until size, otherwise the list throws IndexOutOfBoundsException.
        this.taskBeanData[index] = taskBeanData
    }

    fun addTaskData(taskBeanData: DailyTaskAdapterBean){
        // The new task is appended at the end of the list.
        this.taskBeanData.add(taskBeanData)
    }

    fun removeTaskData(taskBeanData: DailyTaskAdapterBean){
        // Removes the first element equal to the argument by equals; if none matches, the list is
        // left unchanged.
        this.taskBeanData.remove(taskBeanData)
    }

}

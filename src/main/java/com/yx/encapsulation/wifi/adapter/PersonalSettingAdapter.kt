/*
 * Binds each PersonalSettingBean to the person_setting row layout and picks one of three
 * right-hand widgets from the bean's rightUIStyle string. Every row shows the bean's icon and
 * name. A version row shows the installed app's version text, an arrow row opens a dialog chosen
 * by itemType, and a switch row mirrors a boolean kept in SPUtils. The activity passed in is used
 * only to build the contact dialog, while the agreement dialogs take the arrow view's context.
 */
package com.yx.encapsulation.wifi.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrevo.base.data.makemoneybean.PersonalSettingBean
import com.jljz_wifi.R
import com.yx.encapsulation.wifi.config.SJWFConstant
import com.yx.encapsulation.wifi.dialog.ContactDialog
import com.yx.encapsulation.wifi.dialog.SJWFAgreementDialog
import com.yx.encapsulation.wifi.ext.click
import com.yx.encapsulation.wifi.ext.stringFormat
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class PersonalSettingAdapter(
    private val activity: Activity,
    private val settingMsg: MutableList<PersonalSettingBean>
) : BaseQuickAdapter<PersonalSettingBean, BaseViewHolder>(R.layout.person_setting, settingMsg) {
    /**
     * Each style branch makes its own widget visible and hides the other two, since a recycled
     * holder may still show widgets left over from a row of another style.
     */
    override fun convert(holder: BaseViewHolder, item: PersonalSettingBean) {
        val settingIcon = holder.getView<ImageView>(R.id.iv_personal_setting_type)
        val settingName = holder.getView<TextView>(R.id.tv_personal_setting_type)
        settingIcon.setImageDrawable(item.iconDrawable)
        settingName.text = item.settingName
        when (item.rightUIStyle) {
            "version" -> {
                // Reads the running package's own info with no flags; versionName can be null, so
                // it is replaced by an empty string before being formatted into the app_version
                // text.
                val pi = context.packageManager.getPackageInfo(context.packageName, 0)
                val version = pi.versionName
                Log.e("wey", "versionName: $version")
                holder.getView<TextView>(R.id.tv_app_version_num).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tv_app_version_num).text =
                    holder.getView<TextView>(R.id.tv_app_version_num).context.resources.getString(
                            R.string.app_version
                        ).stringFormat(version ?: "")
                holder.getView<ImageView>(R.id.iv_arrow_intent).visibility = View.GONE
                holder.getView<SwitchCompat>(R.id.switch_open_or_close).visibility = View.GONE
            }
            "right_arrow" -> {
                val arrowView = holder.getView<ImageView>(R.id.iv_arrow_intent)
                arrowView.visibility = View.VISIBLE

                // 2001: contact us, 2002: privacy policy, 2003: user agreement
                when (item.itemType) {
                    // The listener goes on the arrow icon only, not the whole row; an itemType
                    // other than these three gets no listener from this branch.
                    SJWFConstant.HELP_CONTACT_QQ -> {
                        arrowView.click {
                            ContactDialog(activity).show()
                        }
                    }
                    SJWFConstant.PRIVACY_TYPE -> {
                        arrowView.click {
                            SJWFAgreementDialog.Helper.showPrivacy(arrowView.context)
                        }
                    }
                    SJWFConstant.USER_PROTOCOL_TYPE -> {
                        arrowView.click {
                            SJWFAgreementDialog.Helper.showAgreement(arrowView.context)
                        }
                    }
                }

                holder.getView<SwitchCompat>(R.id.switch_open_or_close).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_app_version_num).visibility = View.GONE
            }
            "switch_btn" -> {
                with(holder.getView<SwitchCompat>(R.id.switch_open_or_close)) {
                    visibility = View.VISIBLE
                    // Every switch row reads and writes the same key, so all of them show one
                    // shared value, which is false until something has been stored.
                    isChecked = SPUtils.getInstance()
                        .getBoolean("switch_state", false)
                    // Each toggle saves the new state at once, so the stored value survives the
                    // list being rebuilt.
                    onCheckedChange { _, isChecked ->
                        SPUtils.getInstance().put("switch_state", isChecked)
                    }
                }
                holder.getView<ImageView>(R.id.iv_arrow_intent).visibility = View.GONE
                holder.getView<TextView>(R.id.tv_app_version_num).visibility = View.GONE
            }
        }
    }
}

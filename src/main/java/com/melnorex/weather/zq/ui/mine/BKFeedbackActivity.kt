/*
 * Lets the user send feedback. The submit button builds a BKFeedbackBean from the trimmed content
 * and contact fields and hands it to the view model. The view model's reply arrives through
 * feedbackMessage and is shown both in the reply text and as a toast. The observer is set up in
 * startObserve, which BaseVMActivity calls before the layout exists, and it only touches views
 * when a reply arrives.
 */
package com.melnorex.weather.zq.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.melnorex.weather.zq.R
import com.melnorex.weather.zq.bean.BKFeedbackBean
import com.melnorex.weather.zq.ui.base.BaseVMActivity
import com.melnorex.weather.zq.util.BKStatusBarUtil
import com.melnorex.weather.zq.vm.BKFeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Feedback: the user writes a text (and a contact) and sends it; the server's answer is shown. */
class BKFeedbackActivity : BaseVMActivity<BKFeedbackViewModel>() {
    override fun setLayoutId() = R.layout.activity_feedback

    /**
     * The view model is resolved through Koin.
     */
    override fun initVM(): BKFeedbackViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        BKStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_feedback_top))
        findViewById<ImageView>(R.id.iv_feedback_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
            // The text is trimmed first, so content made only of spaces also counts as empty and
            // is not sent.
            if (content.isEmpty()) {
                ToastUtils.showShort(getString(R.string.bk_feedback_empty))
                return@setOnClickListener
            }
            val bean = BKFeedbackBean()
            bean.content = content
            // The contact is optional and may be sent as an empty string.
            bean.contact = findViewById<EditText>(R.id.et_feedback_contact).text.toString().trim()
            // Nothing is shown at this point; the result comes back through the observer in
            // startObserve.
            mViewModel.feedback(bean)
        }
    }

    override fun startObserve() {
        mViewModel.feedbackMessage.observe(this) {
            findViewById<TextView>(R.id.tv_feedback_reply).text = it
            ToastUtils.showShort(it)
        }
    }

    override fun initData() {
    }
}

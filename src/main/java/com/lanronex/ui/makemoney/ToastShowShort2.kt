package com.lanronex.ui.makemoney

import com.blankj.utilcode.util.ToastUtils

object ToastShowShort2 : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        // The nullable message is passed through unchanged to ToastUtils.showShort.
        ToastUtils.showShort(p1)
    }
}

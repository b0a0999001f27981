/*
 * Shows the given message, which may be null, as a short toast.
 */
package com.lanronex.ui.makemoney

import com.blankj.utilcode.util.ToastUtils

object ToastShowShort : Function1<String?, Unit> {
    override fun invoke(message: String?) {
        ToastUtils.showShort(message)
    }
}

/*
 * Returns the default SPUtils instance each time it is invoked.
 */
package com.lanronex.ui.makemoney

import com.blankj.utilcode.util.SPUtils

object SpProvider : Function0<SPUtils> {
    override fun invoke(): SPUtils {
        return SPUtils.getInstance()
    }
}

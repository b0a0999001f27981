/*
 * Supplies a new RedPackageAdapter backed by an empty list each time it is invoked.
 */
package com.lanronex.ui.makemoney

import com.lanronex.adapter.RedPackageAdapter

object RedPackageAdapterFactory : Function0<RedPackageAdapter> {
    override fun invoke(): RedPackageAdapter {
        return RedPackageAdapter(ArrayList())
    }
}

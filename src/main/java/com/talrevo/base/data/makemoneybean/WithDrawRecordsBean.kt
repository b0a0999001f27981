package com.talrevo.base.data.makemoneybean

/** One withdrawal: amount in yuan, time applied, status 0..4. */
data class WithDrawRecordsBean(var amount: String? = null, var applyTime: String? = null, var status: Int = 0)

package com.lanronex.bean

data class XWithDrawRecordsBean(
    //提现金额
    var amount: String = "",
    //申请时间
    var applyTime: String = "",
    //0 提现中 1 提现成功 2 提现失败 3 审核不通过 4 审核通过
    var status: Int = 0
)

package com.obroren.bean

/** One agreement page: protocolType 1 = privacy, 2 = user agreement. */
data class AgreeBean(
    var protocolType: Int? = null,
    var protocolUrl: String? = null
)

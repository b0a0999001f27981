package com.talrevo.base.data.makemoneybean

/** Sign state of the week: day 1..7 = Monday..Sunday. */
data class UserSignMessageBean(
    var day: Int? = null,
    var dayCount: Int? = null,
    var signed: Boolean? = null,
    var signDouble: Boolean? = null
)

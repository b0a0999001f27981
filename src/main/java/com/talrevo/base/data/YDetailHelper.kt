package com.talrevo.base.data

import com.talrevo.base.mode.LuckTypeId

object YDetailHelper {
    /** The placement that serves an ad position id left empty. */
    const val DEFAULT_LUCK_ID = "default"

    class XBean(
        val luckId: String?,
        val luckTypeId: LuckTypeId?,
        val luckAppId: String?,
        val positionName: String?,
    )

    /**
     * The ad position table. No ad-config service feeds it here, so each position is served by the
     * ad placement of the same id (an empty id by [DEFAULT_LUCK_ID]); its ad type is the caller's.
     */
    @JvmStatic
    fun findXBeanByPositionId(positionId: String?): XBean? =
        XBean(positionId?.ifEmpty { null } ?: DEFAULT_LUCK_ID, null, "", positionId.orEmpty())
}

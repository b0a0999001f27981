/*
 * One settings row: its item type, optional icon, name and right-side style.
 */
package com.talrevo.base.data.makemoneybean

import android.graphics.drawable.Drawable

data class PersonalSettingBean(
    var itemType: Int,
    var iconDrawable: Drawable?,
    var settingName: String,
    var rightUIStyle: String
)

package com.talrevo.base

import android.content.Context
import com.talrevo.base.yuts.YMmkvUtils
import java.util.UUID

/** The base SDK's switches and device ids. */
object YSky {
    /** The ad switch: ads load only while it is on. */
    @JvmField
    var yIsShow = true

    @JvmStatic
    fun getYIsShow(): Boolean = yIsShow

    /** Ad position ids are used as the code gives them: nothing is decoded. */
    @JvmStatic
    fun decode(s: String?): String? = s

    /** This install's device fingerprint, kept in the store under "fingerprint". */
    @JvmStatic
    fun getFingerprint(): String = YMmkvUtils.getString("fingerprint")
        ?: UUID.randomUUID().toString().replace("-", "").also { YMmkvUtils.set("fingerprint", it) }

    /** No OAID provider here: empty. */
    @JvmStatic
    fun getOaid(): String = ""

    /** No risk-control device id here: empty. */
    @JvmStatic
    fun getSMId(): String = ""

    @JvmStatic
    fun getAdXId(): String = YMmkvUtils.getString("adxId", "")

    @JvmStatic
    fun getRegisterId(): String = YMmkvUtils.getString("fid", "")

    /** Asks the system's OAID provider, where the device has one; without it there is nothing to allow. */
    @JvmStatic
    fun checkOAIDPermission(context: Context): Boolean = try {
        val check = Class.forName("com.android.id.impl.IdProviderImpl").declaredMethods
            .firstOrNull { it.name == "checkOAIDPermission" }
        check == null || check.invoke(null, context) == true
    } catch (e: Exception) {
        true
    }
}

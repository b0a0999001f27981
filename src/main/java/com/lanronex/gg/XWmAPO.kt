/*
 * Holds a fixed set of named string constants, each shaped like Base64 text. Because they are
 * const vals, their values are copied into each caller at compile time, so changing one means
 * rebuilding every caller that uses it.
 */
package com.lanronex.gg

object XWmAPO{
    const val IN_SPLASH = "0Zy30LtDI/XdM3NAaOo4og=="
    const val IN_MAIN_XV = "VstYnoGzakFqVks5GHLFlg=="
    const val IN_MAIN_XV_BACK = "4x8STithipGF/bL4GnwgYg=="
    const val IN_TEMPLATE_INFORMATION_FLOW = "HnMlXKQu2v8X4zXXkWa17w=="
    const val IN_PHOTO_INFORMATION_FLOW = "lqOVL7SkMR0F2TIXql6Suw=="
    const val IN_PORTRAIT_INFORMATION_FLOW = "U1Nf9MTBe0yJ5K7DdZf/7g=="
    const val IN_BOTTOM_INFORMATION_FLOW = "yAjfg0Gh9PLCTxW7CLS9Fg=="
    const val IN_UNLOCK_FUNCTION_FULL = "FkAr7HtmW+iBD+q0cVx/EQ=="
    const val IN_RECOMMENDED_POP_UP_FULL = "KUSAwGqY9aPq/wI/oYE/qA=="
    const val IN_UNLOCK_PHOTO_FULL = "/2YT+9AhYX4bBBPvC0q84A=="
    const val HOME_INFORMATION_FLOW1 = "BWhTuSPk/FwfCkVIq6abTA=="
    const val HOME_INFORMATION_FLOW2 = "L2XNS94zbJaGM2lPyyqX6Q=="
    const val HOME_INFORMATION_FLOW3 = "h7o71UM0ppGxyHjVyGgTVg=="
    const val DIALOG_IN_BOTTOM_INFORMATION_FLOW = "d1zCoWqYh6EOvaKT4fb9Tw=="
}

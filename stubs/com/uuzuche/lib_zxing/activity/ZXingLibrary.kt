// Stand-in for the QR scanner library's set-up (com.uuzuche.lib_zxing), which no registry here
// serves: it keeps the display's size, which bounds the stand-in camera's frame.
package com.uuzuche.lib_zxing.activity

import android.content.Context

object ZXingLibrary {
    var screenWidth = 0
    var screenHeight = 0

    @JvmStatic
    fun initDisplayOpinion(context: Context) {
        val metrics = context.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }
}

// Stand-in for XPopup's XPopupUtils (com.lxj.xpopup.util): the window's width in pixels.
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    @JvmStatic
    fun getWindowWidth(context: Context) = context.resources.displayMetrics.widthPixels
}

// Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves: the builder
// only hands on the custom popup, whose show() puts it over the activity.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

class XPopup {

    class Builder(context: Context) {
        fun asCustom(popup: CenterPopupView) = popup
    }
}

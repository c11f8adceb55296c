// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core): show() inflates the popup's
// layout, calls onCreate() and lays the popup centred over the activity's content,
// getMaxWidth() wide; dismiss() takes it away.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

open class CenterPopupView(context: Context) : FrameLayout(context) {

    protected open fun getImplLayoutId(): Int = 0

    protected open fun onCreate() {}

    protected open fun getMaxWidth(): Int = 0

    fun show() = apply {
        LayoutInflater.from(context).inflate(getImplLayoutId(), this)
        onCreate()
        (context as Activity).findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(getMaxWidth(), LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun dismiss() {
        (parent as ViewGroup?)?.removeView(this)
    }
}

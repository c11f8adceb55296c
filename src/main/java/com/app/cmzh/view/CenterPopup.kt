/*
 * Shows a centered dialog laid out from center_layout, whose four text views each forward a click
 * to one method of the CallBack given at construction; the popup adds no handling of its own.
 */
package com.app.cmzh.view

import android.content.Context
import android.widget.TextView
import com.app.lineone.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class CenterPopup(context: Context,callBack: CallBack) :  CenterPopupView(context) {

    private var mCallBack:CallBack = callBack

    interface CallBack {
        fun yinsi()
        fun tongyi()
        fun jujue()
        fun xieyi()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.center_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_yinsi).setOnClickListener {
            mCallBack.yinsi()
        }
        findViewById<TextView>(R.id.tv_xieyi).setOnClickListener {
            mCallBack.xieyi()
        }
        findViewById<TextView>(R.id.tv_jujue).setOnClickListener {
            mCallBack.jujue()
        }
        findViewById<TextView>(R.id.tv_tongyi).setOnClickListener {
            mCallBack.tongyi()
        }
    }

    /**
     * Caps the dialog at 90% of the window width, truncated to whole pixels: a 1080-pixel window
     * gives 972.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.9).toInt()

    }



}

/*
 * Shows a centered popup menu in which each row passes a tap to one CallBack method and then
 * closes the popup. The callback and two flags are captured at construction. onCreate looks up
 * every row in pop_layout and attaches its click listener. The flags choose the label and icon of
 * the back/forward row and the landscape/portrait row, and also which of the two callback methods
 * that row calls. The image row never reaches the callback.
 */
package com.app.lineone.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import android.widget.Toast
import com.app.lineone.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class CustomPopup(
    context: Context, callBack: CallBack, isBack: Boolean,
    isLand: Boolean
) :
    CenterPopupView(context) {

    /**
     * These three fields are assigned only from the constructor, so the labels and branches set in
     * onCreate show the state at the time the popup was built.
     */
    private var mCallBack: CallBack = callBack
    private var mIsBack: Boolean = isBack
    private var mIsLand: Boolean = isLand

    override fun getImplLayoutId(): Int = R.layout.pop_layout


    /**
     * Caps the popup width at 90% of the window width. For example, a 1080 px window gives 972,
     * and toInt truncates any fraction.
     */
    override fun getMaxWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.9).toInt()
    }


    override fun onCreate() {
        super.onCreate()

        // Every listener calls the callback before dismiss, so the callback runs while the popup
        // is still showing. Each id must exist in pop_layout, or setting the listener throws a
        // NullPointerException.
        findViewById<TextView>(R.id.tv_wx).setOnClickListener {
            mCallBack.wx()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_wx_timeline).setOnClickListener {
            mCallBack.wx_timeline()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_qq).setOnClickListener {
            mCallBack.qq()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_qq_zone).setOnClickListener {
            mCallBack.qqZone()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_weibo).setOnClickListener {
            mCallBack.weibo()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            mCallBack.share()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_copy_link).setOnClickListener {
            mCallBack.copyLink()
            dismiss()
        }


        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            mCallBack.refresh()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            mCallBack.clear()
            dismiss()
        }


        findViewById<TextView>(R.id.tv_scan).setOnClickListener {
            mCallBack.scan()
            dismiss()
        }


        // One flag drives the text, the top icon and the click target. With mIsBack true the row
        // calls back(), and with false it calls forward().
        findViewById<TextView>(R.id.tv_back).apply {
            text = if (mIsBack) "后退" else "前进"
            val dw: Drawable = if (mIsBack)
                context.resources.getDrawable(R.mipmap.ic_back_x)
            else
                context.resources.getDrawable(R.mipmap.ic_forward)


            dw.setBounds(0, 0, dw.minimumWidth, dw.minimumHeight)
            setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null)

            setOnClickListener {
                if (mIsBack)
                    mCallBack.back()
                else
                    mCallBack.forward()
                dismiss()
            }
        }

        // The label and icon are set here, and the click listener is attached by a second lookup
        // of the same id below.
        findViewById<TextView>(R.id.tv_landscape).apply {

            text = if (mIsLand) "横屏" else "竖屏"
            val dw: Drawable = if (mIsLand)
                context.resources.getDrawable(R.mipmap.ic_landscape)
            else
                context.resources.getDrawable(R.mipmap.ic_portait)

            dw.setBounds(0, 0, dw.minimumWidth, dw.minimumHeight)
            setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null)
        }



        // With mIsLand true this row calls landscape(), and with false it calls portrait().
        findViewById<TextView>(R.id.tv_landscape).setOnClickListener {
            if (mIsLand)
                mCallBack.landscape()
            else
                mCallBack.portrait()
            dismiss()
        }



        // Shows only a short toast and closes, with no callback method invoked.
        findViewById<TextView>(R.id.tv_image).setOnClickListener {
            Toast.makeText(context, "没有购买此功能", Toast.LENGTH_SHORT).show()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_broswer).setOnClickListener {
            mCallBack.browser()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_home).setOnClickListener {
            mCallBack.home()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_exit).setOnClickListener {
            mCallBack.exit()
            dismiss()
        }
    }

    /**
     * The caller implements this interface. Back/forward and landscape/portrait each share one
     * row, and the constructor flags pick the active method.
     */
    interface CallBack {
        fun wx()
        fun wx_timeline()
        fun qq()
        fun qqZone()
        fun weibo()
        fun copyLink()
        fun share() //分享链接
        fun refresh()
        fun clear()
        fun scan()
        fun back()
        fun forward()
        fun landscape() //横屏
        fun portrait() //竖屏
        fun browser() //用浏览器打开
        fun home()
        fun exit()
    }

}

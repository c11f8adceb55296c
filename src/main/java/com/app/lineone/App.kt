/*
 * Application subclass that, on process start and before any activity is created, sets up ZXing
 * display options and then initializes MobSDK for sharing.
 */
package com.app.lineone

import android.app.Application
import com.mob.MobSDK
import com.uuzuche.lib_zxing.activity.ZXingLibrary

class App: Application() {

    companion object {


    }
    override fun onCreate() {
        super.onCreate()

        ZXingLibrary.initDisplayOpinion(this)
        //初始化 ShareSDK	SDK初始化
        MobSDK.init(this)
    }
}

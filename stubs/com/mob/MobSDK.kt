// Stand-in for MobSDK (com.mob), which no registry here serves: init keeps the application
// context that the ShareSDK stand-in shares from.
package com.mob

import android.content.Context

object MobSDK {
    lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}

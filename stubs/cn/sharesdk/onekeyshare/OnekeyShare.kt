// Stand-in for ShareSDK's one-key share GUI (cn.sharesdk.onekeyshare): show() opens Android's share
// sheet with the link.
package cn.sharesdk.onekeyshare

import android.content.Context
import cn.sharesdk.framework.ShareSDK

class OnekeyShare {
    private var titleUrl: String? = null
    private var url: String? = null

    /** The stand-in signs in nowhere, so there is no SSO to turn off. */
    fun disableSSOWhenAuthorize() {}

    fun setTitleUrl(titleUrl: String?) {
        this.titleUrl = titleUrl
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun show(context: Context) {
        ShareSDK.openShareSheet(context, null, url ?: titleUrl)
    }
}

// Stand-in for ShareSDK's framework (cn.sharesdk.framework), which no registry here serves. A share
// service is not rebuilt: a platform hands the title and link to Android's share sheet and
// reports completion to its listener.
package cn.sharesdk.framework

import android.content.Context
import android.content.Intent
import com.mob.MobSDK

object ShareSDK {
    @JvmStatic
    fun getPlatform(name: String) = Platform(name)

    internal fun openShareSheet(context: Context, title: String?, link: String?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, link)
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

class Platform(val name: String) {
    private var listener: PlatformActionListener? = null

    class ShareParams {
        internal var title: String? = null
        internal var titleUrl: String? = null

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setTitleUrl(titleUrl: String?) {
            this.titleUrl = titleUrl
        }
    }

    fun setPlatformActionListener(listener: PlatformActionListener) {
        this.listener = listener
    }

    fun share(params: ShareParams) {
        ShareSDK.openShareSheet(MobSDK.context, params.title, params.titleUrl)
        listener?.onComplete(this, 0, HashMap())
    }
}

interface PlatformActionListener {
    fun onComplete(sharePlatform: Platform, action: Int, result: HashMap<String, Any>)
    fun onError(sharePlatform: Platform, action: Int, throwable: Throwable)
    fun onCancel(sharePlatform: Platform, action: Int)
}

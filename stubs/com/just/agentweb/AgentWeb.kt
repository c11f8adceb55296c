// Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: an
// android.webkit.WebView in the given parent, with a progress bar as its default indicator.
// Only the members the app calls; one class serves the whole builder chain.
package com.just.agentweb

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class AgentWeb private constructor(activity: Activity) {

    val webView = WebView(activity)
    private var indicator: ProgressBar? = null

    val webCreator get() = this
    val iEventHandler get() = this
    val webLifeCycle get() = this

    companion object {
        @JvmStatic
        fun with(activity: Activity) = AgentWeb(activity)
    }

    fun setAgentWebParent(parent: ViewGroup, params: ViewGroup.LayoutParams) = apply {
        parent.addView(webView, params)
    }

    fun useDefaultIndicator() = apply {
        indicator = ProgressBar(webView.context, null, android.R.attr.progressBarStyleHorizontal)
        (webView.parent as ViewGroup).addView(indicator, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun createAgentWeb() = apply {
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                indicator?.progress = newProgress
                indicator?.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
    }

    fun ready() = this

    fun go(url: String?) = apply { webView.loadUrl(url ?: "") }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent?) = keyCode == KeyEvent.KEYCODE_BACK && back()

    /** Goes back in the web view's history; false when there is none. */
    fun back() = webView.canGoBack().also { if (it) webView.goBack() }

    fun onResume() = webView.onResume()

    fun onPause() = webView.onPause()
}

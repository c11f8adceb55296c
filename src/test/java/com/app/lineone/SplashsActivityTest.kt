/*
 * Robolectric tests of the launcher screen. The manifest's launcher activity must be
 * SplashsActivity running under App, and it shows a dialog with four entries. Both articles open
 * in MainActivity and leave the dialog up, agreeing opens the portal after 300 ms and finishes,
 * and refusing finishes without opening anything. webScreenUrl() is shared with MainActivityTest
 * for reading the URL that an intent opens.
 */
package com.app.lineone

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The url that this intent opens the web screen on. */
fun Intent.webScreenUrl(): String? {
    // Fails unless the intent targets MainActivity, so a URL is returned only for the web screen.
    assertEquals(MainActivity::class.java.name, component!!.className)
    return getStringExtra("url")
}

@RunWith(RobolectricTestRunner::class)
class SplashsActivityTest {

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs work posted without delay. Delayed work still waits for the clock to move.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns null when nothing was started.
     */
    private fun Activity.openedUrl() = shadowOf(this).nextStartedActivity?.webScreenUrl()

    @Test
    fun launchShowsThePrivacyDialog() {
        val splash = launchFromLauncher()
        assertTrue(splash is SplashsActivity)
        assertTrue(RuntimeEnvironment.getApplication() is App)
        for ((id, text) in listOf(R.id.tv_yinsi to "隐私政策", R.id.tv_xieyi to "用户协议", R.id.tv_jujue to "拒绝", R.id.tv_tongyi to "同意")) {
            val view = splash.findViewById<TextView>(id)
            assertEquals(text, view.text)
            assertTrue(view.isShown)
        }
    }

    @Test
    fun privacyPolicyAndAgreementOpenTheirArticlesAndKeepTheDialog() {
        val splash = launchFromLauncher()
        splash.click(R.id.tv_yinsi)
        assertTrue(splash.openedUrl()!!.endsWith("article.html?id=1048&is_app=1"))
        splash.click(R.id.tv_xieyi)
        assertTrue(splash.openedUrl()!!.endsWith("article.html?id=1025&is_app=1"))
        assertFalse(splash.isFinishing)
        assertTrue(splash.findViewById<View>(R.id.tv_tongyi).isShown)
    }

    @Test
    fun agreeOpensThePortalAfter300msAndFinishes() {
        val splash = launchFromLauncher()
        splash.click(R.id.tv_tongyi)
        // Nothing starts at once. The portal opens only after the clock moves 300 ms, and the
        // activity then finishes.
        assertNull(splash.openedUrl())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("http://www.portal.example", splash.openedUrl())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refuseFinishesWithoutOpeningAnything() {
        val splash = launchFromLauncher()
        splash.click(R.id.tv_jujue)
        assertTrue(splash.isFinishing)
        assertNull(splash.openedUrl())
    }
}

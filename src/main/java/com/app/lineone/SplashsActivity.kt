/*
 * Splash screen that shows a CenterPopup as soon as it is created and maps its four choices to
 * MainActivity launches or to finishing. yinsi and xieyi open an article page and keep the splash
 * underneath it; tongyi opens the portal home after 300 ms and finishes the splash; jujue only
 * finishes. No choice is stored, so the popup appears on every launch of this activity.
 */
package com.app.lineone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.app.cmzh.view.CenterPopup
import com.lxj.xpopup.XPopup

class SplashsActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashs)



        XPopup.Builder(this)
                .asCustom(CenterPopup(this,object : CenterPopup.CallBack {


                    override fun yinsi() {
                          val intent = Intent(this@SplashsActivity, MainActivity::class.java)
                          // The splash is not finished, so leaving the article page with back
                          // returns here.
                          intent.putExtra("url","http://portal.example/mobile/article.html?id=1048&is_app=1")
                          startActivity(intent);
                    }

                    override fun tongyi() {
                        // After a 300 ms delay the web page opens and the splash finishes, so back
                        // from MainActivity does not return here.
                        Handler().postDelayed({
                            val intent = Intent(this@SplashsActivity, MainActivity::class.java)
                            intent.putExtra("url","http://www.portal.example")
                            startActivity(intent);
                            finish()
                        },300)
                    }

                    override fun jujue() {
                        // Closes the splash without ever starting MainActivity.
                        finish()
                    }

                    override fun xieyi() {
                        val intent = Intent(this@SplashsActivity, MainActivity::class.java)
                        // MainActivity's isWebUrl trims the string before reading the scheme, so
                        // the leading space does not trigger the HOME_URL fallback; the untrimmed
                        // string is the one passed to AgentWeb.
                        intent.putExtra("url"," http://portal.example/mobile/article.html?id=1025&is_app=1")
                        startActivity(intent);
                    }


                }))
                .show()

    }



}

/*
 * Shows a URL in a WebView under a title bar that has a back button. Every companion entry point
 * ends in load, which puts "url" and "title" extras on the intent, and initView reads those two
 * extras back.
 */
package common.web.core.kit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.gm.powersave.photosensitive.R
import com.mainframe.module.main.base.BaseActivity
import core.common.shared.tools.TableRegistry

/** A web page under a title (also WebPageLauncher). */
class WebActivity : BaseActivity() {

    /**
     * The layout must contain tv_title, web_view and iv_back, because initView finds each of them
     * by id.
     */
    override fun getLayoutId() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // A missing "url" extra loads an empty string instead of passing null to loadUrl.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url") ?: "")
        // Back only finishes this activity, so the user returns to whichever screen started it.
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    companion object {
        /** Opens the URL stored under [key]. */
        fun open(context: Context, key: String, title: String) = load(context, TableRegistry.get(key), title)

        /**
         * This is the one place that builds the intent. open first looks its key up in
         * TableRegistry, and openWebPage passes its URL through as given.
         */
        fun load(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }

        fun openWebPage(context: Context, url: String, title: String) = load(context, url, title)
    }
}

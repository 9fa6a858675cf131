/*
 * Feedback screen: submit sends the typed text through the Koin-provided FeedbackViewModel, and
 * each result value is written into the reply view.
 */
package com.norvoro.fhdjje.vbchjd.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.module.feedback.FeedbackViewModel
import com.gm.powersave.photosensitive.R
import com.library.core.model.FeedbackRequest
import com.mainframe.module.main.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Sends the text typed to the app server; the server's reply is shown. */
class FeedbackActivity : BaseActivity() {
    /**
     * Resolved lazily from viewModelModule, so App must have started Koin with appModules before
     * the first use.
     */
    private val viewModel: FeedbackViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // With the activity as owner, updates stop once it is destroyed.
        viewModel.result.observe(this) { findViewById<TextView>(R.id.tv_reply).text = it }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            // Each tap sends a new request using FeedbackRequest's default appSource; empty text
            // is sent as it is.
            viewModel.getFeedback(FeedbackRequest(findViewById<EditText>(R.id.et_content).text.toString()))
        }
    }
}

/*
 * Fragment showing the fortune for the stored sign. A fetch runs when the view is created and
 * again when a result with request code 999 comes back. A reply handed to applyBean is kept, and
 * refresh draws it. fetchJob, when set, is cancelled as the view is destroyed.
 */
package com.belbera.app.ui.star

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gm.powersave.photosensitive.R
import core.common.shared.tools.TableRegistry
import core.model.shared.tools.star.AnimationFactory
import core.network.shared.tools.FortuneReply
import kotlinx.coroutines.Job

/** The chosen sign's fortune from the fortune server; its picker opens StarSelectActivity. */
class FortuneBaseActivity : Fragment() {
    var fetchJob: Job? = null
    private var bean: FortuneReply? = null

    /** The stored star_position, the first sign until one is picked. */
    val astroId: Int get() = TableRegistry.getInt("star_position", 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_fortune, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_pick)!!.setOnClickListener { PickerLaunchTask(this).onClick() }
        fetch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code refetches, so backing out of the picker still reloads the fortune for
        // whatever sign is stored.
        if (requestCode == 999) fetch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fetchJob?.cancel()
    }

    private fun fetch() = FortuneQueryLambda(this)(getString(R.string.fortune_appkey))

    fun applyBean(reply: FortuneReply) {
        bean = reply
    }

    /** Shows the sign and its fortune; callable from any thread. */
    fun refresh() {
        // Posting to the main looper lets refresh be called from a background thread. If the view
        // is gone by the time the post runs, nothing is drawn.
        Handler(Looper.getMainLooper()).post {
            val root = view ?: return@post
            // star_position counts from 1, so the default 1 picks index 0 of the default animation
            // list.
            root.findViewById<ImageView>(R.id.iv_star)!!.setImageResource(AnimationFactory.defaultAnimation()[astroId - 1].imageRes!!)
            // Until a reply has been applied, bean is null, so the name and fortune texts show
            // empty.
            root.findViewById<TextView>(R.id.tv_star_name)!!.text = bean?.astroname
            root.findViewById<TextView>(R.id.tv_fortune)!!.text = bean?.content
        }
    }
}

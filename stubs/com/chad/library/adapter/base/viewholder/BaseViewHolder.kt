/* Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: only the members the app calls. */
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun setText(id: Int, text: CharSequence?) = apply { itemView.findViewById<TextView>(id)!!.text = text }

    fun setImageResource(id: Int, resId: Int) = apply { itemView.findViewById<ImageView>(id)!!.setImageResource(resId) }

    /** Shown, or hidden keeping its place. */
    fun setVisible(id: Int, visible: Boolean) = apply {
        itemView.findViewById<View>(id)!!.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}

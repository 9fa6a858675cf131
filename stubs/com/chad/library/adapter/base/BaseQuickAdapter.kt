/* Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: only the members the app calls. */
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseQuickAdapter<T, VH : RecyclerView.ViewHolder>(private val layoutResId: Int) :
    RecyclerView.Adapter<VH>() {
    val data = ArrayList<T>()
    private var onItemClick: ((BaseQuickAdapter<T, VH>, View, Int) -> Unit)? = null

    protected abstract fun convert(holder: VH, item: T)

    /** Replaces the list shown. */
    fun setList(list: Collection<T>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: BaseQuickAdapter<T, VH>, view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        // This is always a plain BaseViewHolder cast to VH, whereas the library builds the
        // adapter's own holder subclass by reflection.
        val holder = com.chad.library.adapter.base.viewholder.BaseViewHolder(view) as VH
        view.setOnClickListener { onItemClick?.invoke(this, view, holder.adapterPosition) }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, data[position])
}

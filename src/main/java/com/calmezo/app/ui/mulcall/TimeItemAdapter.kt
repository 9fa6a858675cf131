package com.calmezo.app.ui.mulcall

import com.callkit.app.data.call.TimeItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.powersave.photosensitive.R

/** The call-time grid: each time in seconds, the selected one marked. */
class TimeItemAdapter : BaseQuickAdapter<TimeItem, BaseViewHolder>(R.layout.item_time) {
    override fun convert(holder: BaseViewHolder, item: TimeItem) {
        holder.setText(R.id.tv_time, "${item.value}秒")
        holder.itemView.isSelected = item.selected
    }
}

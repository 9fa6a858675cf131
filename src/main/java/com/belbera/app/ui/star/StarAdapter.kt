package com.belbera.app.ui.star

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.gm.powersave.photosensitive.R

import core.model.shared.tools.star.StarItem

import core.common.shared.tools.TableRegistry

/**
 * Binds each StarItem's image, name and description into item_star and shows the check mark on
 * just one row, the saved selection.
 */
class StarAdapter : BaseQuickAdapter<StarItem, BaseViewHolder>(R.layout.item_star) {

    override fun convert(holder: BaseViewHolder, item: StarItem) {
        // imageRes, name and desc must all be non-null, or binding throws.
        holder.setImageResource(R.id.ivImg, item.imageRes!!)
        holder.setText(R.id.tvName, item.name!!)
        holder.setText(R.id.tvRang, item.desc!!)

        // 判断是否为选中项
        val isSelected = holder.adapterPosition == TableRegistry.getInt("star_position") -1
        holder.setVisible(R.id.ivCheck, isSelected)
    }
}

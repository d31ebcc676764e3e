package com.zennero.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevex.bean.FusionItem
import base.ext.AppInfo
import app.image.transform.RequestInfo
import app.image.transform.SignUtils

/**
 * Shows one image cell per item and numbers each cell by its adapter position.
 */
class FusionImageAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_fusion_image) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed as Any, so anything other than a FusionItem throws ClassCastException
        // here.
        val data = item as FusionItem
        // The second argument is 10dp in pixels plus 0.5: at density 3.0 this passes 30.5f.
        val roundedCorners = SignUtils(
            context,
            (context.resources.displayMetrics.density * 10 + 0.5f)
        )
        roundedCorners.roundedTopLeft = false
        roundedCorners.roundedTopRight = false
        roundedCorners.roundedBottomLeft = false
        roundedCorners.roundedBottomRight = false
        // Non-fusion items get the placeholder drawable but keep the same transform, so both cases
        // share one look.
        if (data.isFusion) {
            Glide.with(context)
                .load(RequestInfo.toImageModel(data.image))
                .dontAnimate()
                .transform(roundedCorners)
                .into(holder.getView<ImageView>(R.id.image))
        } else {
            Glide.with(context)
                .load(R.drawable.bg_fusion_image_placeholder)
                .dontAnimate()
                .transform(roundedCorners)
                .into(holder.getView<ImageView>(R.id.image))
        }
        // Titles count from 1: position 0 shows 融合图1.
        holder.getView<TextView>(R.id.tvFusionTitle).text =
            "融合图${holder.adapterPosition + 1}"
        // Only the first cell gets the left-edge wrapper; every other cell is reset to white,
        // because recycled views keep their old background.
        if (holder.adapterPosition == 0) {
            AppInfo.setBackgroundRes(
                holder.getView<View>(R.id.layFusionWrapper),
                R.drawable.bg_fusion_image_wrapper_left
            )
        } else {
            AppInfo.setBackgroundRes(holder.getView<View>(R.id.layFusionWrapper), R.color.white)
        }
    }
}

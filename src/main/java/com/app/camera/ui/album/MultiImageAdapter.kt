/*
 * Binds local media items into a multi-type list: grid cells load their picture with Glide and
 * show a checked or unchecked icon, and time rows are collapsed to zero height. Selection lives in
 * two maps keyed by adapter position, which the owner fills and clears. Which map convert reads
 * depends on displayMode, set once from the constructor's selectionMode.
 */
package com.app.camera.ui.album

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zj.camera.pictorial.R
import tools.feature.base.photo.album.ImageUtils as LocalMediaInfo

class MultiImageAdapter(context: Context, list: MutableList<LocalMediaInfo>,selectionMode:Int):BaseMultiItemQuickAdapter<LocalMediaInfo,BaseViewHolder>(list){
    /**
     * Starts at 3, but init always overwrites it with selectionMode; only the value 7 changes
     * behaviour in convert.
     */
    var displayMode:Int=3
    /**
     * Keys are adapter positions, not item identities, so an entry applies to whatever item sits
     * at that position; true shows the checked icon, while false or a missing key shows unchecked.
     */
    val checkedItemsGrid = mutableMapOf<Int, Boolean>()
    val checkedItemsList = mutableMapOf<Int,Boolean>()
    init {
        addItemType(1,R.layout.grid_media_item)
        addItemType(2,R.layout.time_media_item)
        addItemType(4,R.layout.list_media_item)
        // Taps on the take-photo area and on the select icon go to the child click listener, so
        // toggling selection is handled by whoever owns this adapter.
        addChildClickViewIds(R.id.ll_take_photo)
        addChildClickViewIds(R.id.iv_select)
        displayMode=selectionMode
    }


    /**
     * Empties both maps without notifying, so icons already on screen keep their old state until
     * their rows are bound again.
     */
    fun clearSelection(){
        checkedItemsList.clear()
        checkedItemsGrid.clear()
    }

    override fun convert(holder: BaseViewHolder, item: LocalMediaInfo) {
        when(holder.itemViewType){
            1-> {
                // One drawable serves as both placeholder and error image, so a cell shows it
                // while loading and also when the url cannot be loaded.
                val options = RequestOptions().centerCrop().placeholder(R.mipmap.glide_error_img).error(R.mipmap.glide_error_img)
                Glide.with(context).load(item.url).apply(options).into(holder.getView<ImageView>(R.id.iv_picture))
                val checkBox=holder.getView<ImageView>(R.id.iv_select)
                // mode 7 keeps its selection in checkedItemsGrid, every other mode in checkedItemsList
                if (displayMode==7){
                    // An empty map means nothing is selected, so the cell gets the unchecked icon
                    // without any position lookup.
                    if (checkedItemsGrid.size==0){
                        val icon = context.resources.getDrawable(R.mipmap.to_uncheck)
                        Glide.with(context).load(icon).into(checkBox)
                    } else {
                        // The loop body reads only this holder's position, never the entry, so
                        // every pass loads the same icon; e.g. with {3:true}, position 3 shows
                        // checked and position 4 shows unchecked.
                        for (entry in checkedItemsGrid.entries) {
                            if (checkedItemsGrid.containsKey(holder.adapterPosition)){
                                val value=checkedItemsGrid[holder.adapterPosition]
                                if (value==true){
                                    val icon = context.resources.getDrawable(R.mipmap.checked)
                                    Glide.with(context).load(icon).into(checkBox)
                                }else{
                                    val icon = context.resources.getDrawable(R.mipmap.to_uncheck)
                                    Glide.with(context).load(icon).into(checkBox)
                                }
                            }else{
                                val icon = context.resources.getDrawable(R.mipmap.to_uncheck)
                                Glide.with(context).load(icon).into(checkBox)
                            }
                        }
                    }
                }else {
                    // Same lookup as the grid branch, applied to checkedItemsList for every mode
                    // other than 7.
                    if (checkedItemsList.size==0){
                        val icon = context.resources.getDrawable(R.mipmap.to_uncheck)
                        Glide.with(context).load(icon).into(checkBox)
                    } else {
                        for (entry in checkedItemsList.entries) {
                            if (checkedItemsList.containsKey(holder.adapterPosition)){
                                val value=checkedItemsList[holder.adapterPosition]
                                if (value==true){
                                    val icon = context.resources.getDrawable(R.mipmap.checked)
                                    Glide.with(context).load(icon).into(checkBox)
                                }else{
                                    val icon = context.resources.getDrawable(R.mipmap.to_uncheck)
                                    Glide.with(context).load(icon).into(checkBox)
                                }
                            }else{
                                val icon = context.resources.getDrawable(R.mipmap.to_uncheck)
                                Glide.with(context).load(icon).into(checkBox)
                            }
                        }
                    }
                }
            }
            2->{
                // Time header rows stay in the list but are collapsed to zero height, so they take
                // no visible space.
                val params=holder.getView<FrameLayout>(R.id.tv_time).layoutParams
                params.height=0
                holder.getView<FrameLayout>(R.id.tv_time).layoutParams=params
            }

        }
    }
}

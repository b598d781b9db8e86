/*
 * Shows a grid of picked feedback images plus an add-image cell marked by Uri.EMPTY, and reports
 * taps to the host through two position callbacks. Real images are loaded with Glide and show a
 * delete button, while the add cell hides itself once the list is full.
 */
package com.pelnonix.yunwei.modules.my.adapter

import android.net.Uri
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MyItemFeedbackImageBinding

class FeedImgGridAdapter :
    BaseQuickAdapter<Uri, BaseDataBindingHolder<MyItemFeedbackImageBinding>>(R.layout.my_item_feedback_image),
    LoadMoreModule {

    /**
     * Both callbacks default to no-ops, so taps do nothing until the host assigns them.
     */
    var addImgCallback: (Int) -> Unit = { }
    var deleteImgCallback: (Int) -> Unit = { }

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MyItemFeedbackImageBinding>, item: Uri) {
        holder.dataBinding?.also { b ->
            when (item) {
                // Uri.EMPTY is the "add image" cell
                Uri.EMPTY -> {
                    when {
                        // data.size counts the add cell too: 8 images plus the add cell gives 9,
                        // which hides it, while 7 images give 8 and keep it visible.
                        data.size > 8 -> {
                            b.clFeedbackImg.isVisible = false
                        }
                        else -> {
                            b.clFeedbackImg.isVisible = true
                        }
                    }
                    b.ivImage.isVisible = false
                    b.ivDelete.isVisible = false
                }
                else -> {
                    b.clFeedbackImg.isVisible = false
                    b.ivImage.isVisible = true
                    b.ivDelete.isVisible = true
                    Glide.with(b.ivImage).load(item).into(b.ivImage)
                }
            }

            // The position is read at bind time and passed to whichever callback fires.
            var position = getItemPosition(item)
            setNoRepeatClick(b.clFeedbackImg, b.ivDelete) {
                when (it) {
                    b.clFeedbackImg -> addImgCallback(position)
                    b.ivDelete -> deleteImgCallback(position)
                }
            }
        }
    }

}

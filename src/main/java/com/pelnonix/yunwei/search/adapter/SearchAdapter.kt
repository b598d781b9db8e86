/*
 * Shows a list of plain strings, one text row each, with a delete icon whose visibility is the
 * same for every row. Changing isShowDeleteIcon rebinds the whole list, so all rows switch
 * together.
 */
package com.pelnonix.yunwei.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter

class SearchAdapter(context: Context) : AppAdapter<String>(context) {

    /**
     * The setter calls notifyDataSetChanged, so every bound row runs onBindView again. Setting the
     * same value still causes a full rebind.
     */
    var isShowDeleteIcon: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class ViewHolder :
        AppAdapter<String>.AppViewHolder(R.layout.adapter_search_text) {
        private val textView1: AppCompatTextView? by lazy { findViewById(R.id.text1) }
        private val iv_delete_icon: ImageView? by lazy { findViewById(R.id.iv_delete_icon) }

        override fun onBindView(position: Int) {
            // Both branches set the visibility because recycled rows keep their old state. GONE
            // also frees the icon's space in the layout.
            if (isShowDeleteIcon) {
                iv_delete_icon?.visibility = View.VISIBLE
            } else {
                iv_delete_icon?.visibility = View.GONE
            }
            textView1?.text = getItem(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }
}

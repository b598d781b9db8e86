/*
 * Base for the custom chat rows: the layout-id constructor inflates the layout for the parent
 * without attaching it, and subclasses fill in the row in bindView.
 */
package com.pelnonix.yunwei.home.ask

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.ViewHolder

abstract class MyViewHolder : ViewHolder {
    constructor(context: Context, itemView: View) : super(context, itemView) {}
    constructor(layoutId: Int, parent: ViewGroup) : this(
        parent.context,
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    ) {
    }

    abstract fun bindView(uiMessage: UiMessage)
}

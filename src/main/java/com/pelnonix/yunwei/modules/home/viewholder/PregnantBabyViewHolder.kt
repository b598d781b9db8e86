/*
 * Declares a view holder whose only constructor is protected and takes no arguments.
 */
package com.pelnonix.yunwei.modules.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PregnantBabyViewHolder protected constructor() : RecyclerView.ViewHolder(null as View)

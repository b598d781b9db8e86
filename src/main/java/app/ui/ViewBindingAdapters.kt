/*
 * Data-binding adapters let layout attributes load an image from a URL, show a capped count or
 * switch between a regular and a bold text style. Each @JvmName fixes the Java-visible name that
 * binding code calls.
 */
@file:JvmName("ViewBindingAdapters")

package app.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.pelnonix.lib_base.R
import com.pelnonix.lib_base.ext.loadImage

@BindingAdapter(value = ["imageUrl"], requireAll = true)
@JvmName(name = "bindImageUrl")
internal fun ImageView.bindImageUrl(url: String?) {
    // A null or empty URL shows the bundled wiki_preload image; otherwise the image loads with no
    // placeholder and a corner radius of 6.
    if (url.isNullOrEmpty() || url == ""){
        setImageResource(R.mipmap.wiki_preload)
    }else{
        this.loadImage(url = url,placeholder = 0,radius = 6)
    }
}

@BindingAdapter("deviceImageUrl", requireAll = true)
@JvmName(name = "bindDeviceImageUrl")
internal fun ImageView.bindDeviceImageUrl(url: String?) {
    // With a null or empty URL nothing is set, so the view keeps its current image.
    if (!url.isNullOrEmpty() && url != "") {
        this.loadImage(url = url,placeholder = R.mipmap.my_equipment_default,radius = 2)
    }
}

@BindingAdapter(value = ["setOrderNumber"], requireAll = true)
@JvmName(name = "bindOrderNumber")
internal fun TextView.bindOrderNumber(count: Int) {
    // Counts above 99 collapse: 100 shows "99+", 99 shows "99", and zero or negative values print
    // as they are.
    if (count>99){
        text = "99+"
    }else{
        text = count.toString()
    }
}

@BindingAdapter(value = ["setTextFontWeight"], requireAll = true)
@JvmName(name = "bindTextFontWeight")
internal fun TextView.bindTextFontWeight(family: String?) {
    // Only presence matters: any non-empty family string, whatever its value, selects the bold
    // style.
    if (family.isNullOrEmpty()){
        setTextAppearance(R.style.textviewRegular)
    }else{
        setTextAppearance(R.style.textviewBold)
    }
}

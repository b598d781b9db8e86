/*
 * Sends the first selected image path to the activity's crop step as a File.
 */
package com.pelnonix.yunwei.my

import com.pelnonix.yunwei.ui.activity.ImageSelectActivity
import java.io.File

class PhotoSelectListener(private val activity: BaseInfoActivity) : ImageSelectActivity.OnPhotoSelectListener {

    override fun onSelected(data: MutableList<String>) {
        activity.cropImageFile(File(data[0]))
    }
}

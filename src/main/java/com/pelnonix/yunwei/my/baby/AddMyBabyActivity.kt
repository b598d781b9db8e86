/*
 * Lets the user add a baby by picking an avatar, cropping it to a square, previewing it as a
 * circle and entering a name. Tapping the avatar row runs checkPermissions, then
 * ImageSelectActivity, then cropImageFile. The crop callbacks set mSourceFile and call
 * updateCropImage. The add button checks the name, then opens SupplementActivity with 2, the name
 * and mSourceFile. The button background is set once in initView from the pregnancy status held by
 * UserManager.
 */
package com.pelnonix.yunwei.my.baby

import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.model.FileContentResolver
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.ui.activity.ImageCropActivity
import com.pelnonix.yunwei.ui.activity.ImageSelectActivity
import java.io.File
import java.net.URI
import java.net.URISyntaxException

class AddMyBabyActivity : AppActivity() {
    private val rl_setting_icon: RelativeLayout? by lazy { findViewById(R.id.rl_setting_icon) }
    private val btnAddBaby: ShapeTextView? by lazy { findViewById(R.id.tv_add_baby) }
    private val iv_my_icon: ImageView? by lazy { findViewById(R.id.iv_my_icon) }
    private val et_baby_name: EditText? by lazy { findViewById(R.id.et_baby_name) }
    /**
     * Read lazily, on first access in showBtnUi.
     */
    private val pregnantStatus: Int by lazy { UserManager.getUserPregnantStatus() }
    /**
     * Written only by the crop callbacks; stays empty if no image has been picked when the button
     * is pressed.
     */
    private var mSourceFile: String = ""
    override fun getLayoutId(): Int {
        return R.layout.add_my_baby_activity
    }

    override fun initView() {
        showBtnUi()
        setOnClickListener(btnAddBaby, rl_setting_icon)
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == rl_setting_icon) {
            checkPermissions {
                ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {

                    override fun onSelected(data: List<String>) {
                        // Only the first selected path is cropped.
                        cropImageFile(File(data[0]))
                    }

                })
            }
        } else if (view == btnAddBaby) {
            val trim: CharSequence? = et_baby_name?.text?.trim()
            if (TextUtils.isEmpty(trim.toString())) {
                toast("请输入宝宝姓名")
            } else {
                // The untrimmed EditText text is sent, so surrounding spaces reach
                // SupplementActivity.
                SupplementActivity.start(this, 2, et_baby_name?.text.toString(), mSourceFile)
            }
        }
    }

    fun cropImageFile(sourceFile: File) {
        // 跳转到图片裁剪页
        ImageCropActivity.start(
            this, sourceFile, 1, 1,
            object : ImageCropActivity.OnCropListener {

                override fun onSucceed(fileUri: Uri, fileName: String) {
                    // 裁剪成功，fileUri 是 Uri 地址
                    // fileName 是文件名称
                    val file: File
                    // On Android 10 and above the result is wrapped around its content Uri. Below
                    // that, the Uri string is parsed as a file URI, falling back to treating it as
                    // a plain path when it is not valid URI syntax.
                    file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Android 10 及以上通过 ContentResolver 访问文件
                        FileContentResolver(activity, fileUri, fileName)
                    } else {
                        try {
                            File(URI(fileUri.toString()))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            File(fileUri.toString())
                        }
                    }
                    val path =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            .toString() + File.separator + "CropImage" + File.separator + fileName
                    // Both lastIndexOf calls find the same final slash, so this keeps the
                    // directory with its trailing slash and appends fileName again. For example,
                    // ".../DCIM/CropImage/a.jpg" becomes ".../DCIM/CropImage/" + "a.jpg", the same
                    // path.
                    mSourceFile = path.substring(0, path.lastIndexOf("/", path.lastIndexOf("/"))+1) + fileName

                    updateCropImage(file, true)
                }

                override fun onError(details: String) {
                    // 裁剪失败，details 是失败详情
                    mSourceFile = sourceFile.path
                    updateCropImage(sourceFile, false)
                }
            })
    }

    private fun updateCropImage(file: File, deleteFile: Boolean) {
        // A FileContentResolver already carries a content Uri; a plain File is converted with
        // Uri.fromFile.
        val uri = if (file is FileContentResolver) {
            file.contentUri
        } else {
            Uri.fromFile(file)
        }
        // Glide shows the default baby icon while loading and on error, and applies centre-crop
        // before circle-crop to give a round avatar.
        iv_my_icon?.apply {
            GlideApp.with(this@AddMyBabyActivity)
                .load(uri)
                .placeholder(R.drawable.icon_default_avatar_baby)
                .error(R.drawable.icon_default_avatar_baby)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(this)
        }
    }

    fun showBtnUi(){
        // 按孕育状态设置按钮背景
        when (pregnantStatus) {
            0->{
                btnAddBaby?.background = getDrawable(R.drawable.layout_view_bg_blue)
            }
            1->{
                btnAddBaby?.background = getDrawable(R.drawable.layout_view_bg_zise)
            }
            2->{
                btnAddBaby?.background = getDrawable(R.drawable.layout_view_bg_lvse)
            }
        }
    }

}

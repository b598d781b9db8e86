/*
 * Edits an existing baby's name and avatar. initData fills the screen from the BabyInfo extra that
 * start puts in the intent. Tapping the avatar picks an image, crops it square, previews it and
 * stores its path in mSourceFile, the state shared between the crop callbacks and the save path.
 * Tapping the button checks the name, uploads mSourceFile on an IO coroutine, then posts
 * EditBabyApi with the returned image string and closes the screen on success.
 */
package com.pelnonix.yunwei.my.baby

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.model.FileContentResolver
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.BabyInfo
import com.pelnonix.yunwei.my.model.EditBabyApi
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.ui.activity.ImageCropActivity
import com.pelnonix.yunwei.ui.activity.ImageSelectActivity
import com.pelnonix.yunwei.uploadImageHttp
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 修改宝宝信息
 */
class EditMyBabyActivity : AppActivity() {
    /**
     * Stays 0 when no BabyInfo extra was passed, and is sent as the id in EditBabyApi.
     */
    private var mBabyId: Int = 0
    private val btnAddBaby by lazy { findViewById<ShapeTextView>(R.id.tv_add_baby) }
    private val iv_my_icon by lazy { findViewById<ImageView>(R.id.iv_my_icon) }
    private val et_baby_name by lazy { findViewById<EditText>(R.id.et_baby_name) }
    /**
     * Read once, on first use, which is showBtnUi during initView.
     */
    private val pregnantStatus by lazy {
        UserManager.getUserPregnantStatus()
    }
    /**
     * Starts empty and is set only by the crop callbacks; getImage uploads whatever it holds when
     * the button is tapped.
     */
    private var mSourceFile: String = ""
    override fun initView() {
        showBtnUi()
        setOnClickListener(btnAddBaby, iv_my_icon)
    }

    override fun initData() {
        // The "babyId" key carries the whole BabyInfo object that start stored, so a missing extra
        // gives null and every field falls back to its default.
        val babyInfo = getSerializable(BABYINFO) as BabyInfo?
        mBabyId = babyInfo?.babyId ?: 0
        iv_my_icon?.run {
            GlideApp.with(this@EditMyBabyActivity).load(babyInfo?.avatar)
                .placeholder(R.drawable.icon_default_avatar_baby)
                .error(R.drawable.icon_default_avatar_baby)
                .transform(MultiTransformation(CenterCrop(), CircleCrop())).into(this)
        }
        babyInfo?.let {
            et_baby_name?.setText(babyInfo.name)
        }

    }

    companion object {
        private const val BABYINFO = "babyId"
        /**
         * Stores babyInfo under the same key that initData reads back with getSerializable.
         */
        fun start(context: BaseActivity, babyInfo: BabyInfo) {
            val intent = Intent(context, EditMyBabyActivity::class.java)
            intent.putExtra(BABYINFO, babyInfo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.edit_my_baby_activity
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            iv_my_icon -> {
                checkPermissions {
                    ImageSelectActivity.start(this,
                        object : ImageSelectActivity.OnPhotoSelectListener {

                            override fun onSelected(data: List<String>) {
                                // Only the first selected path is sent on to cropping.
                                cropImageFile(File(data[0]))
                            }
                        })
                }
            }
            btnAddBaby -> {

                // Trimming is used only for this check, so input such as "   " is rejected. The
                // name sent in toEditBaby is the untrimmed text.
                if (TextUtils.isEmpty(et_baby_name?.text?.trim().toString())) {
                    toast("请输入宝宝姓名")
                    return
                }
                // getImage suspends until the upload returns, so the edit request always carries
                // the uploaded image string.
                lifecycleScope.launch(Dispatchers.IO) {
                    val image = getImage()
                    toEditBaby(image)
                }
            }

        }
    }

    private suspend fun getImage(): String {
        return uploadImageHttp(mSourceFile)
    }

    private fun toEditBaby(image: String) {
        // Sends the id, the raw name text and the image string. On success the activity finishes;
        // on failure the exception message is shown as a toast.
        EasyHttp.post(this).api(EditBabyApi(mBabyId, et_baby_name?.text.toString(), image))
            .request(object : HttpCallback<HttpData<UserInfoData>>(this) {
                override fun onSucceed(data: HttpData<UserInfoData>) {
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    fun cropImageFile(sourceFile: File) {
        // The two 1 arguments ask for a 1:1 crop, which suits the circular avatar.
        ImageCropActivity.start(this, sourceFile, 1, 1,
            object : ImageCropActivity.OnCropListener {

                override fun onSucceed(fileUri: Uri, fileName: String) {

                    var cropImageFile: File

                    // From Android Q the result is wrapped as a FileContentResolver around the
                    // content Uri. Below Q the Uri string becomes a File, and if it is not a valid
                    // URI the raw string is used as the path instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 如果是 Android Q 版本，请使用 FileContentResolver 对象
                        cropImageFile = FileContentResolver(getActivity(), fileUri, fileName)

                    } else {
                        // 如果是 Android Q 以下版本，可以直接转换成文件对象
                        try {
                            cropImageFile = File(URI(fileUri.toString()))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()

                            cropImageFile = File(fileUri.toString())
                        }

                    }
                    // Builds DCIM/CropImage/<fileName>. The cut at the last "/" keeps the
                    // directory and appends fileName again, so for ".../CropImage/a.jpg" the path
                    // stays the same. This path, not cropImageFile, is what gets uploaded.
                    var imagePath =
                        (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            .toString() + File.separator + "CropImage" + File.separator + fileName)
                    val index = imagePath.lastIndexOf("/")
                    imagePath = imagePath.substring(0, index + 1) + fileName
                    mSourceFile = imagePath
                    updateCropImage(cropImageFile, true)
                }

                override fun onError(details: String) {
                    // If cropping fails, the original uncropped image is both uploaded and shown.
                    mSourceFile = sourceFile.path
                    updateCropImage(sourceFile, false)
                }
            })
    }

    /**
     * 更新裁剪图片
     */
    private fun updateCropImage(file: File, deleteFile: Boolean) {
        val imageView = iv_my_icon
        val fileUri: Uri
        if (file is FileContentResolver) {
            fileUri = file.getContentUri()
        } else {
            fileUri = Uri.fromFile(file)
        }
        imageView?.let {
            GlideApp.with(this).load(fileUri).placeholder(R.drawable.icon_default_avatar_baby)
                .error(R.drawable.icon_default_avatar_baby)
                .transform(MultiTransformation(CenterCrop(), CircleCrop())).into(it)
        }

    }

    fun showBtnUi() {
        // Statuses 0, 1 and 2 each pick a background; any other value keeps the layout's default.
        when (pregnantStatus) {
            0 -> {
                btnAddBaby?.setBackground(getDrawable(R.drawable.layout_view_bg_blue))
            }

            1 -> {
                btnAddBaby?.setBackground(getDrawable(R.drawable.layout_view_bg_zise))
            }

            2 -> {
                btnAddBaby?.setBackground(getDrawable(R.drawable.layout_view_bg_lvse))
            }

        }

    }
}

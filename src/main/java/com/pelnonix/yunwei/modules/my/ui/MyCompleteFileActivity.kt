/*
 * Lets the user fill in a profile form covering names, contact phone and relationship, birth date
 * and age, due date, height, weight, baby count and avatar. Each picker writes its result into
 * observable fields on MyCompleteFileViewModel, and the bound layout shows them from there. The
 * contact address goes out to MyContactAddressActivity through the shared
 * App.appViewModel.contactAddress LiveData, and comes back through the same LiveData. The avatar
 * runs through four steps in order: gallery pick, system crop, OSS token, then upload and a Glide
 * reload. The title bar's right-hand click is handed to MyFileClickListener with code 2.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.text.InputFilter
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.data.bean.ContactAddress
import com.pelnonix.yunwei.databinding.MyActivityCompleteFileBinding
import com.pelnonix.yunwei.ext.hideKeyboardIfVisible
import com.pelnonix.yunwei.ext.showBabyNumDialog
import com.pelnonix.yunwei.ext.showCalculateDueDateDialog
import com.pelnonix.yunwei.ext.showDueDateDialog
import com.pelnonix.yunwei.ext.showHeightPicker
import com.pelnonix.yunwei.ext.showRelationShipDialog
import com.pelnonix.yunwei.ext.showTimePickerDialog
import com.pelnonix.yunwei.ext.showWeightPicker
import com.pelnonix.yunwei.manager.permission.PermissionManager
import com.pelnonix.yunwei.modules.my.viewmodel.MyCompleteFileViewModel
import com.pelnonix.yunwei.BuildConfig
import config.AppSettings
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import photo.getPhotoFragment
import profile.ContactAddressObserver
import profile.RefreshRunnable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.UUID
import android.view.View
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import util.formatDate

/**
 * 完善档案信息页面
 */
class MyCompleteFileActivity :
    BaseActivity<MyCompleteFileViewModel, MyActivityCompleteFileBinding>(R.layout.my_activity_complete_file) {

    /** 头像加载配置 */
    val requestOptions: RequestOptions =
        RequestOptions().placeholder(R.drawable.ic_user_holder)
            .centerCrop()
            .transform(CircleCrop()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)


    /**
     * launcher returns the companion itself, so Launcher.launcher.start(...) and
     * Launcher.start(...) reach the same methods.
     */
    companion object Launcher {
        val launcher get() = this

        fun start(mActivity: Context) {
            mActivity.startActivity(Intent(mActivity, MyCompleteFileActivity::class.java))
        }

        // The status travels as the pregnant_state extra. initView reads it back with -1 as the
        // default, so a launch through start() falls back to the stored profile value.
        fun startWithPregnantState(mActivity: Context, pregnantStatus: Int?) {
            mActivity.startActivity(Intent(mActivity, MyCompleteFileActivity::class.java).apply {
                putExtra("pregnant_state", pregnantStatus)
            })
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.my_color_color_F3F5F7)
            navigationBarColor(R.color.my_color_color_F3F5F7)
            init()
        }
    }

    /**
     * 初始化视图
     */
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra reads as -1, and then the status comes from the current user's
        // basicInfo. Any other value, including 0, is used as passed. A null intent yields null,
        // which is not -1, so null is stored.
        val pregnantState = intent?.getIntExtra("pregnant_state", -1)
        mViewModel.pregnantStatus.set(if (pregnantState == -1) App.appViewModel.userEvent.value?.basicInfo?.pregnantStatus?.toInt() else pregnantState)

        mBinding.apply {
            // PhoneNumberWatcher inserts one extra character when the text reaches length 4 and
            // again at length 9. The limit of 13 leaves room for 11 typed characters plus those
            // two.
            etContactPhone.filters = arrayOf(
                InputFilter.LengthFilter(13),
                SpaceInputFilter(),
                EmojiInputFilter()
            )
            // The contact name, real name and nickname are each capped at 10 characters.
            etContactName.filters = arrayOf(
                InputFilter.LengthFilter(10),
                SpaceInputFilter()
            )
            etRealName.filters = arrayOf(
                InputFilter.LengthFilter(10),
                SpaceInputFilter()
            )
            etNickName.filters = arrayOf(
                InputFilter.LengthFilter(10),
                SpaceInputFilter()
            )
            etContactPhone.addTextChangedListener(PhoneNumberWatcher(mBinding))
            // tv_calculate is looked up by id rather than through the binding, but it joins the
            // same click handler as the bound views.
            val tvCalculate = root.findViewById<View>(R.id.tv_calculate)
            // One handler serves every listed view and branches on which view was clicked. Views
            // missing from this list never reach it.
            setNoRepeatClick(
                svContainer,
                ivHeadPicture,
                tvBirthDayDate,
                tvContactAddress,
                tvContactRelationShip,
                clChildBirthDate,
                tvCalculate,
                clFrontHeight,
                clFrontWeight,
                clBabies
            ) {
                when (it) {
                    //父布局
                    svContainer -> {
                        // Tapping the scroll container's background only closes the keyboard.
                        hideKeyboardIfVisible(this@MyCompleteFileActivity)
                        return@setNoRepeatClick
                    }
                    ivHeadPicture -> {
                        // From API 30 the all-files permission is requested first. Its second
                        // callback runs getPictureCountDown, whose completion posts
                        // RefreshRunnable with code 2 to the UI thread. Older versions go straight
                        // to getPicture.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            PermissionManager.requestAllFilePermissions(this@MyCompleteFileActivity,
                                {},
                                {
                                    mViewModel.getPictureCountDown {
                                        runOnUiThread(RefreshRunnable(this@MyCompleteFileActivity, 2))
                                    }
                                })
                        } else {
                            getPicture()
                        }

                    }
                    tvBirthDayDate -> {
                        hideKeyboardIfVisible(this@MyCompleteFileActivity)
                        // The picker opens on today's date. A chosen date is stored as yyyy-MM-dd,
                        // e.g. 1995-03-08, before the age is worked out from it.
                        this@MyCompleteFileActivity.showTimePickerDialog(
                            initialDate = Calendar.getInstance(),
                            onTimeSelected = { date ->
                                date?.let {
                                    mViewModel.birthDayDate.set(
                                        SimpleDateFormat(
                                            "yyyy-MM-dd", Locale.getDefault()
                                        ).format(it)
                                    )
                                    // An age string starting with "0" leaves the age field blank
                                    // instead of showing zero years; so does a birth date after
                                    // today, which getYearsOld refuses with an exception.
                                    runCatching { mViewModel.getYearsOld(it) }.getOrDefault("")?.apply {
                                        if (startsWith("0")) {
                                            mViewModel.yearOld.set("")
                                        } else {
                                            mViewModel.yearOld.set(this)
                                        }
                                    }
                                }
                            })
                        return@setNoRepeatClick
                    }
                    // The current short and full addresses are put on the shared LiveData before
                    // MyContactAddressActivity opens. Because initView observes that LiveData with
                    // ContactAddressObserver, any value it holds is also delivered to this page
                    // whenever the page becomes active.
                    tvContactAddress -> {
                        //存放地址信息
                        App.appViewModel.contactAddress.value = ContactAddress(
                            mViewModel.contactSimpleAddress.get(),
                            mViewModel.contactAddress.get()
                        )
                        startActivity(
                            Intent(
                                this@MyCompleteFileActivity,
                                MyContactAddressActivity::class.java
                            )
                        )
                    }
                    tvContactRelationShip -> {
                        hideKeyboardIfVisible(this@MyCompleteFileActivity)
                        // Only the label text is kept; the selected index is ignored.
                        showRelationShipDialog({ _, text ->
                            mViewModel.contactRelationShip.set(text)
                        })
                    }
                    clChildBirthDate -> {
                        hideKeyboardIfVisible(this@MyCompleteFileActivity)
                        // A null date leaves the due date unchanged; otherwise it is stored as
                        // yyyy-MM-dd.
                        showDueDateDialog { date ->
                            date?.let { mViewModel.childBirthDate.set(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it)) }
                        }
                        return@setNoRepeatClick
                    }
                    tvCalculate -> {
                        hideKeyboardIfVisible(this@MyCompleteFileActivity)
                        // The computed date goes into the same childBirthDate field the due-date
                        // picker writes, so whichever runs last wins.
                        this@MyCompleteFileActivity.showCalculateDueDateDialog {
                            mViewModel.childBirthDate.set(it.formatDate())
                        }
                        return@setNoRepeatClick
                    }
                    clFrontHeight -> {
                        // Both the raw number and a display string are kept, e.g. 160 sets
                        // frontHeight to 160 and frontHeightText to "160cm".
                        showHeightPicker {
                            mViewModel.frontHeight = it
                            mViewModel.frontHeightText.set("${it}cm")
                        }
                    }
                    clFrontWeight -> {
                        // Same pattern in kilograms, e.g. 55 becomes "55kg".
                        showWeightPicker {
                            mViewModel.frontWeight = it
                            mViewModel.frontWeightText.set("${it}kg")
                        }
                    }
                    clBabies -> {
                        hideKeyboardIfVisible(this@MyCompleteFileActivity)
                        // The dialog index is zero-based, so the first option (index 0) stores
                        // babies = 1 along with its label.
                        showBabyNumDialog({ index, text ->
                            mViewModel.babies = index + 1
                            mViewModel.babiesText.set(text)
                        })
                    }
                }
            }
        }

        //接收地址回传
        App.appViewModel.contactAddress.observe(
            this, ContactAddressObserver(this, 1)
        )

        // The avatar is loaded from getUserBasicInfo's completion, so it appears only after basic
        // info has come back.
        mViewModel.getUserBasicInfo {
            //更新头像
            mViewModel.getIconByGlide(
                this@MyCompleteFileActivity, mBinding.ivHeadPicture, requestOptions
            )
        }
        mBinding.titleLayout.setOnRightClickListener(
            MyFileClickListener(
                this, 2
            )
        )
    }

    /**
     * 从相册选择图片，裁剪后上传为头像
     */
    fun getPicture() {
        // The pick callback is installed before the ACTION_PICK intent at the end of this method
        // is launched through the same fragment.
        val pickFragment = supportFragmentManager.getPhotoFragment()
        // A cancelled pick or a null Uri does nothing.
        pickFragment.pickCallback = { uri, selected, _ ->
            if (selected && uri != null) {
                //文件名称
                val uuidText = "${UUID.randomUUID().toString()}${
                    SystemClock.currentThreadTimeMillis()
                }"
                    .replace("-", "")
                // The name is cut from a 32-character dash-free UUID followed by thread-time
                // digits. startIndex is 0 to 4, so the name is always 8 characters, e.g.
                // startIndex 3 takes characters 3 through 10.
                val startIndex = Random(SystemClock.currentThreadTimeMillis()).nextInt(5)
                var fileName = uuidText.substring(startIndex, startIndex + 8)


                //文件夹地址
                var filePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API 30 the file goes to the public Pictures directory, otherwise to
                    // AppSettings.PICTURE_DIR. Either folder is created if it is missing.
                    File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                    ).apply {
                        if (!exists()) {
                            mkdirs()
                        }
                    }
                        .absolutePath.apply {
                            // The folder path is logged only in debug builds.
                            if (BuildConfig.DEBUG) Log.d("Log", "图片地址 = $this")
                        }
                } else {
                    //文件夹
                    File(AppSettings.PICTURE_DIR).apply {
                        if (!exists()) {
                            mkdirs()
                        }
                    }.absolutePath
                }


                val fragment = supportFragmentManager.getPhotoFragment()
                if ("com.pelnonix.yunwei.provider".isBlank()) {
                    throw RuntimeException("请填写正确的authority")
                }
                var photoUri: Uri = uri
                if (uri.scheme.startsWith("file")) {
                    photoUri = FileProvider.getUriForFile(
                        fragment.requireContext(),
                        "com.pelnonix.yunwei.provider",
                        uri.toFile()
                    )
                }
                // If the provider returns no cursor, ?.use skips the whole block and no crop
                // starts. Otherwise the cursor is closed when the block ends.
                fragment.requireContext().contentResolver.query(
                    photoUri, null, null, null, null, null
                )
                    ?.use { it.apply {
                        // Moves to the first row so the DISPLAY_NAME fallback below can read it.
                        moveToFirst()
                        //裁剪回调：显示裁剪结果并上传到OSS
                        fragment.cropCallback = { cropUri, isSuccess, _ ->
                            if (isSuccess && cropUri != null) {
                                // On a successful crop an OSS token is fetched first, and only
                                // inside its completion is the crop shown and the upload started.
                                // The upload reads filePath/fileName, the same file the crop
                                // writes through cropImageUri below, and stores it as ossImgPath +
                                // fileName + ".jpg". Its second callback reloads the avatar.
                                mViewModel.getOssToken {
                                    Glide.with(this@MyCompleteFileActivity).load(cropUri)
                                        .into(mBinding.ivHeadPicture)
                                    mViewModel.upLoadImgToAli(
                                        "${AppSettings.ossImgPath}${fileName}.jpg",
                                        "${filePath}/$fileName",
                                        {
                                        },
                                        {
                                            //更新头像
                                            mViewModel.getIconByGlide(
                                                this@MyCompleteFileActivity,
                                                mBinding.ivHeadPicture,
                                                requestOptions
                                            )
                                        })
                                }
                            }
                        }
                        // There are two fallbacks. An empty name takes DISPLAY_NAME from the
                        // queried row, and an empty directory sends output to the external cache
                        // as crop<0–9998><name>.
                        var cropFileName: String? = fileName
                        val cropDir: String? = filePath
                        val picIntent = Intent("com.android.camera.action.CROP").apply {
                            if (cropFileName.isNullOrEmpty()) {
                                cropFileName = getString(
                                    getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                                )
                            }
                            if (cropDir.isNullOrEmpty()) {
                                val cacheDirPath = fragment.requireContext().externalCacheDir!!
                                    .absolutePath
                                val fileUri = File(
                                    cacheDirPath, "crop${
                                        kotlin.random.Random.nextInt(0, 9999)
                                    }$cropFileName"
                                ).toUri()
                                fragment.cropImageUri = fileUri
                            } else {
                                fragment.cropImageUri =
                                    File(cropDir, cropFileName).toUri()
                            }
                            fragment.requireContext().grantUriPermission(
                                fragment.requireContext().packageName,
                                fragment.cropImageUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                            // The read flag lets the crop activity open photoUri.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                .putExtra("noFaceDetection", true)
                        }
                        // The MIME type is looked up from the originally picked uri, not from the
                        // converted photoUri.
                        picIntent.setDataAndType(
                            photoUri,
                            fragment.requireContext().contentResolver.getType(uri)
                        )
                        // The crop writes a 300×300 JPEG to cropImageUri. return-data false keeps
                        // the bitmap out of the result Intent, so the image arrives only as that
                        // file.
                        picIntent.putExtra("crop", "true")
                        picIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cropImageUri)
                        picIntent.putExtra("outputFormat", "JPEG")
                        // 华为机型使用特殊的裁剪比例
                        if (Build.MANUFACTURER == "HUAWEI") {
                            picIntent.putExtra("aspectX", 9998)
                            picIntent.putExtra("aspectY", 9999)
                        } else {
                            picIntent.putExtra("aspectX", 1)
                            picIntent.putExtra("aspectY", 1)
                        }
                        picIntent.putExtra("outputX", 300)
                        picIntent.putExtra("outputY", 300)
                        picIntent.putExtra("return-data", false)
                        // The crop result returns to the photo fragment under
                        // REQUEST_IMAGE_CROP_CODE.
                        fragment.startActivityForResult(
                            picIntent,
                            fragment.REQUEST_IMAGE_CROP_CODE
                        )
                    } }
            }
        }
        // Starts the gallery pick for any image type, with the result going to pickFragment under
        // REQUEST_IMAGE_PICK_CODE.
        Intent().apply {
            action = Intent.ACTION_PICK
            type = "image/*"
        }.apply {
            pickFragment.startActivityForResult(this, pickFragment.REQUEST_IMAGE_PICK_CODE)
        }
    }
}

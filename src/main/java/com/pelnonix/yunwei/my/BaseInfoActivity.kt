/*
 * Edits the signed-in user's profile: it loads the profile from the server, fills a form, lets the
 * user change fields through pickers and an avatar crop-and-upload, then checks the form and posts
 * it back. Data comes in through getUserInfo, whose response reaches showUserInfo, which fills the
 * views and stores mData, the address parts and mHighFactorCode. Avatar changes run from the image
 * picker to cropImageFile, then updateCropImage, then getImage, which uploads the file and stores
 * the server path in iconPath. Saving runs from onRightClick through getUserInfoBean to
 * toSaveInfo, reading every value back out of the views. Placeholder prompt texts in the setting
 * bars are treated as "not chosen".
 */
package com.pelnonix.yunwei.my

import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.Html
import android.text.TextUtils
import android.text.format.Time
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.base.RxRegTool
import com.hjq.http.EasyHttp
import com.hjq.http.model.FileContentResolver
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.ClearEditText
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.CommonDialog
import com.pelnonix.yunwei.home.model.HighFactorListApi
import com.pelnonix.yunwei.home.viewmodel.HomeViewModel
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.GetUserInfoApi
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.my.model.UserInfoDataUpLoad
import com.pelnonix.yunwei.ui.activity.ImageCropActivity
import com.pelnonix.yunwei.ui.activity.ImageSelectActivity
import com.pelnonix.yunwei.uploadImageHttp
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BaseInfoActivity : AppActivity() {

    /** 返回结果，用户信息请求 */
    private var mData: HttpData<UserInfoData>? = null
    /**
     * Code of the chosen high-risk factor, set from the server response in showUserInfo;
     * getUserInfoBean sends it only while st_high_factor shows something other than its
     * placeholder.
     */
    var mHighFactorCode: Int? = null

    /**
     * Views are looked up lazily and typed nullable, so every access below goes through ?. and a
     * missing id leaves that field untouched instead of throwing.
     */
    private val iv_my_icon: ImageView? by lazy { findViewById(R.id.iv_my_icon) }
    private val rl_setting_icon: RelativeLayout? by lazy { findViewById(R.id.rl_setting_icon) }
    private val sb_birthday: SettingBar? by lazy { findViewById(R.id.sb_birthday) }
    private val sb_age: SettingBar? by lazy { findViewById(R.id.sb_age) }
    private val sb_address: SettingBar? by lazy { findViewById(R.id.sb_address) }
    private val et_real_name: EditText? by lazy { findViewById(R.id.et_real_name) }
    private val et_urgent_mobile: EditText? by lazy { findViewById(R.id.et_urgent_mobile) }
    private val tv_pregnant_status: TextView? by lazy { findViewById(R.id.tv_pregnant_status) }
    private val tv_status: ShapeTextView? by lazy { findViewById(R.id.tv_status) }
    private val et_height: EditText? by lazy { findViewById(R.id.et_height) }
    private val et_weight: EditText? by lazy { findViewById(R.id.et_weight) }
    private val sb_baby_birthday: SettingBar? by lazy { findViewById(R.id.sb_baby_birthday) }
    private val sb_baby_gender: SettingBar? by lazy { findViewById(R.id.sb_baby_gender) }
    private val et_baby_weight: EditText? by lazy { findViewById(R.id.et_baby_weight) }
    private val et_birth_order: EditText? by lazy { findViewById(R.id.et_birth_order) }
    private val sb_birth_type: SettingBar? by lazy { findViewById(R.id.sb_birth_type) }
    private val sb_birth_week: SettingBar? by lazy { findViewById(R.id.sb_birth_week) }
    private val rl_baby_weight: RelativeLayout? by lazy { findViewById(R.id.rl_baby_weight) }
    private val rl_birth_order: RelativeLayout? by lazy { findViewById(R.id.rl_birth_order) }
    private val rl_height: RelativeLayout? by lazy { findViewById(R.id.rl_height) }

    private val rl_weight: RelativeLayout? by lazy { findViewById(R.id.rl_weight) }

    private val st_date_childbirth: SettingBar? by lazy { findViewById(R.id.st_date_childbirth) }
    private val et_nick_name: ClearEditText? by lazy { findViewById(R.id.et_nick_name) }
    private val et_name: ClearEditText? by lazy { findViewById(R.id.et_name) }
    private val et_mobile: ClearEditText? by lazy { findViewById(R.id.et_mobile) }
    private val tv_emergency: TextView? by lazy { findViewById(R.id.tv_emergency) }
    private val line: View? by lazy { findViewById(R.id.line) }
    private val line1: View? by lazy { findViewById(R.id.line1) }
    private val line2: View? by lazy { findViewById(R.id.line2) }
    private val line3: View? by lazy { findViewById(R.id.line3) }
    private val line4: View? by lazy { findViewById(R.id.line4) }

    /**
     * Local path of the cropped avatar image; getImage hands this path to uploadImageHttp.
     */
    private var mSourceFile = ""

    /**
     * Server path returned by the avatar upload; it stays empty until an upload returns a
     * non-empty path, and onRightClick sends it as the avatar.
     */
    private var iconPath = ""

    val homeViewModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }

    val st_high_factor: SettingBar? by lazy { findViewById(R.id.st_high_factor) }

    /**
     * The address is also kept in parts here because sb_address shows only a shortened string;
     * these parts are passed to AddressActivity.start and rebuilt from the server data in
     * showUserInfo.
     */
    private var province: String? = ""
    private var city: String? = ""
    private var area: String? = ""
    private var address: String? = ""
    private var postal: String? = ""


    override fun getLayoutId() = R.layout.activity_base_info

    override fun initView() {
        // onClick tells these views apart by identity, so each view registered here needs a
        // matching branch there.
        setOnClickListener(
            rl_setting_icon,
            sb_birthday,
            sb_address,
            tv_status,
            sb_baby_birthday,
            sb_baby_gender,
            sb_birth_type,
            sb_birth_week,
            st_date_childbirth,
            st_high_factor
        )
    }


    override fun initData() {
        // Builds the label from two grey font spans, the name and the optional marker, using
        // Html.fromHtml.
        tv_emergency?.text = Html.fromHtml("<font color=\'#828282\'>紧急联系人</font><font color=\'#828282\'>（选填）</font>")

        // Loads the profile as soon as the screen's data setup runs.
        getUserInfo()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == rl_setting_icon) {
            // The image selector opens only after checkPermissions runs its block; the chosen
            // photo goes to PhotoSelectListener, which is given this activity.
            checkPermissions {
                ImageSelectActivity.start(this, PhotoSelectListener(this))
            }
        } else if (view == sb_birthday) {
            CommonDialog(this).selectData(sb_birthday!!, false) { status ->
                //年份
                val time = Time("GMT+8");
                time.setToNow();
                val currentYear = time.year

                // The callback value is parsed as a year, and age is the current year minus it, so
                // a value 30 years before the current year shows 30; a null value after the empty
                // check parses as 0.
                if (!TextUtils.isEmpty(status)) {
                    sb_age?.setRightText((currentYear - (status?.toInt() ?: 0)).toString())
                }
            }
        } else if (view == sb_address) {
            toAddress()
        } else if (view == tv_status) {
            // Picking a pregnancy status immediately switches which sections are visible.
            CommonDialog(this).selectPregnantStatus(tv_pregnant_status!!) { status ->
                showHealthyInfo(status)
            }
        } else if (view == sb_baby_birthday) {
            CommonDialog(this).selectData(
                sb_baby_birthday!!,
                true,
                null
            )
        } else if (view == sb_baby_gender) {
            CommonDialog(this).selectBabyGender(sb_baby_gender!!)
        } else if (view == sb_birth_type) {
            CommonDialog(this).selectBirthType(sb_birth_type!!)
        } else if (view == sb_birth_week) {
            CommonDialog(this).selectBirthWeek(sb_birth_week!!)
        } else if (view == st_date_childbirth) {
            CommonDialog(this).selectAfterData(st_date_childbirth!!, false)
        } else if (view == st_high_factor) {
            getHighFactorList()
        }

    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // The checks run top to bottom; the first failure shows its toast and returns, so at most
        // one message appears per tap and nothing is sent.
        if (TextUtils.isEmpty(et_nick_name?.text?.trim().toString())) {
            toast("请输入昵称")
            return
        }

        if (TextUtils.isEmpty(et_name?.text?.trim().toString())) {
            toast("请输入姓名")
            return
        }

        // The bar's own prompt text counts as unset, the same as empty text.
        if (TextUtils.isEmpty(sb_birthday?.rightText.toString())
            || sb_birthday?.rightText.toString() == "请选择出生年月"
        ) {
            toast("请选择出生年月")
            return
        }

        if (TextUtils.isEmpty(et_mobile?.text?.trim().toString())) {
            toast("请输入手机号码")
            return
        }

        // The mobile number is trimmed before RxRegTool.isMobile checks its format.
        if (!RxRegTool.isMobile(et_mobile?.text?.trim().toString())) {
            toast(R.string.common_phone_input_error)
            return
        }


        if (TextUtils.isEmpty(sb_address?.rightText.toString())
            || sb_address?.rightText.toString() == "请选择联系地址"
        ) {
            toast("请选择联系地址")
            return
        }

        // The emergency mobile is optional: its format is checked only when the trimmed text is
        // non-empty.
        if (
            !TextUtils.isEmpty(et_urgent_mobile?.text?.trim().toString())
            && !RxRegTool.isMobile(et_urgent_mobile?.text?.trim().toString())
        ) {
            toast("紧急联系人手机号输入不正确")
            return
        }

        if (TextUtils.isEmpty(tv_pregnant_status?.text?.trim().toString())) {
            toast("请选择生育状态")
            return
        }

        if (TextUtils.isEmpty(et_height?.text?.trim().toString())) {
            toast("请输入真实的身高")
            return
        }
        // The height must lie between 50 and 200 inclusive, so 49.5 is rejected and 200 passes.
        if (!TextUtils.isEmpty(et_height?.text.toString())
            && (et_height?.text.toString().toDouble() < 50 || et_height?.text.toString()
                .toDouble() > 200)
        ) {
            toast("请输入真实的身高")
            return
        }

        if (TextUtils.isEmpty(et_weight?.text?.trim().toString())) {
            toast("请输入真实的体重")
            return
        }
        // The weight must lie between 20 and 150 inclusive.
        if (!TextUtils.isEmpty(et_weight?.text.toString())
            && (et_weight?.text.toString().toDouble() < 20 || et_weight?.text.toString()
                .toDouble() > 150)
        ) {
            toast("请输入真实的体重")
            return
        }

        // The extra required fields depend on the shown status; "备孕中" adds no further checks.
        if (tv_pregnant_status?.text.toString() == "怀孕中") {
            if (TextUtils.isEmpty(st_date_childbirth?.rightText.toString())) {
                toast("请选择您的末次月经")
                return
            }
            if (st_date_childbirth?.rightText.toString() == "请选择您的末次月经") {
                toast("请选择您的末次月经")
                return
            }
        } else if (tv_pregnant_status?.text.toString() == "已生育") {
            if (TextUtils.isEmpty(sb_baby_birthday?.rightText.toString())) {
                toast("请选择宝宝生日")
                return
            }
            if (sb_baby_birthday?.rightText.toString() == "请选择宝宝生日") {
                toast("请选择宝宝生日")
                return
            }

            if (TextUtils.isEmpty(sb_baby_gender?.rightText.toString())) {
                toast("请选择宝宝性别")
                return
            }
            if (sb_baby_gender?.rightText.toString() == "请选择宝宝性别") {
                toast("请选择宝宝性别")
                return
            }


            if (TextUtils.isEmpty(et_baby_weight?.text?.trim().toString())) {
                toast("请输入宝宝体重")
                return
            }

            // The baby's weight must be above 0 and at most 10000, so 0 is rejected and 10000
            // passes.
            if (!TextUtils.isEmpty(et_baby_weight?.text.toString())
                && (et_baby_weight?.text.toString().toDouble() <= 0 || et_baby_weight?.text.toString()
                    .toDouble() > 10000)
            ) {
                toast("请输入真实的宝宝体重")
                return
            }


            if (TextUtils.isEmpty(et_birth_order?.text?.trim().toString())) {
                toast("请输入产次")
                return
            }

            if (TextUtils.isEmpty(sb_birth_type?.rightText.toString())) {
                toast("请选择分娩方式")
                return
            }
            if (sb_birth_type?.rightText.toString() == "请选择分娩方式") {
                toast("请选择分娩方式")
                return
            }


            if (TextUtils.isEmpty(sb_birth_week?.rightText.toString())) {
                toast("请选择出生孕周")
                return
            }
            if (sb_birth_week?.rightText.toString() == "请选择出生孕周") {
                toast("请选择出生孕周")
                return
            }
        }

        // Builds the upload object from the views and the last response; the avatar is then
        // replaced by iconPath, so the server gets the uploaded path and not the local file path,
        // or an empty string if no upload has returned a path.
        val userInfoDataUpLoad: UserInfoDataUpLoad = getUserInfoBean(mData)
        //成功之后  上传更新
        userInfoDataUpLoad.avatar = iconPath
        toSaveInfo(userInfoDataUpLoad)
    }

    private fun toSaveInfo(userInfoData: UserInfoDataUpLoad) {
        // The upload object itself serves as the EasyHttp api; SaveInfoCallback receives both this
        // activity and the sent object.
        EasyHttp.post(this).api(userInfoData).request(SaveInfoCallback(this, userInfoData))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 请求高危因素
     */
    private fun getHighFactorList() {
        // The factor list response is handled by HighFactorCallback, which is given this activity.
        EasyHttp.post(this)
            .api(HighFactorListApi())
            .request(HighFactorCallback(this))
    }

    private fun toAddress() {
        // Null address parts are passed as empty strings.
        AddressActivity.start(
            this, province ?: "", city ?: "", area ?: "", address ?: "", postal ?: "",
            object : AddressActivity.OnRegisterListener {
                override fun onSucceed(
                    province: String?,
                    city: String?,
                    area: String?,
                    address: String?,
                    postalCode: String?
                ) {
                    var addres: String = province + city + area + address
                    // The joined address is cut to its first 12 characters plus "...", so a
                    // 15-character address shows as 12 characters followed by "...".
                    if (addres.length > 12) {
                        addres = addres.substring(0, 12);
                        addres = "$addres..."
                    }
                    sb_address?.setRightText(addres)
                    // The full parts are kept apart from the shortened display text, and they are
                    // what showUserInfo and the next toAddress call work from.
                    this@BaseInfoActivity.province = province
                    this@BaseInfoActivity.city = city
                    this@BaseInfoActivity.area = area
                    this@BaseInfoActivity.address = address
                    this@BaseInfoActivity.postal = postalCode
                }
            })

    }


    /**
     * 截取图片
     */
    internal fun cropImageFile(sourceFile: File) {
        // The 1 and 1 arguments give a square crop.
        ImageCropActivity.start(this, sourceFile, 1, 1,
            object : ImageCropActivity.OnCropListener {
                override fun onSucceed(fileUri: Uri, fileName: String) {
                    // From Android Q on, the result is wrapped as a FileContentResolver over the
                    // returned URI; before that, the URI is turned into a plain File.
                    val cropFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        FileContentResolver(getActivity(), fileUri, fileName)
                    } else {
                        try {
                            // A file URI string is parsed into a File; if it is not a valid URI,
                            // the raw string is used as a path instead.
                            File(URI(fileUri.toString()))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            File(fileUri.toString())
                        }
                    }

                    val sourcePath: String = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                    ).toString() +
                            File.separator + "CropImage" + File.separator + fileName
                    // lastIndexOf("/") finds the same separator both times, so the result is the
                    // DCIM/CropImage folder path followed by fileName.
                    mSourceFile = sourcePath.substring(0, sourcePath.lastIndexOf("/", sourcePath.lastIndexOf("/")) + 1) + fileName
                    updateCropImage(cropFile, true)
                }

                override fun onError(details: String) {
                    // If cropping fails, the uncropped source file is previewed and uploaded
                    // instead.
                    mSourceFile = sourceFile.path
                    updateCropImage(sourceFile, false)
                }
            })
    }


    /**
     * 更新截取过后的图片
     */
    private fun updateCropImage(file: File, deleteFile: Boolean) {
        // A content-resolver file is shown through its content URI; any other file goes through a
        // file URI.
        avatarUrl = if (file is FileContentResolver) {
            file.getContentUri()
        } else {
            Uri.fromFile(file)
        }
        iv_my_icon?.let {
            // Glide applies a center crop first and then a circle crop, so the avatar fills a
            // round frame; the placeholder drawable is shown while loading and on error.
            GlideApp.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.icon_avatar_placeholder)
                .error(R.drawable.icon_avatar_placeholder)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(it)
        }
        // The upload starts right after the preview is set, using mSourceFile set just before this
        // call.
        getImage()

    }

    private lateinit var avatarUrl: Uri

    private fun getImage(): String {
        try {
            // The upload runs on the IO dispatcher inside lifecycleScope, so it is cancelled when
            // the activity's lifecycle is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                showDialog("上传头像...")
                iconPath = uploadImageHttp(mSourceFile)
                // An empty path from uploadImageHttp is treated as a failed upload.
                if (iconPath.isEmpty()) {
                    toast("头像上传失败请稍后再试")
                }
                hideDialog()
            }
        } catch (e: Exception) {
            e.toString()
        }
        return iconPath
    }

    /**
     * 请求用户信息
     */
    private fun getUserInfo() {
        // Requests the profile of the user id held by UserManager; the response goes to
        // UserInfoCallback.
        EasyHttp.post(this)
            .api(GetUserInfoApi(UserManager.getCurrUserId()))
            .request(UserInfoCallback(this))
    }


    /**
     * 转化bean
     */
    private fun getUserInfoBean(data: HttpData<UserInfoData>?): UserInfoDataUpLoad {
        val avater = mSourceFile
        // Status text maps to codes: "备孕中" is 0, "怀孕中" is 1, and any other text, including empty,
        // is 2.
        var pregnant_status: Int = if (tv_pregnant_status?.text == "备孕中") 0 else if (tv_pregnant_status?.text == "怀孕中") 1 else 2
        // Only "女孩" maps to 0; "男孩" and the placeholder both map to 1, and the same rule maps "顺产"
        // to 0 and everything else to 1 below.
        var baby_gender = if (sb_baby_gender?.rightText.toString() == "女孩") 0 else 1
        var birth_type = if (sb_birth_type?.rightText.toString() == "顺产") 0 else 1
        // The baby id comes from the last loaded response, so the update points at the same baby;
        // with no response it is 0.
        val baby_id: Int = if (data?.data?.babyId != null) data?.data?.babyId!! else 0
        val weekFlag: String = sb_birth_week?.rightText.toString()
        // Display text becomes the server format: "38周2天" becomes "38,2", and the placeholder
        // becomes an empty string.
        val birth_week =
                if (weekFlag == "请选择出生孕周") "" else weekFlag.replace("周", ",").replace("天", "")
                    .replace(" ", "")
        val baby_birthday_flag: String = sb_baby_birthday?.rightText.toString()
        var baby_birthday = if (baby_birthday_flag == "请选择宝宝生日") "" else baby_birthday_flag
        val birthday_flag: String = sb_birthday?.rightText.toString()
        var birthday = if (birthday_flag == "请选择出生年月") "" else birthday_flag
        val pre_birthday_flag: String = st_date_childbirth?.rightText.toString()
        var pre_birthday = if (pre_birthday_flag == "请选择您的末次月经") "" else pre_birthday_flag

        val high_facotr: Int?
        var high_facotr_flag: String = st_high_factor?.rightText.toString()
        // The factor is sent as null while the placeholder is shown, whatever mHighFactorCode
        // holds.
        high_facotr = if (high_facotr_flag == "请选择高危因素") {
            null
        } else {
            mHighFactorCode
        }


        return UserInfoDataUpLoad(
                name = et_name?.text.toString(),
                avatar = avater,
                nickName = et_nick_name?.text.toString(),
                birthday = birthday,
                mobile = et_mobile?.text.toString(),
                urgentName = et_real_name?.text.toString(),
                urgentMobile = et_urgent_mobile?.text.toString(),
                pregnantStatus = pregnant_status,
                babyId = baby_id,
                height = et_height?.text.toString(),
                weight = et_weight?.text.toString(),
                babyPreBirthday = pre_birthday,
                babyBirthday = baby_birthday,
                babyGender = baby_gender,
                babyWeight = et_baby_weight?.text.toString(),
                birthOrder = et_birth_order?.text.toString(),
                birthType = birth_type,
                birthWeek = birth_week,
                highFactor = high_facotr
        )
    }

    /**
     * 展示请求回来的用户信息
     */
    internal fun showUserInfo(data: HttpData<UserInfoData>) {
        // The response is kept so getUserInfoBean can read the baby id when saving.
        mData = data
        val userInfoData = data.data

        if (userInfoData != null) {
            val avater = userInfoData.avatar
            iv_my_icon?.let {
                GlideApp.with(this)
                    .load(avater)
                    .placeholder(R.drawable.icon_avatar_placeholder)
                    .error(R.drawable.icon_avatar_placeholder)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(it)
            }

            st_date_childbirth?.setRightText(userInfoData?.babyPreBirthday ?: "")
            et_nick_name?.setText(userInfoData.nickName ?: "")
            et_name?.setText(userInfoData.name ?: "")

            sb_birthday?.setRightText(userInfoData.birthday ?: "")
            // The age is shown as the server sends it, with no local calculation.
            sb_age?.setRightText("${userInfoData.age}")
            et_mobile?.setText(userInfoData.mobile ?: "")
            province = userInfoData.province
            city = userInfoData.city
            area = userInfoData.area
            address = userInfoData.address
            postal = userInfoData.postal
            // Null parts count as empty here, and the joined text gets the same 12-character cut
            // as in toAddress.
            var addressStr  = (userInfoData.province?:"")+(userInfoData.city?:"")+(userInfoData.area?:"")+(userInfoData.address?:"")
            if (addressStr.length > 12) {
                addressStr = addressStr.substring(0, 12);
                addressStr = "$addressStr..."
            }
            sb_address?.setRightText(addressStr)

            et_real_name?.setText(userInfoData.urgentName ?: "")
            et_urgent_mobile?.setText(userInfoData.urgentMobile ?: "")
            // Any status code other than 0 or 1, including null, is shown as "已生育".
            if (userInfoData.pregnantStatus == 0) {
                tv_pregnant_status?.setText("备孕中")
            } else if (userInfoData.pregnantStatus == 1) {
                tv_pregnant_status?.setText("怀孕中")
            } else {
                tv_pregnant_status?.setText("已生育")
            }
            et_height?.setText(userInfoData.height ?: "")
            et_weight?.setText(userInfoData.weight ?: "")
            sb_baby_birthday?.setRightText(userInfoData.babyBirthday ?: "")

            // Only code 0 shows "女孩"; every other value shows "男孩", and birth type follows the
            // same rule with "顺产" and "剖腹产".
            if (userInfoData.babyGender == 0) {
                sb_baby_gender?.setRightText("女孩")
            } else {
                sb_baby_gender?.setRightText("男孩")
            }

            et_baby_weight?.setText(userInfoData.babyWeight ?: "")
            et_birth_order?.setText(userInfoData.birthOrder ?: "")

            if (userInfoData.birthType == 0) {
                sb_birth_type?.setRightText("顺产")
            } else {
                sb_birth_type?.setRightText("剖腹产")
            }

            val birthWeek = userInfoData.birthWeek
            var birthWeekFlag = ""
            if (birthWeek != null) {
                // The server format goes back to display text: "38,2" becomes "38周" plus "2" plus
                // "天", which is "38周2天", the reverse of getUserInfoBean.
                birthWeekFlag = birthWeek.replace(",", "周")
            }
            // With no week from the server, the bar keeps whatever text it already had.
            if (!TextUtils.isEmpty(birthWeekFlag)) {
                sb_birth_week?.setRightText(birthWeekFlag + "天")
            }
            var riskFactor = userInfoData.highFactorDesc
            // A null description counts as length 0, so it is not cut and the bar's text is set to
            // null.
            if (riskFactor?.length ?: 0 > 12) {
                riskFactor = riskFactor?.substring(0, 12)
                riskFactor += "..."
            }
            st_high_factor?.setRightText(riskFactor)
            mHighFactorCode = userInfoData.highFactor
            // Visibility is based on the status text set above, so the sections match the loaded
            // data.
            showHealthyInfo(tv_pregnant_status?.text.toString())
        }
    }


    public fun showHealthyInfo(status: String?) {
        // "备孕中" shows only height, weight and their divider, and hides the due-date, baby and
        // high-risk fields.
        if ("备孕中" == status) {
            st_date_childbirth?.visibility = View.GONE;//末次月经
            sb_baby_birthday?.visibility = View.GONE;//宝宝生日
            sb_baby_gender?.visibility = View.GONE;//宝宝性别
            rl_baby_weight?.visibility = View.GONE;//宝宝体重
            rl_birth_order?.visibility = View.GONE;//产次
            sb_birth_type?.visibility = View.GONE;//分娩方式
            sb_birth_week?.visibility = View.GONE;//出生孕周
            line?.visibility = View.GONE;//末次月经
            line2?.visibility = View.GONE;
            line3?.visibility = View.GONE;
            line4?.visibility = View.GONE;
            rl_height?.visibility = View.VISIBLE;//身高
            line1?.visibility = View.VISIBLE;//身高
            rl_weight?.visibility = View.VISIBLE;//体重
            st_high_factor?.visibility = View.GONE
        } else if ("怀孕中" == status) {
            st_date_childbirth?.visibility = View.VISIBLE;//末次月经
            sb_baby_birthday?.visibility = View.GONE;//宝宝生日
            sb_baby_gender?.visibility = View.GONE;//宝宝性别
            rl_baby_weight?.visibility = View.GONE;//宝宝体重
            rl_birth_order?.visibility = View.GONE;//产次
            sb_birth_type?.visibility = View.GONE;//分娩方式
            sb_birth_week?.visibility = View.GONE;//出生孕周
            line?.visibility = View.VISIBLE;//末次月经
            line2?.visibility = View.GONE;
            line3?.visibility = View.GONE;
            line4?.visibility = View.GONE;
            rl_height?.visibility = View.VISIBLE;//身高
            line1?.visibility = View.VISIBLE;//身高
            rl_weight?.visibility = View.VISIBLE;//体重
            st_high_factor?.visibility = View.GONE
        } else {
            st_date_childbirth?.visibility = View.GONE;//末次月经
            sb_baby_birthday?.visibility = View.VISIBLE;//宝宝生日
            sb_baby_gender?.visibility = View.VISIBLE;//宝宝性别
            rl_baby_weight?.visibility = View.VISIBLE;//宝宝体重
            rl_birth_order?.visibility = View.VISIBLE;//产次
            sb_birth_type?.visibility = View.VISIBLE;//分娩方式
            sb_birth_week?.visibility = View.VISIBLE;//出生孕周
            line?.visibility = View.GONE;//末次月经
            line2?.visibility = View.VISIBLE;
            line3?.visibility = View.VISIBLE;
            line4?.visibility = View.VISIBLE;
            rl_height?.visibility = View.VISIBLE;//身高
            line1?.visibility = View.VISIBLE;//身高
            rl_weight?.visibility = View.VISIBLE;//体重
            st_high_factor?.visibility = View.VISIBLE

        }
    }
}

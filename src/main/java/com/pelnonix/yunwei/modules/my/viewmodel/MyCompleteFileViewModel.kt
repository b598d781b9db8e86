/*
 * Backs a data-bound profile-completion form: it loads the user's pregnancy profile into
 * observable fields, lets the UI edit them, validates and submits them, and uploads a profile
 * image to Alibaba Cloud OSS. getUserBasicInfo fills the fields from MyDataRepository. getOssToken
 * stores the bucket and host prefix in the OSS singleton that upLoadImgToAli then uploads through,
 * and a successful upload sets imgUrl. updatePregnant checks the required fields, builds
 * UpdatePregnantParams from the same fields and, once the save succeeds, writes the changed values
 * back into the app-wide user held in App.appViewModel.userEvent. Callbacks are kept in fields so
 * onCleared can swap them for no-ops.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import com.pelnonix.yunwei.BuildConfig
import format.formatPhone

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.bumptech.glide.Glide
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.net.DataRepository
import com.pelnonix.yunwei.manager.alioss.OssServiceInstance
import com.pelnonix.yunwei.manager.cache.MemoryCacheManager
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.modules.my.data.UpdatePregnantParams

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bumptech.glide.request.RequestOptions


class MyCompleteFileViewModel : BaseViewModel() {

    val nickName: ObservableField<String?> = ObservableField("")
    val realName: ObservableField<String?> = ObservableField("")
    val birthDayDate: ObservableField<String?> = ObservableField("")
    val yearOld: ObservableField<String?> = ObservableField("")
    val contactAddress: ObservableField<String?> = ObservableField("")
    val contactSimpleAddress: ObservableField<String?> = ObservableField("")
    /**
     * Declared with contactSimpleAddress as a dependency, so data binding re-reads this value
     * whenever that field changes. A blank or whitespace-only address gives GONE, and any other
     * text gives VISIBLE.
     */
    val contactSimpleAddressVisible: ObservableInt =
        object : ObservableInt(contactSimpleAddress) {
            override fun get(): Int {
                return if (contactSimpleAddress.get()?.trim().isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    val contactName: ObservableField<String?> = ObservableField("")
    val contactRelationShip: ObservableField<String?> = ObservableField("")
    var contactRelationShipValue: Int? = 0
    val contactPhone: ObservableField<String?> = ObservableField("")
    val childBirthDate: ObservableField<String?> = ObservableField("")
    val isHasContactPhone: ObservableField<Boolean?> = ObservableField(false)
    /**
     * True means the phone field is editable. An empty or blank phone is always editable; a
     * non-empty phone is locked only when isHasContactPhone is true, which getUserBasicInfo sets
     * after receiving a phone from the server.
     */
    val contactPhoneEdit: ObservableBoolean =
        object : ObservableBoolean(contactPhone, isHasContactPhone) {
            override fun get(): Boolean {
                return if (contactPhone.get()?.trim().isNullOrEmpty()) {
                    true
                } else if (isHasContactPhone.get()!!) {
                    false
                } else {
                    true
                }
            }
        }
    /**
     * The raw number is sent on save, while frontHeightText and frontWeightText hold display
     * strings with units added.
     */
    var frontHeight: Int? = 0
    val frontHeightText = ObservableField<String>()
    var frontWeight: Float? = 0f
    val frontWeightText = ObservableField<String>()
    /**
     * Shared by getIconByGlide, upLoadImgToAli (which overwrites it on success), getUserBasicInfo
     * and the saved parameters.
     */
    var imgUrl: String? = null
    /**
     * Sent as-is on save; babiesText holds the display label and is what validation checks.
     */
    var babies: Int? = 0
    var babiesText: ObservableField<String> = ObservableField()
    var lastMenstrual: ObservableField<String?> = ObservableField("")
    var menstrualCycle: ObservableField<Int?> = ObservableField(0)
    var pregnantStatus: ObservableField<Int?> = ObservableField(-1)
    //孕期编号
    var pregnantId: String? = null
    var userId: String? = null
    var localImgUrl: String? = null
    /**
     * Stored rather than captured so that onCleared can replace them; an invocation that arrives
     * later reads the field and runs the empty lambda.
     */
    var mCallbackSucc: () -> Unit = {}
    var mCallbackFail: () -> Unit = {}
    var mCountDownSuccess: () -> Unit = {}

    override fun start() {
    }

    /**
     * Maps the four status labels to 0 to 3. Null or empty text gives null, and any other text
     * gives 0.
     */
    private fun pregnantStatusToValue(statusText: String?): Int? {
        if (statusText.isNullOrEmpty()) return null
        return when (statusText.trim()) {
            "已分娩" -> 2
            "备孕" -> 0
            "怀孕中" -> 1
            "分娩终止" -> 3
            else -> 0
        }
    }

    /**
     * Maps the relationship labels to 1 to 5. Unrecognized text falls back to 5, the same as the
     * last label, and null or empty text gives null.
     */
    private fun relationShipTextToValue(relationShip: String?): Int? {
        if (relationShip.isNullOrEmpty()) return null
        return when (relationShip.trim()) {
            "配偶" -> 1
            "父女" -> 2
            "母女" -> 3
            "子女" -> 4
            "其他" -> 5
            else -> 5
        }
    }

    fun getIconByGlide(
        activity: Activity,
        img: ImageView,
        requestOptions: RequestOptions
    ) {
        // Nothing is loaded while no image URL is known, so the ImageView keeps whatever it shows.
        if (imgUrl == null) return
        Glide.with(activity).load(imgUrl).apply(requestOptions).into(img)
    }

    /**
     * 延迟500ms后执行回调
     */
    fun getPictureCountDown(success: () -> Unit) {
        // The callback goes through the field, so a ViewModel cleared during the delay invokes a
        // no-op instead.
        mCountDownSuccess = success
        launch({
            // The blocking sleep runs on the IO dispatcher so the main thread is not held for 500
            // ms.
            withContext(Dispatchers.IO) {
                //停留500ms
                Thread.sleep(500)
            }
            mCountDownSuccess.invoke()
        })
    }

    /**
     * Returns the whole number of completed years between the given date and now, as a string;
     * null input gives null.
     */
    fun getYearsOld(date: Date?): String? {
        if (date == null) {
            return null
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val format = simpleDateFormat.format(date)
        // Formatting and re-parsing with a day-only pattern drops the time of day, so a birth date
        // of today counts as not in the future.
        val parseFormat = simpleDateFormat.parse(format)
        val instance = Calendar.getInstance()
        // A date after the current moment throws rather than producing a negative age.
        if (instance.time.before(parseFormat)) {
            throw IllegalArgumentException("日期填写错误！！")
        }
        val nowYear = instance.get(Calendar.YEAR)
        val nowMonth = instance.get(Calendar.MONTH)
        val nowDay = instance.get(Calendar.DATE)
        instance.time = parseFormat
        val birthYear = instance.get(Calendar.YEAR)
        val birthMonth = instance.get(Calendar.MONTH)
        val birthDay = instance.get(Calendar.DATE)
        var yearOld = nowYear - birthYear
        // Subtracts a year when this year's birthday has not yet come: the current month is
        // earlier, or it is the same month with an earlier day. Example: 24 years apart, both in
        // month index 2, now day 10 and birth day 15, gives 23.
        if (nowMonth <= birthMonth && (nowMonth != birthMonth || nowDay < birthDay)) {
            yearOld--
        }
        return yearOld.toString()
    }

    /**
     * Resets all stored callbacks so pending async work cannot call back into a finished screen.
     */
    override fun onCleared() {
        mCountDownSuccess = {}
        mCallbackSucc = {}
        mCallbackFail = {}
        super.onCleared()
    }

    fun upLoadImgToAli(
        bucketName: String?,
        fileNamePath: String?,
        callbackSucc: () -> Unit = {},
        callbackFail: () -> Unit = {}
    ) {
        mCallbackSucc = callbackSucc
        mCallbackFail = callbackFail

        // The success lambda receives the uploaded file's URL, which replaces imgUrl for the next
        // save and Glide load.
        OssServiceInstance.getInstance().uploadFile(
            bucketName,
            fileNamePath,
            {
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "上传阿里云成功")
                }
                imgUrl = it
                mCallbackSucc.invoke()
            },
            {
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "上传阿里云失败")
                }
                mCallbackFail.invoke()
            }
        )
    }


    /**
     * Validates the form, then saves it. failed receives a message and stops the save; success
     * runs only after the server accepts the data and the shared user has been updated.
     */
    fun updatePregnant(failed: (String) -> Unit, success: () -> Unit) {
        //保存前先验证必填字段
        if (pregnantStatus.get() != null && pregnantStatus.get() == 1) {
            // Status 1 requires the baby count label in addition to the five fields that every
            // other status requires.
            if (nickName.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (realName.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (birthDayDate.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (contactName.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (contactPhone.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (babiesText.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            }
        }

        // Also runs when the status is null, because null is not equal to 1.
        if (pregnantStatus.get() != 1) {
            if (nickName.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (realName.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (birthDayDate.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (contactName.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            } else if (contactPhone.get().isNullOrEmpty()) {
                failed("请填写完整，才可保存提交！")
                return
            }
        }
        //家属电话不能与本人电话号码一致
        val userMobile = App.appViewModel.userEvent.value?.mobile
        // U+2000 characters are removed before the number is compared and sent, so only the digits
        // and any other characters reach the server.
        val kinPhone = contactPhone.get()?.replace("\u2000", "")
        // Rejects a relative's number equal to the logged-in user's mobile. When no user mobile is
        // known and the phone has passed validation, the two cannot match.
        if (kinPhone == userMobile) {
            failed("家属电话不能与本人电话一致")
            return
        }
        //与家属关系
        contactRelationShipValue = relationShipTextToValue(contactRelationShip.get())
        //数据
        val bean = UpdatePregnantParams(
            address = contactSimpleAddress.get(),
            addressDetail = contactAddress.get(),
            babies = babies,
            birthday = birthDayDate.get(),
            childbirthDate = childBirthDate.get(),
            contactMobile = kinPhone,
            contactName = contactName.get(),
            contactRelationship = contactRelationShipValue,
            frontHeight = frontHeight,
            frontWeight = frontWeight,
            imgUrl = imgUrl,
            lastMenstrual = lastMenstrual.get(),
            menstrualCycle = menstrualCycle.get(),
            nickName = nickName.get(),
            pregnantStatus = pregnantStatus.get(),
            realName = realName.get()
        )
        // The request runs only after every check above has passed; errors from the response are
        // handled by handleRequestDefaultError, and the lambda runs on success.
        launch(tryBlock = {
            val response = MyDataRepository.updatePregnant(bean)
            handleRequestDefaultError(response) {
                val userInfo = App.appViewModel.userEvent.value
                val basicInfo = userInfo?.basicInfo
                // Copies the saved values into the cached user profile, taking the pregnancy
                // week-day value from the response. The status is stored as text, so a null status
                // becomes "null".
                basicInfo?.apply {
                    nickName = this@MyCompleteFileViewModel.nickName.get()
                    realName = this@MyCompleteFileViewModel.realName.get()
                    imgUrl = this@MyCompleteFileViewModel.imgUrl
                    pregnantWeekDay = it.data?.pregnantWeekDay
                    pregnantStatus = this@MyCompleteFileViewModel.pregnantStatus.get().toString()
                }
                userInfo?.basicInfo = basicInfo
                // postValue publishes the updated user to every observer of userEvent, including
                // observers on other screens.
                App.appViewModel.userEvent.postValue(userInfo)
                success.invoke()
            }
        })
    }

    /**
     * Inverse of relationShipTextToValue for display: null gives an empty string, 1 to 4 give
     * their labels, and 5 or any other number gives the last label.
     */
    fun relationShipValueToText(relationShipValue: Int?): String {
        if (relationShipValue == null) {
            return ""
        }
        return when (relationShipValue) {
            1 -> "配偶"
            2 -> "父女"
            3 -> "母女"
            4 -> "子女"
            else -> "其他"
        }
    }

    /**
     * Fetches OSS credentials, configures the upload singleton with the returned bucket and host
     * prefix, and caches the whole response for the current user under the singleton's cache key,
     * which must be non-null here.
     */
    fun getOssToken(success: () -> Unit) {
        launch(tryBlock = {
            var response = DataRepository.getOssToken()
            handleRequestDefaultError(response) {
                OssServiceInstance.getInstance().setAliInfo(
                    it.data?.bucketName,
                    it.data?.hostPrefix
                )
                MemoryCacheManager.ins.putCacheFollowUser(
                    OssServiceInstance.getInstance().getCacheKey()!!, it.data
                )
                success.invoke()
            }
        })
    }

    /**
     * Copies each server field into its form field or property and then calls success; a null data
     * object sets the fields to null.
     */
    fun getUserBasicInfo(success: () -> Unit) {
        launch(tryBlock = {
            var response = MyDataRepository.getUserBasicInfo()
            handleRequestDefaultError(response) {
                it.data.let { data ->
                    contactSimpleAddress.set(data?.address)
                    contactAddress.set(data?.addressDetail)
                    babies = data?.babies
                    // A baby count of 1, 2 or 3 gets a label, other numbers give an empty label,
                    // and a null count leaves the previous label in place.
                    if (babies != null) {
                        babiesText.set(
                            when (babies) {
                                1 -> "一胎"
                                2 -> "二胎"
                                3 -> "三胎"
                                else -> ""
                            }
                        )
                    }
                    yearOld.set(data?.age?.toString())
                    // An age of 0 is shown as empty rather than as "0".
                    if (yearOld.get() == "0") {
                        yearOld.set("")
                    }
                    birthDayDate.set(data?.birthday)
                    childBirthDate.set(data?.childbirthDate)
                    // A non-empty number is reformatted with formatPhone and marks the phone as
                    // coming from the server, which makes contactPhoneEdit false.
                    data?.contactMobile.let {
                        var mobile = it
                        if (!it.isNullOrEmpty()) {
                            mobile = it.formatPhone()
                            isHasContactPhone.set(true)
                        }
                        contactPhone.set(mobile)
                    }
                    contactName.set(data?.contactName)
                    contactRelationShipValue = data?.contactRelationship
                    contactRelationShip.set(relationShipValueToText(contactRelationShipValue))
                    frontHeight = data?.frontHeight
                    // Adds units for display, for example 160 becomes "160cm" and 52.5 becomes
                    // "52.5kg"; a null value gives an empty string.
                    frontHeightText.set(frontHeight?.let { h -> h.toString() + "cm" } ?: "")
                    frontWeight = data?.frontWeight
                    frontWeightText.set(frontWeight?.let { w -> w.toString() + "kg" } ?: "")
                    imgUrl = data?.imgUrl
                    lastMenstrual.set(data?.lastMenstrual)
                    nickName.set(data?.nickName)
                    pregnantId = data?.pregnantId
                    realName.set(data?.realName)
                    userId = data?.userId
                    success.invoke()
                }
            }
        })
    }


}

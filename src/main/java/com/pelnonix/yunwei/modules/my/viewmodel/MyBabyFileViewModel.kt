/*
 * Backs a baby profile form: the UI binds to the observable fields, and babyAdd or babyUpdate
 * validates them with checkEdit, turns the display labels into integer codes and sends them
 * through MyDataRepository. Each request runs in launchOnlyResult, and success is called only
 * inside handleRequestDefaultError's success block. getDicList loads the risk-factor dictionary
 * once and caches it in babyDiseaseList, so later calls skip the network. The paired text and int
 * helpers convert between stored codes and labels in both directions.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import android.text.TextUtils
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.my.data.AddBabyParams
import com.pelnonix.yunwei.modules.my.data.BabyDiseaseDict
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.modules.my.data.UpdateBabyParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyBabyFileViewModel : BaseViewModel() {

    /**
     * 宝宝姓名
     */
    val babyName = ObservableField<String>("")

    /**
     * 宝宝性别
     */
    val babySex = ObservableField<String>("")

    /**
     * 宝宝出生日期
     */
    val birthDayDate = ObservableField<String>("")

    /**
     * 宝宝体重
     */
    var babyWeight: Float? = 0f
    /**
     * checkEdit validates only this text, while babyWeight is the value that is sent, so the
     * caller must keep the two in step.
     */
    val babyWeightText = ObservableField<String>("")

    /**
     * 宝宝分娩方式
     */
    val deliveryMode = ObservableField<String>("")

    /**
     * 宝宝是否早产
     */
    val premature = ObservableField<String>("")

    /**
     * 宝宝高危因素
     */
    val riskFactors = ObservableField<String>("")

    /**
     * Acts as a cache: getDicList fills it once and afterwards only reports that data is present.
     */
    var babyDiseaseList: MutableList<String> = mutableListOf()
    var selectBabyDiseaseList: MutableList<Boolean>? = mutableListOf()
    var selectIndex = -1

    /**
     * Checks fields in form order and stops at the first empty one, so completeEdit gets one
     * prompt per call; returns true when input is incomplete. riskFactors and babyWeight are not
     * checked.
     */
    fun checkEdit(completeEdit: (String) -> Unit): Boolean {
        if (TextUtils.isEmpty(babyName.get())) {
            completeEdit.invoke("请输入姓名")
            return true
        }
        if (TextUtils.isEmpty(babySex.get())) {
            completeEdit.invoke("请选择性别")
            return true
        }
        if (TextUtils.isEmpty(birthDayDate.get())) {
            completeEdit.invoke("请选择出生日期")
            return true
        }
        if (TextUtils.isEmpty(babyWeightText.get())) {
            completeEdit.invoke("请选择体重")
            return true
        }
        if (TextUtils.isEmpty(deliveryMode.get())) {
            completeEdit.invoke("请选择分娩方式")
            return true
        }
        if (TextUtils.isEmpty(premature.get())) {
            completeEdit.invoke("请选择是否早产")
            return true
        }
        return false
    }

    /**
     * With a cached list, haveData runs at once and no request is made; otherwise the "baby_risk"
     * dictionary is fetched and success runs once the cache is filled.
     */
    fun getDicList(haveData: () -> Unit, success: () -> Unit) {
        if (babyDiseaseList.isNotEmpty()) {
            haveData.invoke()
            return
        }
        launchOnlyResult {
            val response = MyDataRepository.getDicList("baby_risk")
            handleRequestDefaultError(response) {
                // Parsing runs on Dispatchers.Default, so the JSON decoding happens outside the
                // coroutine's own dispatcher.
                val parsed = withContext(Dispatchers.Default) {
                    val values = mutableListOf<String>()
                    // Only the first entry's dicValue is read, and it holds a JSON array of
                    // DictBean; null or empty data gives an empty list, and success is still
                    // called.
                    if (!response.data.isNullOrEmpty()) {
                        val dicValue = response.data!![0].dicValue
                        val listType = object : TypeToken<ArrayList<BabyDiseaseDict.DictBean>>() {}.type
                        val babyDiseaseList2 = Gson().fromJson<ArrayList<BabyDiseaseDict.DictBean>>(dicValue, listType)
                        if (babyDiseaseList2.isNotEmpty()) {
                            repeat(babyDiseaseList2.size) {
                                // Beans with a null or empty value are dropped, e.g. three beans
                                // where one value is blank give two labels.
                                if (!babyDiseaseList2[it].value.isNullOrEmpty()) {
                                    values.add(babyDiseaseList2[it].value!!)
                                }
                            }
                        }
                    }
                    values
                }
                // Two overlapping calls can both pass the emptiness check above, and this second
                // check stops the later result from adding duplicates.
                if (babyDiseaseList.isEmpty()) babyDiseaseList.addAll(parsed)
                success.invoke()
            }
        }
    }

    fun babyAdd(completeEdit: (String) -> Unit, success: () -> Unit) {
        if (checkEdit(completeEdit)) return
        // The owner id comes from the app-wide user event; with no user set, null is sent.
        val user = App.appViewModel.userEvent.value
        // Arguments follow AddBabyParams' constructor order; riskFactors fills two of them.
        val params = AddBabyParams(
            riskFactors.get(),
            babyName.get(),
            getSexInt(babySex.get()),
            birthDayDate.get(),
            getDeliveryModeInt(deliveryMode.get()),
            null,
            getPrematureInt(premature.get()),
            riskFactors.get(),
            user?.basicInfo?.id,
            babyWeight
        )
        launchOnlyResult {
            val response = MyDataRepository.babyAdd(params)
            handleRequestDefaultError(response) {
                success.invoke()
            }
        }
    }

    /**
     * Same flow as babyAdd, but the record is identified by babyId and no user id is sent.
     */
    fun babyUpdate(babyId: String?, completeEdit: (String) -> Unit, success: () -> Unit) {
        if (checkEdit(completeEdit)) return
        val params = UpdateBabyParams(
            riskFactors.get(),
            babyName.get(),
            getSexInt(babySex.get()),
            birthDayDate.get(),
            getDeliveryModeInt(deliveryMode.get()),
            babyId,
            getPrematureInt(premature.get()),
            riskFactors.get(),
            babyWeight
        )
        launchOnlyResult {
            val response = MyDataRepository.babyUpdate(params)
            handleRequestDefaultError(response) {
                success.invoke()
            }
        }
    }

    /**
     * 获取分娩方式
     */
    fun getDeliveryModeText(deliveryMode: Int?): String {
        return when (deliveryMode) {
            1 -> {
                "顺产"
            }

            2 -> {
                "剖腹产"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 获取分娩方式
     */
    fun getDeliveryModeInt(deliveryMode: String?): Int {
        // Unknown or null labels map to 0 here, whereas getPrematureInt and getSexInt return -1.
        return when (deliveryMode) {
            "顺产" -> {
                1
            }

            "剖腹产" -> {
                2
            }

            else -> {
                0
            }
        }
    }

    /**
     * 获取早产现象
     */
    fun getPrematureText(premature: Int?): String {
        return when (premature) {
            0 -> {
                "否"
            }

            1 -> {
                "是"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 获取早产现象
     */
    fun getPrematureInt(premature: String?): Int {
        // Inverse of getPrematureText for known codes: getPrematureText(1) gives "是", and this
        // maps "是" back to 1.
        return when (premature) {
            "否" -> {
                0
            }

            "是" -> {
                1
            }

            else -> {
                -1
            }
        }
    }

    /**
     * 获取Sex
     */
    fun getSexText(sex: Int?): String {
        return when (sex) {
            0 -> {
                "女孩"
            }

            1 -> {
                "男孩"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 获取Sex
     */
    fun getSexInt(sex: String?): Int {
        // Inverse of getSexText: getSexText(0) gives "女孩", which maps back to 0; any other label
        // gives -1.
        return when (sex) {
            "女孩" -> {
                0
            }

            "男孩" -> {
                1
            }

            else -> {
                -1
            }
        }
    }

    /**
     * No setup work is done when the view model is started.
     */
    override fun start() {}

}

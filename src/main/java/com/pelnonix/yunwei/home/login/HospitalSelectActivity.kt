/*
 * Lets the user pick a hospital from a paged, searchable list, filtered by a chosen city and the
 * device location, and returns the chosen HospitalData to the caller. The companion start opens
 * this screen for a result and passes the returned extra to an OnRegisterListener. initView wires
 * the adapter, the search box and hot-city loading. onResume restarts location, which fills the
 * latitude, longitude and city fields that getEasyHttp sends with each list request; the city
 * picker sets cityID and reloads. Tapping an item sets the result, may post the item on EventBus,
 * and finishes.
 */
package com.pelnonix.yunwei.home.login

import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseActivity
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.ClearEditText
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadActivity
import com.pelnonix.yunwei.home.adapter.SelectHospitalAdapter
import com.pelnonix.yunwei.home.model.AddressData
import com.pelnonix.yunwei.home.model.GetHotCityApi
import com.pelnonix.yunwei.home.model.HospitalData
import com.pelnonix.yunwei.home.model.HospitalListApi
import com.pelnonix.yunwei.home.model.LocationUtils
import com.pelnonix.yunwei.http.model.HttpData
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.db.DBManager
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocateState
import com.zaaach.citypicker.model.LocatedCity
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class HospitalSelectActivity : BaseLoadActivity() {

    private var dbManager: DBManager? = null
    private var locationUtil: LocationUtils? = null
    private val et_search: ClearEditText?  by lazy { findViewById(R.id.et_search)}

    companion object {
        private const val COME_FROM = "come_from_activity"
        private const val HOSPITAL_SELECT = "hospital_select"
        /**
         * The result is read from the HOSPITAL_SELECT extra. When the listener or the returned
         * Intent is null, no callback runs, so onCancel is reached only when a non-OK result still
         * carries an Intent.
         */
        fun start(activity: BaseActivity, comeFrom: String, listener: OnRegisterListener?) {
            val intent = Intent(activity, HospitalSelectActivity::class.java)
            intent.putExtra(COME_FROM, comeFrom)
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (listener == null || data == null) {
                        return
                    }
                    if (resultCode == RESULT_OK) {
                        listener.onSucceed(data.getSerializableExtra(HOSPITAL_SELECT) as HospitalData?)
                    } else {
                        listener.onCancel()
                    }
                }
            })
        }
    }

    interface OnRegisterListener {
        fun onSucceed(hospitalData: HospitalData?)
        /**
         * The empty default body means implementers only have to supply onSucceed.
         */
        fun onCancel() {}
    }

    internal val adapter: SelectHospitalAdapter by lazy { SelectHospitalAdapter(this) }
    /**
     * Filled by getHotCity and handed to the city picker; if the picker opens before that response
     * arrives, it shows no hot cities.
     */
    internal val hotCities: ArrayList<HotCity> = ArrayList()
    private var searchStr = ""
    /**
     * These filter strings start empty and are sent as they are; location updates fill latitude,
     * longitude, province, city and cityCode, while cityID is set only by a city picked in the
     * picker.
     */
    private var latitude = ""
    private var longitude = ""
    private var cityID = ""
    private var province = ""
    private var city = ""
    private var cityCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_hospital_select
    }

    override fun initView() {
        // The tag passed to start decides the header: only "HospitalFragment" gets the nationwide
        // right title and location icon, whose click opens the city picker in onRightClick.
        if (getString(COME_FROM) == "HospitalFragment") { // 点击切换医院
            setTitle("切换医院")
            setRightTitle("全国")
            setRightIcon(R.mipmap.icon_location)
        } else {
            setTitle("选择医院")
            setRightTitle("")
            setRightIcon(null)
        }

        dbManager = DBManager(getActivity())

        locationUtil = LocationUtils()
        locationUtil?.initLocation(this)

        getHotCity()

        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                // The result is set before finish so the launcher's callback receives the item.
                // Every caller except "SupplementaryActivity" also gets it through EventBus
                // subscribers.
                setResult(RESULT_OK, Intent().putExtra(HOSPITAL_SELECT, adapter.getItem(position)))
                if (getString(COME_FROM)!= "SupplementaryActivity") {
                    EventBus.getDefault().post(adapter.getItem(position))
                }
                finish()
            }
        })

        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(VerticalItemDecoration())

        et_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Only the keyboard's search action runs a query, using the trimmed text; typing
                // alone does not reload.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStr = et_search?.text.toString().trim()
                    hideKeyboard(currentFocus)
                    getHttpList(0)
                    return true
                }
                return false
            }
        })

        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When the box becomes empty, for example through its clear button, the search
                // term is reset and the unfiltered list reloads.
                if (s != null && s.isEmpty()) {
                    searchStr = ""
                    hideKeyboard(currentFocus)
                    getHttpList(0)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }


    override fun onResume() {
        super.onResume()
        toLocation()
    }

    private fun toLocation() {
        locationUtil?.startLocation()
        // The listener is set again on each resume. A null location turns every field into an
        // empty string. cityCode is taken from the first local database match for the city name,
        // falling back to the location's own code. When city is empty, cityCode keeps its earlier
        // value.
        locationUtil?.setListener { location ->
            latitude = location?.latitude?.toString() ?: ""
            longitude = location?.longitude?.toString() ?: ""
            province = location?.province?.toString() ?: ""
            city = location?.city?.toString() ?: ""
            if (!TextUtils.isEmpty(city)) {
                val results = dbManager?.searchCity(city)
                if (results != null && results.isNotEmpty()) {
                    cityCode = results[0].code
                } else {
                    cityCode = location?.cityCode.toString()
                }
            }
        }

    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        CityPicker.from(this)
            .enableAnimation(true)
            .setAnimationStyle(R.style.DefaultCityPickerAnimation)
            .setLocatedCity(null)
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener {
                // Location restarts, the picked city's code becomes the cityID filter, its name
                // replaces the right title, and the list reloads through getHttpList(0).
                override fun onPick(position: Int, data: City) {
                    toLocation()
                    cityID = data.code.toString()
                    setRightTitle(data.name)
                    getHttpList(0)
                }

                override fun onLocate() {
                    // A located city is reported only if location has already produced a city
                    // name; after a 2000 ms delay it is passed to the picker with SUCCESS. When
                    // city is empty, the picker gets no answer.
                    if (!TextUtils.isEmpty(city)) {
                        val handler = Handler()
                        handler.postDelayed({
                            CityPicker.from(this@HospitalSelectActivity).locateComplete(
                                LocatedCity(
                                    city,
                                    province,
                                    cityCode
                                ), LocateState.SUCCESS
                            )
                        }, 2000)
                    }
                }

                override fun onCancel() {
                }

            })
            .show()
    }

    /**
     * Sends the paging fields together with the current search term, city and coordinates, so a
     * change to any of them takes effect on the next request.
     */
    override fun getEasyHttp(refreshStatus: Int) {
        EasyHttp.post(this)
            .api(
                HospitalListApi(
                    pageNo,
                    pageSize,
                    searchStr,
                    cityID,
                    latitude,
                    longitude
                )
            )
            .request(object :
                HttpCallback<HttpData<List<HospitalData>>>(this@HospitalSelectActivity) {
                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<HospitalData>>) {
                    isLastPage = data.isLastPage
                    val data1 = data.data
                    // Status 0 or 1 replaces the list, and any other status appends a page. The
                    // empty view appears only for a non-null empty list; null data still shows the
                    // complete state.
                    if (refreshStatus == 0 || refreshStatus == 1) {
                        if (data1 != null && data1.isEmpty()) {
                            showEmpty()
                        } else {
                            showComplete()
                        }
                        adapter.setData(data1?.toMutableList())
                    } else {
                        adapter.addData(data1?.toMutableList())
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    onHttpFail(e?.message)
                }
            })
    }

    private fun getHotCity() {
        EasyHttp.post(this)
            .api(GetHotCityApi())
            .request(object :
                HttpCallback<HttpData<List<AddressData>>>(this@HospitalSelectActivity) {
                override fun onSucceed(data: HttpData<List<AddressData>>) {
                    // hotCities is cleared only when the new list is non-empty, so a failed or
                    // empty response keeps the previous entries. Each HotCity uses the name for
                    // its first two arguments and the id as its code.
                    if (data.data != null && data.data!!.isNotEmpty()) {
                        hotCities.clear()
                        if (data.data != null) {
                            for (bean in data.data!!) {
                                hotCities.add(
                                    HotCity(
                                        bean.name,
                                        bean.name,
                                        bean.id.toString()
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location is released here because initView started it for this screen's lifetime.
        locationUtil?.destroyLocation()
    }
}

/*
 * Lets the user pick a city and writes it back into the app-wide location info. initView loads the
 * city entries through the view model into an indexable list. Above that list sits a header with
 * the current city and a fixed grid of popular cities. Typing in the search box narrows the list
 * by each entry's nick; a match hides and removes the header, and clearing the box restores the
 * full list and puts the header back. saveCity changes the stored city, then posts the location
 * again so its observers see the change, and then closes the screen.
 */
package com.pelnonix.yunwei.modules.hospital.ui

import adapters.CityGridAdapter
import adapters.CityListAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ViewClickHandler
import app.dialog.click.ActionWrapper
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HospitalActivityChooseCityBinding
import com.pelnonix.yunwei.modules.hospital.data.UserEntity
import com.pelnonix.yunwei.modules.hospital.viewmodel.ChooseHospitalCityViewModel
import com.pelnonix.yunwei.widgets.index.IndexHeaderAdapter
import com.pelnonix.yunwei.widgets.index.QGridView
import filters.NameInputFilter
import hospital.listeners.ChooseHospitalCityClickListener

class ChooseHospitalCityActivity : BaseActivity<ChooseHospitalCityViewModel, HospitalActivityChooseCityBinding>(R.layout.hospital_activity_choose_city) {

    /**
     * Read once in initView and shown in the header's city label.
     */
    var currentCity: String? = null

    var cityAdapter: CityListAdapter? = null
    var headerAdapter: BannerHeaderAdapter? = null
    var gridAdapter: CityGridAdapter? = null

    /**
     * Fixed grid entries, copied into cityNameList each time the header binds.
     */
    var cityNames = arrayOf("北京", "上海", "深圳", "广州", "杭州", "成都", "长沙", "南京")

    @JvmField
    var cityNameList: ArrayList<String> = arrayListOf()

    /**
     * Full list loaded by initJsonData; search filters from it, and clearing the box shows it
     * again.
     */
    var users: MutableList<UserEntity> = arrayListOf()

    /**
     * Item type reported by the header adapter.
     */
    val itemType = 1

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseHospitalCityActivity::class.java))
        }
    }

    /**
     * The city is changed on the existing location object. Posting that same object again is what
     * notifies observers, since the change alone does not. If no location is stored, the let block
     * is skipped.
     */
    fun saveCity(city: String) {
        App.appViewModel.locationInfo.value?.let {
            it.city = city
        }
        App.appViewModel.locationInfo.postValue(App.appViewModel.locationInfo.value)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        currentCity = App.appViewModel.locationInfo.value?.city
        with(mBinding) {
            // Input is capped at 20 characters, then passed through NameInputFilter.
            etSearch.filters = arrayOf(InputFilter.LengthFilter(20), NameInputFilter())

            setNoRepeatClick(ivBack) {
                when (it) {
                    ivBack -> {
                        finish()
                    }
                }
            }

            indexableLayout.setLayoutManager(LinearLayoutManager(this@ChooseHospitalCityActivity))
            cityAdapter = CityListAdapter(this@ChooseHospitalCityActivity)
            indexableLayout.setAdapter(cityAdapter)
            indexableLayout.setOverlayStyle_Center()
            indexableLayout.setCompareMode(0)

            // A one-element key list gives the header a single item.
            val keyList = arrayListOf<String>("")
            headerAdapter = BannerHeaderAdapter(keyList)
            indexableLayout.addHeaderAdapter(headerAdapter)

            // The loading dialog stays up until the load callback runs, which swaps in the loaded
            // list and dismisses it.
            showLoading(this@ChooseHospitalCityActivity, "")
            users.clear()
            mViewModel.initJsonData(this@ChooseHospitalCityActivity) {
                users = it.toMutableList()
                cityAdapter?.setDatas(users)
                dismissLoading()
            }

            cityAdapter?.setOnItemContentClickListener(ActionWrapper(this@ChooseHospitalCityActivity, 3))

            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isEmpty()) {
                        cityAdapter?.setDatas(users)

                        // The header is re-added only when it was hidden, so it is never added
                        // twice.
                        if (headerAdapter?.headerView?.visibility == View.GONE) {
                            var b = false
                            headerAdapter?.headerView?.let {
                                b = it.visibility == View.GONE
                            }
                            if (b) {
                                headerAdapter?.headerView?.visibility = View.VISIBLE
                                indexableLayout.addHeaderAdapter(headerAdapter)
                            }
                        }
                    } else {
                        val s1 = s.toString()
                        // users whose nick contains or starts with the typed text
                        val list = ArrayList<UserEntity>()
                        if (!TextUtils.isEmpty(s1)) {
                            list.clear()
                            for (entity in users) {
                                val name = entity.nick
                                // The match is case-sensitive: typing "州" matches nicks such as
                                // "广州" and "杭州".
                                if (name.contains(s1) || name.startsWith(s1, false)) {
                                    list.add(entity)
                                }
                            }
                        }
                        // When nothing matches, the adapter keeps what it showed before and the
                        // header stays as it was.
                        if (list.isNotEmpty()) {
                            headerAdapter?.headerView?.visibility = View.GONE
                            indexableLayout.removeHeaderAdapter(headerAdapter)

                            cityAdapter?.setDatas(list)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        }
    }

    /**
     * An inner class, so binding can reach the activity's city fields and pass the activity to the
     * click listeners.
     */
    inner class BannerHeaderAdapter(indexList: List<String>?) : IndexHeaderAdapter(indexList) {

        var headerView: View? = null

        override fun getItemType(): Int {
            return itemType
        }

        /**
         * Every bind clears and refills cityNameList from cityNames. It builds a new grid adapter
         * each time and attaches the click handlers again.
         */
        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, `object`: Any?) {
            `object` as String
            val vh = holder as VH
            cityNameList.clear()
            for (i in cityNames.indices) {
                cityNameList.add(cityNames[i])
            }
            println("------------city" + cityNameList)
            gridAdapter = CityGridAdapter(this@ChooseHospitalCityActivity, cityNameList)
            vh.gridView.adapter = gridAdapter
            vh.gridView.onItemClickListener = ChooseHospitalCityClickListener(this@ChooseHospitalCityActivity)

            vh.cityLabel.setOnClickListener(ViewClickHandler(this@ChooseHospitalCityActivity, 4))
            // Shows the city read in initView; a null city leaves the label empty.
            vh.cityLabel.text = currentCity
        }

        override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
            // The inflated view is kept so the search can hide it; only the most recently created
            // header is kept.
            headerView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.hospital_item_city_grid, parent, false)
            return VH(headerView!!)
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var gridView: QGridView = itemView.findViewById<View>(R.id.grid_view) as QGridView
            var cityLabel: TextView = itemView.findViewById(R.id.item_header_city_dw)
        }
    }
}

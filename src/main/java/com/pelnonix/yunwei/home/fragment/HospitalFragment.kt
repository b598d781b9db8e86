/*
 * Shows the user's current hospital and a three-entry menu under it. initView wires the grid and
 * the "切换" button, and initData fills the fixed menu and loads the hospital detail for the id in
 * UserManager. Choosing another hospital posts the change to the server, saves the new id locally
 * only after that succeeds and then loads the detail again, so the header follows the saved id.
 * The last loaded detail is kept in hospitalDetailData for the introduction entry.
 */
package com.pelnonix.yunwei.home.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.home.HomeActivity
import com.pelnonix.yunwei.home.adapter.HospitalIntroduceAdapter
import com.pelnonix.yunwei.home.login.HospitalSelectActivity
import com.pelnonix.yunwei.home.model.ChangeHospitalApi
import com.pelnonix.yunwei.home.model.HospitalData
import com.pelnonix.yunwei.home.model.HospitalDetailApi
import com.pelnonix.yunwei.home.model.HospitalDetailData
import com.pelnonix.yunwei.home.model.ProductInfo
import com.pelnonix.yunwei.home.monitor.RequestServiceActivity
import com.pelnonix.yunwei.hospital.activity.HospitalIntroduceActivity
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.vip.VipActivity

/**
 * 医院: the user's hospital (picture, name, address; "切换" picks another) and what it offers.
 */
class HospitalFragment : AppFragment<HomeActivity>() {

    companion object {
        fun newInstance(): HospitalFragment {
            return HospitalFragment()
        }
    }

    /**
     * Each view is looked up on first use and is nullable, so every use goes through a safe call
     * and a missing view is skipped.
     */
    private val iv_hospital_header: ImageView? by lazy { findViewById(R.id.iv_hospital_header) }
    private val tv_hospital_name: TextView? by lazy { findViewById(R.id.tv_hospital_name) }
    private val tv_hospital_address: TextView? by lazy { findViewById(R.id.tv_hospital_address) }
    private val tv_change_hospital: TextView? by lazy { findViewById(R.id.tv_change_hospital) }
    private val rv_hospital_item: RecyclerView? by lazy { findViewById(R.id.rv_hospital_item) }

    /**
     * Built on first use, in initView; attachActivity!! throws if the fragment is not attached by
     * then.
     */
    private val adapter by lazy { HospitalIntroduceAdapter(attachActivity!!) }

    /**
     * Null until the first detail request succeeds.
     */
    private var hospitalDetailData: HospitalDetailData? = null

    override fun getLayoutId(): Int {
        return R.layout.home_fragment_hospital
    }

    override fun initView() {
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // positions follow the list set in initData
                when (position) {
                    // Before the detail has loaded, the introduction entry does nothing.
                    0 -> hospitalDetailData?.let {
                        HospitalIntroduceActivity.start(attachActivity!!, it.img, it.name, it.address, it.description)
                    }
                    1 -> startActivity(RequestServiceActivity::class.java)
                    2 -> startActivity(VipActivity::class.java)
                }
            }
        })
        // Three columns, so the three entries from initData fill one row.
        rv_hospital_item?.layoutManager = GridLayoutManager(attachActivity, 3)
        rv_hospital_item?.adapter = adapter
        setOnClickListener(tv_change_hospital)
    }

    override fun initData() {
        // Positions 0, 1 and 2 of this list are what onItemClick switches on; reordering it
        // changes which screen each tile opens.
        adapter.setData(
            mutableListOf(
                ProductInfo("医院简介", R.drawable.icon_index_manual),
                ProductInfo("申请托管", R.drawable.icon_index_hdjc),
                ProductInfo("VIP套餐", R.drawable.icon_index_vip)
            )
        )
        getHospitalDetail()
    }

    override fun onClick(view: View) {
        if (view == tv_change_hospital) {
            HospitalSelectActivity.start(attachActivity!!, "HospitalFragment", object : HospitalSelectActivity.OnRegisterListener {
                override fun onSucceed(hospitalData: HospitalData?) {
                    // A null result from the selection screen leaves the hospital unchanged.
                    hospitalData?.let { changeHospital(it.hospitalId) }
                }
            })
        }
    }

    private fun getHospitalDetail() {
        EasyHttp.post(this)
            .api(HospitalDetailApi(UserManager.getHospitalId()))
            .request(object : HttpCallback<HttpData<HospitalDetailData>>(this) {
                override fun onSucceed(result: HttpData<HospitalDetailData>) {
                    // Empty data leaves the previous header and hospitalDetailData in place.
                    val data = result.data ?: return
                    hospitalDetailData = data
                    tv_hospital_name?.text = data.name
                    tv_hospital_address?.text = "地址：" + data.address
                    iv_hospital_header?.let {
                        // Loads in the fragment's Glide scope; CenterCrop then CircleCrop fills a
                        // square and cuts it round, and icon_nopic shows while loading and when
                        // loading fails.
                        GlideApp.with(this@HospitalFragment)
                            .load(data.img)
                            .placeholder(R.drawable.icon_nopic)
                            .error(R.drawable.icon_nopic)
                            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                            .into(it)
                    }
                }
            })
    }

    /** Makes hospitalId the user's hospital on the server, then here. */
    private fun changeHospital(hospitalId: Int) {
        EasyHttp.post(this)
            .api(ChangeHospitalApi(hospitalId))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(result: HttpData<String>) {
                    // Saving before getHospitalDetail matters: the detail request reads this id,
                    // so swapping the two lines would reload the old hospital.
                    UserManager.saveHospitalId(hospitalId)
                    getHospitalDetail()
                }
            })
    }
}

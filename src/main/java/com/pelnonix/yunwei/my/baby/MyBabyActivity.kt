/*
 * Shows the user's babies in a list, lets them pick which one is current, and opens the add and
 * edit screens. On every resume the activity posts GetBabyListApi, fills the nested adapter and
 * marks the item the server flags as current. Tapping a row's checkbox posts SetCurrBabyApi. Only
 * after that succeeds does the adapter's selection move, the name get saved through UserManager,
 * and the baby and a "RefreshUserInfo" string go out on EventBus. The adapter keeps one selected
 * BabyInfo, and each bound row checks its box by comparing its item to that one.
 */
package com.pelnonix.yunwei.my.baby

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.MyItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.BabyInfo
import com.pelnonix.yunwei.my.model.GetBabyListApi
import com.pelnonix.yunwei.my.model.SetCurrBabyApi
import org.greenrobot.eventbus.EventBus

class MyBabyActivity : AppActivity() {

    private val babyRecyclerView: RecyclerView? by lazy { findViewById(R.id.recycle_baby) }
    private val addButton: ShapeTextView? by lazy { findViewById(R.id.tv_add_baby) }
    private val babyAdapter: BabyAdapter by lazy { BabyAdapter(this) }
    /**
     * Read lazily once per activity instance, so a status change while the screen is open shows
     * only after the activity is recreated.
     */
    private val pregnantStatus: Int? by lazy { UserManager.getUserPregnantStatus() }

    override fun getLayoutId(): Int {
        return R.layout.my_baby_activity
    }

    override fun initView() {
        showBtnUi()
        setOnClickListener(addButton)
        babyAdapter.setOnChildClickListener(R.id.img_edit,object : BaseAdapter.OnChildClickListener{
            override fun onChildClick(
                recyclerView: RecyclerView,
                childView: View,
                position: Int
            ) {
                // The item lookup is null-safe, so a tap on a position with no item opens nothing.
                babyAdapter.getItem(position)?.let { EditMyBabyActivity.start(this@MyBabyActivity, it) }
            }

        })
        babyAdapter.setOnChildClickListener(R.id.checkbox,object : BaseAdapter.OnChildClickListener{
            override fun onChildClick(recyclerView: RecyclerView,childView: View,position: Int) {
                val babyInfo = babyAdapter.getItem(position)
                if (babyInfo != null) {
                    val babyId = babyInfo.babyId
                    // The selection is not changed here; the adapter only moves it when the server
                    // accepts the new current baby.
                    toSetCurrBabyApi(babyId,babyInfo)
                }
            }

        })
        babyRecyclerView?.adapter = babyAdapter
        val myItemDecoration = MyItemDecoration(this, RecyclerView.VERTICAL)
        val drawable: Drawable? = this.let {
            ContextCompat.getDrawable(
                it,R.drawable.custom_divider)
        }
        if (drawable != null) {
            myItemDecoration.setDrawable(drawable)
        }
        babyRecyclerView?.addItemDecoration(myItemDecoration)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume picks up babies added or edited in AddMyBabyActivity or
        // EditMyBabyActivity, which are started from here without waiting for a result.
        getBabyInfo()
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == addButton){
            startActivity(AddMyBabyActivity::class.java)
        }
    }

    fun getBabyInfo() {
        EasyHttp.post(this).api(GetBabyListApi())
            .request(object : HttpCallback<HttpData<List<BabyInfo>>>(this){
                override fun onSucceed(result: HttpData<List<BabyInfo>>) {
                    val data = result.getData()
                    data?.apply {
                        // The received List is copied into a MutableList before it replaces the
                        // adapter's data.
                        babyAdapter.setData(this.toMutableList())
                        // Each flagged item overwrites the selection, so if several say current
                        // the last one wins; if none does, the previous selection object stays in
                        // place.
                        this.forEach {
                            if (it?.current==true){
                                babyAdapter.setSelectBaby(it)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    fun toSetCurrBabyApi(babyId: Int,babyInfo: BabyInfo) {
        EasyHttp.post(this).api(SetCurrBabyApi(babyId))
            .request(object : HttpCallback<HttpData<List<BabyInfo>>>(this){
                override fun onSucceed(result: HttpData<List<BabyInfo>>) {
                    toast("设置当前宝宝成功")
                    babyAdapter.setSelectBaby(babyInfo)
                    // A full refresh is used because both the old and the new selected rows change
                    // their checked state, and the adapter does not track their positions.
                    babyAdapter.notifyDataSetChanged()
                    UserManager.saveBabyName(babyInfo.name)
                    // Two events go out in order: the BabyInfo object itself, then a plain string;
                    // subscribers tell them apart by event type.
                    EventBus.getDefault().post(babyInfo)
                    EventBus.getDefault().post("RefreshUserInfo")
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, including configuration changes, not only when the user
        // leaves the screen.
        EventBus.getDefault().post("RefreshBabyInfo")
    }

    // The add button's background follows the user's pregnancy status
    fun showBtnUi() {
        // A null status or any value other than 0, 1 or 2 leaves the button with the background
        // from its layout.
        when(pregnantStatus) {
            0 -> {
                addButton?.background = getDrawable(R.drawable.layout_view_bg_blue)
            }
            1 -> {
                addButton?.background = getDrawable(R.drawable.layout_view_bg_zise)
            }
            2 -> {
                addButton?.background = getDrawable(R.drawable.layout_view_bg_lvse)
            }
        }
    }

    class BabyAdapter(context: Context) : AppAdapter<BabyInfo>(context) {

        /**
         * Holds the single selected item; rows match against it with ==, so matching depends on
         * BabyInfo's equals. An object kept from an earlier list can therefore match nothing after
         * a reload.
         */
        private var selectSet:BabyInfo? = null

        fun getSelectBaby():BabyInfo? {
            return selectSet
        }

        fun setSelectBaby(selectBaby: BabyInfo) {
            selectSet = selectBaby
        }

        /**
         * This is a separate lazy read from the activity's and is taken once for the adapter's
         * lifetime.
         */
        private val pregnantStatus: Int? by lazy { UserManager.getUserPregnantStatus() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.adapter_my_baby){

            private val babyName: TextView? by lazy { findViewById(R.id.tv_baby_name) }
            private val checkBox: CheckBox? by lazy { findViewById(R.id.checkbox) }

            override fun onBindView(position: Int) {
                // The style is reapplied on each bind because holders are recycled; a status
                // outside 0 to 2 keeps the layout's default button drawable.
                showCheckUi()
                val babyInfo = getItem(position)
                if (babyInfo != null) {
                    babyName?.text = babyInfo.name
                    // The checked state is set on each bind so a recycled holder never keeps
                    // another row's check.
                    checkBox?.isChecked = selectSet==babyInfo
                }
            }

            // The checkbox style follows the user's pregnancy status
            fun showCheckUi(){
                when(pregnantStatus) {
                    0 -> {
                        checkBox?.setButtonDrawable(R.drawable.checkbox_selector_blue)
                    }
                    1 -> {
                        checkBox?.setButtonDrawable(R.drawable.checkbox_big_selector)
                    }
                    2 -> {
                        checkBox?.setButtonDrawable(R.drawable.checkbox_selector_green)
                    }
                }
            }
        }
    }
}

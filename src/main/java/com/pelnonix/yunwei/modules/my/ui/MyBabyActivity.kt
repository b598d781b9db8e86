/*
 * Shows the user's babies in a pull-to-refresh list and, when opened through startChooser, lets
 * the user pick one and hand it back to the caller. Each refresh sets the spinner, then asks
 * MyBabyViewModel to reload, and the listBaby observer clears the spinner and swaps the adapter
 * data. In chooser mode the sure button is shown and the adapter starts in edit mode with the
 * passed baby's id preselected. Confirming calls babyChoose, then returns the chosen item with
 * result code 10. A result code of 10 from any activity started from here triggers a reload.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivityBabyBinding
import com.pelnonix.yunwei.modules.my.adapter.BabyListAdapter
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.my.viewmodel.MyBabyViewModel

class MyBabyActivity : BaseActivity<MyBabyViewModel, MyActivityBabyBinding>(R.layout.my_activity_baby) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyBabyActivity::class.java))
        }

        /**
         * The context is cast to Activity, so any other kind of context throws. Request code 10 is
         * used, and a null chooseItem means no baby is preselected.
         */
        fun startChooser(context: Context, chooseItem: BabyItem?) {
            (context as Activity).startActivityForResult(
                Intent(context, MyBabyActivity::class.java).apply {
                    putExtra("is_choose", true)
                    putExtra("choose_item", chooseItem)
                },
                10
            )
        }
    }

    /**
     * Created lazily on first use in initView, before it is attached to the RecyclerView.
     */
    val mAdapter: BabyListAdapter by lazy { BabyListAdapter() }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()

        // Each emission stops the refresh spinner and replaces the whole list, whether the refresh
        // began with a pull or a refreshList call.
        mViewModel.listBaby.observe(this) {
            mBinding.refreshLayout.isRefreshing = false
            mAdapter.setList(it)
        }
    }

    fun refreshList() {
        mBinding.refreshLayout.isRefreshing = true
        mViewModel.babyList()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            navigationBarColor(R.color.mainColor)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // isChoose is null only when there is no intent; a plain start gives false, because the
        // extra defaults to false.
        val isChoose = intent?.getBooleanExtra("is_choose", false)
        val chooseItem = intent?.getParcelableExtra<BabyItem>("choose_item")

        mBinding.run {
            if (isChoose == true) {
                btnSure.visibility = View.VISIBLE
            }

            titleBar.setOnRightClickListener(MyFileClickListener(this@MyBabyActivity, 0))
            recyclerView.run {
                layoutManager = LinearLayoutManager(context)
                mAdapter.run {
                    animationEnable = false
                    loadMoreModule.isEnableLoadMore = false
                    // With any intent present, editMode is set, so a plain start explicitly sets
                    // it to false and leaves selectedBabyId null.
                    if (isChoose != null) {
                        this.editMode = isChoose
                        this.selectedBabyId = chooseItem?.id
                    }
                }
                adapter = mAdapter
            }
            refreshLayout.run {
                setRefreshColors()
                setOnRefreshListener { refreshList() }
            }

            setNoRepeatClick(
                btnSure
            ) {
                when (it) {
                    btnSure -> {
                        if (isChoose == true) {
                            val chooseBaby = mAdapter.run {
                                // The range check covers a selectedPosition outside the data, such
                                // as -1. In that case chooseBaby is null and tapping sure does
                                // nothing.
                                if (selectedPosition in 0 until data.size) {
                                    getItem(selectedPosition)
                                } else null
                            }
                            if (chooseBaby != null) {
                                showLoading("")
                                // The loading dialog stays up until the view model calls back. The
                                // result then reuses this activity's own intent, with choose_item
                                // replaced by the chosen baby.
                                mViewModel.babyChoose(chooseBaby.id) {
                                    dismissLoading()

                                    intent.putExtra("choose_item", chooseBaby)
                                    // The caller must check for result code 10, which is neither
                                    // RESULT_OK nor RESULT_CANCELED.
                                    setResult(10, intent)
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        }

        // The first load runs after the adapter and refresh listener are set up, so its observer
        // update has a list to fill.
        refreshList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked. Any launched screen that returns 10 reloads the list,
        // whatever its request code.
        if (resultCode == 10) {
            refreshList()
        }
    }
}

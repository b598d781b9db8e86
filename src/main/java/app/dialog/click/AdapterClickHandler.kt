/*
 * Routes list taps from several screens through one listener object, with the constructor's type
 * code choosing both which callback branch runs and how host and source are cast. onItemClick
 * serves item taps for codes 0, 2 and 3 and sends any other code to its feedback-type branch.
 * onItemChildClick serves child-view taps for codes 4 and 5 and sends any other code to its
 * jaundice-record branch. The roles of host and source change per branch, sometimes the adapter
 * and sometimes the screen, so the caller must pass the pair its code expects, or the casts throw
 * ClassCastException. Codes 3 and 4 only forward to companion functions on their screens.
 */
package app.dialog.click

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.dialog.adapter.DialogRemarkItemAdapter
import com.pelnonix.yunwei.modules.fetalHeart.adapter.DeviceListAdapter
import com.pelnonix.yunwei.modules.fetalHeart.ui.BleDeviceListActivity2
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity
import com.pelnonix.yunwei.modules.fetalHeart.ui.ReportActivity
import com.pelnonix.yunwei.modules.hospital.adapter.HospitaIconAdapter
import com.pelnonix.yunwei.modules.hospital.ui.HospitalFragment
import com.pelnonix.yunwei.modules.hospital.ui.IntroduceHospitalActivity
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceBleDeviceListActivity
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceRecordDetailActivity
import com.pelnonix.yunwei.modules.mall.adapter.OrderListAdapter
import com.pelnonix.yunwei.modules.mall.fragment.OrderFragment
import com.pelnonix.yunwei.modules.my.adapter.FeedTypeGridAdapter
import com.pelnonix.yunwei.modules.my.adapter.MyFetalRecordListAdapter
import com.pelnonix.yunwei.modules.my.adapter.MyJaundiceRecordListAdapter
import com.pelnonix.yunwei.modules.my.data.RecordJaundiceItem
import com.pelnonix.yunwei.modules.my.data.RecordMonitorItem
import com.pelnonix.yunwei.modules.my.fragment.RecordFragment
import com.pelnonix.yunwei.modules.my.ui.MyFeedBackActivity
import com.pelnonix.yunwei.modules.my.ui.MyMonitoringRecordActivity
import kotlin.jvm.internal.Ref

/** Shared item and child click handler for several adapters; [type] selects which one is served. */
class AdapterClickHandler(
    val host: Any,
    val source: Any,
    val type: Int,
) : OnItemClickListener, OnItemChildClickListener {
    /**
     * The clicked adapter is used only by code 3, which forwards it; every other branch acts on
     * the adapter held in source or host instead.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type) {
            0 -> {
                // Code 0 keeps one Boolean selection flag per row in a list held by a Ref; the
                // list must be at least as long as the adapter's data, and its element must
                // already be set, since the !! below throws on null.
                val selectList = host as Ref.ObjectRef<MutableList<Boolean>>
                val adapter = source as DialogRemarkItemAdapter
                val list = selectList.element!!
                // Flips only the tapped row, so tapping row 2 twice returns it to its first state;
                // notifyItemChanged then redraws just that row.
                list[position] = !list[position]
                adapter.notifyItemChanged(position)
            }
            2 -> {
                val fragment = host as HospitalFragment
                val iconAdapter = source as HospitaIconAdapter
                val item = iconAdapter.getItem(position)
                // A null item or null linkRoute matches no branch below, as does any route not
                // listed, so such a tap does nothing.
                val routeUrl = item?.linkRoute
                when (routeUrl) {
                    "yunwei://jaundice_monitor" -> {
                        JaundiceBleDeviceListActivity.Companion.launch(fragment.requireContext())
                    }
                    "yunwei://fetal_monitor" -> {
                        val context = fragment.requireContext()
                        context.startActivity(Intent(context, BleDeviceListActivity2::class.java))
                    }
                    "yunwei://hospital_more" -> {
                        // Several routes here only show the same short toast and open no screen.
                        Toast.makeText(fragment.requireContext().applicationContext, "功能正在开发中", Toast.LENGTH_SHORT).show()
                    }
                    "yunwei://production_inspection" -> {
                        Toast.makeText(fragment.requireContext().applicationContext, "功能正在开发中", Toast.LENGTH_SHORT).show()
                    }
                    "yunwei://hospital_profile" -> {
                        // Passes the fragment's hospital id, which is null when the fragment has
                        // no hospital set.
                        IntroduceHospitalActivity.start(fragment.requireContext(), fragment.hospital?.id)
                    }
                    "yunwei://monitor_record" -> {
                        val context = fragment.requireContext()
                        context.startActivity(Intent(context, MyMonitoringRecordActivity::class.java).apply {
                            putExtra("is_enter_detail", false)
                        })
                    }
                    "yunwei://hospital_online" -> {
                        Toast.makeText(fragment.requireContext().applicationContext, "功能正在开发中", Toast.LENGTH_SHORT).show()
                    }
                    "yunwei://hospital_weight" -> {
                        Toast.makeText(fragment.requireContext().applicationContext, "功能正在开发中", Toast.LENGTH_SHORT).show()
                    }
                    "yunwei://hospital_knowledge" -> {
                        Toast.makeText(fragment.requireContext().applicationContext, "功能正在开发中", Toast.LENGTH_SHORT).show()
                    }
                    "yunwei://fetal_inhospital_monitor" -> {
                        // The fetal_monitor route starts BleDeviceListActivity2 with a plain
                        // Intent, while this route goes through startFromHospital.
                        BleDeviceListActivity2.startFromHospital(fragment.requireContext())
                    }
                }
            }
            3 -> JaundiceBleDeviceListActivity.onDeviceItemClick(host as JaundiceBleDeviceListActivity, source as DeviceListAdapter, adapter, view, position)
            else -> {
                val feedTypeAdapter = host as FeedTypeGridAdapter
                val activity = source as MyFeedBackActivity
                // The new selection is stored before the refresh so rows redraw with it;
                // notifyDataSetChanged rather than a single-item update also redraws the row that
                // was selected before.
                feedTypeAdapter.selectedPosition = position
                // Indexes babyFeedTypeList by the tapped position, so that list must line up with
                // the adapter's rows.
                activity.mViewModel.feedbackTypeItem.set(activity.mViewModel.babyFeedTypeList[position])
                feedTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * In each branch, taps on child views whose ids are not matched are ignored.
     */
    override fun onItemChildClick(adapterView: BaseQuickAdapter<*, *>, view: View, itemPos: Int) {
        when (type) {
            4 -> OrderFragment.onOrderItemChildClick(host as OrderFragment, source as OrderListAdapter, adapterView, view, itemPos)
            5 -> {
                // Code 5 swaps the roles used by the jaundice branch: here host is the adapter and
                // source is the fragment.
                val recordAdapter = host as MyFetalRecordListAdapter
                val fragment = source as RecordFragment
                when (view.id) {
                    R.id.tvCheck -> {
                        // Only an isEnterDetail of false takes this list-mode path; any other
                        // value takes the detail-mode branch.
                        if (fragment.isEnterDetail == false) {
                            val status = (recordAdapter.getItem(itemPos) as RecordMonitorItem).status
                            // Status 1 opens the report, -1 shows one toast, and every other
                            // status, such as 0 or 2, shows the other toast.
                            if (status == 1) ReportActivity.Launcher.start(fragment.requireContext(), recordAdapter.getItem(itemPos).id)
                            else if (status != -1) Toast.makeText(fragment.requireContext().applicationContext, "正在解读中，暂无报告", Toast.LENGTH_SHORT).show()
                            else Toast.makeText(fragment.requireContext().applicationContext, "请先上传记录", Toast.LENGTH_SHORT).show()
                        } else {
                            val item = recordAdapter.getItem(itemPos) as RecordMonitorItem
                            // In detail mode a status of -1 starts an upload of that record
                            // instead of opening its detail screen.
                            if (item.status == -1) fragment.uploadMonitorData(item)
                            else MonitorRecordDetailActivity.start(recordAdapter.context, recordAdapter.getItem(itemPos).id)
                        }
                    }
                    R.id.tvUpload -> {
                        val item = recordAdapter.getItem(itemPos) as RecordMonitorItem
                        // Any status but -1 opens the report, including statuses the tvCheck path
                        // answers with a toast, such as 0.
                        if (item.status == -1) fragment.uploadMonitorData(item)
                        else ReportActivity.Launcher.start(fragment.requireContext(), recordAdapter.getItem(itemPos).id)
                    }
                }
            }
            else -> {
                val fragment = host as RecordFragment
                val recordAdapter = source as MyJaundiceRecordListAdapter
                when (view.id) {
                    R.id.tvJaundiceCheck -> {
                        val item = recordAdapter.getItem(itemPos) as RecordJaundiceItem
                        // Unlike the fetal branch, status -1 gets no toast of its own here; in
                        // list mode every status other than 1 shows the same toast.
                        if (fragment.isEnterDetail == false) {
                            if (item.status == 1) fragment.openJaundiceRecord(recordAdapter.getItem(itemPos).id)
                            else Toast.makeText(fragment.requireContext().applicationContext, "正在解读中，暂无报告", Toast.LENGTH_SHORT).show()
                        } else JaundiceRecordDetailActivity.Companion.launch(fragment.requireContext(), recordAdapter.getItem(itemPos).babyId, item.status, recordAdapter.getItem(itemPos).id)
                    }
                    // The upload tap opens the record for any status, without the status check
                    // that tvJaundiceCheck applies.
                    R.id.tvUpload -> fragment.openJaundiceRecord(recordAdapter.getItem(itemPos).id)
                }
            }
        }
    }

}

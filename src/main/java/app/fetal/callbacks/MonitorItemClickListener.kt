/*
 * Handles taps on the two buttons in a monitor record row, opening either the report screen or the
 * record detail screen for that row's record id.
 */
package app.fetal.callbacks

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.fetalHeart.adapter.MonitorListAdapter
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordListActivity
import com.pelnonix.yunwei.modules.fetalHeart.ui.ReportActivity
import kotlin.jvm.internal.Ref
import com.chad.library.adapter.base.listener.OnItemChildClickListener

/**
 * isEnterDetail is a shared reference, so its current element is read on every click; changing it
 * after construction changes which screen the detail button opens.
 */
class MonitorItemClickListener(val activity: MonitorRecordListActivity,
                               val adapter: MonitorListAdapter,
                               val isEnterDetail: Ref.ObjectRef<*>
): OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.recode_report_button -> {
                val recordId = this.adapter.getItem(position).id
                val intent = Intent(activity, ReportActivity::class.java)
                // The report screen receives the id under "extra_record_id", while the detail
                // screen below uses "record_id".
                intent.putExtra("extra_record_id", recordId)
                activity.startActivity(intent)
            }
            R.id.see_detail_button -> {
                // A null element counts as true, so the detail screen opens by default; only an
                // explicit false sends the tap down the report path.
                if (isEnterDetail.element == null || isEnterDetail.element as Boolean) {
                    val context = this.adapter.context
                    val recordId = this.adapter.getItem(position).id
                    val intent = Intent(context, MonitorRecordDetailActivity::class.java)
                    intent.putExtra("record_id", recordId)
                    context.startActivity(intent)
                } else {
                    val status = this.adapter.getItem(position).status
                    // Only status 1 has a report; a null or any other status shows a toast instead
                    // of opening anything.
                    if (status == null || status != 1) {
                        Toast.makeText(activity.applicationContext, "正在解读中，暂无报告", Toast.LENGTH_SHORT).show()
                    } else {
                        val recordId = this.adapter.getItem(position).id
                        val intent = Intent(activity, ReportActivity::class.java)
                        intent.putExtra("extra_record_id", recordId)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}

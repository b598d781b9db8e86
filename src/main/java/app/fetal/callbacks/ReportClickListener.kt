/*
 * Opens the report screen for a record id held in a shared reference.
 */
package app.fetal.callbacks

import android.content.Intent
import android.view.View
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity
import com.pelnonix.yunwei.modules.fetalHeart.ui.ReportActivity
import kotlin.jvm.internal.Ref

class ReportClickListener(val activity: MonitorRecordDetailActivity, val recordId: Ref.ObjectRef<*>): View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, ReportActivity::class.java)
        // The element is read at click time, so the id may be set after the listener is created;
        // it must be a String or null.
        intent.putExtra("extra_record_id", recordId.element as String?)
        activity.startActivity(intent)
    }
}

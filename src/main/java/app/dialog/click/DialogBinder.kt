/*
 * Binds one of two bottom-panel layouts, and the mode decides how the generic t1, t2 and args are
 * cast. Mode 0 builds a multi-select list whose Boolean flags are reached by the adapter, the item
 * click handler and the confirm listener. Any other mode wires a date form: its two date fields
 * share reference holders, and its confirm button hands the shared antenatalData holder to the
 * confirm callback. Every listener receives bottomViewRef so it can close the panel.
 */
package app.dialog.click

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DialogClickListener
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.ext.DueDateClickListener
import com.pelnonix.yunwei.modules.dialog.adapter.DialogRemarkItemAdapter
import kotlin.jvm.internal.Ref
import app.layout.ViewBinder
import panel.BottomPanel

/**
- @Description: 对话框视图绑定
 */
class DialogBinder<T>(private val t1: T,
                      private val t2: T,
                      private val bottomViewRef: Ref.ObjectRef<BottomPanel>,
                      private val args: Function<*>,
                      private val mode: Int): ViewBinder {

    override fun bindView(view: View?) {
        when(mode){
            0 -> {
                // t1 may be null or empty to start with nothing selected. These generic casts are
                // not checked at runtime, so a wrong type fails only when the values are used.
                val selectionList = t1 as MutableList<Boolean>?
                val dataList = t2 as List<String>
                val callback = args as (String, Int, MutableList<Boolean>) -> Unit
                // This mode needs a view, and a null view throws here; the other branch uses safe
                // calls instead.
                val rvList = view!!.findViewById<RecyclerView>(R.id.rv_list)
                val tvSelectAll = view.findViewById<TextView>(R.id.tv_select_all)
                val tvDeselectAll = view.findViewById<TextView>(R.id.tv_deselect_all)
                val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

                // 适配器
                val mAdapterRef = Ref.ObjectRef<DialogRemarkItemAdapter>()
                mAdapterRef.element = DialogRemarkItemAdapter()
                // 选择集合
                val selectListRef = Ref.ObjectRef<MutableList<Boolean>>()
                selectListRef.element = mutableListOf()
                // Example: with three data items and no prior selection, the flags become [false,
                // false, false]. A given selection is copied as it is, without matching its length
                // to dataList.
                if (!selectionList.isNullOrEmpty()) {
                    selectListRef.element.addAll(selectionList)
                } else {
                    for (i in 0 until dataList.size) {
                        selectListRef.element.add(i, false)
                    }
                }
                // AdapterClickHandler reaches the flags through selectListRef, and
                // SelectionConfirmListener through both selectListRef and the adapter's
                // visibleFlags, so item taps and the confirm tap work on these flags.
                mAdapterRef.element.visibleFlags = selectListRef.element

                // 取消
                tvSelectAll?.setOnClickListener(DismissClickListener(bottomViewRef,1))
                // 确认
                tvDeselectAll?.setOnClickListener(SelectionConfirmListener(selectListRef, dataList, callback, mAdapterRef, bottomViewRef))

                // 加载数据
                mAdapterRef.element.animationEnable = false

                mAdapterRef.element.setList(dataList)

                // 设置点击
                mAdapterRef.element.setOnItemClickListener(AdapterClickHandler(selectListRef, mAdapterRef.element, 0))
                rvList.adapter = mAdapterRef.element
                rvList.layoutManager = LinearLayoutManager(rvList.context)
            }
            else ->{
                // Here t1 is the host activity, t2 is the cancel action, and args is the confirm
                // action that receives the antenatal data.
                val activity = t1 as AppCompatActivity
                val onPregnantCancel = t2 as () -> Unit
                val onPregnantConfirm = args as (Any?) -> Unit
                val tvSelectAll = view?.findViewById<TextView>(R.id.tv_select_all)
                val tvDeselectAll = view?.findViewById<TextView>(R.id.tv_deselect_all)
                val lastMenstrualPeriodRef = Ref.ObjectRef<TextView?>()
                lastMenstrualPeriodRef.element = view?.findViewById(R.id.tv_last_menstrual_period)
                val tvCycleRef = Ref.ObjectRef<TextView?>()
                tvCycleRef.element = view?.findViewById(R.id.tv_cycle)
                val tvHtRef = Ref.ObjectRef<TextView?>()
                tvHtRef.element = view?.findViewById(R.id.tv_ht)
                val viewDivider21Ref = Ref.ObjectRef<View?>()
                viewDivider21Ref.element = view?.findViewById(R.id.view_divider_21)
                val clBottomRef = Ref.ObjectRef<ConstraintLayout?>()
                clBottomRef.element = view?.findViewById(R.id.cl_bottom_view)
                val tvInfoRef = Ref.ObjectRef<TextView?>()
                tvInfoRef.element = view?.findViewById(R.id.tv_info)
                // Starting state: the divider is shown while the bottom area and info text are
                // hidden. All three views are also handed to both date listeners.
                viewDivider21Ref.element?.visibility = View.VISIBLE
                clBottomRef.element?.visibility = View.GONE
                tvInfoRef.element?.visibility = View.GONE

                // These holders start null and are shared by both date listeners. The confirm tap
                // passes whatever antenatalData holds at that moment, which is null if nothing was
                // stored.
                val lastMenstrualPeriodCmDateRef = Ref.ObjectRef<Any?>()
                val initCmDateListRef = Ref.ObjectRef<Any?>()
                val antenatalData = Ref.ObjectRef<Any?>()
                lastMenstrualPeriodRef.element?.setOnClickListener(
                    DueDateClickListener(
                        activity,
                        lastMenstrualPeriodCmDateRef, lastMenstrualPeriodRef,
                        initCmDateListRef, antenatalData, tvHtRef, viewDivider21Ref, clBottomRef, tvInfoRef, 0
                    )
                )
                // The same two date holders are passed here in swapped order from the field above,
                // with mode 1 instead of 0.
                tvCycleRef.element?.setOnClickListener(
                    DueDateClickListener(
                        activity,
                        initCmDateListRef, tvCycleRef,
                        lastMenstrualPeriodCmDateRef, antenatalData, tvHtRef, viewDivider21Ref, clBottomRef, tvInfoRef, 1
                    )
                )
                tvSelectAll?.setOnClickListener(
                    DialogClickListener(
                        onPregnantCancel,
                        bottomViewRef,
                        6
                    )
                )
                // Mode 3 of ConfirmClickListener hands antenatalData's element to
                // onPregnantConfirm unchanged, then dismisses the panel if one is held.
                tvDeselectAll?.setOnClickListener(
                    ConfirmClickListener(
                        onPregnantConfirm,
                        antenatalData,
                        bottomViewRef,
                        3
                    )
                )
            }
        }
    }

}

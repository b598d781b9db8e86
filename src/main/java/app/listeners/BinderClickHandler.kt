/*
 * Routes a click to one of three handlers chosen by kind, reading the three untyped constructor
 * objects as the types that kind needs. Kinds 0 and 1 turn the clicked row's view holder into a
 * data index and pass that item to the row's item binder or item provider. Any other kind passes
 * an EditText's text to a callback and then closes a MaterialDialog. Objects in the wrong order
 * fail with ClassCastException only when clicked.
 */
package app.listeners

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.jvm.internal.Ref

class BinderClickHandler(target: Any, payload: Any, provider: Any, kind: Int) : View.OnClickListener {
    private val target = target
    private val payload = payload
    private val provider = provider
    private val kind = kind

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val viewHolder = target as BaseViewHolder
                val adapter = payload as BaseBinderAdapter
                val itemBinder = provider as BaseItemBinder<*, *>
                var position = viewHolder.bindingAdapterPosition
                // Position is -1 when the holder is no longer bound to the adapter, for example
                // during a removal, and the click is dropped rather than reading data[-1].
                if (position != -1) {
                    // Skip the header row, if the adapter has one
                    position -= if (adapter.hasHeaderLayout()) 1 else 0
                    @Suppress("UNCHECKED_CAST")
                    (itemBinder as BaseItemBinder<Any, BaseViewHolder>)
                        .onClick(viewHolder, view ?: viewHolder.itemView, adapter.data[position], position)
                }
            }
            1 -> {
                val viewHolder = target as BaseViewHolder
                val adapter = payload as BaseProviderMultiAdapter<*>
                val itemProvider = provider as BaseItemProvider<*>
                var position = viewHolder.bindingAdapterPosition
                if (position != -1) {
                    // Skip the header row, if the adapter has one
                    position -= if (adapter.hasHeaderLayout()) 1 else 0
                    @Suppress("UNCHECKED_CAST")
                    (itemProvider as BaseItemProvider<Any?>)
                        .onClick(viewHolder, view ?: viewHolder.itemView, adapter.data[position], position)
                }
            }
            else -> {
                val positiveAction = target as (String) -> Unit
                val remarkRef = payload as Ref.ObjectRef<*>
                val dialog = provider as MaterialDialog
                // The ObjectRef element is read only at click time, so the EditText may be
                // assigned after this listener is built.
                positiveAction.invoke((remarkRef.element as EditText).text.toString())
                // Dismissal follows the callback, so if the callback throws, the dialog stays
                // open.
                dialog.dismiss()
            }
        }
    }
}

/*
 * Supplies view helpers for list placeholders, Glide image loading, debounced clicks and
 * MaterialDialog prompts and loading indicators. Placeholder views are inflated against a
 * RecyclerView's parent and returned unattached, so the caller decides where they go. The loading
 * helpers share the top-level loadingDialog. showLoading builds it or reuses it and then shows it,
 * and dismissLoading dismisses it and clears it, so a new message only takes effect after a
 * dismiss. Every dialog here is bound through lifecycleOwner to the activity or fragment passed
 * in.
 */
@file:JvmName("ViewExtKt")

package com.pelnonix.lib_base.ext

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelnonix.lib_base.R

import listener.NoRepeatClickListener

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * One dialog is shared by every screen. While it is non-null, showLoading only re-shows it, unless
 * a call finds it built for another activity, so a later call's message is ignored until
 * dismissLoading clears it.
 */
@SuppressLint("StaticFieldLeak")
var loadingDialog: MaterialDialog? = null

var lastClickTime = 0L
/**
 * 没有数据空View
 */
fun createEmptyView(view: RecyclerView?, message:String): View {
    // Inflating with the list's parent as root gives the view layout params that suit that
    // container, while attachToRoot false leaves adding it to the caller, for example as an
    // adapter's empty view.
    val errorView: View = LayoutInflater.from(view?.context).inflate(R.layout.layout_empty, view?.parent as ViewGroup, false)
    errorView.run {
        findViewById<TextView>(R.id.tv_empty).text = message
        findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.base_default_empty)
    }
    return errorView
}

/**
 * 网络异常请求失败View
 */
fun createErrorView(view: RecyclerView?): View {
    val errorView: View = LayoutInflater.from(view?.context).inflate(R.layout.layout_empty, view?.parent as ViewGroup, false)
    errorView.run {
        val textView = findViewById<TextView>(R.id.tv_empty)
        textView.text = "加载出错"
        findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.base_default_404)
        setNoRepeatClick(textView){
            // do nothing
        }
    }
    return errorView
}

/**
 * 网络异常请求失败View，在列表上调用
 */
@JvmName("createErrorViewOf")
fun RecyclerView?.createErrorView(): View = createErrorView(this)

/**
 * 加载失败View，点击文字重新加载
 */
fun RecyclerView?.createHospitalErrorView(onclick: () -> Unit): View {
    val view = this
    // Uses layout_hospital_empty rather than layout_empty, and the retry callback below is routed
    // through setNoRepeatClick, so it gets the same NoRepeatClickListener wrapping as every other
    // click made in this file.
    val errorView: View = LayoutInflater.from(view?.context).inflate(R.layout.layout_hospital_empty, view?.parent as ViewGroup, false)
    errorView.run {
        val textView = findViewById<TextView>(R.id.tv_empty)
        textView.text = "加载出错,点击重新加载"
        findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.base_default_404)
        setNoRepeatClick(textView){
           onclick()
    }
    }
    return errorView
}

/**
 * 隐藏加载弹窗
 */
fun dismissLoading() {
    // With no dialog, the safe call makes the dismiss do nothing. Nulling the field drops the
    // reference to the activity the dialog was built with and makes the next showLoading build a
    // new dialog with its own message.
    loadingDialog?.dismiss()
    loadingDialog = null
}

/**
 * 设置刷新控件的颜色
 */
fun SwipeRefreshLayout.setRefreshColors() {
    // The library's main color comes first and the three framework holo colors follow; the spinner
    // cycles through them in this order.
    setColorSchemeResources(
        R.color.base_main_color,
        android.R.color.holo_red_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_green_light
    )
}

/**
 * 加载图片资源
 */
fun ImageView.loadImageRes(imageRes: Int) {
    // The Int goes to Glide as a resource id, with no placeholder, transform or transition, unlike
    // loadImage.
    Glide.with(context)
        .load(imageRes)
        .into(this)
}

/**
 * Glide加载网络图片
 */
fun ImageView.loadImage(
    url: String?,
    withPlaceholder: Boolean = true,
    @DrawableRes placeholder: Int = R.mipmap.wiki_preload,
    radius: Int = 0
) {
    // radius is in dp; 0 keeps square corners
    val corners = if (radius > 0) RequestOptions.bitmapTransform(RoundedCorners((radius * resources.displayMetrics.density).toInt())) else RequestOptions()
    // Both branches share the corner options and the 500 ms crossfade; only the placeholder
    // differs. For example, radius 8 on a screen with density 3.0 gives RoundedCorners(24) in
    // pixels.
    if (withPlaceholder) {
        Glide.with(context)
            .load(url)
            .placeholder(placeholder)
            .apply(corners)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(this);
    } else {
        Glide.with(context)
            .load(url)
            .apply(corners)
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(this)
    }
}

/**
 * Glide加载圆角网络图片
 */
fun ImageView.loadRoundedImage( url: String, withPlaceholder: Boolean) {
    // The corner radius here is a fixed 100 pixels, not scaled by density as in loadImage, and
    // there is no crossfade.
    if (withPlaceholder) {
        Glide.with(context)
            .load(url)
            .placeholder(R.mipmap.wiki_preload)
            .apply(RequestOptions().transform(RoundedCorners(100)))
            .into(this);
    } else {
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().transform(RoundedCorners(100)))
            .into(this)
    }
}

/**
 * 设置防重复点击
 */
fun setNoRepeatClick(vararg views: View,onClick:(view: View)->Unit) {
    // Each view gets its own NoRepeatClickListener instance, so the 400 argument applies to each
    // view on its own and not across the group. The handler receives the tapped view, so one
    // lambda can branch on it.
    views.forEach {
        it.setOnClickListener(
            //这就是我们的防抖动点击类了
            NoRepeatClickListener(400) {
                 onClick(it)
            }
        )
    }
}

//通用弹窗
fun showDialog(
    context: AppCompatActivity,
    message: String="",
    title: String="温馨提示",
    positiveText: String="确定",
    positiveAction: () -> Unit = {},
    negativeText: String="取消",
    negativeAction: () -> Unit = {},
    neutralText: String ="我知道了",
    neutralAction: () -> Unit = {},
    @ColorInt textColor: Int? = null,
    cancelable: Boolean = true
) {
    // show { } configures the dialog inside the block and then displays it at once; lifecycleOwner
    // binds it to the activity passed in.
    MaterialDialog(context, ModalDialog).show {
        cancelable(true)
        cornerRadius(res = R.dimen.material_dialog_corner)

        customView(R.layout.dialog_show)
        lifecycleOwner(context)
        // This call, not the earlier cancelable(true), sets the final value, and touch-outside
        // dismissal follows the same flag.
        cancelable(cancelable)
        cancelOnTouchOutside(cancelable)
        val customView = getCustomView()
        val title_textview = customView.findViewById<TextView>(R.id.tv_title)
        val tv_description = customView.findViewById<TextView>(R.id.tv_description)
        val tv_cancel = customView.findViewById<TextView>(R.id.tv_cancel)
        val v_cancel = customView.findViewById<View>(R.id.v_cancel)
        val tv_know = customView.findViewById<TextView>(R.id.tv_know)
        val tv_sure = customView.findViewById<TextView>(R.id.tv_sure)
        // The color is applied only when both a positive label and a color are given; otherwise
        // the layout's own color stays.
        if (positiveText.isNotEmpty() && textColor != null) {
            tv_sure.setTextColor(textColor)
        }
        if (message.isEmpty()) {
            tv_description.visibility = View.GONE
        }
        // A non-empty neutralText, which the default is, hides cancel, its divider and confirm,
        // leaving one acknowledge button. Pass neutralText = "" to get the cancel/confirm pair
        // instead.
        if (neutralText.isEmpty()) {
            tv_know.visibility = View.GONE
        } else {
            tv_cancel.visibility = View.GONE
            v_cancel.visibility = View.GONE
            tv_sure.visibility = View.GONE
        }

        title_textview.text = title
        tv_description.text = message
        tv_cancel.text = negativeText
        tv_know.text = neutralText
        tv_sure.text = positiveText

        // Each callback runs before dismiss, so it sees the dialog still showing; the order dialog
        // below dismisses first.
        tv_cancel.setOnClickListener {
            negativeAction()
            dismiss()
        }
        tv_know.setOnClickListener {
            neutralAction()
            dismiss()
        }
        tv_sure.setOnClickListener {
            positiveAction()
            dismiss()
        }
    }
}

/**
 * 取消订单确认弹窗
 */
fun  Fragment.showOrderCancelDialog(
    positiveAction: () -> Unit,
    negativeAction: () -> Unit,
    @ColorInt textColor: Int?
) {
    // requireContext throws if the fragment is not attached. Binding to viewLifecycleOwner ties
    // the dialog to the fragment's view, not to the fragment itself.
    MaterialDialog(requireContext(), ModalDialog).show {
        cancelable(true)
        cornerRadius(res = R.dimen.material_dialog_corner)

        customView(R.layout.dialog_show)
        lifecycleOwner(this@showOrderCancelDialog.viewLifecycleOwner)
        val customView = getCustomView()
        val title_textview = customView.findViewById<TextView>(R.id.tv_title)
        val tv_description = customView.findViewById<TextView>(R.id.tv_description)
        val tv_cancel = customView.findViewById<TextView>(R.id.tv_cancel)
        val v_cancel = customView.findViewById<View>(R.id.v_cancel)
        val tv_know = customView.findViewById<TextView>(R.id.tv_know)
        val tv_sure = customView.findViewById<TextView>(R.id.tv_sure)
        if ("确定".isNotEmpty() && textColor != null) {
            tv_sure.setTextColor(textColor)
        }
        // These tests use constant strings, so the description and the neutral button are hidden
        // every time, and the dialog shows a fixed title with cancel and confirm.
        if ("".isEmpty()) {
            tv_description.visibility = View.GONE
        }
        if ("".isEmpty()) {
            tv_know.visibility = View.GONE
        } else {
            tv_cancel.visibility = View.GONE
            v_cancel.visibility = View.GONE
            tv_sure.visibility = View.GONE
        }

        title_textview.text = "是否取消订单？"
        tv_description.text = ""
        tv_cancel.text = "取消"
        tv_know.text = ""
        tv_sure.text = "确定"

        // Here dismiss runs before the caller's action, the reverse of showDialog.
        tv_cancel.setOnClickListener {
            dismiss()
            negativeAction()
        }
        tv_know.setOnClickListener {
            dismiss()
        }
        tv_sure.setOnClickListener {
            dismiss()
            positiveAction()
        }
    }
}


/**
 * 显示加载弹窗
 */
fun showLoading(activity: AppCompatActivity, message: String) {
    // For a finishing activity nothing is shown and the shared field is left as it is.
    if (!activity.isFinishing) {
        // The dialog is built once per activity. If it already exists for this activity, the message
        // passed here is ignored.
        if (loadingDialog?.windowContext !== activity) {
            // The identity check against windowContext also covers the empty case, since null !==
            // activity, and the safe call then dismisses nothing. A dialog left over from another
            // activity is replaced, so the indicator appears over the activity passed in.
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        if (loadingDialog == null) {
            loadingDialog = MaterialDialog(activity, ModalDialog).apply {
                cancelable(true)
                cancelOnTouchOutside(false)
                cornerRadius(res = R.dimen.material_loading_corner)
                customView(R.layout.dialog_loading)
                // Converts 100 dp to pixels, for example 300 px at density 3.0, and uses it to cap
                // the dialog's width.
                val pixel = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    100f,
                    activity.resources.displayMetrics
                ).toInt()
                maxWidth(literal = pixel)
                lifecycleOwner(activity)
                val tv_loadingMsg =
                    getCustomView().findViewById<TextView>(R.id.tv_loadingMsg)
                // An empty message hides the text view, leaving the rest of dialog_loading on its
                // own.
                if (message.isNotEmpty() && message != "") {
                    tv_loadingMsg.text = message
                } else {
                    tv_loadingMsg.visibility = View.GONE
                }
            }
        }
        loadingDialog?.show()
    }
}

/**
 * 显示加载弹窗
 */
fun showLoading(fragment: Fragment, message: String) {
    // The fragment variant tests isRemoving instead of isFinishing and compares against the
    // fragment's host context, so a dialog the activity overload built for that same context is
    // reused.
    if (!fragment.isRemoving) {
        if (loadingDialog?.windowContext !== fragment.requireContext()) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        if (loadingDialog == null) {
            loadingDialog = MaterialDialog(fragment.requireContext(), ModalDialog).apply {
                cancelable(true)
                cancelOnTouchOutside(false)
                cornerRadius(res = R.dimen.material_loading_corner)
                customView(R.layout.dialog_loading)
                val pixel = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    100f,
                    fragment.requireContext().resources.displayMetrics
                ).toInt()
                maxWidth(literal = pixel)
                // Bound to the fragment's own lifecycle, not to its view lifecycle as in
                // showOrderCancelDialog.
                lifecycleOwner(fragment)
                val tv_loadingMsg =
                    getCustomView().findViewById<TextView>(R.id.tv_loadingMsg)
                if (message.isNotEmpty() && message != "") {
                    tv_loadingMsg.text = message
                } else {
                    tv_loadingMsg.visibility = View.GONE
                }
            }
        }
        loadingDialog?.show()
    }
}

/**
 * 显示统一网络请求加载弹窗
 */
fun showRequestLoading(activity: AppCompatActivity) {
    // Goes through the shared dialog, so dismissLoading closes it like any other loading call.
    showLoading(activity,"请求网络中")
}

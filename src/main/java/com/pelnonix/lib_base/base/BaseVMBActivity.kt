package com.pelnonix.lib_base.base

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.BR
import com.pelnonix.lib_base.R
import com.pelnonix.lib_base.ext.showDialog
import java.lang.reflect.ParameterizedType

/**
 * Activity base with a ViewModel and a data-binding layout: [mBinding] is inflated from
 * [layoutId], [mViewModel] is created from the first type argument.
 */
abstract class BaseVMBActivity<VM : BaseViewModel, B : ViewDataBinding>(val layoutId: Int) : AppCompatActivity() {

    lateinit var mViewModel: VM
    lateinit var mBinding: B

    open fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color._ffffff)
            navigationBarColor(R.color._ffffff)
            init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this)[viewModelClass()]
        mViewModel.start()
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        mBinding.lifecycleOwner = this
        // every layout of the app names its view model variable viewModel
        mBinding.setVariable(BR.viewModel, mViewModel)
        // after the content view: subclasses may fit the bar to a view of mBinding
        initImmersionBar()

        // Observers are attached before initView, which usually sends the first requests.
        createObserve()
        initView(savedInstanceState)
    }

    /**
     * The ViewModel type is the first type argument given to this class by the nearest
     * parameterized superclass (BaseActivity<LoginViewModel, ...> or BaseVMBActivity<...>).
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType || type.actualTypeArguments[0] !is Class<*>) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<VM>
    }

    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Subclasses add their own observers after calling super.
     */
    open fun createObserve() {
        mViewModel.exception.observe(this) {
            ToastUtils.showError()
            requestError(it.message)
        }
        // Failures that the ViewModel left to central handling: the server's message is shown.
        mViewModel.errorResponse.observe(this) { response ->
            if (response == null) return@observe
            if (!response.message.isNullOrEmpty()) ToastUtils.show(response.message)
            requestError(response.message)
        }
    }

    /**
     * A request failed. Subclasses stop their refresh views here after calling super.
     */
    open fun requestError(msg: String?) {
        dismissLoading()
    }

    fun showLoading(message: String) {
        com.pelnonix.lib_base.ext.showLoading(this, message)
    }

    fun dismissLoading() {
        com.pelnonix.lib_base.ext.dismissLoading()
    }

    /**
     * Two-button dialog: cancel on the left, confirm on the right in [actionColor].
     */
    fun showDialog(
        message: String,
        title: String,
        positiveText: String,
        positiveAction: () -> Unit,
        negativeText: String,
        negativeAction: () -> Unit,
        @ColorInt actionColor: Int? = null
    ) {
        showDialog(this, message, title, positiveText, positiveAction, negativeText, negativeAction, "", {}, actionColor)
    }

    /**
     * Hides the soft keyboard of [activity] if it is open, i.e. when the visible window frame ends
     * above two thirds of the window height.
     */
    fun hideKeyboardIfVisible(activity: Activity) {
        val decorView = activity.window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        if (decorView.height * 2 / 3 > rect.bottom) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken ?: decorView.windowToken, 0)
        }
    }
}

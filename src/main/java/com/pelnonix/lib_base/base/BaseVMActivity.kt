/*
 * Base activity that applies white system bars, builds its view model from the subclass's generic
 * type argument, calls start() before setting the content view, and observes the view model's
 * error streams before handing control to initView.
 */
package com.pelnonix.lib_base.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.R
import com.pelnonix.lib_base.ext.dismissLoading
import java.lang.reflect.ParameterizedType

abstract class BaseVMActivity<VM: BaseViewModel>(val layoutId: Int): AppCompatActivity() {
    companion object{
        const val ZERO = 0
    }

    lateinit var mViewModel: VM

    open fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color._ffffff)
            navigationBarColor(R.color._ffffff)
            init()
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()

        // Works only when the concrete activity names VM directly in its superclass declaration,
        // because genericSuperclass is read from the runtime class.
        val model =
            (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this)[model]
        mViewModel.start()
        setContentView(layoutId)

        with(mViewModel) {
            // Exceptions hide the loading indicator and show an error toast, while error responses
            // only hide the indicator.
            exception.observe(this@BaseVMActivity, {
                dismissLoading()
                ToastUtils.showError()
            })
            errorResponse.observe(this@BaseVMActivity, {
                dismissLoading()
            })
        }


        initView(savedInstanceState)
    }

    abstract fun initView(savedInstanceState: Bundle?)
}

/*
 * Base fragment that inflates layoutId when it is non-zero, then in onViewCreated builds its view
 * model from the subclass's generic type argument, calls start(), runs initView and observes the
 * error streams. awaitingResume is set when the view is created and cleared in onResume while the
 * lifecycle reports STARTED.
 */
package com.pelnonix.lib_base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.pelnonix.lib_base.ext.dismissLoading
import java.lang.reflect.ParameterizedType

abstract class BaseVMFragment <VM : BaseViewModel>(): Fragment() {
    companion object{
        const val ZERO = 0
    }
    lateinit var mViewModel: VM
    var awaitingResume = false
    protected open val layoutId: Int = ZERO

    final override fun onResume() {
        super.onResume()

        if (lifecycle.currentState == Lifecycle.State.STARTED && awaitingResume) {
            awaitingResume = false
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Zero means no layout was given, so the default Fragment behaviour is used.
        if (layoutId == ZERO) return super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(layoutId,container,false)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        awaitingResume = true
        val model =
            (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this)[model]
        mViewModel.start()

        initView()

        with(mViewModel) {
            // Observing with viewLifecycleOwner ties the observers to the view, so re-creating the
            // view does not stack duplicate observers.
            exception.observe(viewLifecycleOwner, {
                dismissLoading()
                ToastUtils.showError()
            })
            errorResponse.observe(viewLifecycleOwner, {
                dismissLoading()
            })
        }
    }

    abstract fun initView()
}

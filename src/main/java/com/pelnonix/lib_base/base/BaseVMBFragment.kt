package com.pelnonix.lib_base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pelnonix.lib_base.BR
import java.lang.reflect.ParameterizedType

/**
 * Fragment base with a ViewModel and a data-binding layout: [mBinding] is inflated from
 * [layoutId], [mViewModel] is created from the first type argument.
 */
abstract class BaseVMBFragment<VM : BaseViewModel, B : ViewDataBinding>(val layoutId: Int) : Fragment() {

    lateinit var mViewModel: VM
    lateinit var mBinding: B

    /** Set for each new view; the first onResume after it runs [lazyLoadData]. */
    var awaitingResume = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        awaitingResume = true
        mViewModel = ViewModelProvider(this)[viewModelClass()]
        mViewModel.start()
        // every layout of the app names its view model variable viewModel
        mBinding.setVariable(BR.viewModel, mViewModel)

        initView()
        createObserve()
    }

    override fun onResume() {
        super.onResume()
        // A fragment in a pager resumes when its page is shown, so data loads when first seen.
        if (awaitingResume) {
            awaitingResume = false
            lazyLoadData()
        }
    }

    /**
     * The ViewModel type is the first type argument given to this class by the nearest
     * parameterized superclass.
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType || type.actualTypeArguments[0] !is Class<*>) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<VM>
    }

    abstract fun initView()

    /** Loads the page's data the first time the fragment is shown. */
    open fun lazyLoadData() {}

    /**
     * Observers bound to viewLifecycleOwner are removed with the view. Subclasses add theirs
     * after calling super.
     */
    open fun createObserve() {
        mViewModel.exception.observe(viewLifecycleOwner) {
            ToastUtils.showError()
            requestError(it.message)
        }
        mViewModel.errorResponse.observe(viewLifecycleOwner) { response ->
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
}

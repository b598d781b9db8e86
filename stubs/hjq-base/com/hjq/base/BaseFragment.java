// Stand-in for BaseFragment of the AndroidProject template's base library (com.hjq.base), which no registry
// serves: a Fragment that inflates getLayoutId() once (the same view is shown again when a pager recreates the
// fragment's view), runs initView() and initData() when it first exists, keeps the host BaseActivity as
// getAttachActivity(), finds views in its layout, reads int arguments and registers itself as click listener.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    @Nullable
    private A activity;
    @Nullable
    private View rootView;
    private boolean initialized;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an A; any other host fails here.
        activity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and kept for the fragment's life, so views looked up once (as callers
        // do with lazy properties) stay the ones on screen when a pager destroys and recreates the view.
        if (rootView == null) {
            int layoutId = getLayoutId();
            if (layoutId <= 0) {
                return null;
            }
            rootView = inflater.inflate(layoutId, container, false);
            initialized = false;
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!initialized) {
            initialized = true;
            initView();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView = null;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** The host Activity while attached, otherwise null. */
    public A getAttachActivity() {
        return activity;
    }

    /** A view of this fragment's layout, null before the layout exists or when the id is not in it. */
    public <V extends View> V findViewById(@IdRes int id) {
        View root = rootView != null ? rootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    /** The int argument under the key, 0 when absent. */
    public int getInt(String name) {
        Bundle arguments = getArguments();
        return arguments == null ? 0 : arguments.getInt(name, 0);
    }

    /** Makes this fragment the click listener of each view; null views are skipped. */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Subclasses handle their clicks.
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }
}

// Stand-in for BaseActivity of the AndroidProject template's base library (com.hjq.base), which no registry
// serves: an AppCompatActivity that sets its layout from getLayoutId() and then runs initView() and initData(),
// reads Intent extras by key, registers click listeners on views, posts to the main thread, hides the soft
// keyboard, and starts Activities for a result delivered to a callback.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Receives the result of an Activity started with {@link #startActivityForResult(Intent, OnActivityCallback)}. */
    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<OnActivityCallback> activityCallbacks = new SparseArray<>();
    private final Random requestCodes = new Random();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /** Sets the layout, then runs {@link #initView()} and {@link #initData()}. */
    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /** Sets the content view from {@link #getLayoutId()} (nothing when it is 0 or less). */
    protected void initLayout() {
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    // ---- Intent extras ----

    @Nullable
    private Bundle getExtras() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getExtras();
    }

    /** The int extra under the key, 0 when absent. */
    public int getInt(String name) {
        Bundle extras = getExtras();
        return extras == null ? 0 : extras.getInt(name, 0);
    }

    /** The String extra under the key, null when absent. */
    public String getString(String name) {
        Bundle extras = getExtras();
        return extras == null ? null : extras.getString(name);
    }

    public Serializable getSerializable(String name) {
        Bundle extras = getExtras();
        return extras == null ? null : extras.getSerializable(name);
    }

    public <P extends Parcelable> P getParcelable(String name) {
        Bundle extras = getExtras();
        return extras == null ? null : extras.getParcelable(name);
    }

    // ---- clicks ----

    /** Makes this Activity the click listener of each view; null views are skipped. */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /** Makes this Activity the click listener of the views with these ids. */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Subclasses handle their clicks.
    }

    // ---- main thread ----

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    // ---- keyboard ----

    /** Hides the soft keyboard shown for the view's window (nothing when the view is null). */
    public void hideKeyboard(@Nullable View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- starting Activities ----

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** Starts the Activity; its result goes to the callback (once). */
    public void startActivityForResult(Intent intent, @Nullable OnActivityCallback callback) {
        int requestCode;
        do {
            // The request code has to fit in 16 bits for FragmentActivity.
            requestCode = requestCodes.nextInt(0xFFFF) + 1;
        } while (activityCallbacks.get(requestCode) != null);
        if (callback != null) {
            activityCallbacks.put(requestCode, callback);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = activityCallbacks.get(requestCode);
        if (callback != null) {
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Posted work belongs to this screen and is dropped with it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

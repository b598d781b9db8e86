/*
 * Tracks the process's live Activities in creation order through application lifecycle callbacks,
 * once init has registered the single instance. Activities created before init are never seen.
 * topActivity is the most recently created one still alive. finishAllActivities finishes all the
 * others by exact class.
 */
package com.pelnonix.yunwei.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity 管理: keeps the open Activities of the process in start order
 */
class MyActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Reading it before init throws, as for any lateinit.
     */
    lateinit var application: Application
        private set

    private val activities = mutableListOf<Activity>()

    /** 栈顶 Activity */
    val topActivity: Activity?
        get() = activities.lastOrNull()

    fun init(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    /** 关闭所有 Activity, except those of the given classes */
    fun finishAllActivities(vararg keep: Class<out Activity>) {
        // Walks a copy, so removals made by onActivityDestroyed cannot disturb the loop. Matching
        // is by exact class, so a subclass of a kept class is still finished.
        for (activity in activities.toList()) {
            if (activity.javaClass !in keep) activity.finish()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = MyActivityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

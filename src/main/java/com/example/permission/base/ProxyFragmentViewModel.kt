/*
 * Per-page view model holding LiveData for permission results, int-keyed permission arrays,
 * callbacks and observers. When cleared, it empties its own collections and removes this page's
 * entries from the shared request manager.
 */
package com.example.permission.base

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.permission.request.DefaultRequestManager
import java.util.concurrent.CopyOnWriteArrayList
import permissions.PermissionObserver
import permissions.PermissionState
import permissions.ResultCallback
import app.permission.core.ResultListener

open class ProxyFragmentViewModel : ViewModel() {

    @JvmField
    val grantedLiveData = MutableLiveData<PermissionState>()

    @JvmField
    val deniedLiveData = MutableLiveData<PermissionState>()

    @JvmField
    val rationaleLiveData = MutableLiveData<PermissionState>()

    @JvmField
    val pagePermissions = SparseArray<Array<String>>()

    @JvmField
    val pageRequests = SparseArray<ResultCallback>()

    @JvmField
    val pageCallbacks = SparseArray<ResultListener>()

    @JvmField
    val observers = CopyOnWriteArrayList<PermissionObserver>()

    @JvmField
    var pageIdentity = ""

    public override fun onCleared() {
        super.onCleared()
        pagePermissions.clear()
        pageRequests.clear()
        pageCallbacks.clear()
        observers.clear()
        val manager = DefaultRequestManager.getInstance()
        val identity = pageIdentity
        // drop every request the manager keeps under this page's main key
        val mainKey = manager.keyOf(identity)
        // Matching entries are first copied into a separate map, so removing them does not change
        // the map being iterated. Every key that starts with the main key is removed, for example
        // the main key followed by any suffix.
        val pageEntries = manager.requests.filterKeys { it.startsWith(mainKey) }
        for (key in pageEntries.keys) {
            manager.requests.remove(key)
        }
    }
}

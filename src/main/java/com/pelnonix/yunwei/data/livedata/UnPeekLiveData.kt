package com.pelnonix.yunwei.data.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * A MutableLiveData whose observers receive only values set after they subscribed: a screen
 * opened later does not replay an event that was meant for an earlier one.
 */
class UnPeekLiveData<T> : MutableLiveData<T>() {

    /** Counts setValue calls; each observer remembers the count at the time it subscribed. */
    private val currentVersion = AtomicInteger(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, VersionedObserver(observer, currentVersion.get()))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(VersionedObserver(observer, currentVersion.get()))
    }

    override fun setValue(value: T) {
        currentVersion.incrementAndGet()
        super.setValue(value)
    }

    private inner class VersionedObserver(
        private val observer: Observer<in T>,
        private val subscribedVersion: Int
    ) : Observer<T> {

        override fun onChanged(value: T) {
            if (currentVersion.get() > subscribedVersion) observer.onChanged(value)
        }

        /** Equal to the observer it wraps, so removeObserver(observer) removes the wrapper. */
        override fun equals(other: Any?): Boolean =
            other === this || other === observer ||
                (other is UnPeekLiveData<*>.VersionedObserver && other.observer === observer)

        override fun hashCode(): Int = observer.hashCode()
    }
}

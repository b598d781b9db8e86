package com.pelnonix.yunwei

import org.robolectric.RuntimeEnvironment
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.AppViewModel
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun manifestApplicationStartsAndHoldsAppViewModel() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, BaseApp.getInstance())
        // set in onCreate from the application-wide ViewModel store, so every screen shares it
        assertSame((app as App).getAppViewModelProvider().get(AppViewModel::class.java), App.appViewModel)
    }
}

package com.pelnonix.yunwei

import org.robolectric.RuntimeEnvironment
import com.hjq.http.EasyConfig
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.yunwei.app.AppApplication
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.AppViewModel
import com.pelnonix.yunwei.http.model.RequestServer
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun manifestApplicationRunsBothSetUps() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AppApplication)
        assertSame(app, BaseApp.getInstance())
        // set in onCreate from the application-wide ViewModel store, so every screen shares it
        assertSame((app as App).getAppViewModelProvider().get(AppViewModel::class.java), App.appViewModel)
        // the older generation's set-up ran too: its requests go to the server setting through RequestServer
        assertTrue(EasyConfig.getInstance().server is RequestServer)
    }
}

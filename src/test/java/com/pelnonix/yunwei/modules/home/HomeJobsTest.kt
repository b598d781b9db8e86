package com.pelnonix.yunwei.modules.home

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.pelnonix.yunwei.loggedIn
import com.pelnonix.yunwei.modules.dialog.UpdateActivity
import com.pelnonix.yunwei.modules.home.adapter.ArticlePageAdapter
import com.pelnonix.yunwei.modules.home.data.AppBannerVo
import com.pelnonix.yunwei.modules.home.ui.ArticlePageActivity
import com.pelnonix.yunwei.modules.home.ui.PregnantActivity
import com.pelnonix.yunwei.modules.home.ui.YunWeiWikiActivity
import com.pelnonix.yunwei.modules.my.ui.MySetActivity
import com.pelnonix.yunwei.modules.web.WebActivity
import com.youth.banner.Banner
import config.AppSettings
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import phone.Phone
import java.io.File

/** Home, wiki and update jobs from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    /** The labels of the tabs (drawn, not TextViews) shown on the top screen. */
    private fun Phone.tabs(): List<KDColorMorphingTextTab> =
        views(top()!!.window.decorView).filterIsInstance<KDColorMorphingTextTab>().filter { it.isShown }.toList()

    /** The names of the seed's second-level article categories, in the tree's order. */
    private fun Phone.categoryNames(): List<String> = server.seedArray("articleCategories")
        .flatMap { it.asJsonObject.getAsJsonArray("children") }.map { it.asJsonObject.get("name").asString }

    /** The seed's articles of [categoryId] (id to name), in the seed's order. */
    private fun Phone.articles(categoryId: String): List<Pair<String, String>> = server.seedArray("articles")
        .map { it.asJsonObject }.filter { it.get("categoryId").asString == categoryId }
        .map { it.get("id").asString to it.get("name").asString }

    private fun Phone.articleNames(categoryId: String): List<String> = articles(categoryId).map { it.second }

    @Test
    fun pregnantHomeShowsTheWeekFromTheDueDateAndPagesByWeek() {
        val phone = Phone()
        // 280 - 193 = 87 days into the pregnancy: 12周3天
        phone.loggedIn("13812120001", dueInDays = 193)
        phone.run("start")
        assertTrue(phone.waitFor { phone.top() is UpdateActivity })
        phone.run("tap id:tv_cancel")

        // The server's growth weeks as pages, at the current week computed from the stored due date ("回到本周"
        // brings the pages there when the update prompt covered the home tab as they arrived)
        val weeks = phone.find("id:view_pager_top") as ViewPager2
        assertTrue(phone.waitFor { weeks.adapter!!.itemCount == phone.server.seedArray("growthWeeks").size() })
        if (weeks.currentItem != 12) phone.run("tap id:tvTip")
        assertTrue(phone.waitFor { weeks.currentItem == 12 && "孕12周3天" in phone.texts() })
        assertTrue("距宝宝出生还有193天" in phone.texts())
        // The article tabs are the seed's categories; the first one's articles are listed
        assertTrue(phone.tabs().map { it.text }.containsAll(phone.categoryNames()))
        assertTrue(phone.texts().containsAll(phone.articleNames("11").take(3)))

        // The week page opens the week-by-week screen on that week; its tabs page by week
        phone.run("tap text:孕12周3天")
        assertTrue(phone.waitFor { phone.top() is PregnantActivity })
        val pregnant = phone.top() as PregnantActivity
        assertTrue(phone.waitFor { pregnant.mBinding.viewpager2.currentItem == 12 && pregnant.selectedPosition == 12 })
        assertFalse(pregnant.mBinding.tvJin.isShown)
        phone.tabs().first { it.text == "孕13周" }.performClick()
        assertTrue(phone.waitFor { pregnant.mBinding.viewpager2.currentItem == 13 && pregnant.mBinding.tvJin.isShown })
        phone.run("tap id:tv_jin")
        assertTrue(phone.waitFor { pregnant.mBinding.viewpager2.currentItem == 12 && !pregnant.mBinding.tvJin.isShown })
    }

    @Test
    fun homeBeforePregnancyShowsTheSeedBanners() {
        val phone = Phone()
        phone.loggedIn("13812120002", pregnantStatus = 0)
        phone.run("start")
        assertTrue(phone.waitFor { phone.top() is UpdateActivity })
        phone.run("tap id:tv_cancel")

        val banner = phone.find("id:banner") as Banner<*, *>
        val expected = phone.server.seedArray("banners").map { phone.server.fileUrl(it.asJsonObject.get("imgUrl").asString) }
        assertTrue(phone.waitFor { banner.adapter.realCount == expected.size })
        assertEquals(expected, expected.indices.map { (banner.adapter.getData(it) as AppBannerVo).imgUrl })
        assertTrue(banner.isShown)
        // No week pages before pregnancy
        assertNull(phone.find("id:view_pager_top"))
        assertTrue(phone.texts().containsAll(phone.articleNames("11").take(3)))
    }

    @Test
    fun wikiCategoryListsItsArticlesPageByPageAndOpensThem() {
        val phone = Phone()
        phone.loggedIn("13814140001", pregnantStatus = 0)
        phone.run("start")
        assertTrue(phone.waitFor { phone.top() is UpdateActivity })
        phone.run("tap id:tv_cancel\ntap id:ivTopBack")
        assertTrue(phone.waitFor { phone.top() is YunWeiWikiActivity && phone.texts().containsAll(phone.categoryNames()) })

        // 孕中期 holds 12 articles: the first page has 10, scrolling to its end loads the other 2
        phone.run("tap text:孕中期")
        assertTrue(phone.waitFor { phone.top() is ArticlePageActivity })
        val page = phone.top() as ArticlePageActivity
        val list = page.mBinding.recyclerView
        val adapter = list.adapter as ArticlePageAdapter
        assertTrue(phone.waitFor { adapter.data.size == 10 })
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue(phone.waitFor { adapter.data.size == 12 })
        assertEquals(phone.articleNames("12"), adapter.data.map { it.name })
        list.scrollToPosition(adapter.itemCount - 1)

        // An article of the second page opens the web page at the article address with its id
        val (id, name) = phone.articles("12").last()
        phone.run("tap text:$name")
        assertTrue(phone.waitFor { phone.top() is WebActivity })
        val web = views(phone.top()!!.window.decorView).filterIsInstance<android.webkit.WebView>().first()
        assertEquals(phone.server.address() + "/h5/articleDetail?id=" + id, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun newerVersionIsDownloadedFromTheServerAndHandedToTheInstaller() {
        val app = RuntimeEnvironment.getApplication()
        val phone = Phone()
        phone.loggedIn("13818180001")
        // The home tab offers the server's 2.1.31; 立即更新, 允许 (tv_sure of the dialog) on the mobile-data question, then
        // the storage permission; the installer gets the file
        phone.run("start")
        assertTrue(phone.waitFor { phone.top() is UpdateActivity })
        assertTrue("V2.1.31" in phone.texts())
        phone.run("tap id:tv_sure\nwait 500\ntap id:tv_sure\nallow")
        assertTrue(phone.waitFor { phone.outside.any { it.action == Intent.ACTION_VIEW } })
        val install = phone.outside.last { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.pelnonix.yunwei.provider", install.data!!.authority)
        // The content URI names the file downloaded from the server
        val apk = File(AppSettings.downloadDir).listFiles()!!.single()
        assertEquals(apk.name, install.data!!.lastPathSegment)
        assertArrayEquals(File(phone.server.filesDir, "yunwei-2.1.31.apk").readBytes(), apk.readBytes())

        // With the server at the app's own version, the check in the settings offers nothing
        val version = phone.server.seed.getAsJsonObject("appVersion")
        version.addProperty("version", "2.1.30")
        try {
            assertTrue(phone.top() is UpdateActivity)
            phone.run("tap id:tv_cancel\ntap id:action_my\ntap id:tv_set")
            assertTrue(phone.waitFor { phone.top() is MySetActivity })
            phone.newToast()
            phone.run("tap id:tv_version")
            assertTrue(phone.waitFor { phone.newToast() == "已经是最新版本" })
            assertTrue(phone.top() is MySetActivity)
        } finally {
            version.addProperty("version", "2.1.31")
        }
    }

    @Test
    fun aVersionWithFewerDigitsIsStillOfferedWhenNewer() {
        val phone = Phone()
        phone.loggedIn("13818180002")
        // 2.2 is newer than the app's 2.1.30, though "22" < "2130"
        val version = phone.server.seed.getAsJsonObject("appVersion")
        version.addProperty("version", "2.2")
        try {
            phone.run("start")
            assertTrue(phone.waitFor { phone.top() is UpdateActivity })
            assertTrue("V2.2" in phone.texts())
        } finally {
            version.addProperty("version", "2.1.31")
        }
    }
}

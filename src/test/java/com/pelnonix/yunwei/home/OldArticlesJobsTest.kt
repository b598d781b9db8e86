/*
 * Drives the older app's article screens through Phone scripts, then checks both the texts on
 * screen and the records phone.server keeps for each user. Each test builds its own Phone and logs
 * in a distinct mobile with oldLoggedIn. It then starts activities by class name, passing intent
 * extras written as name:type=value. Screen checks are wrapped in waitFor rather than asserted
 * once, because the article, list and search screens load their content after they open.
 */
package com.pelnonix.yunwei.home

import com.hjq.bar.TitleBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.home.operation.ArticleDetailsActivity
import com.pelnonix.yunwei.home.operation.CommonListActivity
import com.pelnonix.yunwei.oldLoggedIn
import com.pelnonix.yunwei.search.SearchActivity
import com.pelnonix.yunwei.search.SearchDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone

/** The older generation's article jobs through its own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OldArticlesJobsTest {

    /**
     * The collect toggle is the right view of the details screen's title bar. The cast throws
     * unless an ArticleDetailsActivity is on top, so every caller first waits until that screen is
     * showing.
     */
    private fun star(phone: Phone) = (phone.top() as ArticleDetailsActivity).findViewById<TitleBar>(R.id.tb_title).rightView

    @Test
    fun collectedArticleIsListedInMyCollectionUntilUncollected() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822220015")
        // The article is chosen by the int extra Pregnant_Status_02. The 49 passed here is the
        // same id that the collection record later holds as the string "49".
        phone.run("start ${ArticleDetailsActivity::class.java.name} Pregnant_Status_02:int=49\nwait 1000")
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("新生儿黄疸 第1篇", "新生儿黄疸：第1篇正文。")) })

        star(phone).performClick()
        // The collect tap is confirmed on the server first, so the list screen opened next has a
        // record to read back.
        assertTrue(phone.waitFor { phone.server.oldHome.collects(user.id) == listOf("49") })
        // from_where=4 opens the list as the user's collection, as the title text checked below
        // shows. The manual test passes 1 for the manual list.
        phone.run("start ${CommonListActivity::class.java.name} from_where:int=4\nwait 1000")
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("我的收藏", "新生儿黄疸 第1篇")) })

        // opened from the list, the article shows as collected: one tap takes it out again
        phone.run("tap text:新生儿黄疸 第1篇\nwait 1000")
        assertTrue(phone.waitFor { phone.top() is ArticleDetailsActivity && phone.texts().contains("新生儿黄疸：第1篇正文。") })
        star(phone).performClick()
        // A second tap on the same star removes the record, leaving the user's collection empty.
        assertTrue(phone.waitFor { phone.server.oldHome.collects(user.id).isEmpty() })
    }

    @Test
    fun operationManualListsTheServersManualsAndOpensOne() {
        val phone = Phone()
        phone.oldLoggedIn("13822220016")
        phone.run("start ${CommonListActivity::class.java.name} from_where:int=1\nwait 1000")
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("操作手册", "胎心监护仪使用说明")) })
        phone.run("tap text:胎心监护仪使用说明\nwait 1000")
        // The manual body is matched with contains on any text, so the step only has to appear
        // inside a longer paragraph.
        assertTrue(phone.waitFor { phone.top() is ArticleDetailsActivity && phone.texts().any { it.contains("长按电源键开机") } })
    }

    @Test
    fun searchShowsHotWordsFindsArticlesAndDoctorsAndKeepsTheWord() {
        val phone = Phone()
        val user = phone.oldLoggedIn("13822220017")
        phone.run("start ${SearchActivity::class.java.name}\nwait 1000")
        assertTrue(phone.waitFor { phone.texts().containsAll(listOf("孕期饮食", "胎心监护")) })

        // type fills the search field and the tap on tv_search submits it. The longer wait covers
        // the move to SearchDetailActivity and its first load.
        phone.run("type id:et_search 黄疸\ntap id:tv_search\nwait 1500")
        assertTrue(phone.waitFor { phone.top() is SearchDetailActivity && phone.texts().contains("新生儿黄疸 第1篇") })
        phone.run("tap text:医生\nwait 1000")
        // Rows on the doctor tab begin with the doctor's name and carry more after it, so
        // startsWith is used instead of an exact match.
        assertTrue(phone.waitFor { phone.texts().any { it.startsWith("李敏") } })
        // The search word is stored once for this user. Switching tabs adds no second entry, so
        // the history is exactly one item.
        assertEquals(listOf("黄疸"), phone.server.oldHome.history(user.id))

        // back on the search screen the word is in the history
        phone.run("back\nwait 1000")
        assertTrue(phone.waitFor { phone.top() is SearchActivity && phone.texts().contains("黄疸") })
    }

    @Test
    fun anEmptySearchIsRefused() {
        val phone = Phone()
        phone.oldLoggedIn("13822220018")
        // With the field left untouched, submit is refused with a toast and the screen stays
        // SearchActivity.
        phone.run("start ${SearchActivity::class.java.name}\nwait 500\ntap id:tv_search")
        assertEquals("请先输入搜索内容", phone.newToast())
        assertTrue(phone.top() is SearchActivity)
    }
}

/*
 * Shows two result tabs driven by one keyword held in SearchTypeVM's LiveData. The start intent
 * brings the first keyword, which initData puts into the view model. After that, the keyboard's
 * search key and the search button both run search, which writes each new non-empty keyword to the
 * same LiveData. Because ViewModelProvider(this) scopes the view model to this activity, any page
 * that asks the activity's provider gets this same instance and sees each change.
 */
package com.pelnonix.yunwei.search

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hjq.base.FragmentPagerAdapter
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.search.fragment.SearchArticleFragment
import com.pelnonix.yunwei.search.fragment.SearchDoctorFragment
import com.pelnonix.yunwei.search.viewmodel.SearchTypeVM

/**
 * Search results for a keyword: an article page and a doctor page. A new keyword typed here reloads
 * both through SearchTypeVM.
 */
class SearchDetailActivity : AppActivity() {

    companion object {
        private const val SEARCH_STR = "search_str"

        /**
         * searchStr is the keyword shown and searched first when the screen opens.
         */
        fun start(context: Context, searchStr: String) {
            val intent = Intent(context, SearchDetailActivity::class.java)
            intent.putExtra(SEARCH_STR, searchStr)
            context.startActivity(intent)
        }
    }

    private val searchEdit: EditText? by lazy { findViewById(R.id.et_search) }
    private val back: ImageView? by lazy { findViewById(R.id.iv_back) }
    private val tvSearch: TextView? by lazy { findViewById(R.id.tv_search) }
    private val tabLayout: TabLayout? by lazy { findViewById(R.id.tl_search_type) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_search_pager) }

    /**
     * Created on first use and kept across configuration changes of this activity.
     */
    private val searchTypeVM by lazy { ViewModelProvider(this)[SearchTypeVM::class.java] }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_detail
    }

    override fun initView() {
        // Pages are in tab order, articles at 0 and doctors at 1, and setupWithViewPager takes
        // their titles as the tab labels.
        val adapter = FragmentPagerAdapter<AppFragment<*>>(this)
        adapter.addFragment(SearchArticleFragment.newInstance(), "文章")
        adapter.addFragment(SearchDoctorFragment.newInstance(), "医生")
        viewPager?.adapter = adapter
        tabLayout?.setupWithViewPager(viewPager)
        // Returning true consumes the search action; any other action goes on to the default
        // handling.
        searchEdit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
        setOnClickListener(back, tvSearch)
    }

    override fun initData() {
        // A missing extra becomes an empty keyword, and it is still posted here, unlike in search,
        // which refuses an empty one.
        val searchStr = getString(SEARCH_STR) ?: ""
        searchEdit?.setText(searchStr)
        searchTypeVM.searchStr.value = searchStr
    }

    override fun onClick(view: View) {
        if (view == back) {
            finish()
        } else if (view == tvSearch) {
            search()
        }
    }

    private fun search() {
        hideKeyboard(currentFocus)
        // Trimmed so that input made only of spaces counts as empty.
        val searchStr = searchEdit?.text.toString().trim()
        if (searchStr.isEmpty()) {
            toast("请先输入搜索内容")
            return
        }
        // LiveData tells its observers even when the value equals the last one, so searching the
        // same keyword again still reloads the pages.
        searchTypeVM.searchStr.value = searchStr
    }
}

/*
 * Shows a search screen that lists hot search terms and the user's search history as tappable
 * labels in two flow layouts, and sends the typed or tapped term to SearchDetailActivity. Each
 * onResume fetches the hot list first, and that request's onEnd then fetches the history, so the
 * history loads after every hot-list attempt, whether it succeeded or failed. Both responses go
 * through showSearchLabels, which inflates one label per string. Deleting history calls the delete
 * API and reloads the history on success.
 */
package com.pelnonix.yunwei.search

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.setHitSize
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.search.api.DeleteSearchApi
import com.pelnonix.yunwei.search.api.SearchHistoryApi
import com.pelnonix.yunwei.search.api.SearchHostApi
import com.pelnonix.yunwei.ui.BGAFlowLayout
import okhttp3.Call

class SearchActivity : AppActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Each view is looked up on first access through lazy, so these properties must not be read
     * before the layout is set. They are nullable, so every use goes through ?.
     */
    private val fl_search_history: BGAFlowLayout? by lazy { findViewById(R.id.fl_search_history) }
    private val fl_search_hot: BGAFlowLayout? by lazy { findViewById(R.id.fl_search_hot) }
    private val searchEdit: EditText? by lazy { findViewById(R.id.et_search) }
    private val back: ImageView? by lazy { findViewById(R.id.iv_back) }
    private val tvSearch: TextView? by lazy { findViewById(R.id.tv_search) }
    private val iv_delete_history: ImageView? by lazy { findViewById(R.id.iv_delete_history) }
    private val rl_history: RelativeLayout? by lazy { findViewById(R.id.rl_history) }
    private val tv_hot_search: TextView? by lazy { findViewById(R.id.tv_hot_search) }

    /**
     * Passed to showSearchLabels to decide whether history labels show their delete icon. Both
     * search paths reset it to false before opening the detail screen.
     */
    private var isShowDelete = false
    /**
     * Holds the strings from the last successful history response. It is cleared before each
     * refill, so repeated loads do not pile up entries.
     */
    private val searchHistoryList = mutableListOf<String>()
    override fun initView() {
        searchEdit?.setHitSize("请输入搜索关键词", 14)
        // Only IME_ACTION_SEARCH is handled and returns true to consume the key. Any other action
        // returns false and keeps its default behaviour.
        searchEdit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        hideKeyboard(currentFocus)
                        if (!searchEdit?.text.toString().isNullOrEmpty()) {
                            isShowDelete = false
                            SearchDetailActivity.start(
                                this@SearchActivity,
                                searchEdit?.text.toString()
                            )
                        } else {
                            toast("请先输入搜索内容")
                        }
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun initData() {
        setOnClickListener(tvSearch, back, iv_delete_history)
    }

    override fun onResume() {
        super.onResume()
        // Both lists are refetched every time the screen comes to the front, for example on
        // returning from SearchDetailActivity.
        getSearchHostHttp()
    }

    override fun onClick(view: View) {
        if (view == tvSearch) {
            hideKeyboard(currentFocus)
            if (!searchEdit?.text.toString().isNullOrEmpty()) {
                isShowDelete = false
                SearchDetailActivity.start(this, searchEdit?.text.toString())
            } else {
                toast("请先输入搜索内容")
            }
        } else if (view == back) {
            finish()
        } else if (view == iv_delete_history) {
            // Passes null instead of one label's text, which is what the per-label delete icon
            // sends.
            getDeleteHttp(null)
        }
    }

    fun getSearchHistoryHttp() {
        EasyHttp.post(this)
            .api(SearchHistoryApi(1, 6))
            .request(object : HttpCallback<HttpData<List<String>>>(this) {
                override fun onStart(call: Call) {
                    showDialog("获取搜索历史...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<List<String>>) {
                    //流式布局
                    if (data.data != null && data.data.isNullOrEmpty()) {
                        rl_history?.visibility = View.GONE
                        fl_search_history?.visibility = View.GONE
                    } else {
                        rl_history?.visibility = View.VISIBLE
                        fl_search_history?.visibility = View.VISIBLE
                        data.data?.let { list ->
                            fl_search_history?.let { searchHistory ->
                                searchHistoryList.clear()
                                searchHistoryList.addAll(list.toMutableList())
                                // Old labels are removed before re-adding; otherwise every reload
                                // would append a duplicate set.
                                searchHistory.removeAllViews()
                                showSearchLabels(
                                    searchHistory,
                                    searchHistoryList,
                                    isShowDelete
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Only the header row is hidden here. The flow layout keeps its previous
                    // visibility and labels.
                    rl_history?.visibility = View.GONE
                    toast(e?.message)
                }
            })
    }

    fun showSearchLabels(
        fl_type: BGAFlowLayout?,
        strArray: MutableList<String>?,
        isShowDelete: Boolean = false
    ) {
        // A null or empty list adds nothing, so the layout stays as the caller left it (already
        // cleared by both callers).
        if (strArray.isNullOrEmpty()) return
        for (s in strArray) {
            // Blank entries are skipped rather than shown as empty labels.
            if (s.isNullOrEmpty()) continue
            // Inflated without a parent, so the label's size comes from the layout params given to
            // addView below.
            val view = layoutInflater.inflate(
                R.layout.adapter_search_text, null
            )
            val textView = view.findViewById<TextView>(R.id.text1)
            val deleteIcon = view.findViewById<ImageView>(R.id.iv_delete_icon)
            if (isShowDelete) {
                deleteIcon?.visibility = View.VISIBLE
            } else {
                deleteIcon?.visibility = View.GONE
            }
            textView.text = s

            //点击搜索
            textView.setOnClickListener {
                // The term is written into the edit field first, so the detail screen receives the
                // field's text and the user sees the term when coming back.
                searchEdit?.setText(s)
                this@SearchActivity.isShowDelete = false
                SearchDetailActivity.start(
                    this,
                    searchEdit?.text.toString()
                )
            }

            //删除特定搜索历史
            deleteIcon.setOnClickListener {
                // Each label captures its own string s, so only that term is sent for deletion.
                getDeleteHttp(s)
            }
            // WRAP_CONTENT on both axes sizes each label to its text, letting the flow layout wrap
            // them across lines.
            fl_type?.addView(
                view,
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    private fun getSearchHostHttp() {
        EasyHttp.post(this)
            .api(SearchHostApi(10))
            .request(object : HttpCallback<HttpData<List<String>>>(this) {
                override fun onStart(call: Call) {
                    showDialog("获取热门搜索...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                    // Chaining the history request in onEnd keeps the two loading dialogs from
                    // overlapping. It also means the history is fetched even when the hot-list
                    // request fails.
                    getSearchHistoryHttp()
                }

                override fun onSucceed(data: HttpData<List<String>>) {
                    //流式布局
                    if (data.data != null && data.data.isNullOrEmpty()) {
                        // An empty hot list clears any old labels and hides the title. As with
                        // history, a null list leaves the title visible but adds no labels.
                        tv_hot_search?.visibility = View.GONE
                        fl_search_hot?.removeAllViews()
                    } else {
                        tv_hot_search?.visibility = View.VISIBLE
                        data.data?.let { list ->
                            fl_search_hot?.let { searchHistory ->
                                searchHistory.removeAllViews()
                                showSearchLabels(
                                    searchHistory,
                                    list.toMutableList(),
                                    false
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Hides only the title. Labels from an earlier successful load stay in the
                    // layout.
                    tv_hot_search?.visibility = View.GONE
                    toast(e?.message)
                }
            })
    }

    private fun getDeleteHttp(searchStr: String?) {
        EasyHttp.post(this)
            .api(DeleteSearchApi(searchStr))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onStart(call: Call) {
                    showDialog("删除历史记录中..")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<String>) {
                    // Only the history is reloaded after a delete. The hot list is left unchanged
                    // until the next onResume.
                    getSearchHistoryHttp()
                }

                override fun onFail(e: Exception?) {
                    // On failure the history is not reloaded, so the labels on screen stay as they
                    // were.
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    //内容引用
    val content = "content"
}

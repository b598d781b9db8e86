/*
 * Shows one list of articles in a nested child RecyclerView: the fragment builds a
 * FeedsListAdapter, gives it whatever articles were assigned beforehand, and adds bottom spacing
 * between the rows.
 */
package com.pelnonix.yunwei.modules.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.home.adapter.FeedsListAdapter
import com.pelnonix.yunwei.modules.home.data.ArticleHome
import com.pelnonix.yunwei.widgets.RecycleViewDecorator
import com.stone.persistent.recyclerview.library.ChildRecyclerView

/**
 * 单个内容列表Fragment
 */
class FeedsFragment : Fragment() {
    private var recyclerView: ChildRecyclerView? = null        // 内容RecyclerView
    /**
     * Read only once, in onCreateView, so it must be assigned before the view is created; a later
     * assignment does not reach the adapter.
     */
    var articles: List<ArticleHome.Article>? = null    // 需要填充的文章列表
    var adapter: FeedsListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without a parent, so its root view is itself the list; the cast
        // throws if that layout's root is not a ChildRecyclerView.
        return inflater.inflate(R.layout.home_feeds_inner_list, null).apply {
            adapter = FeedsListAdapter(requireActivity())
            recyclerView = this as ChildRecyclerView
            recyclerView?.run {
                layoutManager = LinearLayoutManager(requireContext())
                // Inside run, the plain name refers to the RecyclerView's own adapter, so the
                // qualified name is needed to reach the fragment's field.
                adapter = this@FeedsFragment.adapter
            }
            this@FeedsFragment.adapter?.run {
                this.articles = this@FeedsFragment.articles
                notifyDataSetChanged()
            }
            recyclerView?.addItemDecoration(RecycleViewDecorator(bottomOffset = 31, lastItemBottomDp = 0f))
        }
    }


}

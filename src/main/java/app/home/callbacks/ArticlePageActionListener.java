/*
 * Routes the article page's list load-more and pull-to-refresh callbacks back into
 * ArticlePageActivity, which keeps the page counter and does the loading.
 */
package app.home.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnonix.yunwei.modules.home.ui.ArticlePageActivity;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import kotlin.jvm.internal.Intrinsics;

public final class ArticlePageActionListener implements OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	public final ArticlePageActivity activity;

	public ArticlePageActionListener(ArticlePageActivity articlePageActivity) {
		this.activity = articlePageActivity;
	}

	@Override
	public final void onLoadMore() {
		ArticlePageActivity articlePageActivity = this.activity;
		Intrinsics.checkNotNullParameter(articlePageActivity, "this$0");
		// Pull-to-refresh is switched off while a further page loads, so a refresh cannot start
		// mid-page; turning it back on is left to the activity.
		articlePageActivity.getMBinding().refreshLayout.setEnabled(false);
		// The counter advances before the request, e.g. page 1 becomes 2 and page 2 is requested.
		articlePageActivity.currentPage++;
		articlePageActivity.loadPage(articlePageActivity.currentPage);
	}

	@Override
	public final void onRefresh() {
		ArticlePageActivity articlePageActivity = this.activity;
		Intrinsics.checkNotNullParameter(articlePageActivity, "this$0");
		articlePageActivity.refreshData();
	}
}

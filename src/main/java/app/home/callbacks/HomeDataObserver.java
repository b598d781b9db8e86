/*
 * Applies four kinds of home-screen LiveData results to HomeFragment's HomeListAdapter, with kind
 * picking how the value is cast: 0 user main info, 1 article list, 2 banner list, anything else
 * the user. The adapter fields panelState, weekTabs, articles and banners are shared state that
 * later deliveries read. The user branch uses what earlier deliveries stored to choose between
 * applying the status locally and calling loadIndexInfo again. A missing adapter makes each branch
 * skip its adapter steps rather than fail.
 */
package app.home.callbacks;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.data.bean.User;
import com.pelnonix.yunwei.modules.home.adapter.HomeListAdapter;
import com.pelnonix.yunwei.modules.home.data.UserMainInfo;
import com.pelnonix.yunwei.modules.home.ui.HomeFragment;
import com.pelnonix.yunwei.modules.home.viewholder.TopViewHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HomeDataObserver implements Observer {
	/**
	 * Chooses the branch in onChanged; values other than 0, 1 and 2 all take the User branch, so a
	 * mismatched kind makes that cast fail.
	 */
	public final int kind;
	public final HomeFragment fragment;

	public HomeDataObserver(HomeFragment homeFragment, int kind) {
		this.kind = kind;
		this.fragment = homeFragment;
	}

	@Override
	public final void onChanged(Object obj) {
		List items;
		boolean z;
		Integer num;
		Integer num2;
		Collection collection = null;
		HomeFragment homeFragment = this.fragment;
		switch (this.kind) {
			case 0:
				UserMainInfo info = (UserMainInfo) obj;
				Intrinsics.checkNotNullParameter(homeFragment, "this$0");
				UserMainInfo.UserInfo userInfoVo;
				String pregnantStatus;
				// Any null link in this chain leaves num null; a non-numeric status makes parseInt
				// throw NumberFormatException.
				if (info == null || (userInfoVo = info.getUserInfoVo()) == null || (pregnantStatus = userInfoVo.getPregnantStatus()) == null) {
					num = null;
				} else {
					num = Integer.valueOf(Integer.parseInt(pregnantStatus));
				}
				// Panel state changes only when a status parsed, so a null status keeps the
				// previous state.
				if (num != null) {
					HomeListAdapter homeListAdapter = homeFragment.homeAdapter;
					if (homeListAdapter != null) {
						homeListAdapter.panelState = num;
					}
					HomeListAdapter homeListAdapter1 = homeFragment.homeAdapter;
					if (homeListAdapter1 != null) {
						homeListAdapter1.updatePanelVisibility();
					}
				}
				// the top panel is filled on first load or while it has no week tabs yet
				if (homeFragment.firstLoad) {
					z = true;
				} else {
					HomeListAdapter homeListAdapter2 = homeFragment.homeAdapter;
					if (homeListAdapter2 == null) {
						items = null;
					} else {
						items = homeListAdapter2.weekTabs;
					}
					z = items == null || items.isEmpty();
				}
				// Only status 1 fills the week tabs; for any other status firstLoad stays true, so
				// a later status-1 delivery still counts as a first load.
				if (z && num != null && num.intValue() == 1) {
					HomeListAdapter homeListAdapter3 = homeFragment.homeAdapter;
					if (homeListAdapter3 != null && info != null) {
						Collection growthFetusVoList = info.getGrowthFetusVoList();
						// A null or empty growth list leaves the existing week tabs untouched, but
						// position 0 is still redrawn and firstLoad is still cleared below.
						if (!(growthFetusVoList == null || growthFetusVoList.isEmpty())) {
							ArrayList weekTabs = homeListAdapter3.weekTabs;
							if (weekTabs != null) {
								weekTabs.clear();
							}
							ArrayList weekTabs2 = homeListAdapter3.weekTabs;
							if (weekTabs2 != null) {
								List<UserMainInfo.GrowthFetus> growthFetusVoList1 = info.getGrowthFetusVoList();
								Intrinsics.checkNotNull(growthFetusVoList1);
								weekTabs2.addAll(growthFetusVoList1);
							}
							TopViewHolder topViewHolder = homeListAdapter3.topViewHolder;
							if (topViewHolder != null) {
								collection = topViewHolder.growthFetuses;
							}
							// Fetuses reach the top holder only while it has none, so later
							// deliveries refresh weekTabs but not the holder's own list.
							if (collection == null || collection.isEmpty()) {
								TopViewHolder topViewHolder2 = homeListAdapter3.topViewHolder;
								if (topViewHolder2 != null) {
									topViewHolder2.updateFetuses(homeListAdapter3.weekTabs);
								}
							}
						}
					}
					RecyclerView.Adapter homeAdapter = homeFragment.homeAdapter;
					if (homeAdapter != null) {
						homeAdapter.notifyItemChanged(0);
					}
					homeFragment.firstLoad = false;
				}
				// updateView runs for status 1 even when the tab fill above was skipped.
				if (num != null && num.intValue() == 1) {
					homeFragment.updateView();
				}
				return;
			case 1:
				items = (List) obj;
				Intrinsics.checkNotNullParameter(homeFragment, "this$0");
				HomeListAdapter homeListAdapter5 = homeFragment.homeAdapter;
				if (homeListAdapter5 != null) {
					// The empty view is made visible on every article delivery, non-empty ones
					// included; hiding it is left to other code.
					View view = homeListAdapter5.shopEmptyView;
					if (view != null) {
						view.setVisibility(View.VISIBLE);
					}
				}
				HomeListAdapter homeListAdapter6 = homeFragment.homeAdapter;
				// A null or empty list keeps the previous articles rather than clearing them, so a
				// delivery with nothing in it still leaves the old articles on screen.
				if (homeListAdapter6 != null && !(items == null || items.isEmpty())) {
					ArrayList articles = homeListAdapter6.articles;
					if (articles != null) {
						articles.clear();
					}
					ArrayList articles2 = homeListAdapter6.articles;
					if (articles2 != null) {
						Intrinsics.checkNotNull(items);
						articles2.addAll(items);
					}
				}
				RecyclerView.Adapter homeAdapter3 = homeFragment.homeAdapter;
				if (homeAdapter3 != null) {
					homeAdapter3.notifyItemChanged(2);
				}
				homeFragment.updateView();
				// The idle handler is queued only while the fragment is attached, and it checks
				// attachment again when it runs.
				if (homeFragment.isAdded()) {
					Looper.myQueue().addIdleHandler(new HomeIdleLogHandler(homeFragment));
					return;
				}
				return;
			case 2:
				List it = (List) obj;
				Intrinsics.checkNotNullParameter(homeFragment, "this$0");
				HomeListAdapter homeListAdapter7 = homeFragment.homeAdapter;
				if (homeListAdapter7 != null) {
					// Throws if the LiveData delivered null, before anything is stored.
					Intrinsics.checkNotNullExpressionValue(it, "it");
					// The adapter keeps this same list object and the banner adapter is handed it
					// too.
					homeListAdapter7.banners = it;
					TopViewHolder topViewHolder4 = homeListAdapter7.topViewHolder;
					if (topViewHolder4 != null) {
						BannerAdapter bannerAdapter = topViewHolder4.getBannerAdapterLazy().getValue();
						if (bannerAdapter != null) {
							bannerAdapter.setDatas(it);
						}
					}
					return;
				}
				return;
			default:
				User user = (User) obj;
				Intrinsics.checkNotNullParameter(homeFragment, "this$0");
				if (user != null) {
					// A User delivery that arrives while pull-to-refresh is running is ignored.
					if (!homeFragment.getMBinding().refreshLayout.isRefreshing()) {
						UserMainInfo.UserInfo basicInfo = user.getBasicInfo();
						String status;
						if (basicInfo == null || (status = basicInfo.getPregnantStatus()) == null) {
							num2 = null;
						} else {
							num2 = Integer.valueOf(Integer.parseInt(status));
						}
						if (num2 != null) {
							int intValue2 = num2.intValue();
							HomeListAdapter homeListAdapter9 = homeFragment.homeAdapter;
							if (homeListAdapter9 == null) {
								items = null;
							} else {
								items = homeListAdapter9.weekTabs;
							}
							if (items == null || items.isEmpty()) {
								z = true;
							} else {
								z = false;
							}
							// Chooses between a full reload and a local update: status 1 with no
							// week tabs reloads, and status 0 or 2 with no banners reloads. By
							// contrast, status 2 with banners present, status 1 with tabs present,
							// or status 3 only sets panelState, updates visibility and repositions
							// the week tab.
							if (!z || intValue2 != 1) {
								HomeListAdapter homeListAdapter10 = homeFragment.homeAdapter;
								if (homeListAdapter10 != null) {
									collection = homeListAdapter10.banners;
								}
								if (!(collection == null || collection.isEmpty()) || (intValue2 != 0 && intValue2 != 2)) {
									HomeListAdapter homeListAdapter11 = homeFragment.homeAdapter;
									if (homeListAdapter11 != null) {
										homeListAdapter11.panelState = num2;
									}
									HomeListAdapter homeListAdapter12 = homeFragment.homeAdapter;
									if (homeListAdapter12 != null) {
										homeListAdapter12.updatePanelVisibility();
									}
									HomeListAdapter homeListAdapter13 = homeFragment.homeAdapter;
									if (homeListAdapter13 != null) {
										homeListAdapter13.updateWeekPosition(false);
										return;
									}
									return;
								}
							}
							// Reached only for the two reload cases above; a null status returned
							// earlier without either.
							homeFragment.loadIndexInfo();
							return;
						}
						return;
					}
					return;
				}
				return;
		}
	}
}

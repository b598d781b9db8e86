// Stand-in for ConversationListFragment of RongCloud IMKit (io.rong.imkit.conversationlist), which no registry
// serves: an androidx Fragment listing the conversations of ConversationListViewModel (built in code: one
// RecyclerView), with footer rows after them and an optional empty view (none unless set). Footers and the
// empty view may be given before the fragment is added.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;

public class ConversationListFragment extends Fragment {

    protected ConversationListAdapter mAdapter;
    private RecyclerView mList;

    /** The adapter for the list; subclasses may return their own. */
    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    private ConversationListAdapter adapter() {
        if (mAdapter == null) {
            mAdapter = onResolveAdapter();
        }
        return mAdapter;
    }

    public void addFooterView(View view) {
        adapter().addFooterView(view);
    }

    /** Shown while there is no conversation; null for nothing. */
    public void setEmptyView(View view) {
        adapter().setEmptyView(view);
    }

    /** A layout shown while there is no conversation. */
    public void setEmptyView(int layoutId) {
        adapter().setEmptyView(layoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new RecyclerView(requireContext());
        mList.setLayoutManager(new LinearLayoutManager(requireContext()));
        mList.setAdapter(adapter());
        return mList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ViewModelProvider(this).get(ConversationListViewModel.class)
                .getConversationListLiveData().observe(getViewLifecycleOwner(), list -> adapter().setData(list));
    }

    @Override
    public void onDestroyView() {
        // Lets the footer views go to the next list when the view is built again.
        mList.setAdapter(null);
        mList = null;
        super.onDestroyView();
    }
}

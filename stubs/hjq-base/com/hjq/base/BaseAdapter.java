// Stand-in for BaseAdapter of the AndroidProject template's base library (com.hjq.base), which no registry
// serves: a RecyclerView.Adapter whose ViewHolders inflate their own layout into the attached RecyclerView and
// bind through onBindView(position); a tap on a row goes to the OnItemClickListener, a tap on a registered child
// view to that id's OnChildClickListener. Holding the data is left to subclasses.
package com.hjq.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** A tap on a whole row. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    /** A tap on a child view of a row, registered by id with {@link #setOnChildClickListener}. */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private final SparseArray<OnChildClickListener> childClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.attachClickListeners();
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A list without a layout manager would show nothing; default to a vertical list.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(@StringRes int id) {
        return context.getString(id);
    }

    public Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    /** The RecyclerView this adapter is attached to, null while detached. */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    /** Rows bound from now on dispatch taps to the listener; rows already bound are updated. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        refreshBoundClicks();
    }

    /** Taps on the child view with this id in any row go to the listener. */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        childClickListeners.put(id, listener);
        refreshBoundClicks();
    }

    private void refreshBoundClicks() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof BaseAdapter.ViewHolder && holder.getBindingAdapter() == this) {
                ((BaseAdapter<?>.ViewHolder) holder).attachClickListeners();
            }
        }
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        private final View.OnClickListener clickDispatcher = this::dispatchClick;

        /** Inflates the layout into the attached RecyclerView (as layout params parent, not attached). */
        public ViewHolder(@LayoutRes int id) {
            this(LayoutInflater.from(BaseAdapter.this.getContext()).inflate(id, BaseAdapter.this.getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** Fills the row for the item at the position. */
        public abstract void onBindView(int position);

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        void attachClickListeners() {
            if (itemClickListener != null) {
                itemView.setOnClickListener(clickDispatcher);
            }
            for (int i = 0; i < childClickListeners.size(); i++) {
                View child = itemView.findViewById(childClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(clickDispatcher);
                }
            }
        }

        private void dispatchClick(View view) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (view == itemView) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recyclerView, view, position);
                }
                return;
            }
            OnChildClickListener listener = childClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(recyclerView, view, position);
            }
        }
    }
}

// Stand-in for ProviderManager of RongCloud IMKit (io.rong.imkit.widget.adapter), which no registry serves: an
// ordered list of row providers; an item is drawn by the first provider that takes it, or by the fallback. The
// view type of a row is its provider's place in the list (-1 for the fallback).
package io.rong.imkit.widget.adapter;

import java.util.ArrayList;
import java.util.List;

public class ProviderManager<T> {

    /** The view type of rows drawn by the fallback provider. */
    public static final int FALLBACK_VIEW_TYPE = -1;

    private final List<IViewProvider<T>> providers = new ArrayList<>();
    private final IViewProvider<T> fallback;

    public ProviderManager(IViewProvider<T> fallback) {
        this.fallback = fallback;
    }

    public void addProvider(int index, IViewProvider<T> provider) {
        providers.add(index, provider);
    }

    public void removeProvider(int index) {
        providers.remove(index);
    }

    public int getViewType(T item) {
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(item)) {
                return i;
            }
        }
        return FALLBACK_VIEW_TYPE;
    }

    public IViewProvider<T> getProvider(int viewType) {
        return viewType >= 0 && viewType < providers.size() ? providers.get(viewType) : fallback;
    }
}

// Stand-in for IViewProviderListener of RongCloud IMKit (io.rong.imkit.widget.adapter), which no registry
// serves: the owner of a list (e.g. a ConversationFragment), handed through the adapter to each row provider.
// Nothing here calls back on it.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}

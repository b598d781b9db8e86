// Stand-in for ConversationListConfig of RongCloud IMKit (io.rong.imkit.config), which no registry serves: the
// providers that draw conversation-list rows, shared by every conversation list. Slot 0 starts with the kit's
// plain row (BaseConversationProvider), which also draws any row no listed provider takes.
package io.rong.imkit.config;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.BaseConversationProvider;
import io.rong.imkit.widget.adapter.ProviderManager;

public class ConversationListConfig {

    private final ProviderManager<BaseUiConversation> providerManager;

    ConversationListConfig() {
        BaseConversationProvider plain = new BaseConversationProvider();
        providerManager = new ProviderManager<>(plain);
        providerManager.addProvider(0, plain);
    }

    public ProviderManager<BaseUiConversation> getProviderManager() {
        return providerManager;
    }
}

// Stand-in for IRongCallback of RongCloud IMLib (io.rong.imlib), which no registry serves: the callback of a
// message send.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onSuccess(Message message);

        /** The message is kept, marked as failed. */
        void onError(Message message);
    }
}

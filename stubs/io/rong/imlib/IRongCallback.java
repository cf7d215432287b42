// Stand-in for the RongCloud IM SDK (not served by any registry): the send callback interface.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message has been stored locally (it has its id) and is being sent. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}

/*
 * Turns a loaded page of messages into a JSON array string and passes it, with the has-more flag,
 * to the script callback. Errors go to the module's failure path.
 */
package com.valdevia.im.ajx;

import java.util.ArrayList;

import unnamed.AimException;
import unnamed.ImLogUtil;
import unnamed.ImMessage;
import unnamed.MessageFactory;
import unnamed.MessageListCallback;

public class LoadMessageListCallback implements MessageListCallback {
    public final LoadMessageListTask task;

    public LoadMessageListCallback(LoadMessageListTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(ArrayList<ImMessage> messages, boolean hasMore) {
        // With no script callback the page is dropped without notice, and the verbose log line is
        // skipped as well.
        if (task.callback != null) {
            String messagesJson = MessageFactory.toJsonArray(messages).toString();
            task.callback.callback(AjxModuleIm.CALLBACK_STR, messagesJson, Boolean.valueOf(hasMore));
            if (ImLogUtil.debugEnabled) {
                ImLogUtil.logVerbose("AjxModuleIm", "loadMessageList: " + messagesJson + "/" + hasMore);
            }
        }
    }

    @Override
    public void onError(AimException aimException) {
        task.module.failCallback(task.callback, aimException);
    }
}

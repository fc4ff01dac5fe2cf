/*
 * Runs an owner's message handling on the main thread, whatever thread sent the message.
 */
package com.galvivo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler that hands each message to its owner.
 */
public class WorkHandler extends Handler {

    public interface IWorkHandler {
        void handleMessage(Message msg);
    }

    private final IWorkHandler owner;

    public WorkHandler(IWorkHandler owner) {
        super(Looper.getMainLooper());
        // The owner is held strongly for as long as the handler or its queued messages live.
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleMessage(msg);
    }
}

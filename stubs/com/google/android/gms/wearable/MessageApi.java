/*
 * Stand-in for Google Play services' MessageApi (com.google.android.gms.wearable), which is not
 * served. It joins the watch to one paired phone in the same process: a message sent to the
 * phone's node reaches the phone's app at once, on the sender's thread; a message sent to
 * WATCH_NODE reaches every listener the watch has added, on the main thread, as Play services
 * calls listeners there. pair() is the stand-in's own: it is how a run pairs its phone.
 */
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public interface SendMessageResult extends Result {
    }

    /** The watch's own node id, which the paired phone sends to. */
    public static final String WATCH_NODE = "watch";

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
    private volatile Node pairedNode;
    private volatile MessageListener pairedApp;

    /** Pairs a phone: its node, and its app that receives what the watch sends to that node. */
    public void pair(Node node, MessageListener app) {
        // Pairing also drops every listener the watch has added, which Play services never does,
        // so each pairing starts with no watch listeners.
        listeners.clear();
        pairedNode = node;
        pairedApp = app;
    }

    Node pairedNode() {
        return pairedNode;
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        listeners.add(listener);
        return new PendingResult<Status>(new Status(true));
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        listeners.remove(listener);
        return new PendingResult<Status>(new Status(true));
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            final String path, final byte[] data) {
        final MessageEvent event = new MessageEvent() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                // The receiver gets the sender's own array, not a copy as with a message carried
                // between devices, so later changes by the sender show through.
                return data;
            }
        };
        boolean sent = true;
        Node phone = pairedNode;
        if (WATCH_NODE.equals(nodeId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : listeners) {
                        listener.onMessageReceived(event);
                    }
                }
            });
        } else if (phone != null && phone.getId().equals(nodeId)) {
            pairedApp.onMessageReceived(event);
        } else {
            sent = false;
        }
        final Status status = new Status(sent);
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}

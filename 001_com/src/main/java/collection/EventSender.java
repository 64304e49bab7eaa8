/*
 * Moves analytics data off the caller's thread using two HandlerThreads. One handles local
 * database writes: events arrive as what=2 and flows as what=3, and both are saved in the order
 * they were enqueued. The other handles uploads as what=1. The two loopers run independently, so
 * an upload may run before recently enqueued saves finish. An upload first registers the device
 * once, then repeatedly takes the newest inactive event for the session, deleting empty events and
 * uploading the rest.
 */
package collection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.api.CollectionCenterApi;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.collection.LogDevice;
import com.lanlenix.model.collection.LogEvent;
import com.lanlenix.model.collection.LogFlow;
import com.lanlenix.model.greendao.LogDbManager;
import com.lanlenix.utils.NetworkUtils;

import java.util.List;

public class EventSender {

    public Handler sendHandler;
    public Handler addHandler;
    public boolean deviceRegistered;

    public EventSender() {
        HandlerThread sendThread = new HandlerThread("collection_thread_send"),
                addThread = new HandlerThread("collection_thread_add");
        sendThread.start();
        addThread.start();
        sendHandler = new Handler(sendThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1:
                        uploadEvents((String) message.obj);
                        break;
                }

            }
        };
        addHandler = new Handler(addThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 2:
                        saveEvent((LogEvent) message.obj);
                        break;
                    case 3:
                        saveFlow((LogFlow) message.obj);
                        break;
                }

            }
        };
    }

    public void enqueueFlow(LogFlow flow) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = flow;
        addHandler.sendMessage(message);
    }

    public final void saveFlow(LogFlow flow) {
        LogDbManager.getInstance().addFlow(flow);
    }

    public void enqueueEvent(LogEvent event) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = event;
        addHandler.sendMessage(message);
    }

    public final void saveEvent(LogEvent event) {
        LogDbManager.getInstance().addEvent(event);
    }

    public void requestUpload(String sessionId) {
        // Pending upload requests are dropped first, so a burst of requests collapses into one
        // upload carrying the latest session id.
        sendHandler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = sessionId;
        sendHandler.sendMessage(message);
    }

    public final void uploadEvents(String sessionId) {
        // With no network the request is simply dropped; stored data waits for a later
        // requestUpload.
        if (!NetworkUtils.isNetworkAvailable(SmmApplication.getInstance())) {
            return;
        }
        // This flag is written only on the send thread, after the device log upload succeeds; a
        // failed registration skips all event uploads this round.
        if (!deviceRegistered) {
            BaseEntity response = CollectionCenterApi.uploadDeviceLog(LogDevice.getDefault());
            if (response == null || !response.success()) {
                return;
            }
            deviceRegistered = true;
        }
        LogEvent event;
        while ((event = LogDbManager.getInstance().getNewestInactiveEvent(sessionId)) != null) {
            List<LogFlow> flow = event.flow;
            if (flow == null || flow.isEmpty()) {
                LogDbManager.getInstance().delEvent(event);
            } else {
                BaseEntity response = CollectionCenterApi.uploadEvent(event);
                // On success the event and its flows are deleted, so the next loop pass fetches
                // the following event.
                if (response != null && response.success()) {
                    LogDbManager.getInstance().delEventWithFlow(event);
                } else {
                    // On the first failure the loop stops, leaving this event and any remaining
                    // ones stored for the next attempt.
                    break;
                }
            }
        }
    }
}

/*
 * Records analytics flows, meaning numbered events and screen views, into the current LogEvent
 * session and hands them to an EventSender that stores and uploads them. A lazily created
 * singleton holds the current event. addFlow appends a flow, enqueues it for storage, and once the
 * flow count reaches flowVersion it starts a new event and requests an upload for that new session
 * id. registerLifecycle, which takes effect once, opens the first session. It also counts started
 * activities to detect moves between background and foreground, closing sockets on the way out and
 * reconnecting for a logged-in user on return.
 */
package collection;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.network.WebSocketManager;
import com.lanlenix.group.ui.utils.GroupWebSocketManager;
import com.lanlenix.group.ui.utils.Utils;
import com.lanlenix.model.collection.LogEvent;
import com.lanlenix.model.collection.LogFlow;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.Logger;

public class CollectionManager {

    public final String tag = "collection";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, i.e. thirty minutes in the background before a new session is
     * started.
     */
    public final long sessionTimeout = 30 * 60 * 1000;
    /**
     * This is the number of flows after which addFlow rolls over to a new event; with 1, every
     * flow triggers a rollover and an upload request.
     */
    public final int flowVersion = 1;
    public LogEvent event;
    public EventSender sender = new EventSender();
    public boolean debug, registered;
    public static volatile CollectionManager instance;

    public CollectionManager() {

    }

    /**
     * Double-checked locking; the volatile field ensures other threads never see a partly
     * constructed instance.
     */
    public static CollectionManager getInstance() {
        if (instance == null) {
            synchronized (CollectionManager.class) {
                if (instance == null) {
                    instance = new CollectionManager();
                }
            }
        }
        return instance;
    }

    public final void addFlow(LogFlow flow) {
        if (event == null) {
            createEvent();
        }
        event.flow.add(flow);
        sender.enqueueFlow(flow);
        // Trace with flowVersion 1: the first flow makes size 1, 1 >= 1, so a fresh LogEvent is
        // created and saved, and an upload is requested with its session id.
        if (event.flow.size() >= flowVersion) {
            createEvent();
            uploadSession();
        }
    }

    /**
     * The current session id is read before addFlow runs its null check, so a session must already
     * exist, from registerLifecycle or createEvent.
     */
    public void logEvent(int event, String data) {
        if (debug) {
            Logger.infoTagged(tag, "event===" + event + "===data===" + data);
        }
        addFlow(new LogFlow(this.event.session_id, event, data));
    }

    public final void createEvent() {
        event = new LogEvent();
        sender.enqueueEvent(event);
    }

    /**
     * This does nothing until a first session exists, so it never creates the initial event.
     */
    public void refreshSession() {
        if (event != null) {
            createEvent();
            uploadSession();
        }
    }

    public void logScreen(String screenName) {
        if (debug) {
            Logger.infoTagged(tag, "screen===" + screenName);
        }
        addFlow(new LogFlow(event.session_id, screenName));
    }

    public void logScreenWithTag(String screenName, String tag) {
        if (debug) {
            Logger.infoTagged(this.tag, "screen===" + screenName);
        }
        // The tag parameter shadows the field; the debug log above uses this.tag, while the flow
        // records the caller's tag.
        addFlow(new LogFlow(event.session_id, screenName, tag));
    }

    public final void uploadSession() {
        sender.requestUpload(event.session_id);
    }

    public CollectionManager setDebug(boolean b) {
        debug = b;
        return this;
    }

    /**
     * The registered flag stops a second call from opening another session and stacking duplicate
     * callbacks; it is not synchronized.
     */
    public void registerLifecycle(Application app) {
        if (registered) {
            return;
        }
        registered = true;
        createEvent();
        uploadSession();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int activityCount;
            private long backgroundTimestamp;
            // This starts true so the first onActivityStarted after registration is not treated as
            // a return from background.
            private boolean foreground = true;


            static void updateSocketState(Boolean isLogin) {
                GroupWebSocketManager.Companion.getInstance().updateGroupAuth(isLogin);
                if (isLogin) {
                    GroupWebSocketManager.Companion.getInstance().initConnection();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A move to foreground is recognised only when no activity is started and the app
                // was marked background; later starts only raise the count.
                if (activityCount == 0 && !foreground) {
                    foreground = true;
                    if (debug) {
                        Logger.infoTagged(tag, "应用从后台切到前台");
                    }
                    if (SpUtils.isLoggedIn()) {
                        Utils.INSTANCE.checkGroupAuthStream()
                                .subscribe(isLogin -> updateSocketState(isLogin), Throwable::printStackTrace);
                        WebSocketManager.getInstance().connectAll();
                    }
                    // For example, if the app has been in the background for 31 minutes, 1,860,000
                    // > 1,800,000, so a new session begins.
                    if (System.currentTimeMillis() - backgroundTimestamp > sessionTimeout) {
                        refreshSession();
                    }
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the count reaches zero, no started activity remains; sockets are closed and
                // the time is stored for the timeout check above.
                activityCount--;
                if (activityCount == 0) {
                    foreground = false;
                    if (debug) {
                        Logger.infoTagged(tag, "应用从前台切到后台");
                    }
                    WebSocketManager.getInstance().closeAll();
                    GroupWebSocketManager.Companion.getInstance().close(false);
                    backgroundTimestamp = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}

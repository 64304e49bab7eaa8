package com.lanlenix.model.greendao;

import com.lanlenix.model.collection.LogEvent;
import com.lanlenix.model.collection.LogFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection events waiting for upload, each with the page and event flows of its session.
 * Kept for the life of the process; EventSender's thread calls it, so every member is synchronized.
 */
public class LogDbManager {
    private static final LogDbManager instance = new LogDbManager();
    private final List<LogEvent> events = new ArrayList<>();

    public static LogDbManager getInstance() {
        return instance;
    }

    public synchronized void addEvent(LogEvent event) {
        events.add(event);
    }

    /**
     * A flow joins the stored event of its session (CollectionManager may have added it to that
     * same event object already); without one it is dropped.
     */
    public synchronized void addFlow(LogFlow flow) {
        for (int i = events.size() - 1; i >= 0; i--) {
            LogEvent event = events.get(i);
            if (event.session_id != null && event.session_id.equals(flow.session_id)) {
                if (!event.flow.contains(flow)) {
                    event.flow.add(flow);
                }
                return;
            }
        }
    }

    /** The newest event of another session than the running one, or null. */
    public synchronized LogEvent getNewestInactiveEvent(String sessionId) {
        for (int i = events.size() - 1; i >= 0; i--) {
            LogEvent event = events.get(i);
            if (event.session_id == null || !event.session_id.equals(sessionId)) {
                return event;
            }
        }
        return null;
    }

    public synchronized void delEvent(LogEvent event) {
        events.remove(event);
    }

    public synchronized void delEventWithFlow(LogEvent event) {
        events.remove(event);
        event.flow.clear();
    }
}

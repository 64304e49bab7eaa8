/*
 * Copies a LogEvent batch into an upload form. Session, device and app fields are taken as they
 * are, and each LogFlow entry becomes a LogFlowData whose data string may be parsed into a typed
 * object.
 */
package com.lanlenix.model.collection;

import java.util.ArrayList;
import java.util.List;

public class LogEventData {
    public String token;

    public String device_id;
    public String session_id;
    public long session_start_timestamp;
    public int app_id;
    public String app_version;
    public String os_version;
    public String os_type;
    public String channel;

    public long upload_timestamp;
    /**
     * Starts empty rather than null, so a source whose flow is null or empty still yields an empty
     * list here.
     */
    public List<LogFlowData> flow = new ArrayList<>();

    public LogEventData(LogEvent eventData) {
        token = eventData.token;
        upload_timestamp = eventData.upload_timestamp;
        device_id = eventData.device_id;
        session_id = eventData.session_id;
        session_start_timestamp = eventData.session_start_timestamp;
        app_id = eventData.app_id;
        app_version = eventData.app_version;
        os_version = eventData.os_version;
        os_type = eventData.os_type;
        channel = eventData.channel;
        
        // Keeps the source order, one LogFlowData per LogFlow.
        if (eventData.flow != null && !eventData.flow.isEmpty()) {
            for (LogFlow logFlow : eventData.flow) {
                flow.add(new LogFlowData(logFlow));
            }
        }
    }
}

/*
 * When run, logs the type of an event. The loader and the event data are held but not read by run.
 */
package ad.loader;

import ad.common.EventData;
import ad.common.SdkState;

public final class EventReportRunnable implements Runnable {

    public AdLoader loader;
    public String type;
    public EventData data;

    public EventReportRunnable(AdLoader loader, String type, EventData data) {
        this.loader = loader;
        this.type = type;
        this.data = data;
    }

    @Override
    public final void run() {
        // Only the type reaches the log, through SdkState.log under the tag AdSdk.
        SdkState.log("event " + this.type);
    }
}

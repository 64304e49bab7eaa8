package ad.common;

/** An event the ad loader reports. */
public class EventData {
}

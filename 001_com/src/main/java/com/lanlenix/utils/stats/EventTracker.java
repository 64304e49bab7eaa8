package com.lanlenix.utils.stats;

/**
 * The event tracker of com.lanlenix.utils under this package's name.
 */
public class EventTracker extends com.lanlenix.utils.EventTracker {
}

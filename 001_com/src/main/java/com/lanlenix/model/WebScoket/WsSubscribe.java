/*
 * Builds subscribe and unsubscribe requests for a topic and item id. The static strings are the
 * topic names that callers pass as the topic argument.
 */
package com.lanlenix.model.WebScoket;

public class WsSubscribe {
	
	/**
	 * Every new instance starts as a subscribe request, and unsubscribe overwrites the command
	 * after construction.
	 */
	public String cmd = "subscribe";
	public String topic;
	public String itemid;
	
	public static String TIMELINE = "timeline";
	public static String CURRENT = "current";
	public static String SPOTTRADE = "spottrade";
	public static String TIMELINE_NEW = "timeline_new";
	public static String CURRENT_SIMPLE = "current_simple";
	public static String TICK = "tick";

	public static WsSubscribe subscribe(String topic, String itemid) {
		WsSubscribe subscrbiter = new WsSubscribe();
		subscrbiter.topic = topic;
		subscrbiter.itemid = itemid;
		return subscrbiter;
	}
	
	/**
	 * Works the same as subscribe except that the command is switched. For example,
	 * unsubscribe(TICK, id) yields cmd unsubscribe and topic tick.
	 */
	public static WsSubscribe unsubscribe(String topic, String itemid) {
		WsSubscribe subscrbiter = new WsSubscribe();
		subscrbiter.cmd = "unsubscribe";
		subscrbiter.topic = topic;
		subscrbiter.itemid = itemid;
		return subscrbiter;
	}
}

/*
 * Plain topic record, not a BaseEntity subclass, embedded as the topic field of
 * RecommendWithTopicResult's club beans.
 */
package com.lanlenix.model.club;

public class TopicInfo {
    public long id;
    public String name;
    public int club_id;

    public long start_time;

    public String topic_brief;
    public String topic_brief_txt;

    public int status;
    public int custom_status ;
}

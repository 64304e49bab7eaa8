/*
 * Holds a news id with the time it was recorded, plus a helper that collects the news ids from a
 * list of such records.
 */
package com.lanlenix.model.greendao;

import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsReaded {

	public Long id;

	public String newsId;

	public long time;

	/**
	 * Returns a new list of newsId values in input order, keeping duplicates and null ids; if
	 * ListUtils does not report the list as non-empty, the result is an empty list, never null.
	 */
	public static List<String> getIds(List<NewsReaded> list) {
		List<String> ids = new ArrayList<>();
		if (ListUtils.isNotEmpty(list)) {
			for (NewsReaded e : list) {
				ids.add(e.newsId);
			}
		}
		return ids;
	}

	public Long getId() {
		return id;
	}

	public String getNewsId() {
		return newsId;
	}

	public long getTime() {
		return time;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public NewsReaded(Long id, String newsId, long time) {
		super();
		this.id = id;
		this.newsId = newsId;
		this.time = time;
	}

	public NewsReaded() {
		super();
	}

	/**
	 * Stamps time with the current wall-clock milliseconds and leaves id null.
	 */
	public NewsReaded(String newsId) {
		this.newsId = newsId;
		this.time = System.currentTimeMillis();
	}

}

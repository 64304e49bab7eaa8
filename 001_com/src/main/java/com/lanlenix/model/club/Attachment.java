/*
 * Holds one attachment's id, type code, file name, file URL, duration and cover URL, and the
 * constructor sets all of them at once.
 */
package com.lanlenix.model.club;

public class Attachment {

	public long id;
	public int file_type;
	public String file_name;
	public String file_url;
	public long duration;
	public String cover_url;

	/**
	 * Arguments map one-to-one onto the fields in declaration order, and no null or range checks
	 * run.
	 */
	public Attachment(long id, int file_type, String file_name, String file_url, long duration, String cover_url) {
		this.id = id;
		this.file_type = file_type;
		this.file_name = file_name;
		this.file_url = file_url;
		this.duration = duration;
		this.cover_url = cover_url;
	}
}

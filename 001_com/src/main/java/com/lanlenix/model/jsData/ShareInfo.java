/*
 * Holds the title, url, content and image strings for a share.
 */
package com.lanlenix.model.jsData;

public class ShareInfo {
	public String title;
	public String url;
	public String content;
	public String image;
	
	private String safeStr(String str) {
		return str == null ? "" : str;
	}
	
	/**
	 * Mutates this object in place, turning each null field into an empty string, and returns it
	 * so calls can chain.
	 */
	public ShareInfo safe() {
		title = safeStr(title);
		url = safeStr(url);
		content = safeStr(content);
		image = safeStr(image);
		
		return this;
	}
}

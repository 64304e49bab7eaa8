/*
 * Pairs a local path string with a net path string. Setters can replace either one.
 */
package com.lanlenix.model.found.question;

public class SubansUrlPathModel {
	private String local;
	private String net;

	/**
	 * Stores both strings as given, without checks.
	 */
	public SubansUrlPathModel(String local, String net) {
		this.local = local;
		this.net = net;
	}

	public String getLocal() {

		return local;
	}

	public String getNet() {
		return net;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setNet(String net) {
		this.net = net;
	}
}

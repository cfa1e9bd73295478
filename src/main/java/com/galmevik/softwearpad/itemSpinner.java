package com.galmevik.softwearpad;

/**
 * One entry of a spinner built by spinnerAdapter: an id and the text shown.
 */
public class itemSpinner {
	private String id;
	private String message;

	public itemSpinner() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}

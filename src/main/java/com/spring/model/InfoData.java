/*
 * Holds one message with getters and setters; every field is text.
 */
package com.spring.model;

/**
 * One message (QueryMyInfoList). ReservedField1 holds the message id and is read directly as a
 * field when a message is deleted.
 */
public class InfoData {
	private String InfoCaption;
	private String InfoContent;
	private String InfoSource;
	/**
	 * InfoDate is a string, so ordering messages by it compares text.
	 */
	private String InfoDate;
	/**
	 * InfoFlag is text, so checks against it are string comparisons.
	 */
	private String InfoFlag;
	/**
	 * Public so callers can read it directly; it has a setter but no getter.
	 */
	public String ReservedField1;
	private String ReservedField2;

	public String getInfoCaption() {
		return InfoCaption;
	}

	public void setInfoCaption(String InfoCaption) {
		this.InfoCaption = InfoCaption;
	}

	public String getInfoContent() {
		return InfoContent;
	}

	public void setInfoContent(String InfoContent) {
		this.InfoContent = InfoContent;
	}

	public String getInfoSource() {
		return InfoSource;
	}

	public void setInfoSource(String InfoSource) {
		this.InfoSource = InfoSource;
	}

	public String getInfoDate() {
		return InfoDate;
	}

	public void setInfoDate(String InfoDate) {
		this.InfoDate = InfoDate;
	}

	public String getInfoFlag() {
		return InfoFlag;
	}

	public void setInfoFlag(String InfoFlag) {
		this.InfoFlag = InfoFlag;
	}

	public void setReservedField1(String ReservedField1) {
		this.ReservedField1 = ReservedField1;
	}

	public void setReservedField2(String ReservedField2) {
		this.ReservedField2 = ReservedField2;
	}
}

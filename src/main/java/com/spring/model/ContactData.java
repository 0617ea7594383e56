/*
 * Holds one directory entry from the service, with a getter and setter for each field.
 */
package com.spring.model;

/**
 * One entry of the unit directory (QueryContactList).
 */
public class ContactData {
	/**
	 * Every field is a plain string with no parsing or checks; null means the value was never set.
	 */
	private String ContactCaption;
	private String Addr;
	private String LinkMan;
	/**
	 * LinkTel is text, so any leading zeros survive.
	 */
	private String LinkTel;
	private String LinkUrl;
	private String WebSrvUrl;

	public String getContactCaption() {
		return ContactCaption;
	}

	public void setContactCaption(String ContactCaption) {
		this.ContactCaption = ContactCaption;
	}

	public String getAddr() {
		return Addr;
	}

	public void setAddr(String Addr) {
		this.Addr = Addr;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String LinkMan) {
		this.LinkMan = LinkMan;
	}

	public String getLinkTel() {
		return LinkTel;
	}

	public void setLinkTel(String LinkTel) {
		this.LinkTel = LinkTel;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String LinkUrl) {
		this.LinkUrl = LinkUrl;
	}

	public String getWebSrvUrl() {
		return WebSrvUrl;
	}

	public void setWebSrvUrl(String WebSrvUrl) {
		this.WebSrvUrl = WebSrvUrl;
	}
}

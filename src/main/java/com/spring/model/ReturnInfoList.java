/*
 * Wraps a list of InfoData and the reply's message text.
 */
package com.spring.model;

import java.util.List;

/**
 * One page of messages with the service's returnMsg.
 */
public class ReturnInfoList {
	/**
	 * Null until set, so readers of getInfoList must check for null.
	 */
	private List<InfoData> InfoList;
	private String returnMsg;

	public List<InfoData> getInfoList() {
		return InfoList;
	}

	public void setInfoList(List<InfoData> InfoList) {
		this.InfoList = InfoList;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
}

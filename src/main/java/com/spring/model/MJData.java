/*
 * Holds one door record as six text fields with getters and setters.
 */
package com.spring.model;

/**
 * One door record (QueryMJList).
 */
public class MJData {
	private String AreaName;
	private String ControllerName;
	private String DoorName;
	/**
	 * OpenDate is text, so any ordering or arithmetic on it needs parsing first.
	 */
	private String OpenDate;
	/**
	 * InOutFlag holds text rather than a boolean, so it can carry more than two values.
	 */
	private String InOutFlag;
	private String InOutlEvent;

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
	}

	public String getControllerName() {
		return ControllerName;
	}

	public void setControllerName(String ControllerName) {
		this.ControllerName = ControllerName;
	}

	public String getDoorName() {
		return DoorName;
	}

	public void setDoorName(String DoorName) {
		this.DoorName = DoorName;
	}

	public String getOpenDate() {
		return OpenDate;
	}

	public void setOpenDate(String OpenDate) {
		this.OpenDate = OpenDate;
	}

	public String getInOutFlag() {
		return InOutFlag;
	}

	public void setInOutFlag(String InOutFlag) {
		this.InOutFlag = InOutFlag;
	}

	public String getInOutlEvent() {
		return InOutlEvent;
	}

	public void setInOutlEvent(String InOutlEvent) {
		this.InOutlEvent = InOutlEvent;
	}
}

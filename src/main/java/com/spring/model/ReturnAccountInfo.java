/*
 * Holds one card account: CardID as a number, and text for the holder, department, status and
 * dates.
 */
package com.spring.model;

/**
 * The card account as QueryAccountInfo returns it.
 */
public class ReturnAccountInfo {
	/**
	 * An int, so an account that was never filled reads as 0, not null.
	 */
	private int CardID;
	/**
	 * OpenCardDate, CardStartDate and CardEndDate are strings, so checking a card's validity
	 * period needs parsing first.
	 */
	private String OpenCardDate;
	/**
	 * UserNo is text, so leading zeros survive.
	 */
	private String UserNo;
	private String UserName;
	private String DeptName;
	/**
	 * CardStatusName is a display name, so it can be shown as is; there is no numeric status here.
	 */
	private String CardStatusName;
	private String CardStartDate;
	private String CardEndDate;
	private String ReservedField1;
	private String ReservedField2;

	public int getCardID() {
		return CardID;
	}

	public void setCardID(int CardID) {
		this.CardID = CardID;
	}

	public String getOpenCardDate() {
		return OpenCardDate;
	}

	public void setOpenCardDate(String OpenCardDate) {
		this.OpenCardDate = OpenCardDate;
	}

	public String getUserNo() {
		return UserNo;
	}

	public void setUserNo(String UserNo) {
		this.UserNo = UserNo;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String DeptName) {
		this.DeptName = DeptName;
	}

	public String getCardStatusName() {
		return CardStatusName;
	}

	public void setCardStatusName(String CardStatusName) {
		this.CardStatusName = CardStatusName;
	}

	public String getCardStartDate() {
		return CardStartDate;
	}

	public void setCardStartDate(String CardStartDate) {
		this.CardStartDate = CardStartDate;
	}

	public String getCardEndDate() {
		return CardEndDate;
	}

	public void setCardEndDate(String CardEndDate) {
		this.CardEndDate = CardEndDate;
	}

	public void setReservedField1(String ReservedField1) {
		this.ReservedField1 = ReservedField1;
	}

	public void setReservedField2(String ReservedField2) {
		this.ReservedField2 = ReservedField2;
	}
}

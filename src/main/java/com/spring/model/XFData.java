/*
 * Holds one consumption record with getters and setters: text for the names and ConsumeDate,
 * doubles for ConsumeValue and BagValue.
 */
package com.spring.model;

/**
 * One consumption record (QueryXFList).
 */
public class XFData {
	private String BagName;
	/**
	 * ConsumeDate is text, so ordering by it compares strings, which follows time order only when
	 * every date has the same fixed-width layout.
	 */
	private String ConsumeDate;
	/**
	 * Doubles carry binary rounding, so a sum of many ConsumeValue entries should be rounded
	 * before display.
	 */
	private double ConsumeValue;
	/**
	 * Defaults to 0.0 when never set, like every double field here.
	 */
	private double BagValue;
	private String AreaName;
	private String TermName;
	private String MealName;
	private String AccountName;
	private String ReservedField1;
	private String ReservedField2;

	public String getBagName() {
		return BagName;
	}

	public void setBagName(String BagName) {
		this.BagName = BagName;
	}

	public String getConsumeDate() {
		return ConsumeDate;
	}

	public void setConsumeDate(String ConsumeDate) {
		this.ConsumeDate = ConsumeDate;
	}

	public double getConsumeValue() {
		return ConsumeValue;
	}

	public void setConsumeValue(double ConsumeValue) {
		this.ConsumeValue = ConsumeValue;
	}

	public double getBagValue() {
		return BagValue;
	}

	public void setBagValue(double BagValue) {
		this.BagValue = BagValue;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
	}

	public String getTermName() {
		return TermName;
	}

	public void setTermName(String TermName) {
		this.TermName = TermName;
	}

	public String getMealName() {
		return MealName;
	}

	public void setMealName(String MealName) {
		this.MealName = MealName;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String AccountName) {
		this.AccountName = AccountName;
	}

	public void setReservedField1(String ReservedField1) {
		this.ReservedField1 = ReservedField1;
	}

	public void setReservedField2(String ReservedField2) {
		this.ReservedField2 = ReservedField2;
	}
}

/*
 * Holds one wallet record with getters and setters: text for the names and SZDate, doubles for
 * SZValue and BagValue.
 */
package com.spring.model;

/**
 * One income or expense record (QuerySZList).
 */
public class SZData {
	private String BagName;
	private String CreditTypeName;
	/**
	 * SZDate is text, so sorting records by it compares strings, which follows time order only
	 * when every date has the same fixed-width layout.
	 */
	private String SZDate;
	/**
	 * Amounts default to 0.0 when unset, so an unset amount cannot be told from a real zero.
	 */
	private double SZValue;
	private double BagValue;
	private String OperatorName;
	private String TermName;
	private String ReservedField1;
	private String ReservedField2;

	public String getBagName() {
		return BagName;
	}

	public void setBagName(String BagName) {
		this.BagName = BagName;
	}

	public String getCreditTypeName() {
		return CreditTypeName;
	}

	public void setCreditTypeName(String CreditTypeName) {
		this.CreditTypeName = CreditTypeName;
	}

	public String getSZDate() {
		return SZDate;
	}

	public void setSZDate(String SZDate) {
		this.SZDate = SZDate;
	}

	public double getSZValue() {
		return SZValue;
	}

	public void setSZValue(double SZValue) {
		this.SZValue = SZValue;
	}

	public double getBagValue() {
		return BagValue;
	}

	public void setBagValue(double BagValue) {
		this.BagValue = BagValue;
	}

	public String getOperatorName() {
		return OperatorName;
	}

	public void setOperatorName(String OperatorName) {
		this.OperatorName = OperatorName;
	}

	public String getTermName() {
		return TermName;
	}

	public void setTermName(String TermName) {
		this.TermName = TermName;
	}

	public void setReservedField1(String ReservedField1) {
		this.ReservedField1 = ReservedField1;
	}

	public void setReservedField2(String ReservedField2) {
		this.ReservedField2 = ReservedField2;
	}
}

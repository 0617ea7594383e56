/*
 * Holds the money totals of one period as doubles, with getters for CashMoney, SubsidyMoney,
 * DrawMoney and XFMoney.
 */
package com.spring.model;

/**
 * The income and expense sums of one period (QueryLoanAccount).
 */
public class ReturnLoanAccount {
	/**
	 * Doubles carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so totals shown to users
	 * need formatting to two places.
	 */
	private double CashMoney;
	private double SubsidyMoney;
	private double DrawMoney;
	private double SaveMoney1;
	private double SaveMoney2;
	/**
	 * Defaults to 0.0 when never set, which reads the same as a real zero.
	 */
	private double XFMoney;
	private String ReservedField1;
	private String ReservedField2;

	public double getCashMoney() {
		return CashMoney;
	}

	public void setCashMoney(double CashMoney) {
		this.CashMoney = CashMoney;
	}

	public double getSubsidyMoney() {
		return SubsidyMoney;
	}

	public void setSubsidyMoney(double SubsidyMoney) {
		this.SubsidyMoney = SubsidyMoney;
	}

	public double getDrawMoney() {
		return DrawMoney;
	}

	public void setDrawMoney(double DrawMoney) {
		this.DrawMoney = DrawMoney;
	}

	public void setSaveMoney1(double SaveMoney1) {
		this.SaveMoney1 = SaveMoney1;
	}

	public void setSaveMoney2(double SaveMoney2) {
		this.SaveMoney2 = SaveMoney2;
	}

	public double getXFMoney() {
		return XFMoney;
	}

	public void setXFMoney(double XFMoney) {
		this.XFMoney = XFMoney;
	}

	public void setReservedField1(String ReservedField1) {
		this.ReservedField1 = ReservedField1;
	}

	public void setReservedField2(String ReservedField2) {
		this.ReservedField2 = ReservedField2;
	}
}

/*
 * Holds one month's attendance figures, with a getter and setter per field. It travels between
 * screens as a Serializable Bundle extra.
 */
package com.spring.model;

import java.io.Serializable;

/**
 * The attendance figures of one month (QueryKQInfo), handed to KQInfoActivity in a Bundle.
 */
public class ReturnKQResult implements Serializable {
	/**
	 * A fixed value keeps the serialized form's identity when the class changes. Without it the
	 * runtime computes one from the class's shape, and a changed class could not read a copy
	 * written earlier.
	 */
	private static final long serialVersionUID = 1L;
	private String YearMonth;
	/**
	 * Day figures are doubles, so half days fit: WorkDays can be 20.5 against NeedWorkDays 22.
	 */
	private double NeedWorkDays;
	private double WorkDays;
	private double AbsentDays;
	/**
	 * Counts, minutes and LeaveDays are ints, so a leave figure has no fraction.
	 */
	private int LateCount;
	private int LateMins;
	private int EarlyCount;
	private int EarlyMins;
	private int LeaveDays;
	private int OtherAbsentDays;

	public String getYearMonth() {
		return YearMonth;
	}

	public void setYearMonth(String YearMonth) {
		this.YearMonth = YearMonth;
	}

	public double getNeedWorkDays() {
		return NeedWorkDays;
	}

	public void setNeedWorkDays(double NeedWorkDays) {
		this.NeedWorkDays = NeedWorkDays;
	}

	public double getWorkDays() {
		return WorkDays;
	}

	public void setWorkDays(double WorkDays) {
		this.WorkDays = WorkDays;
	}

	public double getAbsentDays() {
		return AbsentDays;
	}

	public void setAbsentDays(double AbsentDays) {
		this.AbsentDays = AbsentDays;
	}

	public int getLateCount() {
		return LateCount;
	}

	public void setLateCount(int LateCount) {
		this.LateCount = LateCount;
	}

	public int getLateMins() {
		return LateMins;
	}

	public void setLateMins(int LateMins) {
		this.LateMins = LateMins;
	}

	public int getEarlyCount() {
		return EarlyCount;
	}

	public void setEarlyCount(int EarlyCount) {
		this.EarlyCount = EarlyCount;
	}

	public int getEarlyMins() {
		return EarlyMins;
	}

	public void setEarlyMins(int EarlyMins) {
		this.EarlyMins = EarlyMins;
	}

	public int getLeaveDays() {
		return LeaveDays;
	}

	public void setLeaveDays(int LeaveDays) {
		this.LeaveDays = LeaveDays;
	}

	public int getOtherAbsentDays() {
		return OtherAbsentDays;
	}

	public void setOtherAbsentDays(int OtherAbsentDays) {
		this.OtherAbsentDays = OtherAbsentDays;
	}
}

/*
 * Holds one account's wallets as two parallel string lists.
 */
package com.spring.model;

import java.util.List;

/**
 * The wallets of one account (QueryBagsInfo): names and balances by position.
 */
public class ReturnBagsInfo {
	/**
	 * Index i here names the wallet whose balance is at index i of BagsMoney; nothing checks that
	 * both lists have the same length.
	 */
	private List<String> BagsName;
	/**
	 * Balances are strings, so summing them needs parsing first.
	 */
	private List<String> BagsMoney;
	private double ConsumeMoney;
	private String ConsumeDate;
	private String ReservedField1;
	private String ReservedField2;
	private String returnMsg;

	public List<String> getBagsName() {
		return BagsName;
	}

	public void setBagsName(List<String> BagsName) {
		this.BagsName = BagsName;
	}

	public List<String> getBagsMoney() {
		return BagsMoney;
	}

	public void setBagsMoney(List<String> BagsMoney) {
		this.BagsMoney = BagsMoney;
	}

	public void setConsumeMoney(double ConsumeMoney) {
		this.ConsumeMoney = ConsumeMoney;
	}

	public void setConsumeDate(String ConsumeDate) {
		this.ConsumeDate = ConsumeDate;
	}

	public void setReservedField1(String ReservedField1) {
		this.ReservedField1 = ReservedField1;
	}

	public void setReservedField2(String ReservedField2) {
		this.ReservedField2 = ReservedField2;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
}

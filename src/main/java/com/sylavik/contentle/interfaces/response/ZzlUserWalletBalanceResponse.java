/*
 * Reports the wallet balance as a nullable Integer in fen per its field note, so 2550 means 25.50
 * yuan; it is a bean with one accessor pair and a toString.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 钱包余额
 */
public class ZzlUserWalletBalanceResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 余额(分) */
	private Integer balance;

	public Integer getBalance() {
		return balance;
	}

	public void setBalance(Integer balance) {
		this.balance = balance;
	}

	@Override
	public String toString() {
		return "ZzlUserWalletBalanceResponse [balance=" + balance + "]";
	}
}

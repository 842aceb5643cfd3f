/*
 * Mutable holder of one purchase. All eight fields are strings set one at a time, and paramsCheck
 * is the only logic.
 */
package com.brinevia.sdk.pojo;

import android.text.TextUtils;

/**
 * One purchase as the game asks for it; the amount is in yuan.
 */
public class PayParams {
	private String amount;
	private String productId;
	private String productName;
	private String serverId;
	private String extra;
	private String currency;
	private String realQuantity;
	private String rate;

	/** Amount, product id, product name and server id must all be given. */
	public boolean paramsCheck() {
		// TextUtils.isEmpty treats null and "" as missing, but nothing is parsed or trimmed, so an
		// amount of "0", "abc" or " " still passes. extra, currency, realQuantity and rate are
		// optional here.
		return !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(productId)
				&& !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(serverId);
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRealQuantity() {
		return realQuantity;
	}

	public void setRealQuantity(String realQuantity) {
		this.realQuantity = realQuantity;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}

// Stand-in for the Valtaren pay SDK's order of a uiPay: price, amount and goods name.
package com.valtaren.paysdk.pay;

public class PayBundle {
	final String consume, num, goodsName;

	public PayBundle(String consume, String num, String goodsName) {
		this.consume = consume;
		this.num = num;
		this.goodsName = goodsName;
	}
}

// Stand-in for the Valtaren pay SDK's pay callback: gets ValtarenPay.PAID, FAILED or CANCELLED.
package com.valtaren.paysdk.pay;

public interface PayCallback {
	void onPayResult(int result);
}

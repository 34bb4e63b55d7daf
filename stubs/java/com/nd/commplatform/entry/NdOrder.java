// Stand-in for the 91 platform SDK's order record: serial, product and whether it is paid.
package com.nd.commplatform.entry;

public class NdOrder {
	public final String serial, productId;
	public boolean paid;

	public NdOrder(String serial, String productId, boolean paid) {
		this.serial = serial;
		this.productId = productId;
		this.paid = paid;
	}
}

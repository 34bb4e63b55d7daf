// Stand-in for the 91 platform SDK's page request: page index (from 1) and page size.
package com.nd.commplatform.entry;

public class NdPagination {
	public int page = 1, size = 10;

	public void a(int page) {
		this.page = page;
	}

	public void b(int size) {
		this.size = size;
	}
}

/*
 * Base for operation results; the constructor makes sure each one holds a non-null Status.
 */
package com.huawei.hsf.common.api;

import com.huawei.hsf.util.Preconditions;

public abstract class Result {
	private Status status;

	public Result(Status status) {
		this.status = Preconditions.checkNotNull(status,
				"status must not be null");
	}

	public Status getStatus() {
		return this.status;
	}
}

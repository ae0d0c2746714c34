/*
 * Carries a single Integer response field, which is null until it is assigned.
 */
package com.galralio.travall.response;

public class ResTrueFalse {
	public Integer response;

	public  ResTrueFalse() {
	}
}

/*
 * Pair of user ids, source and target, for a follow check.
 */
package com.galralio.travall.request;

public class ReqCheckFolMe {
	public Integer source_id;
	public Integer target_id;
}

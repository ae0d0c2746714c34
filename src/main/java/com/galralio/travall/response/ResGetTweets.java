/*
 * Wraps a list of ETweet entries in a single public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.ETweet;

import java.util.ArrayList;

public class ResGetTweets {
	public ArrayList<ETweet> response;
}

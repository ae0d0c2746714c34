/*
 * Wraps a list of EBlog entries in a single public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EBlog;

import java.util.ArrayList;

public class ResTravallBlog {
	public ArrayList<EBlog> response;
}

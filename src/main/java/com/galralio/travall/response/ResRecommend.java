/*
 * Wraps a list of EHomeVideo entries in a single public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EHomeVideo;

import java.util.ArrayList;

public class ResRecommend {
	public  ArrayList<EHomeVideo> response;
}

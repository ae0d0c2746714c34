/*
 * Wraps a single ERelatedData object, not a list, in its response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.ERelatedData;

public class ResGetRelatedData {
	public ERelatedData response;

	   public ResGetRelatedData(){
	   }
}

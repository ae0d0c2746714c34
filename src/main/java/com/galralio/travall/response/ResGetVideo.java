/*
 * Holds one Evideo object in a public field named video, not response.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.Evideo;

public class ResGetVideo {
	public Evideo video;

	public ResGetVideo() {

	}
}

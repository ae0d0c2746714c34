package com.galralio.travall.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The rectangular place image of the list rows; its size comes from the layout. */
public class RectImageView extends ImageView {

	public RectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

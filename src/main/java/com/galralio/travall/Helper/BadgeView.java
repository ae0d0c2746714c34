package com.galralio.travall.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The count bubble over a tab icon; its look comes from the layout. */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

// Stand-in for the Facebook Android SDK 3.x: the "Log in with Facebook" button. It is a plain button: the click
// listener the app sets opens the session (com.facebook.Session), as with SDK builds whose listener replaces the button's own.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.List;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("Log in with Facebook");
		}
	}

	public void setFragment(Fragment fragment) {
	}

	public void setReadPermissions(List<String> permissions) {
	}
}

package com.galralio.travall.Helper.notification;

import android.app.AlertDialog;
import android.content.Context;

/** A plain message dialog with an OK button. */
public class AlertDialogManager {

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}

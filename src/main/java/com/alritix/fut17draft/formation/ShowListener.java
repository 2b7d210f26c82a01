/*
 * Starts a new PlayerImageTask when the normal pick dialog appears, so rows load only once it is
 * on screen.
 */
package com.alritix.fut17draft.formation;

import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {

	final ChoosePlayerDialog owner;

	ShowListener(ChoosePlayerDialog choosePlayerDialog) {
		owner=choosePlayerDialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		owner.new PlayerImageTask().execute();
	}
}

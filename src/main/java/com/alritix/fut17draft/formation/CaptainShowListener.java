/*
 * Starts a fresh PlayerImageTask on the owning dialog as soon as the captain-choice dialog
 * appears.
 */
package com.alritix.fut17draft.formation;

import android.content.DialogInterface;

class CaptainShowListener implements DialogInterface.OnShowListener {

	final ChoosePlayerDialog owner;

	CaptainShowListener(ChoosePlayerDialog choosePlayerDialog) {
		owner=choosePlayerDialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		owner.new PlayerImageTask().execute();
	}
}

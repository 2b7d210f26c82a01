/*
 * Runs the staggered fade-in of the five choice rows on one shared animation. onAnimationStart
 * makes the row for owner.animationStep visible. onAnimationEnd advances the step, clears the
 * finished row and restarts the same animation on the next row.
 */
package com.alritix.fut17draft.formation;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.alritix.fut17draft.DraftGlobals;

/**
 * One AlphaAnimation is reused for all rows. Each end starts it on the next row until
 * animationStep passes 5.
 */
class RowAnimationListener implements Animation.AnimationListener {
	final ChoosePlayerDialog owner;

	RowAnimationListener(ChoosePlayerDialog choosePlayerDialog) {
		owner = choosePlayerDialog;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		switch (owner.animationStep) {
			case 1: {
				owner.row1.setVisibility(View.VISIBLE);
				// The hint toast appears only with restartCount and pickCount both 0, on the first
				// row's fade.
				if (DraftGlobals.restartCount==0 && DraftGlobals.pickCount==0) {
					Toast toast = Toast.makeText(owner.activity, "   Press and hold a player to preview   ", Toast.LENGTH_SHORT);
					// Looks up the toast's message TextView to centre the text; the null check
					// skips centring if it is not found.
					TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
					if( v != null) v.setGravity(Gravity.CENTER);
					
					toast.show();
				}
				break;
			}
			case 2: {
				owner.row2.setVisibility(View.VISIBLE);
				break;
			}
			case 3: {
				owner.row3.setVisibility(View.VISIBLE);
				break;
			}
			case 4: {
				owner.row4.setVisibility(View.VISIBLE);
				break;
			}
			case 5: {
				owner.row5.setVisibility(View.VISIBLE);
				break;
			}
			default:
				break;	
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.animationStep++;
		// The end of row 1 makes the step 2 and starts row 2. After row 5 ends the step is 6, so
		// nothing more starts and row 5's animation is not cleared.
		if (owner.animationStep < 6)
		switch (owner.animationStep) {
			case 2: {
				owner.row1.clearAnimation();
				owner.row2.startAnimation(animation);
				break;
			}
			case 3: {
				owner.row2.clearAnimation();
				owner.row3.startAnimation(animation);
				break;
			}
			case 4: {
				owner.row3.clearAnimation();
				owner.row4.startAnimation(animation);
				break;
			}
			case 5: {
				owner.row4.clearAnimation();
				owner.row5.startAnimation(animation);
				break;
			}
			default:
				break;	
		}
	}
}

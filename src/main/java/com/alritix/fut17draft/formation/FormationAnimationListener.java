/*
 * Chains one Animation across the five formation rows of a PreviewDialog, revealing them in turn.
 * The shared counter owner.animationStep selects the row. onAnimationStart makes the current
 * step's row visible. onAnimationEnd advances the step, makes the finished row clickable, clears
 * its animation and starts the same Animation object on the next row. When the step reaches 6 the
 * chain stops.
 */
package com.alritix.fut17draft.formation;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.alritix.fut17draft.DraftGlobals;

class FormationAnimationListener implements Animation.AnimationListener {
    final PreviewDialog owner;

    FormationAnimationListener(PreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (owner.animationStep) {
            case 1:
                owner.row1.setVisibility(View.VISIBLE);
                // The press-and-hold hint toast shows only while DraftGlobals.restartCount is 0.
                if (DraftGlobals.restartCount == 0) {
                    Toast toast = Toast.makeText(owner.context, "   Press and hold a formation to preview   ", Toast.LENGTH_SHORT);
                    // Centres the toast text by looking up the platform message view. The null
                    // check skips the centring when that view is absent.
                    TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (v != null) v.setGravity(Gravity.CENTER);
                    toast.show();
                }
                break;
            case 2:
                owner.row2.setVisibility(View.VISIBLE);
                break;
            case 3:
                owner.row3.setVisibility(View.VISIBLE);
                break;
            case 4:
                owner.row4.setVisibility(View.VISIBLE);
                break;
            case 5:
                owner.row5.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animationStep++;
        // When row5's animation ends, the step becomes 6, so nothing further starts and row5's
        // animation is not cleared.
        if (owner.animationStep < 6) {
            switch (owner.animationStep) {
                case 2:
                    owner.row1.setClickable(true);
                    owner.row1.clearAnimation();
                    owner.row2.startAnimation(animation);
                    break;
                case 3:
                    owner.row2.setClickable(true);
                    owner.row2.clearAnimation();
                    owner.row3.startAnimation(animation);
                    break;
                case 4:
                    owner.row3.setClickable(true);
                    owner.row3.clearAnimation();
                    owner.row4.startAnimation(animation);
                    break;
                case 5:
                    // Row5 is made clickable here, before its own animation runs. Rows 1 to 4
                    // become clickable only after their own animations end.
                    owner.row4.setClickable(true);
                    owner.row5.setClickable(true);
                    owner.row4.clearAnimation();
                    owner.row5.startAnimation(animation);
                    break;
            }
        }
    }
}

/*
 * Adds no behaviour to PercentRelativeLayout; it only gives the toggle's layout a type of its own.
 */
package com.alritix.fut17draft.customViews;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

/**
 * The toggle that slides the substitutes and reserves panel in and out. Its children,
 * show_sub_and_res_text and show_sub_and_res_expand_icon, come from the layout.
 */
public class ShowSubAndResButton extends PercentRelativeLayout {

    public ShowSubAndResButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Holds app-wide static state shared between screens; activeRequests is volatile, so a write from
 * one thread is seen by others.
 */
package com.alritix.fut17draft;

public class DraftGlobals {

    public static volatile int activeRequests=0;
    public static boolean showPlayerFaces = false;
    public static com.alritix.fut17draft.customViews.SquadRowView selectedSquadRow;
    public static int adFrequency, restartCount, pickCount, screenHeight, screenWidth;
    public static boolean swapHintShown=false;
}

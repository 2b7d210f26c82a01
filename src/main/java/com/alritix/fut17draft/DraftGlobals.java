package com.alritix.fut17draft;

public class DraftGlobals {

    /**
     * Volatile makes writes visible across threads; the other static fields here lack that.
     */
    public static volatile int activeRequests=0;
    public static boolean isLoading = false;
    public static com.alritix.fut17draft.customViews.SquadRowView popup;
    public static int maxCount, currentCount, pendingCount, lastClickedIndex, lastSelectedIndex;
    public static boolean isReady=false;
}

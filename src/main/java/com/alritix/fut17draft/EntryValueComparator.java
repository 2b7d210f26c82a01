/*
 * Orders Map.Entry objects by their values in ascending natural order. Values 3 and 5 compare
 * negative, so the entry holding 3 sorts first.
 */
package com.alritix.fut17draft;

import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator {

    final DraftFragment.SummaryDialog summary;

    EntryValueComparator(DraftFragment.SummaryDialog inputSummary) {
        summary = inputSummary;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Values must be mutually Comparable, or the casts throw ClassCastException.
        return ((Comparable) ((Map.Entry) lhs).getValue())
                .compareTo(((Map.Entry) rhs).getValue());
    }
}

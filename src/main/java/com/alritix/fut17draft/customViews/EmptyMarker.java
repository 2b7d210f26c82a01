/*
 * Declares an empty package-private class with no members of its own.
 */
package com.alritix.fut17draft.customViews;

class EmptyMarker {
}

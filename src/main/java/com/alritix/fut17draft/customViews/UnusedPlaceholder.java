/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alritix.fut17draft.customViews;

class UnusedPlaceholder {}

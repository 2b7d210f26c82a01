/*
 * Declares an empty package-private class with no members.
 */
package com.alritix.fut17draft.customViews;

class UnusedHolder {}

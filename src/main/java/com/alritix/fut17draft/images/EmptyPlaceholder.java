/*
 * Declares a package-private class with no members.
 */
package com.alritix.fut17draft.images;

class EmptyPlaceholder{
}

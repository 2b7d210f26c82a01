/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.alritix.fut17draft;

class Placeholder {
}

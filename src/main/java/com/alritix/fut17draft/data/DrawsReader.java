/*
 * Firebase type token that lets a database value be read as a Long; holds a DatabaseLoader.
 */
package com.alritix.fut17draft.data;

import com.google.firebase.database.GenericTypeIndicator;

class DrawsReader extends GenericTypeIndicator<Long> {
    final DatabaseLoader owner;

    DrawsReader(DatabaseLoader owner) {
        this.owner = owner;
    }
}

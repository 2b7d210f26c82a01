/*
 * Firebase type token that lets a database value be read as a Long; holds a DatabaseLoader.
 */
package com.alritix.fut17draft.data;

import com.google.firebase.database.GenericTypeIndicator;

class PlayerCountReader extends GenericTypeIndicator<Long> {
    final DatabaseLoader owner;

    PlayerCountReader(DatabaseLoader owner) {
        this.owner = owner;
    }
}

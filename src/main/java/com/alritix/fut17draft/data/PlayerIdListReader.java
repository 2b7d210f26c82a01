/*
 * Firebase type token for reading a database value as an ArrayList of Longs; holds a
 * DatabaseLoader reference.
 */
package com.alritix.fut17draft.data;

import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;

class PlayerIdListReader extends GenericTypeIndicator<ArrayList<Long>> {
    final DatabaseLoader owner;

    PlayerIdListReader(DatabaseLoader owner) {
        this.owner = owner;
    }
}

/*
 * Firebase type token for reading a value as an ArrayList of HashMaps from String to Object; holds
 * a DatabaseLoader.
 */
package com.alritix.fut17draft.data;

import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;

class SquadListReader extends GenericTypeIndicator<ArrayList<HashMap<String, Object>>> {
    final DatabaseLoader owner;

    SquadListReader(DatabaseLoader owner) {
        this.owner = owner;
    }
}

/*
 * Firebase type token for reading a value as a HashMap from String to lists of String-keyed maps;
 * holds a DatabaseLoader.
 */
package com.alritix.fut17draft.data;

import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;

class NestedSquadMapReader extends GenericTypeIndicator<HashMap<String, ArrayList<HashMap<String, Object>>>> {
    final DatabaseLoader owner;

    NestedSquadMapReader(DatabaseLoader owner) {
        this.owner = owner;
    }
}

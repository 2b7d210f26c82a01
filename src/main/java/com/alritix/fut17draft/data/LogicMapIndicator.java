/*
 * Tells Firebase to read the PLAYER_LOGIC snapshot as a map of names to string-to-integer maps;
 * owner is only stored.
 */
package com.alritix.fut17draft.data;

import java.util.HashMap;

class LogicMapIndicator extends com.google.firebase.database.GenericTypeIndicator<HashMap<String, HashMap<String, Integer>>> {

    final DatabaseLoader owner;

    LogicMapIndicator(DatabaseLoader owner) {
        this.owner = owner;
    }
}

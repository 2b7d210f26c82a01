/*
 * Gives Firebase the Long type for reading the PLAYERS_VERSION snapshot; owner is only stored.
 */
package com.alritix.fut17draft.data;

class PlayersVersionIndicator extends com.google.firebase.database.GenericTypeIndicator<Long> {

    final DatabaseLoader owner;

    PlayersVersionIndicator(DatabaseLoader owner) {
        this.owner = owner;
    }
}

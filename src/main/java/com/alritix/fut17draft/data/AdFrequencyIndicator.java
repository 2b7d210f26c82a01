/*
 * Gives Firebase the Long type for reading the AD_FREQUENCY snapshot; owner is only stored.
 */
package com.alritix.fut17draft.data;

class AdFrequencyIndicator extends com.google.firebase.database.GenericTypeIndicator<Long> {

    final DatabaseLoader owner;

    AdFrequencyIndicator(DatabaseLoader owner) {
        this.owner = owner;
    }
}

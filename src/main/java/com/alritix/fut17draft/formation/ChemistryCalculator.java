/*
 * Computes team chemistry for the eleven cards held by a DraftFragment and shows it on
 * MainActivity's chemistry label and progress bar. The constructor fills two lookup tables once.
 * calculateTeamChemistry then resets the running total and passes each card through
 * applyCardChemistry. That method scores how well the card's own position fits the slot it
 * occupies and combines the score with the card's link chemistry. It writes the per-card results
 * back onto the card and adds to the total. The slot for each card comes from
 * fragment.previewDialog.cardPositions, so that map must hold every filled card before a
 * calculation.
 */
package com.alritix.fut17draft.formation;

import com.alritix.fut17draft.MainActivity;
import com.alritix.fut17draft.DraftFragment;
import com.alritix.fut17draft.customViews.CustomCard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChemistryCalculator {

    /**
     * Fit scores from 0 to 3 for each slot position. Column order follows positionIndex, and every
     * row scores an exact match as 3.
     */
    HashMap<String, List<Integer>> positionFit;
    /**
     * Column number inside each positionFit row for a card's position string, from 0 for GK
     * through 16 for ST.
     */
    HashMap<String, Integer> positionIndex;
    /**
     * Running sum of per-card chemistry. It is capped at 100 after each addition and shown once
     * all eleven cards are scored.
     */
    int totalChemistry;
    DraftFragment fragment;

    public ChemistryCalculator(DraftFragment fragment) {
        this.fragment = fragment;
        initPositionTables();
    }

    public void calculateTeamChemistry() {
        // The total is reset first so a repeated call does not add onto the previous result.
        totalChemistry = 0;
        applyCardChemistry(fragment.card1);
        applyCardChemistry(fragment.card2);
        applyCardChemistry(fragment.card3);
        applyCardChemistry(fragment.card4);
        applyCardChemistry(fragment.card5);
        applyCardChemistry(fragment.card6);
        applyCardChemistry(fragment.card7);
        applyCardChemistry(fragment.card8);
        applyCardChemistry(fragment.card9);
        applyCardChemistry(fragment.card10);
        applyCardChemistry(fragment.card11);
        MainActivity.chemistryValue.setText(Integer.toString(totalChemistry));
        // The progress bar receives the same capped total, so it never exceeds 100.
        MainActivity.chemistryProgressBar.setProgress(totalChemistry);
    }

    private void initPositionTables() {
        // Position fit: keyed by slot position, each list indexed by the card's position via positionIndex
        positionFit = new HashMap<>();
        // Example: a CB card in the RB slot reads column 2 of the RB row and gets fit 1. A GK card
        // in any outfield slot gets 0, because column 0 is 0 in every other row.
        positionFit.put("GK", Arrays.asList(3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        positionFit.put("RB", Arrays.asList(0, 3, 1, 1, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0));
        positionFit.put("CB", Arrays.asList(0, 1, 3, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        positionFit.put("LB", Arrays.asList(0, 1, 1, 3, 0, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0));
        positionFit.put("RWB", Arrays.asList(0, 2, 0, 0, 3, 1, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0));
        positionFit.put("LWB", Arrays.asList(0, 0, 0, 2, 1, 3, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0));
        positionFit.put("CDM", Arrays.asList(0, 0, 1, 0, 0, 0, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0));
        positionFit.put("CM", Arrays.asList(0, 0, 0, 0, 0, 0, 2, 3, 2, 1, 1, 0, 0, 0, 0, 0, 0));
        positionFit.put("CAM", Arrays.asList(0, 0, 0, 0, 0, 0, 1, 2, 3, 0, 0, 0, 0, 2, 0, 0, 0));
        positionFit.put("RM", Arrays.asList(0, 1, 0, 0, 1, 0, 0, 1, 0, 3, 1, 2, 0, 0, 1, 0, 0));
        positionFit.put("LM", Arrays.asList(0, 0, 0, 1, 0, 1, 0, 1, 0, 1, 3, 0, 2, 0, 0, 1, 0));
        positionFit.put("RW", Arrays.asList(0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 3, 1, 0, 2, 0, 0));
        positionFit.put("LW", Arrays.asList(0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 1, 3, 0, 0, 2, 0));
        positionFit.put("CF", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 3, 1, 1, 2));
        positionFit.put("RF", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 0, 1, 3, 1, 1));
        positionFit.put("LF", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 1, 1, 3, 1));
        positionFit.put("ST", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1, 1, 3));
        positionIndex = new HashMap<>();
        positionIndex.put("GK", 0);
        positionIndex.put("RB", 1);
        positionIndex.put("CB", 2);
        positionIndex.put("LB", 3);
        positionIndex.put("RWB", 4);
        positionIndex.put("LWB", 5);
        positionIndex.put("CDM", 6);
        positionIndex.put("CM", 7);
        positionIndex.put("CAM", 8);
        positionIndex.put("RM", 9);
        positionIndex.put("LM", 10);
        positionIndex.put("RW", 11);
        positionIndex.put("LW", 12);
        positionIndex.put("CF", 13);
        positionIndex.put("RF", 14);
        positionIndex.put("LF", 15);
        positionIndex.put("ST", 16);
    }

    private void applyCardChemistry(CustomCard card) {
        // A card whose club id is -1 is skipped entirely: it gets no position fit and no chemistry
        // text, and nothing is added to the total.
        if (card.getClubId() != -1) {
            String slotPosition = fragment.previewDialog.cardPositions.get(card);
            String position = card.getPosition();
            // If the slot or the card position is missing from either table, this lookup throws a
            // NullPointerException. HashMap.get returns null, and the null is then dereferenced or
            // unboxed.
            int fit = positionFit.get(slotPosition).get(positionIndex.get(position));
            card.setPositionChem(fit);
            int level = linkLevel(card.getLinksChem());
            int chemistry = 0;
            // Base chemistry by fit and link level 0 to 3: fit 0 gives 0,1,2,2; fit 1 gives
            // 1,3,5,5; fit 2 gives 2,5,8,9; fit 3 gives 3,6,9,10.
            if (fit == 0) {
                if (level == 0) {
                    chemistry = 0;
                } else if (level == 1) {
                    chemistry = 1;
                } else if (level == 2) {
                    chemistry = 2;
                } else {
                    chemistry = 2;
                }
            } else if (fit == 1) {
                if (level == 0) {
                    chemistry = 1;
                } else if (level == 1) {
                    chemistry = 3;
                } else if (level == 2) {
                    chemistry = 5;
                } else {
                    chemistry = 5;
                }
            } else if (fit == 2) {
                if (level == 0) {
                    chemistry = 2;
                } else if (level == 1) {
                    chemistry = 5;
                } else if (level == 2) {
                    chemistry = 8;
                } else {
                    chemistry = 9;
                }
            } else {
                if (level == 0) {
                    chemistry = 3;
                } else if (level == 1) {
                    chemistry = 6;
                } else if (level == 2) {
                    chemistry = 9;
                } else {
                    chemistry = 10;
                }
            }
            // Adds one to every base value of 9 or less, so results run from 1 to 10, and a base
            // of 10 stays 10. Example: fit 1 with links 1.2 gives level 2, base 5, final 6.
            if (chemistry <= 9) {
                chemistry = chemistry + 1;
            }
            card.setChemistry("CHEM: " + Integer.toString(chemistry));
            totalChemistry = chemistry + totalChemistry;
            // The fragment receives the total before the cap below, so it can see a value over 100
            // that the capped total never shows. For example, eleven cards at 10 each sum to 110.
            fragment.teamChemistry = totalChemistry;
            if (totalChemistry > 100) {
                totalChemistry = 100;
            }
        }
    }

    // Buckets the link chemistry value into levels 0 to 3
    private int linkLevel(double links) {
        // Boundaries: 0.29 gives 0, 0.3 gives 1, both 1.0 and 1.6 give 2, and anything above 1.6
        // gives 3.
        return (links < 0.3) ? 0 : (links >= 0.3 && links < 1) ? 1 : (links >= 1 && links <= 1.6) ? 2 : 3;
    }

}

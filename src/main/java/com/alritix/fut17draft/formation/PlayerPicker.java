/*
 * Draws the player cards offered at each draft pick. At construction it assigns a quality tier to
 * each of 23 picks, two fixed as best and 21 rolled from configured probabilities. It also builds
 * a table of which card positions may fill each requested position. pickForPosition returns five
 * cards for one pick: it copies the candidate lists for the position's pool, chooses a candidate
 * position, may take a legend for best picks, draws from a rating band set by the tier and removes
 * that card's base player from every copied list. pickLineup does the same for the five captain
 * slots, always with the best tier, and randomBetween supplies every draw.
 */
package com.alritix.fut17draft.formation;

import android.util.Log;

import com.alritix.fut17draft.DraftGlobals;
import com.alritix.fut17draft.data.DatabaseLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PlayerPicker {
    ChoosePlayerDialog choosePlayerDialog;
    /**
     * Tier for each pick, indexed by DraftGlobals.pickCount; entries 0 and 1 are always best.
     */
    public ArrayList<String> pickTypes = new ArrayList<>();
    ArrayList<HashMap<String,Object>> pickedCards;
    HashMap<String,List<String>> positionPools;
    /**
     * Per-call copies of the candidate lists, keyed by position; removals here only affect the
     * current call.
     */
    HashMap<String,ArrayList<HashMap<String,Object>>> candidatesByPosition;
    /**
     * Most recent random draw, reused as a tier roll and as a list index.
     */
    int lastRoll;
    /**
     * Number of best entries in pickTypes; it widens the legend roll, so more best picks lower
     * each one's legend chance.
     */
    int bestCount;
    /**
     * Unscaled legend pick_prob, compared directly with the legend roll.
     */
    int legendThreshold;
    public PlayerPicker(ChoosePlayerDialog choosePlayerDialog) {
        this.choosePlayerDialog = choosePlayerDialog;
        initPickTypes();
        initPositionPools();
    }

    private void initPickTypes() {
        pickTypes = new ArrayList<>();
        pickTypes.add("best");
        pickTypes.add("best");
        //scale pick probabilities to the 0-10000 roll range
        int silverProbability = DatabaseLoader.logicValues.get("silver").get("pick_prob").intValue() * 476;
        int badProbability = DatabaseLoader.logicValues.get("bad").get("pick_prob").intValue() * 476;
        int normalProbability = DatabaseLoader.logicValues.get("normal").get("pick_prob").intValue() * 476;
        int goodProbability = DatabaseLoader.logicValues.get("good").get("pick_prob").intValue() * 476;
        int bestProbability = DatabaseLoader.logicValues.get("best").get("pick_prob").intValue() * 476;
        legendThreshold = DatabaseLoader.logicValues.get("legend").get("pick_prob").intValue();
        bestCount = 2;
        // Each roll lands in one cumulative band. Example: scaled silver 952 and bad 1428 give
        // silver for rolls 0 to 952 and bad for 953 to 2380. Rolls past the four summed bands, up
        // to 10000, give best, which also raises bestCount.
        for (int i = 0; i < 21; i++) {
            lastRoll = randomBetween(0,10000);
            if (lastRoll <= silverProbability) {
                pickTypes.add("silver");
            }else if (lastRoll > silverProbability && lastRoll <= silverProbability+badProbability) {
                pickTypes.add("bad");
            }else if (lastRoll > silverProbability+badProbability && lastRoll <= silverProbability+badProbability+normalProbability) {
                pickTypes.add("normal");
            }else if (lastRoll > silverProbability+badProbability+normalProbability &&
                    lastRoll <= silverProbability+badProbability+normalProbability+goodProbability) {
                pickTypes.add("good");
            }else if (lastRoll > silverProbability+badProbability+normalProbability+goodProbability && lastRoll <= 10000) {
                pickTypes.add("best");bestCount++;
            }
        }
    }
    /**
     * Returns five cards for the current pick. The tier comes from pickTypes at
     * DraftGlobals.pickCount, and its lower and upper percentages set the slice of a candidate
     * list to draw from.
     */
    public ArrayList<HashMap<String,Object>> pickForPosition(String position) {
        pickedCards = new ArrayList<>();
        // DraftGlobals.pickCount must stay between 0 and 22, because there are only 23 pick
        // types.
        String pickType = pickTypes.get(DraftGlobals.pickCount);
        int lower = DatabaseLoader.logicValues.get(pickType).get("lower").intValue();
        int upper = DatabaseLoader.logicValues.get(pickType).get("upper").intValue();
        List<String> positionPool = positionPools.get(position);

        //candidate cards per position, copied from the draft's player lists
        candidatesByPosition = null;
        candidatesByPosition = new HashMap<>();
        Runtime.getRuntime().gc();
        for (String pos:positionPool
             ) {
            // A position is copied only once even if it appears twice in the pool; positions with
            // no player list are left out.
            if (choosePlayerDialog.playersByPosition.get(pos) != null && candidatesByPosition.get(pos) == null) {
                // Copying lets the baseId removals below leave choosePlayerDialog.playersByPosition
                // intact. The card maps inside are still shared.
                candidatesByPosition.put(pos,new ArrayList<>(choosePlayerDialog.playersByPosition.get(pos)));
            }
        }
        for (int i = 0;i<5; i++) {
            // Shuffling reorders the pool list in place, and for ANY that list is
            // DatabaseLoader.positions itself. The first entry becomes the candidate position
            // unless it has no candidates, in which case the second entry is used.
            Collections.shuffle(positionPool);
            String candidatePosition = positionPool.get(0);
            if (candidatesByPosition.get(positionPool.get(0)) == null || candidatesByPosition.get(positionPool.get(0)).size() == 0) {
                candidatePosition = positionPool.get(1);
            }
            Log.i("blah","pick_type:"+pickType+" position:"+position+" random_position:"+candidatePosition);
            // For non-silver ST picks the shuffle result is replaced: CF is chosen with odds of
            // the CF count over the ST count plus the CF count plus one. Example: 30 ST and 10 CF
            // cards give a roll from 0 to 40, and the 10 values below 10 choose CF.
            if (position.equals("ST") && !pickType.equals("silver")) {
                int listSize = candidatesByPosition.get("ST").size();
                otherwise: {
                   if (randomBetween(0, listSize+candidatesByPosition.get("CF").size()) < candidatesByPosition.get("CF").size()) {
                       candidatePosition = "CF";
                       break otherwise;
                   }
                    candidatePosition = "ST";
                }
            }
            // The same CF weighting applies to CAM picks, choosing between CAM and CF.
            if (position.equals("CAM") && !pickType.equals("silver")) {
                int listSize = candidatesByPosition.get("CAM").size();
                otherwise: {
                    if (randomBetween(0, listSize+candidatesByPosition.get("CF").size()) < candidatesByPosition.get("CF").size()) {
                        candidatePosition = "CF";
                        break otherwise;
                    }
                    candidatePosition = "CAM";
                }
            }
            // Silver picks never come from CF: they fall back to CAM for a CAM request and to ST
            // for any other request.
            if (pickType.equals("silver") && candidatePosition.equals("CF")) {
                otherwise: {
                    if (position.equals("CAM")) {
                        candidatePosition = "CAM";
                        break otherwise;
                    }
                    candidatePosition = "ST";
                }
            }
            if (pickType.equals("best")) {
                // The legend chance is legendThreshold out of bestCount*5+1. Example: bestCount 4
                // and threshold 3 draw from 0 to 20, so 3 of 21 rolls take a legend. Legends are
                // drawn from choosePlayerDialog.legendsByPosition directly, so the drawn base
                // player is removed from that position's legend list itself and is not offered
                // from it again. If that position has no legends, the normal draw runs instead.
                if (randomBetween(0,bestCount*5) < legendThreshold) {
                    if (choosePlayerDialog.legendsByPosition.get(candidatePosition) != null && choosePlayerDialog.legendsByPosition.get(candidatePosition).size() > 0) {
                        int listSize = choosePlayerDialog.legendsByPosition.get(candidatePosition).size();
                        lastRoll = randomBetween(0,listSize-1);
                        HashMap<String,Object> pickedPlayer = choosePlayerDialog.legendsByPosition.get(candidatePosition).get(lastRoll);
                        pickedCards.add(pickedPlayer);
                        int baseId = ((Long)pickedPlayer.get("baseId")).intValue();
                        for (int j = listSize-1; j >= 0; j--) {
                            if (((Long)choosePlayerDialog.legendsByPosition.get(candidatePosition).get(j).get("baseId")).intValue() == baseId) {
                                choosePlayerDialog.legendsByPosition.get(candidatePosition).remove(j);
                            }
                        }
                        continue;
                    }
                }
            }
            // Band limits are truncated percentages of the list size. Example: 200 cards with
            // lower 10 and upper 30 give start 20 and end 60, and both ends can be drawn.
            int candidateCount = candidatesByPosition.get(candidatePosition).size();
            int start = (int)(candidateCount * (lower / 100.0));
            int end = (int)(candidateCount * (upper / 100.0));

            //low picks skip the cards rated 74 or lower at the end of the list
            if (pickType.equals("silver")) {
                end = candidateCount-1;
                // Walks back from the last card past every card rated 74 or lower, stopping at
                // index 0. Example: with 50 cards whose last 10 are rated 74 or lower, the walk
                // stops at 39, so for any start up to 43 the draw becomes 40 to 49.
                int index = candidateCount-1;
                while (index > 0 && ((Long)candidatesByPosition.get(candidatePosition).get(index).get("rating")).intValue() <= 74) {
                    index -= 1;
                }
                if ((end-start) > 5 && index < end) {
                    // Silver then draws from the trailing run rated 74 or lower, but only when the
                    // range is wider than 5 and the list has such a run.
                    start = index+1;
                }
            }

            if (pickType.equals("bad")) {
                int index = candidateCount-1;
                while (index > 0 && ((Long)candidatesByPosition.get(candidatePosition).get(index).get("rating")).intValue() <= 74) {
                    index -= 1;
                }
                // Bad picks end at the last card rated above 74, so the low-rated tail is
                // excluded. A band that starts past that card starts at it.
                end = index;
                start = Math.min(start, end);
            }

            //take random card, remove all players with that baseId from other candidate lists too
            lastRoll = randomBetween(start,end);
            // The drawn card is kept and its baseId is removed from every copied list, so the five
            // offers never repeat a base player, even one listed under several positions.
            HashMap<String,Object> pickedPlayer = candidatesByPosition.get(candidatePosition).get(lastRoll);
            pickedCards.add(pickedPlayer);
            int baseId = ((Long)pickedPlayer.get("baseId")).intValue();
            for (ArrayList<HashMap<String,Object>> positionList:candidatesByPosition.values()) {
                int listSize = positionList.size();
                for (int j = listSize-1; j >= 0; j--) {
                    if (((Long)positionList.get(j).get("baseId")).intValue() == baseId) {
                        positionList.remove(j);
                    }
                }
            }
        }
        return pickedCards;
    }

    /**
     * Returns one best-tier card for each of the five captain cards, in captainCards order, using
     * each card's position from the preview. LF, RF, LWB and RWB are renamed to LW, RW, LB and RB
     * before lookup. The legend chance and the band draw follow pickForPosition, without the pool
     * shuffle or CF weighting. Captains that share a position share one copied list, so removals
     * carry over between them.
     */
    public ArrayList<HashMap<String,Object>> pickLineup() {
        ArrayList<String> lineup = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            lineup.add(choosePlayerDialog.draftFragment.previewDialog.cardPositions.get(choosePlayerDialog.captainCards.get(i)));
        }
        for (int i = 0; i < 5; i++) {
            if (lineup.get(i).equals("LF")) {
                lineup.set(i,"LW");
                continue;
            }
            if (lineup.get(i).equals("RF")) {
                lineup.set(i,"RW");
                continue;
            }
            if (lineup.get(i).equals("LWB")) {
                lineup.set(i,"LB");
                continue;
            }
            if (lineup.get(i).equals("RWB")) {
                lineup.set(i,"RB");
            }
        }
        String pickType = "best";
        int lower = DatabaseLoader.logicValues.get(pickType).get("lower").intValue();
        int upper = DatabaseLoader.logicValues.get(pickType).get("upper").intValue();
        pickedCards = new ArrayList<>();
        //candidate cards per position, copied from the draft's player lists
        candidatesByPosition = null;
        candidatesByPosition = new HashMap<>();
        Runtime.getRuntime().gc();
        for (String pos:lineup
                ) {
            if (choosePlayerDialog.playersByPosition.get(pos) != null && candidatesByPosition.get(pos) == null) {
                candidatesByPosition.put(pos,new ArrayList<>(choosePlayerDialog.playersByPosition.get(pos)));
            }
        }
        for (int i = 0;i<5; i++) {
            String candidatePosition = lineup.get(i);
            if (randomBetween(0,bestCount*5) < legendThreshold) {
                if (choosePlayerDialog.legendsByPosition.get(candidatePosition) != null && choosePlayerDialog.legendsByPosition.get(candidatePosition).size() > 0) {
                    int listSize = choosePlayerDialog.legendsByPosition.get(candidatePosition).size();
                    lastRoll = randomBetween(0,listSize-1);
                    HashMap<String,Object> pickedPlayer = choosePlayerDialog.legendsByPosition.get(candidatePosition).get(lastRoll);
                    pickedCards.add(pickedPlayer);
                    int baseId = ((Long)pickedPlayer.get("baseId")).intValue();
                    for (int j = listSize-1; j >= 0; j--) {
                        if (((Long)choosePlayerDialog.legendsByPosition.get(candidatePosition).get(j).get("baseId")).intValue() == baseId) {
                            choosePlayerDialog.legendsByPosition.get(candidatePosition).remove(j);
                        }
                    }
                    continue;
                }
            }

            int candidateCount = candidatesByPosition.get(candidatePosition).size();
            int start = (int)(candidateCount * (lower / 100.0));
            int end = (int)(candidateCount * (upper / 100.0));
            lastRoll = randomBetween(start,end);
            HashMap<String,Object> pickedPlayer = candidatesByPosition.get(candidatePosition).get(lastRoll);
            pickedCards.add(pickedPlayer);
            int baseId = ((Long)pickedPlayer.get("baseId")).intValue();
            for (ArrayList<HashMap<String,Object>> positionList:candidatesByPosition.values()) {
                int listSize = positionList.size();
                for (int j = listSize-1; j >= 0; j--) {
                    if (((Long)positionList.get(j).get("baseId")).intValue() == baseId) {
                        positionList.remove(j);
                    }
                }
            }
        }
        return pickedCards;
    }
    /**
     * Returns a uniform integer from min to max, both inclusive, or 0 when min exceeds max.
     * Example: 3 and 5 give nextInt(3) plus 3, which is 3, 4 or 5.
     */
    private int randomBetween(int min, int max) {
        if (min <= max) {
            return new Random().nextInt((max - min) + 1) + min;
        }else {
            return 0;
        }
    }
    /**
     * Maps each requested position to the positions its candidates may come from; pickForPosition
     * shuffles these lists, so their order changes between calls.
     */
    private void initPositionPools() {
        positionPools = new HashMap<>();

        positionPools.put("ANY",DatabaseLoader.positions);
        positionPools.put("DEFENDER", Arrays.asList("LB","CB","RB"));
        positionPools.put("MIDFIELDER",Arrays.asList("CAM","LM","CM","RM","CDM"));
        positionPools.put("ATTACKER",Arrays.asList("ST","LW","RW","CF"));
        positionPools.put("ST",Arrays.asList("ST","CF"));
        positionPools.put("LF",Arrays.asList("LW"));
        positionPools.put("RF",Arrays.asList("RW"));
        positionPools.put("LW",Arrays.asList("LW","LM"));
        positionPools.put("RW",Arrays.asList("RW","RM"));
        positionPools.put("CF",Arrays.asList("CF","ST","CAM"));
        positionPools.put("CAM",Arrays.asList("CAM","CF","CM"));
        positionPools.put("LM",Arrays.asList("LM","LW"));
        positionPools.put("CM",Arrays.asList("CM","CAM","CDM"));
        positionPools.put("RM",Arrays.asList("RM","RW"));
        positionPools.put("CDM",Arrays.asList("CDM","CM"));
        positionPools.put("LWB",Arrays.asList("LB"));
        positionPools.put("LB",Arrays.asList("LB","LWB"));
        positionPools.put("CB",Arrays.asList("CB"));
        positionPools.put("RB",Arrays.asList("RB","RWB"));
        positionPools.put("RWB",Arrays.asList("RB"));
        positionPools.put("GK",Arrays.asList("GK"));
    }
}

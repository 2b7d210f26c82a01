/*
 * Shows one saved squad in its formation. onCreateView reads DraftGlobals.selectedSquadRow,
 * inflates the layout registered for its formation name, binds 23 card views and fills them with
 * the saved players. FormationApplier then assigns each of the eleven starters a slot position,
 * and FormationManager sets the formation and updates card links. ChemistryCalculator scores each
 * starter from its slot fit and link value, and PositionViews colours the slot labels from those
 * scores. cardPositions is shared state: FormationApplier writes it and the chemistry and label
 * steps read it, so the formation must be applied before either runs. deleteSquad rewrites the
 * serialized squad list on disk, and slotPositions reuses the formation tables for other callers.
 */
package com.alritix.fut17draft;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.AutoResizeTextView;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.customViews.PositionDisplay;
import com.alritix.fut17draft.customViews.ShowSubAndResButton;
import com.alritix.fut17draft.customViews.SubAndResScrollView;
import com.alritix.fut17draft.formation.FormationManager;
import com.alritix.fut17draft.formation.SquadRatingUpdater;
import com.alritix.fut17draft.images.BitmapLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read-only view of one saved squad from DraftGlobals.selectedSquadRow, laid out in its formation. It holds
 * 23 cards: 11 starters, then 12 substitutes and reserves.
 */
public class SavedDraftFragment extends Fragment {
    /**
     * Inflated layout for the current formation; kept so onDestroyView can detach it from its
     * parent.
     */
    View rootView;
    /**
     * Maps each formation name to its layout resource. It is static and filled in onCreate. A name
     * not among the 25 keys returns null here, and unboxing that null for inflate throws.
     */
    public static HashMap<String, Integer> formationLayouts = new HashMap<>();
    ChemistryCalculator chemistryCalculator;

    /**
     * Starters card1..card11. Their order matches pos_1..pos_11 in PositionViews and the slot
     * order in every FormationApplier table.
     */
    CustomCard card1;
    CustomCard card2;
    CustomCard card3;
    CustomCard card4;
    CustomCard card5;
    CustomCard card6;
    CustomCard card7;
    CustomCard card8;
    CustomCard card9;
    CustomCard card10;
    CustomCard card11;
    /**
     * The eleven starters in card1..card11 order, built in bindCards; Arrays.asList gives a
     * fixed-size list.
     */
    List<CustomCard> startingCards;
    /**
     * Substitutes and reserves card12..card23, looked up inside the sub-and-reserve scroll view
     * rather than the whole layout.
     */
    CustomCard card12;
    CustomCard card13;
    CustomCard card14;
    CustomCard card15;
    CustomCard card16;
    CustomCard card17;
    CustomCard card18;
    CustomCard card19;
    CustomCard card20;
    CustomCard card21;
    CustomCard card22;
    CustomCard card23;
    /**
     * All 23 cards in card1..card23 order. Index i here is filled from index i of the saved
     * players list in fillCardsFromSquad.
     */
    List<CustomCard> allCards;

    ShowSubAndResButton subAndResToggle;
    SubAndResScrollView subAndResScroll;
    FormationManager formationManager;
    /**
     * Set from the selected squad in onCreateView. It is the key for both the layout map and the
     * FormationApplier switch, so the same string must appear in both.
     */
    String formationName = "";
    /**
     * Filled only by deleteSquad from the stored file; each entry is a map whose "id" value is
     * read as an int.
     */
    ArrayList<HashMap<String, Object>> savedSquads;
    PositionViews positionViews;
    /**
     * Slot position of each starter, such as "ST" or "GK". applyFormation replaces this map;
     * calculateCardChemistry and PositionViews read it, so they must run after a formation is
     * applied.
     */
    HashMap<CustomCard, String> cardPositions = new HashMap<>();
    /**
     * True while the sub-and-reserve panel is slid up. It starts false to match the collapsed
     * layout and is flipped by each ACTION_UP on the toggle.
     */
    boolean subsExpanded = false;

    BitmapLoader bitmapLoader;

    /**
     * Fills the static layout map before onCreateView looks up the formation. Repeating the call
     * only overwrites the same 25 keys with the same values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFormationLayouts();
    }


    /**
     * Builds the screen in a fixed order: header, layout, cards, players, slot positions,
     * formation and links, chemistry, then labels. Each step reads what the step before it set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).showDeleteBar();
        // The header uses the same selected squad row as the layout below, so both refer to one
        // squad.
        updateHeader();

        formationName = DraftGlobals.selectedSquadRow.getFormation();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(formationLayouts.get(formationName), container, false);

        formationManager = new FormationManager((MainActivity) getActivity());
        chemistryCalculator = new ChemistryCalculator();

        positionViews =  new PositionViews();

        // Card fields must be bound before they are filled, mapped to slots or put into the label
        // map. All three steps use card1..card23 directly.
        bindCards(rootView);
        fillCardsFromSquad();
        // Slot positions must exist before calculateChemistry, which looks up each starter's slot
        // in cardPositions.
        new FormationApplier().applyFormation(formationName);
        formationManager.setFormation(rootView, formationName);
        formationManager.updateAllCardLinks();
        // Runs after updateAllCardLinks, so each card's getLinksChem value is read after the links
        // have been updated.
        chemistryCalculator.calculateChemistry();

        // Runs after chemistry because label colours depend on the getPositionChem value that
        // calculateCardChemistry stores on each card.
        positionViews.bindPositions(rootView);

        bitmapLoader =  new BitmapLoader(((MainActivity)getActivity()));

        Runtime.getRuntime().gc();

        return rootView;
    }

    /**
     * Copies the saved chemistry and rating into MainActivity's header views. Both values are
     * strings parsed with Integer.parseInt, so a non-numeric saved value throws
     * NumberFormatException.
     */
    public void updateHeader() {
        MainActivity.chemistryValue.setText(DraftGlobals.selectedSquadRow.getSquadChemistry());
        // The same chemistry string is shown as text and parsed as the progress bar value; for
        // example "87" gives text 87 and progress 87.
        MainActivity.chemistryProgressBar.setProgress(Integer.parseInt(DraftGlobals.selectedSquadRow.getSquadChemistry()));
        MainActivity.ratingValue.setText(String.valueOf(DraftGlobals.selectedSquadRow.getSquadRating()));

        // The tier colours are chosen from the parsed squad rating.
        new SquadRatingUpdater(((MainActivity) getActivity())).updateTierColors(Integer.parseInt(DraftGlobals.selectedSquadRow.getSquadRating()));
    }

    /**
     * After the framework tears down the view, also removes rootView from any parent it is still
     * attached to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        Runtime.getRuntime().gc();
    }


    /**
     * Registers the 25 formation names the screen supports. These keys must match the case labels
     * in FormationApplier.applyFormation, or a layout would load with no slot positions.
     */
    public static void initFormationLayouts() {
        formationLayouts.put("3-4-1-2", R.layout.layout_3412);
        formationLayouts.put("3-4-2-1", R.layout.layout_3421);
        formationLayouts.put("3-4-3", R.layout.layout_343);
        formationLayouts.put("3-5-2", R.layout.layout_352);
        formationLayouts.put("4-1-2-1-2", R.layout.layout_41212);
        formationLayouts.put("4-1-2-1-2 (2)", R.layout.layout_41212_2);
        formationLayouts.put("4-1-4-1", R.layout.layout_4141);
        formationLayouts.put("4-2-2-2", R.layout.layout_4222);
        formationLayouts.put("4-2-3-1", R.layout.layout_4231);
        formationLayouts.put("4-2-3-1 (2)", R.layout.layout_4231_2);
        formationLayouts.put("4-3-1-2", R.layout.layout_4312);
        formationLayouts.put("4-3-2-1", R.layout.layout_4321);
        formationLayouts.put("4-3-3", R.layout.layout_433);
        formationLayouts.put("4-3-3 (2)", R.layout.layout_433_2);
        formationLayouts.put("4-3-3 (3)", R.layout.layout_433_3);
        formationLayouts.put("4-3-3 (4)", R.layout.layout_433_4);
        formationLayouts.put("4-3-3 (5)", R.layout.layout_433_5);
        formationLayouts.put("4-4-1-1", R.layout.layout_4411);
        formationLayouts.put("4-4-2", R.layout.layout_442);
        formationLayouts.put("4-4-2 (2)", R.layout.layout_442_2);
        formationLayouts.put("4-5-1", R.layout.layout_451);
        formationLayouts.put("4-5-1 (2)", R.layout.layout_451_2);
        formationLayouts.put("5-2-1-2", R.layout.layout_5212);
        formationLayouts.put("5-2-2-1", R.layout.layout_5221);
        formationLayouts.put("5-3-2", R.layout.layout_532);
    }


    /**
     * Looks up every card view and the toggle. Starters are searched from the root; cards 12 to 23
     * are searched only inside the scroll view.
     */
    private void bindCards(View rootView) {
        card1 = (CustomCard) rootView.findViewById(R.id.card_1);
        card2 = (CustomCard) rootView.findViewById(R.id.card_2);
        card3 = (CustomCard) rootView.findViewById(R.id.card_3);
        card4 = (CustomCard) rootView.findViewById(R.id.card_4);
        card5 = (CustomCard) rootView.findViewById(R.id.card_5);
        card6 = (CustomCard) rootView.findViewById(R.id.card_6);
        card7 = (CustomCard) rootView.findViewById(R.id.card_7);
        card8 = (CustomCard) rootView.findViewById(R.id.card_8);
        card9 = (CustomCard) rootView.findViewById(R.id.card_9);
        card10 = (CustomCard) rootView.findViewById(R.id.card_10);
        card11 = (CustomCard) rootView.findViewById(R.id.card_11);

        subAndResScroll = (SubAndResScrollView) rootView.findViewById(R.id.sub_and_res_scrollview);
        card12 = (CustomCard) subAndResScroll.findViewById(R.id.card_12);
        card13 = (CustomCard) subAndResScroll.findViewById(R.id.card_13);
        card14 = (CustomCard) subAndResScroll.findViewById(R.id.card_14);
        card15 = (CustomCard) subAndResScroll.findViewById(R.id.card_15);
        card16 = (CustomCard) subAndResScroll.findViewById(R.id.card_16);
        card17 = (CustomCard) subAndResScroll.findViewById(R.id.card_17);
        card18 = (CustomCard) subAndResScroll.findViewById(R.id.card_18);
        card19 = (CustomCard) subAndResScroll.findViewById(R.id.card_19);
        card20 = (CustomCard) subAndResScroll.findViewById(R.id.card_20);
        card21 = (CustomCard) subAndResScroll.findViewById(R.id.card_21);
        card22 = (CustomCard) subAndResScroll.findViewById(R.id.card_22);
        card23 = (CustomCard) subAndResScroll.findViewById(R.id.card_23);

        // Both lists hold the same card objects as the fields, so a change through a list shows on
        // the field as well.
        startingCards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11);
        allCards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11,
                card12, card13, card14, card15, card16, card17, card18, card19, card20, card21, card22, card23);


        subAndResToggle = (ShowSubAndResButton) rootView.findViewById(R.id.show_sub_and_res);
        ((AutoResizeTextView) subAndResToggle.findViewById(R.id.show_sub_and_res_text)).setTypeface(MainActivity.regularTypeface);
        // Touch handling is the only interaction this read-only screen adds to the bound views.
        subAndResToggle.setOnTouchListener(new SubAndResToggleListener());
    }


    /**
     * Copies saved players into cards by index: players 0 to 10 go to the starters and 11 to 22 to
     * the bench. A null entry leaves that card as inflated. The players list must hold at least 23
     * entries, or get(i) throws.
     */
    private void fillCardsFromSquad() {
        for (int i=0; i<23; i++) {
            if (DraftGlobals.selectedSquadRow.getPlayers().get(i) != null) {
                allCards.get(i).setCardFromPlayer(DraftGlobals.selectedSquadRow.getPlayers().get(i));
            }
        }
    }

    /**
     * Deletes the squad whose id matches DraftGlobals.selectedSquadRow from the stored list. It then switches
     * to the squads list and shows a confirmation toast; if the stored list can't be read or
     * written, it stays on the squad.
     */
    public void deleteSquad() {
        // The stored list lives in the app-private "data" directory under the name saved_squads.
        File squadsFile = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "saved_squads");

        try (ObjectInputStream squadInputStream = new ObjectInputStream(new FileInputStream(squadsFile))) {
            // The file holds one serialized ArrayList of HashMaps; the cast is unchecked, so
            // another stored type would fail only when its elements are used.
            savedSquads = (ArrayList<HashMap<String, Object>>) squadInputStream.readObject();
            Runtime.getRuntime().gc();

        } catch (Exception e) {
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
            // Without the stored list nothing is removed or written back.
            return;
        }

        Log.i("blah", "removed id " + DraftGlobals.selectedSquadRow.getId());

        // Compares each stored "id", unboxed to int, with the selected row's id and removes the
        // matches. A map without an "id" entry would throw when unboxed.
        for(int i=0; i<savedSquads.size(); i++) {
            if((int) savedSquads.get(i).get("id") == DraftGlobals.selectedSquadRow.getId()) {
                savedSquads.remove(i);
                Log.i("blah", "removed id " + DraftGlobals.selectedSquadRow.getId());
            }
        }

        // Writes the whole filtered list back, replacing the file's previous contents.
        try (ObjectOutputStream squadOutputStream = new ObjectOutputStream(new FileOutputStream(squadsFile))) {
            squadOutputStream.writeObject(savedSquads);
            squadOutputStream.flush();
            Runtime.getRuntime().gc();

        } catch (Exception e) {
            Log.i("blah", "Error during saving to local storage." + e.getMessage());
            // The squad is not reported deleted when the list could not be stored.
            return;
        }

        ((MainActivity)getActivity()).showFragment("MY_SQUADS_FRAGMENT");

        // The spaces pad the toast text. The message view is centred only when the toast's layout
        // contains android.R.id.message.
        Toast toast = Toast.makeText(getActivity(), "   Squad deleted   ", Toast.LENGTH_SHORT);
        TextView toastText = (TextView) toast.getView().findViewById(android.R.id.message);
        if( toastText != null) toastText.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Computes the chemistry label of each starter. It combines how well the player's own position
     * fits the slot with a tier taken from the card's link value.
     */
    private class ChemistryCalculator {
        HashMap<String, List<Integer>> positionWeights;
        HashMap<String, Integer> positionIndexes;
        int chemistrySum;

        public ChemistryCalculator() {
            initTables();
        }


        /**
         * Scores only card1..card11, so substitutes and reserves get no chemistry from this class.
         */
        public void calculateChemistry() {
            chemistrySum = 0;
            calculateCardChemistry(card1);
            calculateCardChemistry(card2);
            calculateCardChemistry(card3);
            calculateCardChemistry(card4);
            calculateCardChemistry(card5);
            calculateCardChemistry(card6);
            calculateCardChemistry(card7);
            calculateCardChemistry(card8);
            calculateCardChemistry(card9);
            calculateCardChemistry(card10);
            calculateCardChemistry(card11);
        }

        /**
         * Builds the two lookup tables once per calculator. Rows are keyed by slot position and
         * columns by the player's own position.
         */
        private void initTables() {

            // Position fit (0-3) of a slot's position against each player position, ordered as in positionIndexes
            positionWeights = new HashMap<>();

            // Each row has 17 entries, one per positionIndexes column. For example, slot "RB" with
            // a player whose position is "RWB" reads column 4, which holds 2.
            positionWeights.put("GK", Arrays.asList(
                    3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));

            positionWeights.put("RB", Arrays.asList(
                    0, 3, 1, 1, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0));

            positionWeights.put("CB", Arrays.asList(
                    0, 1, 3, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));

            positionWeights.put("LB", Arrays.asList(
                    0, 1, 1, 3, 0, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0));

            positionWeights.put("RWB", Arrays.asList(
                    0, 2, 0, 0, 3, 1, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0));

            positionWeights.put("LWB", Arrays.asList(
                    0, 0, 0, 2, 1, 3, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0));

            positionWeights.put("CDM", Arrays.asList(
                    0, 0, 1, 0, 0, 0, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0));

            positionWeights.put("CM", Arrays.asList(
                    0, 0, 0, 0, 0, 0, 2, 3, 2, 1, 1, 0, 0, 0, 0, 0, 0));

            positionWeights.put("CAM", Arrays.asList(
                    0, 0, 0, 0, 0, 0, 1, 2, 3, 0, 0, 0, 0, 2, 0, 0, 0));

            positionWeights.put("RM", Arrays.asList(
                    0, 1, 0, 0, 1, 0, 0, 1, 0, 3, 1, 2, 0, 0, 1, 0, 0));

            positionWeights.put("LM", Arrays.asList(
                    0, 0, 0, 1, 0, 1, 0, 1, 0, 1, 3, 0, 2, 0, 0, 1, 0));

            positionWeights.put("RW", Arrays.asList(
                    0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 3, 1, 0, 2, 0, 0));

            positionWeights.put("LW", Arrays.asList(
                    0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 1, 3, 0, 0, 2, 0));

            positionWeights.put("CF", Arrays.asList(
                    0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 3, 1, 1, 2));

            positionWeights.put("RF", Arrays.asList(
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 0, 1, 3, 1, 1));
            
            positionWeights.put("LF", Arrays.asList(
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 1, 1, 3, 1));

            positionWeights.put("ST", Arrays.asList(
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1, 1, 3));



            // Column numbers for the 17 player positions. Every position a card can report must be
            // here, or get returns null and unboxing it throws.
            positionIndexes = new HashMap<>();

            positionIndexes.put("GK",  0);
            positionIndexes.put("RB",  1);
            positionIndexes.put("CB",  2);
            positionIndexes.put("LB",  3);
            positionIndexes.put("RWB", 4);
            positionIndexes.put("LWB", 5);
            positionIndexes.put("CDM", 6);
            positionIndexes.put("CM",  7);
            positionIndexes.put("CAM", 8);
            positionIndexes.put("RM",  9);
            positionIndexes.put("LM", 10);
            positionIndexes.put("RW", 11);
            positionIndexes.put("LW", 12);
            positionIndexes.put("CF", 13);
            positionIndexes.put("RF", 14);
            positionIndexes.put("LF", 15);
            positionIndexes.put("ST", 16);

        }


        // Combines the position fit and the link tier into the chemistry shown on the card
        private void calculateCardChemistry(CustomCard card) {
            // A club id of -1 marks an empty card. Such a card is skipped and keeps no position or
            // chemistry values from this pass.
            if (card.getClubId()!=-1) {
                int positionChem;
                int linkChem;
                // The slot comes from cardPositions and the player's own position from the card,
                // so the row and column can differ.
                String position = cardPositions.get(card);
                String playerPosition = card.getPosition();
                int posIndex = positionIndexes.get(playerPosition);
                positionChem = positionWeights.get(position).get(posIndex);
                // Stored on the card so PositionViews can colour the slot label later.
                card.setPositionChem(positionChem);

                int linkTier = linkTier(card.getLinksChem());

                // Chooses linkChem from a 4-by-4 table of position fit against link tier. For
                // example, fit 2 with tier 2 gives 8, which becomes CHEM: 9 after the increment
                // below.
                if (positionChem==0) {
                    if (linkTier==0)      linkChem = 0;
                    else if (linkTier==1) linkChem = 1;
                    else if (linkTier==2) linkChem = 2;
                    else                  linkChem = 2;
                }
                else if (positionChem==1) {
                    // Fit 1 gives 1, 3, 5, 5 across tiers 0 to 3, so the top two tiers give the
                    // same value.
                    if (linkTier==0)      linkChem = 1;
                    else if (linkTier==1) linkChem = 3;
                    else if (linkTier==2) linkChem = 5;
                    else                  linkChem = 5;
                }
                else if (positionChem==2) {
                    // Fit 2 gives 2, 5, 8, 9; only the full-fit rows reach the top tier values.
                    if (linkTier==0)      linkChem = 2;
                    else if (linkTier==1) linkChem = 5;
                    else if (linkTier==2) linkChem = 8;
                    else                  linkChem = 9;
                }
                else {
                    // Full fit 3 gives 3, 6, 9, 10. Fit 3 with tier 3 is the only combination that
                    // reaches 10.
                    if (linkTier==0)      linkChem = 3;
                    else if (linkTier==1) linkChem = 6;
                    else if (linkTier==2) linkChem = 9;
                    else                  linkChem = 10;
                }

                // Adds one to any value up to 9 and leaves 10 unchanged, so the shown value is
                // always 1 to 10. For example, 0 becomes CHEM: 1, 9 becomes CHEM: 10, and 10 stays
                // CHEM: 10.
                int chemistryInt = linkChem;
                if (chemistryInt<=9) chemistryInt++;
                String chemistry = "CHEM: " + Integer.toString(chemistryInt);
                card.setChemistry(chemistry);
            }
        }

        /**
         * Buckets the link value: below 0.3 gives 0, 0.3 up to but not including 1 gives 1, 1
         * through 1.6 gives 2, and anything else gives 3. For example, 1.6 gives 2 and 1.61 gives
         * 3. NaN fails every comparison and lands in tier 3.
         */
        private int linkTier(double linkValue) {
            int linkTier;
            if (linkValue<0.3)                                linkTier=0;
            else if (linkValue>=0.3 && linkValue<1)           linkTier=1;
            else if (linkValue>=1   && linkValue<=1.6)        linkTier=2;
            else                                              linkTier=3;
            return linkTier;
        }
    }

    /**
     * The slot position of each of eleven cards, given in card_1..card_11 order, in the formation
     * named, from FormationApplier's tables. The draft's PreviewDialog reads its slots here.
     */
    public static HashMap<CustomCard, String> slotPositions(String formation, List<CustomCard> cards) {
        // Creates a bare fragment instance only to hold card fields and a cardPositions map. It is
        // never attached, so no views are inflated. The list needs at least 11 cards, and an
        // unknown formation name returns an empty map.
        SavedDraftFragment tables = new SavedDraftFragment();
        tables.card1 = cards.get(0);
        tables.card2 = cards.get(1);
        tables.card3 = cards.get(2);
        tables.card4 = cards.get(3);
        tables.card5 = cards.get(4);
        tables.card6 = cards.get(5);
        tables.card7 = cards.get(6);
        tables.card8 = cards.get(7);
        tables.card9 = cards.get(8);
        tables.card10 = cards.get(9);
        tables.card11 = cards.get(10);
        // The inner-class instance is created on the holder object, so applyFormation writes the
        // holder's cardPositions, not the current fragment's.
        tables.new FormationApplier().applyFormation(formation);
        return tables.cardPositions;
    }

    /**
     * Maps each of the 25 formation names to a table that puts one slot position on each of
     * card1..card11.
     */
    private class FormationApplier {
        public void applyFormation(String formation) {
            // A fresh map per call, so entries from a previous formation never carry over. An
            // unknown name leaves the map empty.
            cardPositions = new HashMap<>();

            switch (formation) {
                case "3-4-1-2":      set3412();     break;
                case "3-4-2-1":      set3421();     break;
                case "3-4-3":        set343();      break;
                case "3-5-2":        set352();      break;
                case "4-1-2-1-2":    set41212();    break;
                case "4-1-2-1-2 (2)":    set41212Alt2(); break;
                case "4-1-4-1":      set4141();     break;
                case "4-2-2-2":      set4222();     break;
                case "4-2-3-1":      set4231();     break;
                case "4-2-3-1 (2)":      set4231Alt2(); break;
                case "4-3-1-2":      set4312();     break;
                case "4-3-2-1":      set4321();     break;
                case "4-3-3":        set433();      break;
                case "4-3-3 (2)":        set433Alt2();  break;
                case "4-3-3 (3)":        set433Alt3();  break;
                case "4-3-3 (4)":        set433Alt4();  break;
                case "4-3-3 (5)":        set433Alt5();  break;
                case "4-4-1-1":      set4411();     break;
                case "4-4-2":        set442();      break;
                case "4-4-2 (2)":        set442Alt2();  break;
                case "4-5-1":        set451();      break;
                case "4-5-1 (2)":        set451Alt2();  break;
                case "5-2-1-2":      set5212();     break;
                case "5-2-2-1":      set5221();     break;
                case "5-3-2":        set532();      break;
            }

        }


        /**
         * In each table card1 holds a front slot, and the order runs back to card11, which is "GK"
         * in every formation. Keys are the card objects themselves, so the cards must be bound
         * before this runs.
         */
        private void set3412() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "LM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CM");
            cardPositions.put(card7, "RM");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "CB");
            cardPositions.put(card11, "GK");
        }

        private void set3421() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LF");
            cardPositions.put(card3, "RF");
            cardPositions.put(card4, "LM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CM");
            cardPositions.put(card7, "RM");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "CB");
            cardPositions.put(card11, "GK");
        }

        private void set343() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LW");
            cardPositions.put(card3, "RW");
            cardPositions.put(card4, "LM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CM");
            cardPositions.put(card7, "RM");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "CB");
            cardPositions.put(card11, "GK");
        }

        private void set352() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "LM");
            cardPositions.put(card5, "RM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "CDM");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "CB");
            cardPositions.put(card11, "GK");
        }

        private void set41212() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "LM");
            cardPositions.put(card5, "RM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        /**
         * Same shape as 4-1-2-1-2, but cards 4 and 5 take CM slots instead of LM and RM.
         */
        private void set41212Alt2() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set4141() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LM");
            cardPositions.put(card3, "CM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "RM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set4222() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "CAM");
            cardPositions.put(card5, "CDM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set4231() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "CAM");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "CAM");
            cardPositions.put(card5, "CDM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        /**
         * Same as 4-2-3-1 except that cards 3 and 4 are wide midfielders instead of two more CAM
         * slots.
         */
        private void set4231Alt2() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "CAM");
            cardPositions.put(card3, "LM");
            cardPositions.put(card4, "RM");
            cardPositions.put(card5, "CDM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set4312() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set4321() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LF");
            cardPositions.put(card3, "RF");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set433() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LW");
            cardPositions.put(card3, "RW");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set433Alt2() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LW");
            cardPositions.put(card3, "RW");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set433Alt3() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LW");
            cardPositions.put(card3, "RW");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CDM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set433Alt4() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LW");
            cardPositions.put(card3, "RW");
            cardPositions.put(card4, "CAM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        /**
         * The only 4-3-3 table without an ST slot: card3 is the central CF, and the wide forwards
         * move to card1 and card2.
         */
        private void set433Alt5() {
            cardPositions.put(card1, "LW");
            cardPositions.put(card2, "RW");
            cardPositions.put(card3, "CF");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set4411() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "CF");
            cardPositions.put(card3, "LM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "RM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set442() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "LM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "RM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set442Alt2() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "LM");
            cardPositions.put(card4, "RM");
            cardPositions.put(card5, "CDM");
            cardPositions.put(card6, "CDM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set451() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "CAM");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "LM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "RM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        private void set451Alt2() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LM");
            cardPositions.put(card3, "CM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "RM");
            cardPositions.put(card7, "LB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RB");
            cardPositions.put(card11, "GK");
        }

        /**
         * The five-back tables put wing-backs at card6 and card10 with three CB slots between
         * them, so card6 is a defender here but a midfielder in the four-back tables.
         */
        private void set5212() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CAM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "LWB");
            cardPositions.put(card7, "CB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RWB");
            cardPositions.put(card11, "GK");
        }

        private void set5221() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "LW");
            cardPositions.put(card3, "RW");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "LWB");
            cardPositions.put(card7, "CB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RWB");
            cardPositions.put(card11, "GK");
        }

        private void set532() {
            cardPositions.put(card1, "ST");
            cardPositions.put(card2, "ST");
            cardPositions.put(card3, "CM");
            cardPositions.put(card4, "CM");
            cardPositions.put(card5, "CM");
            cardPositions.put(card6, "LWB");
            cardPositions.put(card7, "CB");
            cardPositions.put(card8, "CB");
            cardPositions.put(card9, "CB");
            cardPositions.put(card10, "RWB");
            cardPositions.put(card11, "GK");
        }

    }

    /**
     * Pairs the eleven slot labels pos_1..pos_11 with card1..card11. It shows each slot's position
     * and colours it by the chemistry fit stored on the card.
     */
    private class PositionViews {
        PositionDisplay position1;
        PositionDisplay position2;
        PositionDisplay position3;
        PositionDisplay position4;
        PositionDisplay position5;
        PositionDisplay position6;
        PositionDisplay position7;
        PositionDisplay position8;
        PositionDisplay position9;
        PositionDisplay position10;
        PositionDisplay position11;

        public HashMap<CustomCard, PositionDisplay> positionsByCard;

        public void bindPositions(View rootView) {
            position1 = (PositionDisplay) rootView.findViewById(R.id.pos_1);
            position2 = (PositionDisplay) rootView.findViewById(R.id.pos_2);
            position3 = (PositionDisplay) rootView.findViewById(R.id.pos_3);
            position4 = (PositionDisplay) rootView.findViewById(R.id.pos_4);
            position5 = (PositionDisplay) rootView.findViewById(R.id.pos_5);
            position6 = (PositionDisplay) rootView.findViewById(R.id.pos_6);
            position7 = (PositionDisplay) rootView.findViewById(R.id.pos_7);
            position8 = (PositionDisplay) rootView.findViewById(R.id.pos_8);
            position9 = (PositionDisplay) rootView.findViewById(R.id.pos_9);
            position10 = (PositionDisplay) rootView.findViewById(R.id.pos_10);
            position11 = (PositionDisplay) rootView.findViewById(R.id.pos_11);

            // The map is rebuilt on every call, so labels are always paired with the currently
            // bound cards.
            positionsByCard = null;
            positionsByCard = new HashMap<>();
            positionsByCard.put(card1, position1);
            positionsByCard.put(card2, position2);
            positionsByCard.put(card3, position3);
            positionsByCard.put(card4, position4);
            positionsByCard.put(card5, position5);
            positionsByCard.put(card6, position6);
            positionsByCard.put(card7, position7);
            positionsByCard.put(card8, position8);
            positionsByCard.put(card9, position9);
            positionsByCard.put(card10, position10);
            positionsByCard.put(card11, position11);

            // Label text comes from cardPositions. The colour is orange for fit 1 or 2, green for
            // fit 3, and red for fit 0 or an empty card. The club-id check sends an empty card to
            // red even though the calculator never set its fit.
            for(Map.Entry<CustomCard, PositionDisplay> pair: positionsByCard.entrySet()) {
                pair.getValue().setText(cardPositions.get(pair.getKey()));
                if (pair.getKey().getPositionChem() != 0 && pair.getKey().getClubId() != -1) {
                    if (pair.getKey().getPositionChem() == 1 || pair.getKey().getPositionChem() == 2) {
                        positionsByCard.get(pair.getKey()).setColor(getActivity().getResources().getColor(R.color.link_orange));
                    }
                    else {
                        positionsByCard.get(pair.getKey()).setColor(getActivity().getResources().getColor(R.color.link_green));
                    }
                }
                else {
                    positionsByCard.get(pair.getKey()).setColor(getActivity().getResources().getColor(R.color.link_red));
                }
            }
        }
    }


    /**
     * Slides the sub-and-reserve panel and its toggle up or down together on each finger release.
     */
    private class SubAndResToggleListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only when the finger lifts; other actions return false and are not consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:

                    subAndResScroll.setMinimumHeight(subAndResScroll.getViewHeight() * 2);

                    // Both views move by the same relative distance, so they stay aligned.
                    // Collapsing moves them back by the height read at that moment.
                    int scrollHeight = subAndResScroll.getViewHeight();

                    if (!subsExpanded) {
                        // The panel is made visible before it slides up; collapsing slides it back
                        // but does not hide it again.
                        subAndResScroll.setVisibility(View.VISIBLE);
                        subAndResToggle.animate().translationYBy(scrollHeight * -1).start();
                        subAndResScroll.animate().translationYBy(scrollHeight * -1).start();
                        ImageView arrow = (ImageView) subAndResToggle.findViewById(R.id.show_sub_and_res_expand_icon);
                        // The arrow is rotated 180 degrees while the panel is open and back to 0
                        // when closed, so it shows the direction of the next move.
                        arrow.setRotation(180f);
                        subsExpanded = true;
                    } else {
                        subAndResToggle.animate().translationYBy(scrollHeight).start();
                        subAndResScroll.animate().translationYBy(scrollHeight).start();
                        ImageView arrow = (ImageView) subAndResToggle.findViewById(R.id.show_sub_and_res_expand_icon);
                        arrow.setRotation(0f);
                        subsExpanded = false;
                    }

                    // Consuming the release stops it from also reaching the view's own touch
                    // handling.
                    return true;

                default:
                    return false;
            }
        }
    }

}

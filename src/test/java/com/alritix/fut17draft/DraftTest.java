/*
 * Robolectric tests of the draft screen: a full draft up to the summary, pick bands, chemistry,
 * position fit, team rating and stars, and the options menu. Some tests drive the whole UI through
 * AppHost and DraftSteps. Others build player maps with player, put them on cards with place
 * (which redoes links, chemistry, position colour and rating the way a pick does), and start from
 * emptyPitch. writeOneLeagueDatabase points the "firebase.database" property at a rewritten copy
 * of the bundled database, and the @After clears the property again. Expected values are computed
 * from the cards themselves and compared with the labels shown.
 */
package com.alritix.fut17draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.ChemistryLink;
import com.alritix.fut17draft.customViews.CustomCard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    @After
    public void useTheSampleDatabase() {
        System.clearProperty("firebase.database");
    }

    /** The sample database with every player of one league and nation (clubs as they are). */
    private static void writeOneLeagueDatabase() throws Exception {
        // A Scanner with the \A delimiter reads the whole resource as one token.
        JSONObject db = new JSONObject(new Scanner(DraftTest.class.getResourceAsStream("/database.json"), "UTF-8").useDelimiter("\\A").next());
        // Every position list in the main lists and under LEGENDS, plus every list in each UPDATES
        // entry, gets leagueId 1 and nationId 1.
        for (String pos : new String[]{"ST", "LW", "RW", "CF", "CAM", "LM", "CM", "RM", "CDM", "LB", "CB", "RB", "GK"}) {
            oneLeague(db.getJSONArray(pos));
            oneLeague(db.getJSONObject("LEGENDS").getJSONArray(pos));
        }
        JSONObject updates = db.getJSONObject("UPDATES");
        for (java.util.Iterator<String> u = updates.keys(); u.hasNext(); ) {
            JSONObject update = updates.getJSONObject(u.next());
            for (java.util.Iterator<String> pos = update.keys(); pos.hasNext(); ) oneLeague(update.getJSONArray(pos.next()));
        }
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(db.toString());
        }
        // Set only after the file is fully written; useTheSampleDatabase clears it after each
        // test.
        System.setProperty("firebase.database", file.getPath());
    }

    private static void oneLeague(JSONArray players) throws Exception {
        for (int i = 0; i < players.length(); i++) {
            players.getJSONObject(i).put("leagueId", 1).put("nationId", 1);
        }
    }

    @Test
    public void draftBoxFormationCaptainAnd23PicksReachTheSummary() throws Exception {
        writeOneLeagueDatabase();
        AppHost app = DraftSteps.openDraft();
        DraftSteps.draftAll23(app);
        DraftFragment draft = DraftSteps.draft(app);

        int chemistry = 0;
        for (CustomCard card : draft.pitchCards) chemistry += chem(card);
        // The shown chemistry is the sum over the pitch cards, capped at 100.
        assertEquals(String.valueOf(Math.min(100, chemistry)), MainActivity.chemistryValue.getText().toString());
        // All players share league and nation: every link is worth 2 or 3, so no card is below 3.
        assertTrue(chemistry >= 33);
        assertEquals(String.valueOf(expectedRating(draft)), MainActivity.ratingValue.getText().toString());
        for (CustomCard card : draft.allCards) assertTrue(card.getClubId() != -1);

        assertTrue(app.find("finish_button").isShown());
        // Seven seconds let the summary open.
        app.tap("finish_button").pass(7000);
        assertEquals(String.valueOf(draft.teamRating), text(app, "team_rating_num"));
        assertEquals(String.valueOf(Math.min(100, chemistry)), text(app, "team_chemistry_num"));
        // The summary's best forward, midfielder and defender of the pitch, and the averages of
        // cards 1-18 per group.
        List<List<String>> groups = Arrays.asList(Arrays.asList("ST", "LW", "RW", "CF"),
                Arrays.asList("CAM", "LM", "CM", "RM", "CDM"), Arrays.asList("LWB", "LB", "CB", "RB", "RWB"));
        String[] nums = {"forwards_num", "midfielders_num", "defenders_num"};
        // best is not reset between groups. A group with no pitch card has max 0 and keeps the
        // previous group's best as the expected rating on its summary card.
        int best = 0;
        for (int g = 0; g < 3; g++) {
            int max = 0, sum = 0, count = 0;
            for (CustomCard card : draft.pitchCards) {
                if (groups.get(g).contains(card.getPosition())) max = Math.max(max, Integer.parseInt(card.getRating()));
            }
            if (max > 0) best = max;
            for (CustomCard card : draft.allCards.subList(0, 18)) {
                if (groups.get(g).contains(card.getPosition())) { sum += Integer.parseInt(card.getRating()); count++; }
            }
            CustomCard shown = (CustomCard) app.find("summary_card_" + (g + 1));
            assertEquals(String.valueOf(best), shown.getRating());
            // Integer division, as the shown number is whole: ratings 80 and 81 average to 80.
            assertEquals(String.valueOf(count == 0 ? 0 : sum / count), text(app, nums[g]));
        }
        // One league and one nation hold all 23 players, then comes the largest club.
        HashMap<Integer, Integer> clubs = new HashMap<>();
        // Counts cards per clubId; the third row is expected to show the largest count.
        for (CustomCard card : draft.allCards) clubs.merge(card.getClubId(), 1, Integer::sum);
        assertEquals(Arrays.asList("23 PLAYERS", "23 PLAYERS", java.util.Collections.max(clubs.values()) + " PLAYERS"),
                Arrays.asList(text(app, "top_league_1_text"), text(app, "top_league_2_text"), text(app, "top_league_3_text")));
        app.tap("close_summary_button");
        assertNull(app.find("summary_title"));
        assertTrue(app.find("card_1").isShown());
    }

    /** The ratings of the five cards a pick of this type offers for a GK slot with these candidates. */
    private static List<Long> offered(String pickType, int... ratings) throws Exception {
        // Opens a real draft only for its dialog. It then swaps the GK candidates for the given
        // ratings and builds a fresh PlayerPicker whose 23 pick types all equal pickType. The
        // result lists the offered ratings in order.
        AppHost app = DraftSteps.openDraft();
        DraftSteps.waitFor(app, "row_1");
        DraftFragment draft = DraftSteps.draft(app);
        ArrayList<HashMap<String, Object>> keepers = new ArrayList<>();
        for (int rating : ratings) keepers.add(player("GK", rating, 1, 1, 1));
        draft.choosePlayerDialog.playersByPosition.put("GK", keepers);
        com.alritix.fut17draft.formation.PlayerPicker picker = new com.alritix.fut17draft.formation.PlayerPicker(draft.choosePlayerDialog);
        picker.pickTypes = new ArrayList<>(java.util.Collections.nCopies(23, pickType));
        List<Long> offered = new ArrayList<>();
        for (HashMap<String, Object> card : picker.pickForPosition("GK")) offered.add((Long) card.get("rating"));
        return offered;
    }

    @Test
    public void aSilverPickWithNoCardOf74OrLowerStaysInItsBand() throws Exception {
        // 14 cards of 88 down to 75: the band is the lower half, so the top five are never offered.
        List<Long> offered = offered("silver", 88, 87, 86, 85, 84, 83, 82, 81, 80, 79, 78, 77, 76, 75);
        // The top five of the fourteen cards are 88 to 84, so every offered card must be below 84.
        for (long rating : offered) assertTrue(offered.toString(), rating < 84);
    }

    @Test
    public void aBadPickWithALongLowTailOffersItsLowestCardAbove74() throws Exception {
        // The band starts at 30% (index 3), past the last card above 74 (index 2).
        assertEquals(86L, (long) offered("bad", 88, 87, 86, 74, 73, 72, 71, 70, 69, 68).get(0));
    }

    private static String text(AppHost app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static int chem(CustomCard card) {
        // Reads the number from a card's "CHEM: n" label.
        return Integer.parseInt(((TextView) card.findViewById(R.id.custom_card_chemistry)).getText().toString().replace("CHEM: ", ""));
    }

    /** The team rating as the rules say: cards 1-18, the extras after the first count half. */
    private static int expectedRating(DraftFragment draft) {
        int[] r = new int[18];
        double sum = 0;
        for (int i = 0; i < 18; i++) sum += r[i] = Integer.parseInt(draft.allCards.get(i).getRating());
        double avg = sum / 18, above = 0;
        // Ratings above the average add their excess, in full for indices 0 to 11 and halved for
        // 12 to 17, and the result is cut to an int. For example, 17 cards of 80 and one of 98 at
        // index 11 give an average of 81; the excess of 17 adds 17/18, and the result is 81.
        for (int i = 0; i < 18; i++) if (r[i] > avg) above += i <= 11 ? r[i] - avg : (r[i] - avg) / 2;
        return (int) (avg + above / 18);
    }

    /**
     * Shared by every test in the JVM; each player takes the next number as both id and baseId.
     */
    private static int ids = 900000;

    private static HashMap<String, Object> player(String position, int rating, long club, long league, long nation) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("id", (long) ++ids);
        p.put("baseId", (long) ids);
        p.put("rating", (long) rating);
        p.put("position", position);
        p.put("name", "P" + ids);
        p.put("color", "rare_gold");
        p.put("clubId", club);
        p.put("leagueId", league);
        p.put("nationId", nation);
        // Every name and image key is present but empty.
        for (String key : new String[]{"clubName", "leagueName", "nationName", "clubImgUrl", "nationImgUrl", "playerImgUrl"}) p.put(key, "");
        return p;
    }

    /** What a pick does with the card it places (ChoosePlayerDialog.replaceCard). */
    private static void place(DraftFragment draft, CustomCard card, HashMap<String, Object> player) {
        // The listener makes the placed card respond to taps, so it can be selected and swapped,
        // as the swap in the rating test needs.
        card.setOnTouchListener(draft.cardSwapper.new CardTouchListener());
        card.setCardFromPlayer(player);
        draft.formationManager.updateAllCardLinks();
        draft.chemistryCalculator.calculateTeamChemistry();
        draft.pitchPositions.updatePositionColor(card);
        draft.squadRatingUpdater.updateRating();
    }

    /** A draft with its formation and captain, then every card emptied. */
    private static AppHost emptyPitch() throws Exception {
        AppHost app = DraftSteps.openDraft();
        DraftSteps.pickFormation(app);
        // Only the empty marker is reset, which is enough for pick to refill every card.
        for (CustomCard card : DraftSteps.draft(app).allCards) card.setClubId(-1);
        return app;
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void chemistryScoresLinksByClubLeagueNationAndCardsByPositionFit() throws Exception {
        DraftFragment draft = DraftSteps.draft(emptyPitch());
        CustomCard card = null;
        // Takes the last pitch card on a CB slot. Its neighbours are the other ends of the
        // ChemistryLink views that share its parent, at either end.
        for (CustomCard c : draft.pitchCards) if ("CB".equals(draft.previewDialog.cardPositions.get(c))) card = c;
        List<CustomCard> linked = new ArrayList<>();
        ViewGroup pitch = (ViewGroup) card.getParent();
        for (int i = 0; i < pitch.getChildCount(); i++) {
            if (!(pitch.getChildAt(i) instanceof ChemistryLink)) continue;
            ChemistryLink link = (ChemistryLink) pitch.getChildAt(i);
            if (link.getStartView() == card) linked.add((CustomCard) link.getEndView());
            if (link.getEndView() == card) linked.add((CustomCard) link.getStartView());
        }
        CustomCard other = linked.get(0);

        // Fit 3 (a CB on a CB slot) and no filled neighbour: 3 + 1, a green label.
        place(draft, card, player("CB", 80, 1, 1, 1));
        assertEquals(4, chem(card));
        assertEquals(color(R.color.link_green), draft.pitchPositions.cardToPosition.get(card).getCurrentTextColor());
        assertEquals("4", MainActivity.chemistryValue.getText().toString());
        // Fit 1 (CDM on CB): 1 + 1, orange; fit 0 (ST on CB): 0 + 1, red.
        place(draft, card, player("CDM", 80, 1, 1, 1));
        assertEquals(2, chem(card));
        assertEquals(color(R.color.link_orange), draft.pitchPositions.cardToPosition.get(card).getCurrentTextColor());
        place(draft, card, player("ST", 80, 1, 1, 1));
        assertEquals(1, chem(card));
        assertEquals(color(R.color.link_red), draft.pitchPositions.cardToPosition.get(card).getCurrentTextColor());

        // One filled neighbour: the card's link average is that link's points over all its links.
        long[][] cases = {
                {1, 1, 1, 3},        // same club and nation
                {1, 2, 2, 2},        // same club
                {2, 1, 1, 2},        // same league and nation
                {112658, 2, 1, 2},   // same nation, one of them in club 112658
                {2, 1, 2, 1},        // same league
                {2, 2, 1, 1},        // same nation
                {112658, 2, 2, 1},   // only club 112658
                {2, 2, 2, 0}};       // nothing shared
        for (long[] c : cases) {
            place(draft, other, player("CB", 80, c[0], c[1], c[2]));
            // getLinksChem averages over all of the card's links, so multiplying by their count
            // gives the one filled link's points: with 3 links and one worth 2, 0.667 x 3 rounds
            // to 2.
            assertEquals(java.util.Arrays.toString(c), c[3], Math.round(card.getLinksChem() * linked.size()));
        }

        // Every neighbour of the same club and nation (level 3): fit 3 gives 10, fit 0 gives 3.
        for (CustomCard c : linked) place(draft, c, player("CB", 80, 1, 1, 1));
        place(draft, card, player("CB", 80, 1, 1, 1));
        assertEquals(10, chem(card));
        place(draft, card, player("GK", 80, 1, 1, 1));
        assertEquals(3, chem(card));

        // A full pitch of one club, each on its own slot: 11 x 10 is shown as 100.
        for (CustomCard c : draft.pitchCards) place(draft, c, player(draft.previewDialog.cardPositions.get(c), 80, 1, 1, 1));
        for (CustomCard c : draft.pitchCards) assertEquals(10, chem(c));
        assertEquals("100", MainActivity.chemistryValue.getText().toString());
    }

    @Test
    public void positionFitIsTheSameOnTheLeftAndTheRightSide() throws Exception {
        DraftFragment draft = DraftSteps.draft(emptyPitch());
        // slot and card position on the left, then their mirror on the right
        String[][] cases = {{"LB", "LW", "RB", "RW"}, {"LW", "LB", "RW", "RB"}, {"LW", "LWB", "RW", "RWB"}, {"LWB", "LW", "RWB", "RW"}};
        for (String[] c : cases) {
            int[] chem = new int[2];
            for (int side = 0; side < 2; side++) {
                // card1's slot is set to the left position, then to its mirror, with the player's
                // position mirrored too; both give the same chemistry.
                draft.previewDialog.cardPositions.put(draft.card1, c[2 * side]);
                place(draft, draft.card1, player(c[2 * side + 1], 80, 1, 1, 1));
                chem[side] = chem(draft.card1);
            }
            assertEquals(Arrays.toString(c), chem[0], chem[1]);
        }
    }

    @Test
    public void teamRatingCountsPitchAndSubsSwapsMoveCardsAndStarsFollowTheTiers() throws Exception {
        AppHost app = emptyPitch();
        DraftFragment draft = DraftSteps.draft(app);
        place(draft, draft.card1, player("ST", 88, 1, 1, 1));
        // Empty pitch slots count 0: 88 / 11 = 8, plus (88 - 8) / 11 above it = 15.
        assertEquals("15", MainActivity.ratingValue.getText().toString());
        // card1 holds 91 and the other ten hold 80.
        for (int i = 0; i < 11; i++) place(draft, draft.pitchCards.get(i), player("ST", i == 0 ? 91 : 80, 1, 1, 1));
        assertEquals("81", MainActivity.ratingValue.getText().toString());
        place(draft, draft.card1, player("ST", 80, 1, 1, 1));
        place(draft, draft.card12, player("GK", 99, 1, 1, 1));
        place(draft, draft.card13, player("CB", 99, 1, 1, 1));
        // 11 x 80 and two subs of 99: the second sub counts half above the average, 84 not 85.
        assertEquals("84", MainActivity.ratingValue.getText().toString());
        place(draft, draft.card19, player("CB", 99, 1, 1, 1));
        assertEquals("84", MainActivity.ratingValue.getText().toString());
        // The stored teamRating agrees with the label.
        assertEquals(84, draft.teamRating);
        // A tap on a filled card selects it, a tap on another swaps the two: the reserve's 99 goes
        // on the pitch, 99 + 10 x 80 and subs of 99 and 99 (the second at half) give 87.
        DraftSteps.tap(draft.card1);
        DraftSteps.bringIntoSight(app, draft.card19);
        DraftSteps.tap(draft.card19);
        assertEquals(Arrays.asList("99", "80"), Arrays.asList(draft.card1.getRating(), draft.card19.getRating()));
        assertEquals("87", MainActivity.ratingValue.getText().toString());

        // rating: gold stars, half star (0 = none)
        int[][] tiers = {{0, 0, 0}, {39, 0, 1}, {40, 1, 0}, {59, 1, 0}, {60, 1, 2}, {62, 2, 0}, {64, 2, 3}, {66, 3, 0},
                {70, 3, 4}, {74, 4, 0}, {77, 4, 5}, {80, 4, 5}, {81, 5, 0}};
        ImageView[] stars = {MainActivity.star1, MainActivity.star2, MainActivity.star3, MainActivity.star4, MainActivity.star5};
        ImageView[] halves = {MainActivity.halfStar1, MainActivity.halfStar2, MainActivity.halfStar3, MainActivity.halfStar4, MainActivity.halfStar5};
        for (int[] t : tiers) {
            // Each rating goes straight to updateTierColors. All five stars are checked against
            // the table: 64 gives two gold stars and shows half star 3.
            draft.squadRatingUpdater.updateTierColors(t[0]);
            for (int s = 0; s < 5; s++) {
                int expected = color(s < t[1] ? R.color.gold : R.color.black_ea);
                assertEquals("rating " + t[0] + " star " + (s + 1), expected, ((PorterDuffColorFilter) stars[s].getColorFilter()).getColor());
                assertEquals("rating " + t[0] + " half " + (s + 1), s + 1 == t[2] ? View.VISIBLE : View.INVISIBLE, halves[s].getVisibility());
            }
        }
    }

    private static void menu(AppHost app, String row) throws Exception {
        // The 300 ms let the menu open before its row is tapped.
        app.tap("options_button").pass(300);
        app.tap(row).pass(300);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void optionsFinishNeeds23SaveNeedsANameShareSendsRestartShowsTheAdEveryAdFrequencyTimes() throws Exception {
        AppHost app = DraftSteps.openDraft();
        DraftSteps.pickFormation(app);
        DraftFragment draft = DraftSteps.draft(app);

        menu(app, "row_1");
        // 22 cards are left because the captain's card is filled.
        assertTrue(app.texts().contains(string(R.string.finish_draft_body_1) + " 22 " + string(R.string.finish_draft_body_2)));
        app.tap("ok_button").pass(300);
        assertNull(app.find("warning_body_text"));

        menu(app, "row_3");
        EditText name = (EditText) app.find("edit_text_field");
        // The default name follows a yyyy.MM.dd HH:mm pattern.
        assertTrue(name.getText().toString(), name.getText().toString().matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}"));
        name.setText("");
        app.tap("ok_button");
        assertEquals("   Squad name can't be empty   ", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the empty-name toast.
        assertTrue(name.isShown());
        name.setText("Weekend squad");
        // The IME send action saves the squad just as the ok button does.
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        app.settle();
        assertNull(app.find("edit_text_field"));
        assertEquals("   Squad saved   ", ShadowToast.getTextOfLatestToast());
        // The squads are read back with Java serialization as a list of maps; get(0) is the first
        // squad saved.
        File file = new File(app.activity.getDir("data", Context.MODE_PRIVATE), "saved_squads");
        HashMap<String, Object> squad;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            squad = ((List<HashMap<String, Object>>) in.readObject()).get(0);
        }
        assertEquals("Weekend squad", squad.get("squad_name"));
        assertEquals(draft.previewDialog.formation, squad.get("squad_formation"));
        assertEquals(MainActivity.ratingValue.getText().toString(), squad.get("squad_team_rating").toString());
        List<?> players = (List<?>) squad.get("players");
        assertEquals(23, players.size());
        // Only the captain is placed, so 22 player entries are null.
        assertEquals(22, java.util.Collections.frequency(players, null));

        menu(app, "row_4");
        assertTrue(app.texts().contains(string(R.string.share_draft_header)));
        app.tap("cancel_button").pass(300);
        // Cancelling the dialog requests no permission.
        assertNull(shadowOf(app.activity).getLastRequestedPermission());
        menu(app, "row_4");
        app.tap("ok_button").answerPermission(false);
        assertEquals("   To share your squad you need to give permission to Storage   ", ShadowToast.getTextOfLatestToast());
        // After a denial nothing is sent.
        assertTrue(app.sent.isEmpty());
        menu(app, "row_4");
        app.tap("ok_button").answerPermission(true);
        // The recorded intent wraps the send intent in EXTRA_INTENT.
        Intent send = app.sent.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject's number is rating plus chemistry.
        int total = Integer.parseInt(MainActivity.ratingValue.getText().toString()) + Integer.parseInt(MainActivity.chemistryValue.getText().toString());
        assertEquals("My " + total + " rated FUT Draft", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // The stand-in ad, counted: restarts 1 .. AD_FREQUENCY - 1 reset at once, the last shows
        // the ad and its closing resets.
        DraftGlobals.restartCount = 0;
        final com.google.android.gms.ads.InterstitialAd ad = MainActivity.interstitialAd;
        final int[] shown = {0};
        // Counts calls to show and passes both methods on to the ad that was there before.
        MainActivity.interstitialAd = new com.google.android.gms.ads.InterstitialAd(app.activity) {
            @Override
            public boolean isLoaded() {
                return ad.isLoaded();
            }

            @Override
            public void show() {
                shown[0]++;
                ad.show();
            }
        };
        // At least one restart without the ad is needed for the count to tell restarts apart.
        assertTrue(DraftGlobals.adFrequency > 1);
        for (int restart = 1; restart <= DraftGlobals.adFrequency; restart++) {
            // The captain pick makes the rating positive before each restart.
            assertTrue(draft.teamRating > 0);
            menu(app, "row_2");
            assertTrue(app.texts().contains(string(R.string.restart_draft_header)));
            app.tap("ok_button").pass(300);
            // The ad is shown only on the adFrequency-th restart.
            assertEquals(restart == DraftGlobals.adFrequency ? 1 : 0, shown[0]);
            assertEquals("0", MainActivity.ratingValue.getText().toString());
            assertEquals(0, DraftGlobals.pickCount);
            assertTrue(app.texts().contains("CHOOSE A FORMATION"));
            DraftSteps.pickFormation(app);
            // The fragment is read again after each restart, so the next round checks the current
            // one.
            draft = DraftSteps.draft(app);
        }
    }
}

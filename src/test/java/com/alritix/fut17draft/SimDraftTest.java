/*
 * Robolectric tests of the tournament that follows a finished draft: rounds played on screen, the
 * bracket kept in MainActivity's static lists, goal draws, and the three reward packs whose mix
 * depends on rounds won. simulate skips the UI: it fills the pitch, sets MainActivity.cards and
 * totalRating, runs DraftSimulationTask and settles. read and write serialize objects to and from
 * the app's private "data" directory. These are the same "my_players" and "my_players_ids" files
 * the assertions inspect. PACK_MIX and ROW_KINDS are indexed by wins(), the count of matches won
 * before the first loss.
 */
package com.alritix.fut17draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.customViews.ThreePacksDialog;
import com.alritix.fut17draft.data.DatabaseLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SimDraftTest {

    /** The three pack labels offered after the user's last match, by rounds won (0..4). */
    static final String[] PACK_MIX = {"SILVER PACK,SILVER PACK,GOLD PACK", "SILVER PACK,GOLD PACK,GOLD PACK",
            "GOLD PACK,GOLD PACK,GOLD PACK", "GOLD PACK,GOLD PACK,PREMIUM GOLD PACK", "GOLD PACK,PREMIUM GOLD PACK,PREMIUM GOLD PACK"};
    /** The kinds of the three pack rows by rounds won: 0 below 75, 1 from 75 to 83, 2 top cards. */
    static final int[][] ROW_KINDS = {{0, 0, 1}, {0, 1, 1}, {1, 1, 1}, {1, 1, 2}, {1, 2, 2}};

    @Test
    public void finishedDraftPlaysEveryRoundOfTheUserAndAddsPackPlayersToMyPlayers() throws Exception {
        // All 23 cards are drafted. sim_button may only appear after background work, so it is
        // polled with waitShown.
        AppHost app = DraftSteps.openDraft();
        DraftSteps.draftAll23(app);
        app.tap("finish_button");
        app.tap(waitShown(app, "sim_button"));
        app.pass(1000);
        assertTrue(app.texts().containsAll(Arrays.asList("PLAY", "FINISH")));
        // Entering the tournament counts one full draft in preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app.activity).getInt("FULL_DRAFTS_COUNT", 0));
        // Leaving before the end asks first.
        app.tap("simdraft_finish_button").pass(500);
        assertTrue(app.texts().contains("Leave tournament"));
        app.tap("cancel_button").pass(500);

        // Each pass acts on whichever screen is shown: the packs dialog, the final score (end),
        // the user's next match, or otherwise play to run the remaining rounds without the user.
        // games counts the user's matches.
        int games = 0;
        boolean packsOpened = false;
        while (true) {
            if (app.find("no_thanks_button") != null) {
                // The packs come right after the user's last match, their mix by the rounds won.
                assertEquals(MainActivity.matchWins.size(), games);
                assertEquals(PACK_MIX[wins()], join(app, "pack_1_text", "pack_2_text", "pack_3_text"));
                for (int p = 1; p <= 3; p++) {
                    // Each pack gets 7500 ms to open before its players are saved.
                    app.tap("pack_" + p).pass(7500);
                    app.tap("save_button");
                }
                assertEquals("CLOSE", ((TextView) app.find("no_thanks_text")).getText().toString());
                app.tap("no_thanks_button");
                packsOpened = true;
            } else if (app.find("final_score") != null) {
                break;
            } else if (MainActivity.currentRound < MainActivity.matchWins.size()) {
                // 11000 ms lets a whole match run to "90'".
                app.tap("simdraft_play_button").pass(11000);
                // The match ends with the drawn goals: the tier for the winner, the bonus for the loser.
                int tier = MainActivity.winnerGoals.get(games), bonus = MainActivity.loserGoals.get(games);
                // A won match with tier 3 and bonus 1 shows "3  -  1"; a lost one shows "1  -  3".
                String score = MainActivity.matchWins.get(games) ? tier + "  -  " + bonus : bonus + "  -  " + tier;
                assertEquals(score, ((TextView) app.find("score")).getText().toString());
                assertEquals("90'", ((TextView) app.find("minute")).getText().toString());
                app.tap("simdraft_finish_button").pass(3000);
                games++;
            } else {
                app.tap("simdraft_play_button").pass(3000);
            }
        }
        assertTrue(packsOpened);

        List<HashMap<String, Object>> added = new ArrayList<>();
        // Every new player from the three rows ends up in my_players exactly once. Ids are
        // compared as sets because the file is kept sorted by rating.
        for (int i = 0; i < 3; i++) added.addAll(MainActivity.newPackPlayers.get(i));
        ArrayList<HashMap<String, Object>> mine = read(app, "my_players");
        assertEquals(added.size(), mine.size());
        assertEquals(new HashSet<>(ids(added)), new HashSet<>(ids(mine)));
        assertSortedByRating(mine);

        // Finishing after the final score returns to the draft screen.
        app.tap("simdraft_finish_button").pass(1000);
        assertTrue(((MainActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DraftFragment);
        app.tap("back_button").pass(1000).tap("box_players").pass(1000);
        assertTrue(app.texts().contains("Players: " + mine.size()));
    }

    @Test
    public void myPlayersListsTheSavedPlayersOrToastsWhenThereAreNone() throws Exception {
        AppHost app = new AppHost().launch();
        app.tap("yesButton").pass(3000);
        // The toast is checked with no time passed, so it is shown within the tap itself.
        app.tap("box_players");
        assertEquals("   You don't have any players   ", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().contains("Players: 0"));

        // Four strikers are written straight to the file. Going back and reopening makes the
        // screen read it again.
        ArrayList<HashMap<String, Object>> saved = new ArrayList<>(DatabaseLoader.playersByPosition.get("ST").subList(0, 4));
        write(app, "my_players", saved);
        app.tap("back_button").tap("box_players");
        assertTrue(app.texts().contains("Players: 4"));
        RecyclerView list = (RecyclerView) app.find("recycler_view");
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> shown = app.texts();
        int at = -1;
        // indexOf finds each name's first place in the screen texts. The places must rise, so the
        // players appear in saved order.
        for (HashMap<String, Object> player : saved) {
            int next = shown.indexOf(player.get("name").toString());
            assertTrue(player.get("name") + " in " + shown, next > at);
            at = next;
        }
    }

    @Test
    public void bracketHoldsTheUserOnceWinnersMoveOnAndTheWinnerScoresTheTier() throws Exception {
        AppHost app = DraftSteps.openDraft();
        DraftSteps.pickFormation(app);
        DraftFragment draft = DraftSteps.draft(app);
        for (int run = 0; run < 8; run++) {
            // totalRating is set to 160 + 5 * run, that is 160 to 195, and each run draws a new
            // tournament.
            simulate(app, draft, 160 + 5 * run);
            ArrayList<Integer> bracket = MainActivity.roundOf16Ids;
            assertEquals(16, bracket.size());
            // The user is the single -1 entry, at an even index, so it is always the first team of
            // its pair.
            assertEquals(0, bracket.indexOf(-1) % 2);
            assertEquals(bracket.indexOf(-1), bracket.lastIndexOf(-1));
            Set<Integer> teams = new HashSet<>(bracket);
            teams.remove(-1);
            // The other 15 entries are distinct indexes into DatabaseLoader.teams.
            assertEquals(15, teams.size());
            for (int team : teams) assertTrue(team >= 0 && team < DatabaseLoader.teams.size());

            List<ArrayList<Integer>> rounds = Arrays.asList(bracket, MainActivity.quarterFinalistIds,
                    MainActivity.semiFinalistIds, MainActivity.finalistIds, MainActivity.winnerIds);
            for (int r = 0; r < 4; r++) {
                List<Integer> now = rounds.get(r), next = rounds.get(r + 1);
                assertEquals(now.size() / 2, next.size());
                // Entry j of the next round is one of entries 2j and 2j+1: quarter-finalist 0
                // comes from round-of-16 entry 0 or 1.
                for (int j = 0; j < next.size(); j++) assertTrue(now.subList(2 * j, 2 * j + 2).contains(next.get(j)));
            }
            // One match per round the user plays, against the other team of its pair; out after a loss.
            ArrayList<Boolean> flags = MainActivity.matchWins;
            for (int m = 0; m < flags.size(); m++) {
                List<Integer> now = rounds.get(m);
                // Rounds the index down to its pair's start: a user at index 5 pairs from 4.
                int pair = now.indexOf(-1) / 2 * 2;
                assertEquals(now.get(pair) == -1 ? now.get(pair + 1) : now.get(pair), MainActivity.opponentIds.get(m));
                // The user reaches the next round exactly when the match was won, and only the
                // last match may be a loss.
                assertEquals(flags.get(m), rounds.get(m + 1).contains(-1));
                assertTrue(m == flags.size() - 1 || flags.get(m));
            }
            assertTrue(flags.size() == 4 || !flags.get(flags.size() - 1));

            for (int m = 0; m < flags.size(); m++) {
                int tier = MainActivity.winnerGoals.get(m), bonus = MainActivity.loserGoals.get(m);
                // bonus < tier means the drawn winner always scores more, with at most five goals.
                assertTrue(tier >= 1 && tier <= 5 && bonus >= 0 && bonus < tier);
                List<Integer> minutes = MainActivity.goalMinutes.get(m);
                // Minutes must be distinct, one per goal, because goalScorers is keyed by minute
                // and equal minutes would merge.
                assertEquals(tier + bonus, new HashSet<>(minutes).size());
                assertEquals(new HashSet<>(minutes), MainActivity.goalScorers.get(m).keySet());
                long opponent = (Long) DatabaseLoader.teams.get(MainActivity.opponentIds.get(m)).get("id");
                for (int g = 0; g < minutes.size(); g++) {
                    assertTrue(minutes.get(g) >= 1 && minutes.get(g) <= 90);
                    HashMap<String, Object> scorer = MainActivity.goalScorers.get(m).get(minutes.get(g));
                    // The winner's goals are the first tier minutes: the user's cards when won.
                    if ((g < tier) == flags.get(m)) assertTrue(cardPlayers().contains(scorer));
                    else assertEquals((Object) opponent, scorer.get("clubId"));
                }
            }
        }
    }

    @Test
    public void aLegendRollForAPositionWithNoLegendsTakesAPlayerInstead() throws Exception {
        AppHost app = DraftSteps.openDraft();
        DraftSteps.pickFormation(app);
        DraftFragment draft = DraftSteps.draft(app);
        simulate(app, draft, 160);
        HashMap<String, ArrayList<HashMap<String, Object>>> legends = DatabaseLoader.legends;
        // Every position gets an empty legends list. The real lists are restored in finally so
        // later tests see them.
        DatabaseLoader.legends = new HashMap<>();
        for (String position : DatabaseLoader.positions) DatabaseLoader.legends.put(position, new ArrayList<HashMap<String, Object>>());
        try {
            // pickPacks is private, so it is reached by reflection on a task bound to this draft.
            Method pickPacks = DraftFragment.DraftSimulationTask.class.getDeclaredMethod("pickPacks", int.class, int.class, int.class);
            pickPacks.setAccessible(true);
            DraftFragment.DraftSimulationTask task = draft.new DraftSimulationTask();
            // About 2 picks in 301 roll a legend, so 1800 mixed picks roll some.
            for (int run = 0; run < 100; run++) {
                // Reset before each call so each call's rows are checked on their own.
                MainActivity.packPlayers = new ArrayList<>();
                pickPacks.invoke(task, 2, 2, 2);
                // Every row still holds six players even when a legend cannot be found.
                for (List<HashMap<String, Object>> row : MainActivity.packPlayers) assertEquals(6, row.size());
            }
        } finally {
            DatabaseLoader.legends = legends;
        }
    }

    @Test
    public void packRowsFollowTheRoundReachedAndOwnedPlayersAreNotAddedTwice() throws Exception {
        AppHost app = DraftSteps.openDraft();
        DraftSteps.pickFormation(app);
        DraftFragment draft = DraftSteps.draft(app);
        // Half of the players are owned already, as a former tournament left them.
        ArrayList<HashMap<String, Object>> owned = new ArrayList<>();
        for (String position : DatabaseLoader.positions) {
            List<HashMap<String, Object>> all = DatabaseLoader.playersByPosition.get(position);
            // Every other player of each position (indexes 0, 2, 4, ...) counts as owned, and the
            // ids file is written to match.
            for (int i = 0; i < all.size(); i += 2) owned.add(all.get(i));
        }
        write(app, "my_players", owned);
        write(app, "my_players_ids", new HashSet<>(ids(owned)));

        simulate(app, draft, 160);
        int wins = wins();
        Set<String> seen = new HashSet<>(ids(owned));
        for (int row = 0; row < 3; row++) {
            List<HashMap<String, Object>> players = MainActivity.packPlayers.get(row);
            assertEquals(6, players.size());
            List<HashMap<String, Object>> fresh = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                HashMap<String, Object> player = players.get(j);
                int rating = ((Long) player.get("rating")).intValue();
                // Kind 2 accepts a rating of at least 75, or a legend for the player's position.
                int kind = ROW_KINDS[wins][row];
                assertTrue(kind + ": " + rating, kind == 0 ? rating < 75 : kind == 1 ? rating >= 75 && rating <= 83
                        : rating >= 75 || DatabaseLoader.legends.get(player.get("position")).contains(player));
                // Within a row, ratings never rise.
                assertTrue(j == 0 || rating <= ((Long) players.get(j - 1).get("rating")).intValue());
                // seen starts with the owned ids and grows with each pack player. A player met
                // again, even in a later row, is then not new, and its flag must say so.
                boolean isNew = seen.add(player.get("id").toString());
                assertEquals(isNew, MainActivity.packNewFlags.get(row).get(j));
                if (isNew) fresh.add(player);
            }
            assertEquals(fresh, MainActivity.newPackPlayers.get(row));
        }
        // The ids file already holds every pack player right after the simulation, before any pack
        // is opened.
        assertEquals(seen, read(app, "my_players_ids"));

        // The dialog is shown directly, without playing the matches.
        new ThreePacksDialog((MainActivity) app.activity).showPacks(wins);
        app.pass(500);
        assertEquals(PACK_MIX[wins], join(app, "pack_1_text", "pack_2_text", "pack_3_text"));
        for (int p = 1; p <= 3; p++) {
            app.tap("pack_" + p).pass(7500);
            app.tap("save_button");
        }
        ArrayList<HashMap<String, Object>> mine = read(app, "my_players");
        // After all three packs are saved, my_players holds exactly the owned players plus each
        // new one, with no duplicates.
        assertEquals(seen.size(), mine.size());
        assertEquals(seen, new HashSet<>(ids(mine)));
        assertSortedByRating(mine);
    }

    /** Fills the empty pitch cards and runs the draft's tournament task for chemistry plus rating = counter. */
    static void simulate(AppHost app, DraftFragment draft, int counter) throws Exception {
        for (int i = 0; i < 11; i++) {
            CustomCard card = draft.pitchCards.get(i);
            // Only empty cards are filled. Card i takes element i of the list for position i, so
            // each of those lists must be longer than i.
            if (card.getPlayer() == null) card.setCardFromPlayer(DatabaseLoader.playersByPosition.get(DatabaseLoader.positions.get(i)).get(i));
        }
        MainActivity.cards = draft.pitchCards;
        MainActivity.totalRating = counter;
        draft.new DraftSimulationTask().execute();
        app.settle();
    }

    /** The players of the first six cards, the ones the user's goals are drawn from. */
    static List<HashMap<String, Object>> cardPlayers() {
        List<HashMap<String, Object>> players = new ArrayList<>();
        for (CustomCard card : MainActivity.cards.subList(0, 6)) players.add(card.getPlayer());
        return players;
    }

    static int wins() {
        int wins = 0;
        while (wins < MainActivity.matchWins.size() && MainActivity.matchWins.get(wins)) wins++;
        return wins;
    }

    static View waitShown(AppHost app, String id) throws Exception {
        // Polls up to 300 times, 200 ms apart. On failure the message carries a screen dump and
        // the visible texts.
        for (int i = 0; i < 300 && app.find(id) == null; i++) app.pass(200);
        if (app.find(id) == null) throw new AssertionError(id + " never shown: " + app.screen("no_" + id) + " " + app.texts());
        return app.find(id);
    }

    static String join(AppHost app, String... ids) {
        StringBuilder texts = new StringBuilder();
        // Comma-joined with no spaces, in the same format as PACK_MIX.
        for (String id : ids) texts.append(texts.length() > 0 ? "," : "").append(((TextView) app.find(id)).getText());
        return texts.toString();
    }

    static List<String> ids(List<HashMap<String, Object>> players) {
        List<String> ids = new ArrayList<>();
        // Ids are compared as strings, so a Long and an Integer with the same value match.
        for (HashMap<String, Object> player : players) ids.add(player.get("id").toString());
        return ids;
    }

    static void assertSortedByRating(List<HashMap<String, Object>> players) {
        for (int i = 1; i < players.size(); i++) {
            // Equal ratings are allowed. Ratings are cast to Long, so they must be stored as Long.
            assertFalse((Long) players.get(i).get("rating") > (Long) players.get(i - 1).get("rating"));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T read(AppHost app, String name) throws Exception {
        // Unchecked cast to the caller's type: a wrong type fails only where the value is used.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.activity.getDir("data", Context.MODE_PRIVATE), name)))) {
            return (T) in.readObject();
        }
    }

    static void write(AppHost app, String name, Object value) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.activity.getDir("data", Context.MODE_PRIVATE), name)))) {
            out.writeObject(value);
        }
    }
}

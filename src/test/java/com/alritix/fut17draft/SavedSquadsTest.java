/*
 * Robolectric tests that drive the app through AppHost and DraftSteps: a draft is built, saved
 * through the options dialog, found again in the saved-squads list, reopened and deleted. Other
 * tests skip the UI and write the squads file directly with Java serialization (writeSquads), or
 * read it back (readSquads). This lets stored records be checked field by field, or crafted with
 * known players. The helpers shown and texts gather visible text depth-first, so a reopened squad
 * can be compared with what the pitch showed before saving. Every test shares the one
 * "saved_squads" file in the app's private "data" directory and the static text views on
 * MainActivity.
 */
package com.alritix.fut17draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.ChemistryLink;
import com.alritix.fut17draft.customViews.CustomCard;
import com.alritix.fut17draft.formation.SquadStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Saved squads: saved from the draft, listed, opened on their formation, deleted. */
@RunWith(RobolectricTestRunner.class)
public class SavedSquadsTest {

    @Test
    public void twoSquadsSavedFromADraftAreListedOpenedAndOneDeleted() throws Exception {
        // The formation must be picked before saving, since the saved record carries the draft's
        // formation.
        AppHost app = DraftSteps.openDraft();
        DraftSteps.pickFormation(app);
        List<String> first = saveAs(app, "first");
        DraftFragment draft = DraftSteps.draft(app);
        // Finds the first pitch card that is still empty (club id -1). The loop assumes one
        // exists; otherwise get throws.
        int empty = 0;
        while (draft.pitchCards.get(empty).getClubId() != -1) empty++;
        // Filling one more card makes the second save differ from the first, which the assertFalse
        // below relies on.
        DraftSteps.pick(app, empty + 1, "row_1");
        List<String> second = saveAs(app, "second");
        assertFalse(first.equals(second));

        // Each pass of 500 ms lets the fragment transition and dialog animations run before the
        // next lookup.
        app.tap("back_button").pass(500).tap("box_squads").pass(500);
        ViewGroup rows = (ViewGroup) app.find("scrollview_linear_layout");
        assertEquals(2, rows.getChildCount());
        // Rows list the newest save first. A row's second text is the stored rating plus
        // chemistry: rating 80 and chemistry 50 show "130".
        assertEquals(Arrays.asList("second", String.valueOf(Integer.parseInt(second.get(0)) + Integer.parseInt(second.get(1)))),
                texts(rows.getChildAt(0)));
        assertEquals("first", texts(rows.getChildAt(1)).get(0));

        // Opening a row must restore the exact toolbar and card texts that saveAs captured before
        // the save dialog opened.
        app.tap(rows.getChildAt(0)).pass(500);
        assertTrue(app.find("delete_button_icon").isShown());
        assertEquals(second, shown(app));

        // On an opened saved squad the options button leads to deletion. After ok the list is
        // shown again with one row fewer.
        app.tap("options_button").pass(500);
        app.tap("ok_button").pass(500);
        assertEquals("   Squad deleted   ", ShadowToast.getTextOfLatestToast());
        rows = (ViewGroup) app.find("scrollview_linear_layout");
        assertEquals(1, rows.getChildCount());
        assertEquals("first", texts(rows.getChildAt(0)).get(0));
        app.tap("back_button").pass(500);
        assertTrue(app.find("box_squads").isShown());
    }

    /** Saves the draft under the name through the options menu; returns what it showed. */
    private static List<String> saveAs(AppHost app, String name) throws Exception {
        // The texts are captured before the dialog opens, so the result is the pitch as it was
        // saved.
        List<String> shown = shown(app);
        app.tap("options_button").pass(500);
        app.tap("row_3").pass(500);
        ((EditText) app.find("edit_text_field")).setText(name);
        // No time passes after ok, so the save and its toast must already have happened within the
        // tap.
        app.tap("ok_button");
        assertEquals("   Squad saved   ", ShadowToast.getTextOfLatestToast());
        return shown;
    }

    /** The toolbar's rating and chemistry, then the texts of the filled starting cards. */
    private static List<String> shown(AppHost app) {
        // Reads static MainActivity views, so the activity must already have set them.
        List<String> shown = new ArrayList<>(Arrays.asList(MainActivity.ratingValue.getText().toString(), MainActivity.chemistryValue.getText().toString()));
        for (int n = 1; n <= 11; n++) {
            CustomCard card = (CustomCard) app.find("card_" + n);
            // Empty cards (club id -1) are skipped, so the list holds only filled starting cards,
            // in order card_1 to card_11.
            if (card.getClubId() != -1) shown.addAll(texts(card));
        }
        return shown;
    }

    /**
     * Pre-order, depth-first walk that skips empty TextViews. Child order decides positions, so
     * fixed indexes such as get(3) for the chemistry line stay stable.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void saveKeepsEarlierSquadsNumbersThemInTurnAndStoresEmptyCardsAsNull() throws Exception {
        AppHost app = DraftSteps.openDraft();
        DraftSteps.pickFormation(app);
        // An older record with id 3 is already on disk, and the preference counter stands at 4, as
        // if earlier saves had happened.
        writeSquads(squad(3, "earlier", "4-4-2", "80", "50", new HashMap<Integer, HashMap<String, Object>>()));
        PreferenceManager.getDefaultSharedPreferences(app.activity).edit().putInt("saved_squads_id", 4).commit();

        // Each save takes the counter as its id and then raises it. So "a" gets 4, "b" gets 5 and
        // the counter ends at 6. New records go in front of the file's list, giving ids 5, 4, 3,
        // and the older record survives.
        new SquadStorage((MainActivity) app.activity).saveSquad("a");
        new SquadStorage((MainActivity) app.activity).saveSquad("b");

        List<HashMap<String, Object>> saved = readSquads();
        assertEquals(Arrays.asList(5, 4, 3), Arrays.asList(saved.get(0).get("id"), saved.get(1).get("id"), saved.get(2).get("id")));
        assertEquals(Arrays.asList("b", "a", "earlier"), Arrays.asList(saved.get(0).get("squad_name"), saved.get(1).get("squad_name"), saved.get(2).get("squad_name")));
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app.activity).getInt("saved_squads_id", 0));
        DraftFragment draft = DraftSteps.draft(app);
        HashMap<String, Object> record = saved.get(0);
        assertEquals(draft.previewDialog.formation, record.get("squad_formation"));
        // The stored rating and chemistry are compared through toString, so only their text, not
        // their type, is fixed here.
        assertEquals(MainActivity.ratingValue.getText().toString(), record.get("squad_team_rating").toString());
        assertEquals(MainActivity.chemistryValue.getText().toString(), record.get("squad_chemistry").toString());
        List<?> players = (List<?>) record.get("players");
        // The players list is always 23 long and indexed like draft.allCards. An empty card is
        // stored as null, and a filled one as a map equal to its player.
        assertEquals(23, players.size());
        for (int i = 0; i < 23; i++) {
            CustomCard card = draft.allCards.get(i);
            if (card.getClubId() == -1) assertNull(players.get(i));
            else assertEquals(card.getPlayer(), players.get(i));
        }
    }

    @Test
    public void anOpenedSquadGetsItsChemistryFromPositionFitAndLinks() throws Exception {
        // Keys are card indexes: 0 to 10 are the starting cards in formation order, and 11 is the
        // first substitute. Cards 4 to 10 stay empty.
        HashMap<Integer, HashMap<String, Object>> cards = new HashMap<>();
        cards.put(0, player(1, "Striker", "ST", 1, 1, 1));   // ST slot, fit 3; links 3 (card 2), 1 (card 3), 0 (empty card 4)
        cards.put(1, player(2, "Forward", "CF", 1, 1, 1));   // ST slot, fit 2; links 3, 0, 0
        cards.put(2, player(3, "Middle", "CM", 5, 1, 2));    // LM slot, fit 1; links 1, 0, 0
        cards.put(10, player(4, "Keeper", "ST", 9, 3, 3));   // GK slot, fit 0; links 0, 0
        cards.put(11, player(5, "Bench", "GK", 9, 3, 3));
        // The stored "81" and "27" are shown unchanged on opening (checked below), while each
        // card's own chemistry is computed from fit and links.
        writeSquads(squad(0, "crafted", "4-4-2", "81", "27", cards));
        // Fresh launch: yesButton and 3000 ms get past the start screen, and the crafted squad is
        // the only row.
        AppHost app = new AppHost().launch();
        app.tap("yesButton").pass(3000);
        app.tap("box_squads").pass(500);
        app.tap(((ViewGroup) app.find("scrollview_linear_layout")).getChildAt(0)).pass(500);

        assertEquals("81", MainActivity.ratingValue.getText().toString());
        assertEquals("27", MainActivity.chemistryValue.getText().toString());
        // A starting card's texts are rating, position, name and then its chemistry line, so
        // get(3) reads the chemistry of the other cards.
        assertEquals(Arrays.asList("1", "ST", "Striker", "CHEM: 10"), texts(card(app, 1)));
        assertEquals("CHEM: 9", texts(card(app, 2)).get(3));    // fit 2, links 1.0: 8 + 1
        assertEquals("CHEM: 4", texts(card(app, 3)).get(3));    // fit 1, links 0.33: 3 + 1
        assertEquals("CHEM: 1", texts(card(app, 11)).get(3));   // fit 0, no links: 0 + 1
        // Substitutes and reserves are only laid out after show_sub_and_res. Card 12 holds the
        // index-11 player and has no chemistry line.
        app.tap("show_sub_and_res").pass(1000);
        assertEquals(Arrays.asList("5", "GK", "Bench"), texts(card(app, 12)));

        // The position labels take link colours by fit, so empty slots 4 to 11 are all red.
        int green = color(app, R.color.link_green), orange = color(app, R.color.link_orange), red = color(app, R.color.link_red);
        // Fit 3 green, 1 or 2 orange, 0 or an empty card red.
        int[] expected = {green, orange, orange, red, red, red, red, red, red, red, red};
        String[] slots = {"ST", "ST", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"};
        for (int n = 1; n <= 11; n++) {
            TextView position = (TextView) app.find("pos_" + n);
            assertEquals(slots[n - 1], position.getText().toString());
            assertEquals("pos_" + n, expected[n - 1], position.getCurrentTextColor());
        }
        // Cards 1 and 2 share club, league and nation. Cards 1 and 3 share only league 1. Card 4
        // is empty. These give light green, orange and red.
        assertEquals(color(app, R.color.link_light_green), linkColor(app, 1, 2));
        assertEquals(orange, linkColor(app, 1, 3));
        assertEquals(red, linkColor(app, 3, 4));
    }

    private static CustomCard card(AppHost app, int n) {
        return (CustomCard) app.find("card_" + n);
    }

    private static int color(AppHost app, int id) {
        return app.activity.getResources().getColor(id);
    }

    /** The colour of the shown link between two cards, read from its paint. */
    private static int linkColor(AppHost app, int from, int to) throws Exception {
        // Looks for a ChemistryLink whose start and end are these exact card views, in this
        // direction. TRANSPARENT when none matches, so a missing link fails the assert instead of
        // throwing.
        ViewGroup background = (ViewGroup) app.find("background");
        for (int i = 0; i < background.getChildCount(); i++) {
            if (!(background.getChildAt(i) instanceof ChemistryLink)) continue;
            ChemistryLink link = (ChemistryLink) background.getChildAt(i);
            if (link.getStartView() == card(app, from) && link.getEndView() == card(app, to)) {
                // The link's colour lives only in its private "paint" field, so it is read by
                // reflection.
                java.lang.reflect.Field paint = ChemistryLink.class.getDeclaredField("paint");
                paint.setAccessible(true);
                return ((android.graphics.Paint) paint.get(link)).getColor();
            }
        }
        return Color.TRANSPARENT;
    }

    @Test
    public void noSavedSquadsToastsAndDeleteRemovesOnlyTheOpenedSquad() throws Exception {
        // With no squads file at all, opening the list shows a toast and an empty list.
        AppHost app = new AppHost().launch();
        app.tap("yesButton").pass(3000);
        app.tap("box_squads").pass(500);
        assertEquals("   You don't have any saved squads   ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) app.find("scrollview_linear_layout")).getChildCount());
        app.tap("back_button").pass(500);

        HashMap<Integer, HashMap<String, Object>> one = new HashMap<>();
        one.put(0, player(1, "Striker", "ST", 1, 1, 1));
        // Records are written with ids 4, 9 and 2, in that order. The list follows file order, not
        // id order: row 1 is "nine", showing 75 + 20 = 95.
        writeSquads(squad(4, "four", "4-3-3", "70", "10", one), squad(9, "nine", "4-4-2", "75", "20", one),
                squad(2, "two", "5-3-2", "80", "30", one));
        app.tap("box_squads").pass(500);
        ViewGroup rows = (ViewGroup) app.find("scrollview_linear_layout");
        assertEquals(Arrays.asList("nine", "95"), texts(rows.getChildAt(1)));
        // Opening a squad and going back must leave all three rows in place.
        app.tap(rows.getChildAt(1)).pass(500).tap("back_button").pass(500);
        rows = (ViewGroup) app.find("scrollview_linear_layout");
        assertEquals(3, rows.getChildCount());
        app.tap(rows.getChildAt(1)).pass(500);
        app.tap("options_button").pass(500);
        app.tap("ok_button").pass(500);

        // Deleting "nine" removes only that record: the file keeps 4 and 2 in their order, and the
        // rows show 70 + 10 = 80 and 80 + 30 = 110.
        List<HashMap<String, Object>> left = readSquads();
        assertEquals(Arrays.asList(4, 2), Arrays.asList(left.get(0).get("id"), left.get(1).get("id")));
        rows = (ViewGroup) app.find("scrollview_linear_layout");
        assertEquals(2, rows.getChildCount());
        assertEquals(Arrays.asList("four", "80", "two", "110"), Arrays.asList(texts(rows.getChildAt(0)).get(0), texts(rows.getChildAt(0)).get(1),
                texts(rows.getChildAt(1)).get(0), texts(rows.getChildAt(1)).get(1)));

        // The squads file is lost while a squad is open: deleting writes nothing and reports nothing.
        app.tap(rows.getChildAt(0)).pass(500);
        assertTrue(squadsFile().delete());
        // Clearing earlier toasts makes shownToastCount count only what this delete shows.
        ShadowToast.reset();
        app.tap("options_button").pass(500);
        app.tap("ok_button").pass(500);
        assertFalse(squadsFile().exists());
        assertEquals(0, ShadowToast.shownToastCount());
        // The screen stays on the opened squad instead of returning to the list.
        assertTrue(app.find("delete_button_icon").isShown());
    }

    /** A player map as the database gives it (numbers as Long). */
    private static HashMap<String, Object> player(long rating, String name, String position, long club, long league, long nation) {
        HashMap<String, Object> player = new HashMap<>();
        // Ids come from the rating, so test players with different ratings never collide: rating 1
        // gives id 300001 and baseId 3001.
        player.put("id", 300000L + rating);
        player.put("baseId", 3000L + rating);
        player.put("rating", rating);
        player.put("name", name);
        player.put("position", position);
        player.put("color", "gold");
        player.put("clubId", club);
        player.put("leagueId", league);
        player.put("nationId", nation);
        for (String url : new String[]{"clubImgUrl", "nationImgUrl", "playerImgUrl"}) player.put(url, "");
        return player;
    }

    /** A saved record as SquadStorage writes it: 23 players, null for an empty card. */
    private static HashMap<String, Object> squad(int id, String name, String formation, String rating, String chemistry,
                                                 HashMap<Integer, HashMap<String, Object>> cards) {
        ArrayList<HashMap<String, Object>> players = new ArrayList<>();
        // A missing key gives null from get, which is how empty cards are stored.
        for (int i = 0; i < 23; i++) players.add(cards.get(i));
        HashMap<String, Object> squad = new HashMap<>();
        squad.put("id", id);
        squad.put("squad_name", name);
        squad.put("squad_formation", formation);
        squad.put("squad_team_rating", rating);
        squad.put("squad_chemistry", chemistry);
        squad.put("players", players);
        return squad;
    }

    private static File squadsFile() {
        // writeSquads and readSquads both use this path. The tests rely on it being the file the
        // app reads and writes.
        return new File(RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE), "saved_squads");
    }

    @SafeVarargs
    private static void writeSquads(HashMap<String, Object>... squads) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(squadsFile()))) {
            // Copied into a java.util.ArrayList, so the stored object is of that class and not the
            // fixed-size list that Arrays.asList returns.
            out.writeObject(new ArrayList<>(Arrays.asList(squads)));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<HashMap<String, Object>> readSquads() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(squadsFile()))) {
            // Unchecked cast: a file with other contents fails only where an element is used.
            return (List<HashMap<String, Object>>) in.readObject();
        }
    }
}

package com.alritix.fut17draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.absdev.fut17.R;
import com.alritix.fut17draft.customViews.CustomCard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    @After
    public void useTheSampleDatabase() {
        System.clearProperty("firebase.database");
    }

    /** The sample database with every player of one club, league and nation. */
    private static void writeOneClubDatabase() throws Exception {
        JSONObject db = new JSONObject(new Scanner(DraftTest.class.getResourceAsStream("/database.json"), "UTF-8").useDelimiter("\\A").next());
        for (String pos : new String[]{"ST", "LW", "RW", "CF", "CAM", "LM", "CM", "RM", "CDM", "LB", "CB", "RB", "GK"}) {
            oneClub(db.getJSONArray(pos));
            oneClub(db.getJSONObject("LEGENDS").getJSONArray(pos));
        }
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(db.toString());
        }
        System.setProperty("firebase.database", file.getPath());
    }

    private static void oneClub(JSONArray players) throws Exception {
        for (int i = 0; i < players.length(); i++) {
            players.getJSONObject(i).put("clubId", 1).put("leagueId", 1).put("nationId", 1);
        }
    }

    @Test
    public void draftBoxFormationCaptainAnd23PicksReachTheSummary() throws Exception {
        writeOneClubDatabase();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHost app = DraftSteps.openDraft();
        DraftSteps.draftAll23(app);
        DraftFragment draft = DraftSteps.draft(app);

        int chemistry = 0;
        for (CustomCard card : draft.firstRowCards) {
            assertTrue(card.getClubId() != -1);
            String chem = ((TextView) card.findViewById(R.id.custom_card_chemistry)).getText().toString();
            chemistry += Integer.parseInt(chem.replace("CHEM: ", ""));
        }
        assertEquals(String.valueOf(Math.min(100, chemistry)), MainActivity.chemistryValue.getText().toString());
        // All players share club and nation: every link is worth 3, so no card is below 4.
        assertTrue(chemistry >= 44);
        assertEquals(String.valueOf(expectedRating(draft)), MainActivity.ratingValue.getText().toString());

        assertTrue(app.find("finish_button").isShown());
        app.tap("finish_button").pass(7000);
        assertTrue(app.texts().toString(), app.texts().contains(String.valueOf(draft.teamRating)));
    }

    /** The team rating as the rules say: cards 1-18, the extras above the average count half. */
    private static int expectedRating(DraftFragment draft) {
        int[] r = new int[18];
        double sum = 0;
        for (int i = 0; i < 18; i++) sum += r[i] = Integer.parseInt(draft.allCards.get(i).getRating());
        double avg = sum / 18, above = 0;
        for (int i = 0; i < 18; i++) if (r[i] > avg) above += i <= 11 ? r[i] - avg : (r[i] - avg) / 2;
        return (int) (avg + above / 18);
    }
}

/*
 * Checks the plain launch path. The launcher opens SplashScreen, and Yes followed by a 3 s pass
 * reaches MainActivity showing the four menu labels. DatabaseLoader's static tables are then
 * filled from the test database.
 */
package com.alritix.fut17draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritix.fut17draft.data.DatabaseLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheMainMenuWithTheDatabaseLoaded() throws Exception {
        AppHost app = new AppHost().launch();
        assertTrue(app.activity instanceof SplashScreen);

        app.tap("yesButton").pass(3000);

        assertTrue(app.activity instanceof MainActivity);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("DRAFT", "MY SQUADS", "MY PLAYERS", "ABOUT")));
        assertEquals(13, DatabaseLoader.playersByPosition.size());
        assertEquals(13, DatabaseLoader.legends.size());
        assertTrue(DatabaseLoader.teams.size() >= 16);
        assertEquals(8, DatabaseLoader.simLogicValues.size());
    }
}

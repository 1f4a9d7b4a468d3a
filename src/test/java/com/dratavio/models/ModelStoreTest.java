/*
 * Saves, queries and deletes the DBFlow models against the database FlowManager sets up. The tests
 * cover the cascades of sign-in and logout and a poll container saved with its rule, conditions,
 * polls and choices. They also check a poll response's foreign key, Advertisement equality and the
 * ad models' selection queries. fromRow reads a row through a model container adapter, the other
 * path DBFlow uses to load models and convert stored values such as dates.
 */
package com.dratavio.models;

import android.database.Cursor;

import com.dratavio.utils.Preferences;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The models as the app saves, finds and removes them, on the SQLite database of FlowManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {

    /**
     * Read once when the class loads, so every timestamp in a test and the Date compared against
     * it share one instant.
     */
    private static final long NOW = System.currentTimeMillis();
    /**
     * One hour in milliseconds; NOW - 2 * HOUR dates an ad two hours back, which the queries below
     * treat as expired.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void userIsSavedFoundAndLoggedOutWithItsPendingAdAndCampaign() {
        ad(1, "0", false, NOW, 60).save();
        ad(2, "7", false, NOW, 60).save();
        ad(3, "8", false, NOW, 60).save();
        cpi(4, "7", false, false, false, NOW).save();
        User user = new User();
        user.id = 7;
        user.email = "ana@example.com";

        // Saving user 7 removes the ad stored for user 0, while ads 2 and 3 stay.
        User.saveAndSetOnBoardingSeen(user);
        User current = User.getCurrentUser();
        assertEquals("ana@example.com", current.email);
        assertTrue(current.isUserUpdated);
        assertEquals(Arrays.asList(2L, 3L), adIds(new Select().from(Advertisement.class).queryList()));

        // Logout deletes the user row, that user's ad 2 and the campaign; ad 3 of user 8 survives.
        User.logOutCurrentUser();
        assertNull(User.getCurrentUser());
        assertTrue(new Select().from(User.class).queryList().isEmpty());
        assertEquals(Arrays.asList(3L), adIds(new Select().from(Advertisement.class).queryList()));
        assertTrue(new Select().from(CpiCampaign.class).queryList().isEmpty());

        // Logging out again, with no user left, still clears the user's preferences.
        Preferences.setInviteLink("https://dratavio.example/convite");
        User.logOutCurrentUser();
        assertNull(Preferences.getInviteLink());
        assertEquals(Arrays.asList(3L), adIds(new Select().from(Advertisement.class).queryList()));
    }

    @Test
    public void pollContainerLoadsBackWithRuleConditionsPollsAndChoices() {
        PollContainer container = new PollContainer();
        container.id = 50;
        container.title = "Pesquisa";
        container.createdAt = new Date(NOW);
        container.rule = new PollRule();
        container.rule.id = 9;
        container.rule.pollContainerId = 50;
        PollCondition condition = new PollCondition();
        condition.ruleId = 9;
        condition.pollId = 501;
        condition.choiceId = 5011;
        condition.target = 502;
        container.rule.conditions = new ArrayList<>(Arrays.asList(condition));
        // The first poll has two choices and the second one, so the loaded sizes tell them apart;
        // the condition links choice 5011 of poll 501 to poll 502.
        container.polls = new ArrayList<>(Arrays.asList(poll(501, "Q1", 5011, 5012), poll(502, "Q2", 5021)));
        // One save on the container also writes the rule, condition, polls and choices, as
        // findById then loads them all back.
        container.save();

        PollContainer loaded = PollContainer.findById(50);
        assertEquals("Pesquisa", loaded.title);
        assertEquals(new Date(NOW), loaded.createdAt);
        assertEquals(9, loaded.rule.id);
        assertEquals(502, loaded.rule.getConditions().get(0).target);
        List<Poll> polls = loaded.getPolls();
        assertEquals(2, polls.size());
        assertEquals("Q2", polls.get(1).description);
        assertEquals(2, polls.get(0).getChoices().size());
        assertEquals(5021, polls.get(1).getChoices().get(0).id);
        // The container path must turn the stored createdAt back into the same Date as the model
        // path above.
        assertEquals(new Date(NOW), fromRow(PollContainer.class).createdAt);

        // Deleting by id must cascade to polls, choices, the rule and its conditions, leaving
        // every table empty.
        PollContainer.deleteById(50);
        assertTrue(PollContainer.getAll().isEmpty() && Poll.getAll().isEmpty() && Choice.getAll().isEmpty());
        assertTrue(new Select().from(PollRule.class).queryList().isEmpty() && PollCondition.getByRuleId(9).isEmpty());
    }

    @Test
    public void pollResponseRowConvertsWithTheKeyOfItsAnswer() {
        // setResponses must leave a PollResponse row whose foreign key container holds the id of
        // this answer.
        PollAnswer answer = new PollAnswer(NOW / 1000, false, 50);
        PollResponse response = new PollResponse();
        response.pollId = 501;
        response.choiceId = 5011;
        answer.setResponses(new ArrayList<>(Arrays.asList(response)));

        assertEquals(answer.id, fromRow(PollResponse.class).mPollAnswer.getValue("id"));
    }

    @Test
    public void adsAreEqualByIdAndNeverToNullOrAnotherType() {
        Advertisement ad = ad(1, "7", false, NOW, 60);
        assertFalse(ad.equals(null));
        assertFalse(ad.equals("1"));
        // Two ads with id 1 but different shown flags collapse to one set entry, so hashCode
        // follows the id just as equals does.
        assertEquals(1, new HashSet<>(Arrays.asList(ad, ad(1, "7", true, NOW, 60))).size());
    }

    @Test
    public void adQueriesPickTheRowsByUserFlagsAndTimeToLive() {
        // For user 7, ad 1 is already shown, ad 2 is unshown but two hours old, and ad 3 is
        // unshown and fresh; ad 4 belongs to user 8.
        ad(1, "7", true, NOW, 60).save();
        ad(2, "7", false, NOW - 2 * HOUR, 60).save();
        ad(3, "7", false, NOW, 60).save();
        ad(4, "8", false, NOW, 60).save();
        // Only ad 3 is both unshown and live, so it is the one to show; the shown ad 1 is the one
        // to sync.
        assertEquals(3, Advertisement.getAdToShow(7).id);
        assertEquals(Arrays.asList(3L), adIds(Advertisement.getAdsToShow(7)));
        assertEquals(1, Advertisement.getAdToSync(7).id);

        // Video 1 is expired, video 2 has no path and video 3 is fresh with a path; only video 3
        // is shown, while the sync query answers video 1.
        video(1, "7", false, NOW - 2 * HOUR, "/v1").save();
        video(2, "7", false, NOW, null).save();
        video(3, "7", false, NOW, "/v3").save();
        assertEquals(3, VideoAdvertisement.getAdToShow(7).id);
        assertEquals(1, VideoAdvertisement.getAdsToShow(7).size());
        assertEquals(1, VideoAdvertisement.getAdToSync(7).id);

        // Campaign 1 is installed, and campaign 2 is clicked but not installed. The clicked one is
        // to show and to update, the installed one is to sync, and a user without campaigns gets
        // null.
        cpi(1, "7", true, false, false, NOW).save();
        cpi(2, "7", false, true, false, NOW).save();
        cpi(3, "8", false, false, false, NOW).save();
        assertEquals(2, CpiCampaign.getAdToShow(7).id);
        assertEquals(2, CpiCampaign.getAdToUpdate(7).id);
        assertEquals(1, CpiCampaign.getAdToSync(7).id);
        assertNull(CpiCampaign.getAdToShow(9));
    }

    /**
     * Each helper fills only the fields the queries read; the time to live, and for campaigns the
     * minutes to install, are fixed at 60.
     */
    private static Advertisement ad(long id, String userId, boolean shown, long createdAt, long ttl) {
        Advertisement ad = new Advertisement();
        ad.id = id;
        ad.userId = userId;
        ad.shown = shown;
        ad.createdAt = new Date(createdAt);
        ad.timeToLive = ttl;
        return ad;
    }

    private static VideoAdvertisement video(long id, String userId, boolean shown, long createdAt, String path) {
        VideoAdvertisement video = new VideoAdvertisement();
        video.id = id;
        video.userId = userId;
        video.shown = shown;
        video.createdAt = new Date(createdAt);
        video.timeToLive = 60;
        video.path = path;
        return video;
    }

    private static CpiCampaign cpi(long id, String userId, boolean installed, boolean clicked, boolean expired, long createdAt) {
        CpiCampaign campaign = new CpiCampaign();
        campaign.id = id;
        campaign.userId = userId;
        campaign.installed = installed;
        campaign.clicked = clicked;
        campaign.expired = expired;
        campaign.createdAt = new Date(createdAt);
        campaign.minutesToInstall = 60;
        return campaign;
    }

    /**
     * Every poll is tied to container 50, the id the poll test saves, and each choice is tied to
     * its poll.
     */
    private static Poll poll(long id, String description, long... choiceIds) {
        Poll poll = new Poll();
        poll.id = id;
        poll.description = description;
        poll.pollContainerId = 50;
        poll.choices = new ArrayList<>();
        for (long choiceId : choiceIds) {
            Choice choice = new Choice();
            choice.id = choiceId;
            choice.pollId = id;
            poll.choices.add(choice);
        }
        return poll;
    }

    /** The table's first row as its container adapter loads it from a cursor and converts it. */
    private static <T extends Model> T fromRow(Class<T> table) {
        ModelContainerAdapter<T> adapter = FlowManager.getContainerAdapter(table);
        ForeignKeyContainer<T> row = new ForeignKeyContainer<>(table);
        Cursor cursor = new Select().from(table).where().query();
        cursor.moveToFirst();
        adapter.loadFromCursor(cursor, row);
        // The cursor can close before toModel because its values were already copied into the
        // container.
        cursor.close();
        return adapter.toModel(row);
    }

    /**
     * Keeps the order the query returned, which the list comparisons above rely on.
     */
    private static List<Long> adIds(List<Advertisement> ads) {
        List<Long> ids = new ArrayList<>();
        for (Advertisement ad : ads) {
            ids.add(ad.id);
        }
        return ids;
    }
}

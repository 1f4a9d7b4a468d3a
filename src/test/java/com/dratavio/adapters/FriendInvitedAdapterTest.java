/*
 * Checks FriendInvitedAdapter by binding rows by hand, outside any RecyclerView. row() creates one
 * holder and binds position 0 of a one-friend list, and the tests read the bound TextViews. The
 * tests pin the points text and colours for a friend still missing points and for one whose bonus
 * was earned. They also pin how phone and e-mail are masked, and that a recycled holder is fully
 * rebound.
 */
package com.dratavio.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavio.R;
import com.dratavio.models.FriendInvited;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The rows of the friends-invited list: points still missing or the bonus won, in the colour of
 * that state, and the friend's phone and e-mail masked.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendInvitedAdapterTest {

    /**
     * Every friend is named Bruno; only phone, e-mail, fund and the bonus flag vary between cases.
     */
    private static FriendInvited friend(String phone, String email, long fund, boolean bonus) {
        FriendInvited friend = new FriendInvited();
        friend.name = "Bruno";
        friend.fullPhone = phone;
        friend.email = email;
        friend.fund = fund;
        friend.hasInviteBonus = bonus;
        return friend;
    }

    private static FriendInvitedAdapter.FriendInvitedViewHolder row(FriendInvited friend) {
        Context context = RuntimeEnvironment.getApplication();
        FriendInvitedAdapter adapter = new FriendInvitedAdapter(context, Arrays.asList(friend));
        // A bare FrameLayout takes the place of the RecyclerView that would normally be the
        // parent.
        FriendInvitedAdapter.FriendInvitedViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static int color(int id) {
        // Resolves a colour resource to the packed ARGB int that getCurrentTextColor returns, so
        // the two compare directly.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void pointsAndTheirColourFollowTheBonusState() {
        // A fund of 12 without the bonus shows 38 points still missing, with the missing-points
        // wording and an orange label.
        FriendInvitedAdapter.FriendInvitedViewHolder missing = row(friend("11987654321", "bruno@example.com", 12, false));
        assertEquals("38", missing.textViewPointsFriend.getText().toString());
        assertEquals("Faltam pontos", missing.textViewSituationPoints.getText().toString());
        assertEquals(color(R.color.bg_orange_secondary_text), missing.textViewPointsLabel.getCurrentTextColor());

        // With the bonus earned, the same field shows the earned-points wording instead of a
        // number, and the name turns green.
        FriendInvitedAdapter.FriendInvitedViewHolder won = row(friend("11987654321", "bruno@example.com", 60, true));
        assertEquals("Pontos conquistados", won.textViewPointsFriend.getText().toString());
        assertEquals("Você ganhou", won.textViewSituationPoints.getText().toString());
        assertEquals(color(R.color.bg_quaternary_green), won.textViewNameFriend.getCurrentTextColor());
    }

    @Test
    public void phoneAndEmailAreShownMasked() {
        FriendInvitedAdapter.FriendInvitedViewHolder holder = row(friend("11987654321", "bruno@example.com", 0, false));
        // The phone 11987654321 becomes area code 11, a space, the next two digits 98, five
        // asterisks and the last three digits 321.
        assertEquals("11 98*****321", holder.textViewFullPhoneFriend.getText().toString());
        // The e-mail keeps at most two leading characters of its local part, then always five
        // asterisks.
        assertEquals("br*****@example.com", holder.textViewEmailFriend.getText().toString());
        // Only the part before the @ is masked, however short it is or whatever the domain holds.
        assertEquals("jo*****@uol.com.br", row(friend(null, "jo@uol.com.br", 0, false)).textViewEmailFriend.getText().toString());
        assertEquals("j*****@uol.com.br", row(friend(null, "j@uol.com.br", 0, false)).textViewEmailFriend.getText().toString());
        assertEquals("ab*****@mail.com", row(friend(null, "abmail@mail.com", 0, false)).textViewEmailFriend.getText().toString());
        assertEquals(View.INVISIBLE, row(friend(null, "ana@example.com", 0, false)).textViewFullPhoneFriend.getVisibility());
    }

    @Test
    public void aRecycledRowShowsThePhoneOfTheNextFriend() {
        Context context = RuntimeEnvironment.getApplication();
        FriendInvitedAdapter adapter = new FriendInvitedAdapter(context, Arrays.asList(
                friend(null, "ana@example.com", 0, false), friend("11987654321", "bruno@example.com", 0, false)));
        FriendInvitedAdapter.FriendInvitedViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Binding the phoneless friend first hides the phone view. Binding the second friend into
        // the same holder must show it again, so the adapter has to set visibility when a phone is
        // present, not only hide it when one is missing.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.textViewFullPhoneFriend.getVisibility());
        assertEquals("11 98*****321", holder.textViewFullPhoneFriend.getText().toString());
    }
}

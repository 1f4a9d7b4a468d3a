/*
 * Shows one poll container as a chain of pages, one poll per page, where the answer on each page
 * decides which poll comes next. onCreate loads the container from the intent id and starts the
 * pager with the first poll. onItemSelected stores the choice and asks getNextPoll for the
 * following poll, using the conditions on the answered poll, and nextPollListener then adds that
 * poll as a new page. The index fields pollPosition, currentPollPosition and pagerPosition are
 * shared by these methods, and previousPollListener resets them all through initPager, which
 * restarts from the first poll. validator checks that every shown poll has a response before it
 * builds the answer and closes the screen.
 */
package com.dratavio.ui;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.BuildConfig;
import com.dratavio.R;
import com.dratavio.adapters.PollContainerPagerAdapter;
import com.dratavio.fragments.ChoiceFragment;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.helpers.SnackBarHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.models.Choice;
import com.dratavio.models.OnClickPollListener;
import com.dratavio.models.Poll;
import com.dratavio.models.PollAnswer;
import com.dratavio.models.PollCondition;
import com.dratavio.models.PollContainer;
import com.dratavio.models.PollResponse;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.presenters.PollPresenter;
import com.dratavio.synchronizers.SyncUtils;
import com.dratavio.synchronizers.Synchronizer;
import com.dratavio.utils.ButtonNextAndPreviousManager;
import com.dratavio.utils.Constants;
import com.dratavio.utils.CrashlyticsUtils;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.PlaceHolderManager;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * Implements OnClickPollListener so that onItemSelected receives each selected Choice, and listens
 * to its own pager so the counter follows the selected page.
 */
@RequiresPresenter(PollPresenter.class)
public class PollActivity extends NucleusAppCompatActivity<PollPresenter>
        implements OnClickPollListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.textView_points) public TextView textViewUserValue;
    @BindView(R.id.textView_next) TextView textViewNext;
    @BindView(R.id.textView_previous) TextView textViewPrevious;
    @BindView(R.id.root) public View root;
    @BindView(R.id.textView_number_polls) TextView textViewNumberPolls;

    /**
     * Each onCreate fills this list with the container's polls in their stored order. Branch
     * targets are looked up by index in this list.
     */
    private List<Poll> originalPolls;
    /**
     * Polls currently shown as pager pages, in the order the user reached them; its size is the
     * number of responses validator requires.
     */
    private List<Poll> polls;
    /**
     * Poll picked by getNextPoll for the latest selection, which nextPollListener adds as the next
     * page; null when no poll follows the current one.
     */
    private Poll nextPoll;
    private PollContainer pollContainer;
    private PollContainerPagerAdapter pagerAdapter;
    private List<PollResponse> pollResponses;

    /**
     * Number of polls in the container, set by verifyPollContainer; getNextPoll checks it before
     * indexing originalPolls.
     */
    private int totalPoll;
    /**
     * Index in originalPolls of the candidate next poll; getNextPoll moves it forward or to a
     * branch target, and nextPollListener copies it into currentPollPosition.
     */
    private int pollPosition = 0;
    /**
     * Pager page last selected, kept by onPageSelected so the next button can move exactly one
     * page forward.
     */
    private int pagerPosition = 0;
    /**
     * Index in originalPolls of the poll on the newest page, the poll whose answer drives
     * getNextPoll.
     */
    private int currentPollPosition = 0;
    private ButtonNextAndPreviousManager buttonManager;
    public PlaceHolderManager placeHolderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);
        ButterKnife.bind(this);

        // The -1 default skips the analytics event below; a container that is not found or is no
        // longer valid is handled by verifyPollContainer.
        long pollContainerId = getIntent().getLongExtra("value_poll", -1);
        ToolbarHelper.setup(this, toolbar, getString(R.string.activity_pool_label), true);

        placeHolderManager = new PlaceHolderManager(this, R.id.root, R.id.view_loading, R.id.view_error);

        buttonManager = new ButtonNextAndPreviousManager(this, textViewNext, textViewPrevious);
        pager.addOnPageChangeListener(this);

        if (BuildConfig.MIXPANEL_EVENTS && pollContainerId != -1) {
            MixPanelEventUtil.simpleEvent(
                    "Ver pesquisa",
                    "poll_container_id", String.valueOf(pollContainerId));
        }

        pollContainer = PollContainer.findById(pollContainerId);

        // On failure the lists stay null and no adapter is set, so only the expired dialog is
        // shown.
        if (verifyPollContainer()) {
            int userValue = pollContainer.userValue;

            textViewUserValue.setText(getResources()
                    .getQuantityString(R.plurals.activity_poll_user_value, userValue, userValue));

            pollResponses = new ArrayList<>();
            polls = new ArrayList<>();
            originalPolls = new ArrayList<>();
            // getNextPoll and hasPollNoTarget index into this copy, which is filled only here,
            // while polls grows and is cleared as pages change.
            originalPolls.addAll(pollContainer.getPolls());

            // pollPosition is still 0 here, so the pager starts with only the first poll.
            updateLayout();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The loading view is shown before validator, which hides it again in both of its
            // branches.
            case R.id.action_send:
                placeHolderManager.showLoading();
                validator();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false and shows a dialog when the container is missing or invalid; confirming the
     * dialog reports the expiry and leaves the screen, and a sync is started at once.
     */
    private boolean verifyPollContainer() {
        if (pollContainer == null || !pollContainer.isValid()) {
            DialogHelper.alert(this, getResources().getString(R.string.activity_pool_label),
                    EmojiHelper.getTextEmoji(R.string.activity_pool_expired, 0x1F62D),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PollContainer.sendPollContainerExpired(PollActivity.this);
                            PollActivity.this.onBackPressed();
                        }
                    }, null, new int[]{R.string.global_got_it});

            SyncUtils.syncNow();

            return false;
        }

        // totalPoll counts every poll in the container, including ones a branch may skip, and
        // the counter starts at 1.
        totalPoll = pollContainer.getPolls().size();
        textViewNumberPolls.setText(getResources()
                .getString(R.string.activity_poll_one_of_many, 1, totalPoll));

        return true;
    }

    /**
     * Adds the poll at pollPosition to polls and replaces the whole adapter, giving it one
     * fragment per shown poll and the container's full poll list. It is called only with
     * pollPosition at 0, at start and after initPager, so the pager then holds a single page.
     */
    private void updateLayout() {
        polls.add(pollContainer.getPolls().get(pollPosition));

        List<Fragment> fragments = buildFragments(polls);

        pagerAdapter = new PollContainerPagerAdapter(this, getSupportFragmentManager(),
                fragments, pollContainer.getPolls());
        pager.setAdapter(pagerAdapter);
    }

    /**
     * One ChoiceFragment per poll, told which poll to show through the poll_id argument.
     */
    private List<Fragment> buildFragments(List<Poll> polls) {
        List<Fragment> fList = new ArrayList<>();

        for (Poll poll : polls) {
            Bundle data = new Bundle();
            data.putLong("poll_id", poll.id);

            fList.add(Fragment.instantiate(this, ChoiceFragment.class.getName(), data));
        }
        return fList;
    }

    @Override
    public void onItemSelected(Choice choice) {
        // Index 0 has no earlier poll to read, so this lookup of the poll one index back is
        // guarded.
        if (currentPollPosition != 0) {
            Poll currentPoll = originalPolls.get(currentPollPosition - 1);

            if (currentPoll.id == choice.pollId && !buttonManager.isShowingNext)
                buttonManager.disableNext();

        }

        boolean hasPollResponseInserted = false;
        // Starts again from the current page's index so that changing the answer on the same page
        // is worked out afresh, not from where the last call left pollPosition.
        pollPosition = currentPollPosition;
        nextPoll = getNextPoll(choice);

        // A null result means no poll follows, so the button turns into the finish action.
        if (nextPoll != null) {
            buttonManager.enableNext();
            buttonManager.showNext();
        } else {
            buttonManager.finishPoll();
        }

        // Upserts by poll id: choosing another answer in the same poll replaces choiceId, so there
        // is at most one response per poll, which validator's count relies on.
        if (pollResponses.size() > 0) {
            for (PollResponse pollResponse : pollResponses) {
                if (pollResponse.pollId == choice.pollId) {
                    pollResponse.choiceId = choice.id;
                    hasPollResponseInserted = true;
                    break;
                }
            }
            if (!hasPollResponseInserted) {
                insertResponse(choice);
            }
        } else {
            insertResponse(choice);
        }
    }

    /**
     * Returns the poll after currentPollPosition, or null when the current poll is the last in the
     * container. With no conditions on the answered poll, the next poll in stored order is
     * returned. If a condition's choiceId matches the choice, its target is returned and
     * pollPosition moves to that poll's index; e.g. a condition for choice 7 targeting the poll at
     * index 3 gives pollPosition 3.
     */
    private Poll getNextPoll(Choice choice) {
        if (totalPoll > currentPollPosition + 1) {

            pollPosition += 1;
            Poll nextPoll = originalPolls.get(pollPosition);

            List<PollCondition> conditions = PollCondition.getByPollId(choice.pollId);

            if (conditions.size() != 0) {
                for (PollCondition condition : conditions) {
                    if (choice.id == condition.choiceId) {
                        int posi = 0;
                        // If the target id is not in originalPolls, pollPosition keeps its
                        // advanced value while the target poll is still returned.
                        for (Poll p : originalPolls) {
                            if (p.id == condition.target) {
                                pollPosition = posi;
                                break;
                            }
                            posi = posi + 1;
                        }
                        return Poll.findById(condition.target);
                    }
                }
                // Each recursive call advances pollPosition by one and checks the same conditions
                // again. So the result comes from hasPollNoTarget, and pollPosition is then moved
                // to that poll's index.
                if (totalPoll > (pollPosition + 1))
                    return getNextPoll(choice);

                // With totalPoll 4, currentPollPosition 0 and no matching condition, pollPosition
                // runs through 1, 2 and 3 in the recursion, and then this scan starts at index 1.
                Poll possibleNextPoll = hasPollNoTarget();
                if (possibleNextPoll != null) pollPosition = originalPolls.indexOf(possibleNextPoll);

                return possibleNextPoll;
            }
            return nextPoll;
        }

        return null;
    }

    /**
     * Scans originalPolls from the poll just after currentPollPosition and returns the first one
     * that no condition targets, or null if every remaining poll is a branch target. The caller's
     * bounds check keeps currentPollPosition + 1 a valid index.
     */
    private Poll hasPollNoTarget() {
        boolean startedVerification = false;

        for (Poll p : originalPolls) {
            if (p.equals(originalPolls.get(currentPollPosition + 1)))
                startedVerification = true;

            if (startedVerification && PollCondition.getByTarget(p.id).size() == 0)
                return p;
        }
        return null;
    }

    /**
     * Adds one page to the existing adapter instead of rebuilding it, so earlier pages stay in
     * place.
     */
    private void buildFragmentAdd(Poll poll) {
        Bundle data = new Bundle();
        data.putLong("poll_id", poll.id);

        pagerAdapter.add(ChoiceFragment.class.getName(), poll, data);
        pagerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.textView_next)
    public void nextPollListener() {
        // Next only acts when it is shown and enabled; when isShowingNext is false the same button
        // submits through validator, and when it is shown but disabled nothing happens.
        if (buttonManager.isShowingNext && buttonManager.isEnabledNext) {
            polls.add(nextPoll);
            buildFragmentAdd(nextPoll);
            // The new page's poll becomes the current one, so the next selection is measured from
            // its index.
            currentPollPosition = pollPosition;
            pager.setCurrentItem(pagerPosition + 1, true);
            buttonManager.showPrevious();
            // Next stays disabled until a choice on the new page enables it in onItemSelected.
            buttonManager.disableNext();

        } else if (!buttonManager.isShowingNext) {
            validator();
        }
    }

    @OnClick(R.id.textView_previous)
    public void previousPollListener() {
        // Previous does not step back one page: initPager drops every shown poll and response and
        // rebuilds the pager from the first poll.
        if (buttonManager.isShowingPrevious) {
            pager.setCurrentItem(pagerPosition - polls.size() - 1, true);
            initPager();
        }
    }

    private void initPager() {
        pollPosition = 0;
        currentPollPosition = 0;
        pagerPosition = 0;
        nextPoll = null;
        polls.clear();
        pollResponses.clear();
        // The old adapter is detached and dropped before updateLayout creates a new one.
        pagerAdapter.detach();
        pagerAdapter = null;
        buttonManager.hidePrevious();
        buttonManager.disableNext();
        buttonManager.showNext();
        updateLayout();
    }

    @Override
    public void onPageSelected(int position) {
        // The counter uses the page index, not the poll's index in the container, so skipped polls
        // are not counted; e.g. the second page after a branch to the fourth poll reads 2 of
        // totalPoll.
        textViewNumberPolls.setText(getResources()
                .getString(R.string.activity_poll_one_of_many, position + 1, totalPoll));
        pagerPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing to do
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }


    private void buildFragmentRemove(Poll poll, int currentPagerPosition) {
        pagerAdapter.remove(poll, currentPagerPosition);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Called only from onItemSelected, after it found no stored response for the choice's poll.
     */
    private void insertResponse(Choice choice) {
        final PollResponse pollResponse = new PollResponse();
        pollResponse.pollId = choice.pollId;
        pollResponse.choiceId = choice.id;

        pollResponses.add(pollResponse);
    }

    private boolean removeOldResponse(Poll poll) {
        for (PollResponse pollResponse : pollResponses) {
            if (pollResponse.pollId == poll.id)
                pollResponses.remove(pollResponse);
        }
        return true;
    }

    public void validator() {
        // Needs at least one response per shown page; e.g. three pages with two answered polls
        // only shows the obligatory message. pollResponses is null when verifyPollContainer
        // failed, and that also blocks submission.
        if (pollResponses == null || pollResponses.size() < polls.size()) {
            placeHolderManager.hideLoading();
            SnackBarHelper.show(root, getString(R.string.activity_poll_obligatory));
        } else {
            placeHolderManager.hideLoading();
            CrashlyticsUtils.sendPollAnswerEvent(this, pollContainer, pollResponses);

            // The answer carries the current unix time, a false flag and the container id, plus
            // the collected responses.
            final PollAnswer pollAnswer = new PollAnswer(Synchronizer.getUnixTime(), false,
                    pollContainer.id);
            pollAnswer.setResponses(pollResponses);

            SnackBarHelper.show(root, getString(R.string.activity_poll_send_message));

            // Cancels the notification whose id is NOTIFICATION_POLL_PLUS.
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(Constants.NOTIFICATION_POLL_PLUS);

            if (BuildConfig.MIXPANEL_EVENTS) {
                MixPanelEventUtil.simpleEvent(
                        "Responder pesquisa",
                        "poll_container_id", String.valueOf(pollAnswer.pollContainerId));
            }

            SyncUtils.syncNow();
            finish();
        }
    }
}

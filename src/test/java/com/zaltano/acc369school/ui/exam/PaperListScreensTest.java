/*
 * Robolectric tests of the screens that list papers, with PaperDriver.signIn run before each test.
 * start() builds a screen with a title, subject 101 and a useFor code. expandable() waits for the
 * pull-to-refresh expandable list to reach a given group count. tapChild() expands a group and
 * clicks a child by its flat position. The tests tap rows and read the started intent's extras,
 * and also check the redo dialog, a reload while a child row was at the top, and the wrong book's
 * remove mode and its result.
 */
package com.zaltano.acc369school.ui.exam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.base.BaseExpandableListViewActivity;
import com.zaltano.acc369school.ui.paper.ChapterPaperActivity;
import com.zaltano.acc369school.ui.paper.ExamPaperActivity;
import com.zaltano.acc369school.ui.paper.WrongPaperActivity;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.ReplacementServer;
import support.Screen;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.PaperDriver.*;

/** The lists that open papers: chapters (reloaded, their pinned header), exam papers, computerized exercises, the wrong book. */
@RunWith(RobolectricTestRunner.class)
public class PaperListScreensTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Before
    public void setUp() {
        // Every test starts signed in; the empty wrong-book test then switches to another account.
        signIn();
    }

    @Test
    public void finishedSectionAsksBeforeRedo() {
        ChapterListActivity chapters = start(ChapterListActivity.class, "章节重点", "r");
        ExpandableListView list = expandable(chapters, 2);
        // The group view is built straight from the adapter, so its count text can be read without
        // laying out the list.
        assertEquals("3/6", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.tv_num).getText());
        tapChild(list, 0, 0);
        // Tapping child 0 of chapter 0, a finished section, asks before redoing it instead of
        // opening the paper.
        assertEquals("您已完成该节题目，是否重新做题？\n（重新做题会清空该节做题记录）", shadowOf(alertDialog()).getMessage());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent paper = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ChapterPaperActivity.class.getName(), paper.getComponent().getClassName());
        // Confirming passes isRedo true; child 1 then opens with isRedo false, read with a default
        // of true so that a missing extra fails.
        assertTrue(paper.getBooleanExtra("isRedo", false));
        tapChild(list, 0, 1);
        assertFalse(shadowOf(chapters).getNextStartedActivity().getBooleanExtra("isRedo", true));
    }

    @Test
    public void chapterListWithAChildRowAtTheTopAndReloaded() {
        ChapterListActivity chapters = start(ChapterListActivity.class, "章节重点", "r");
        ExpandableListView list = expandable(chapters, 2);
        // a short list scrolled to a section row before any chapter row was at the top
        list.expandGroup(0);
        // Selecting child 1 and laying the list out at 480 by 60 leaves a single row at the top,
        // and the assertion confirms that point 0,0 falls on a child row.
        list.setSelectedChild(0, 1, true);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60);
        assertEquals(ExpandableListView.PACKED_POSITION_TYPE_CHILD,
                ExpandableListView.getPackedPositionType(list.getExpandableListPosition(list.pointToPosition(0, 0))));

        // the rows go at once and the list lays out before the first page is back
        chapters.reloadData();
        // Reading the rows right after reloadData lays the list out while it is empty; the test
        // passes when this raises nothing and both chapters come back.
        Screen.rows(list);
        expandable(chapters, 2);
    }

    @Test
    public void handedInExamPaperOpensItsAnswers() {
        ExamPaperListActivity papers = start(ExamPaperListActivity.class, "考点冲刺", "n");
        ListView list = ((BasePullToRefreshListView) papers.findViewById(R.id.plv_list)).getRefreshableView();
        // Header and footer views count in the adapter, so two papers make 2 plus both counts.
        ReplacementServer.await(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("5分", text(row, R.id.tv_desc).getText());
        list.performItemClick(row, 1, 0);
        // Opening a handed-in paper asks first; confirming opens it with card c9 and the analysis
        // shown.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent paper = shadowOf(papers).getNextStartedActivity();
        assertEquals("c9", paper.getStringExtra("cardId"));
        assertTrue(paper.getBooleanExtra("isShowAnalysis", false));
    }

    @Test
    public void computerizedExercisesOpenWithAnswers() {
        ComputerizedExerciseActivity exercises = start(ComputerizedExerciseActivity.class, null, "x");
        AdapterView<?> grid = (AdapterView<?>) exercises.findViewById(R.id.gv_paper_list);
        ReplacementServer.await(() -> grid.getAdapter().getCount() == 2);
        // Position 1 is the second exercise, whose intent names paper px101b and opens with the
        // answers shown.
        grid.performItemClick(null, 1, 0);
        Intent paper = shadowOf(exercises).getNextStartedActivity();
        assertEquals(ExamPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("px101b", paper.getStringExtra("paperId"));
        assertTrue(paper.getBooleanExtra("isShowAnalysis", false));
    }

    @Test
    public void wrongBookSubjectsChaptersAndRemoval() {
        WrongSubjectListActivity subjects = Robolectric.buildActivity(WrongSubjectListActivity.class).setup().get();
        ExpandableListView subjectList = (ExpandableListView) subjects.findViewById(R.id.elv_list);
        // The wait covers both the two subjects and the first child's wrong-question count, since
        // the count can fill in after the groups.
        ReplacementServer.await(() -> subjectList.getExpandableListAdapter().getGroupCount() == 2
                && "3错题".equals(text(subjectList.getExpandableListAdapter().getChildView(0, 0, false, null, subjectList), R.id.tv_num).getText()));
        tapChild(subjectList, 0, 0);
        Intent book = shadowOf(subjects).getNextStartedActivity();
        assertEquals("基础会计", book.getStringExtra("subjectName"));

        WrongBookActivity chapters = Robolectric.buildActivity(WrongBookActivity.class, book).setup().get();
        ExpandableListView list = expandable(chapters, 1);
        // This click turns on remove mode, so the next paper opens with isRemove true.
        chapters.findViewById(R.id.ll_right_setting).performClick();
        tapChild(list, 0, 1);
        Intent wrong = shadowOf(chapters).getNextStartedActivity();
        assertEquals(WrongPaperActivity.class.getName(), wrong.getComponent().getClassName());
        assertTrue(wrong.getBooleanExtra("isRemove", false));
        // Returning OK with num 2 drops the tapped section, leaving one child, and the screen
        // passes the number on in its own result.
        shadowOf(chapters).receiveResult(wrong, Activity.RESULT_OK, new Intent().putExtra("num", 2));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(2, shadowOf(chapters).getResultIntent().getIntExtra("num", 0));

        // the remove mode is remembered on the next visit
        WrongBookActivity again = Robolectric.buildActivity(WrongBookActivity.class, book).setup().get();
        tapChild(expandable(again, 1), 0, 0);
        assertTrue(shadowOf(again).getNextStartedActivity().getBooleanExtra("isRemove", false));
    }

    @Test
    public void wrongBookWithoutWrongQuestionsSaysSo() {
        // This account has no wrong questions, so the subject screen shows its empty text instead
        // of groups.
        SignedIn.as("student3", 1004, "王五");
        WrongSubjectListActivity subjects = Robolectric.buildActivity(WrongSubjectListActivity.class).setup().get();
        ReplacementServer.await(() -> subjects.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无错题", ((TextView) subjects.findViewById(R.id.tv_empty)).getText().toString());
    }

    /**
     * The title may be null, as for the exercise grid; the subject is 101 for every screen built
     * here.
     */
    private <T extends Activity> T start(Class<T> type, String title, String useFor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("title", title).putExtra("subjectId", 101).putExtra("useFor", useFor);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private ExpandableListView expandable(BaseExpandableListViewActivity<?, ?> screen, int groups) {
        ExpandableListView list = ((BasePullToRefreshExpandableListView) screen.findViewById(R.id.elv_list)).getRefreshableView();
        // Waits for an exact group count, so a partly loaded list does not pass.
        ReplacementServer.await(() -> list.getExpandableListAdapter().getGroupCount() == groups);
        return list;
    }

    private void tapChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        // Expanding first gives the child a flat position; the click passes a null view and an id
        // of 0.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }
}

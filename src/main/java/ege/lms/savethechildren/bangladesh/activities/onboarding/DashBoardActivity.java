/*
 * Builds five CheckListItem tiles and binds them to a recycler, then attaches a row click
 * listener. Each tile pairs an icon, a title string, an array with one model class and the
 * activity that the tile opens. A click casts the bound item back to CheckListItem and starts its
 * activity with an empty extra. The back arrow and the back key both open HomeActivity instead of
 * finishing.
 */
package ege.lms.savethechildren.bangladesh.activities.onboarding;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.ItemList;

import ege.lms.savethechildren.bangladesh.R;
import ege.lms.savethechildren.bangladesh.activities.assessment.AssessmentListActivity;
import ege.lms.savethechildren.bangladesh.activities.course.AllCourseActivity;
import ege.lms.savethechildren.bangladesh.activities.history.LessonHistoryListActivity;
import ege.lms.savethechildren.bangladesh.activities.notice.NoticeBoardActivity;
import ege.lms.savethechildren.bangladesh.activities.quiz.QuizListActivity;
import ege.lms.savethechildren.bangladesh.models.lms.content.ContentInfo;
import ege.lms.savethechildren.bangladesh.models.lms.content.MetaInfo;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.Answer;
import ege.lms.savethechildren.bangladesh.models.lms.quiz.QuestionSet;
import ege.lms.savethechildren.bangladesh.models.push.Notice;
import ege.lms.savethechildren.bangladesh.models.utils.CheckListItem;

import java.util.ArrayList;

/**
 * Tiles with the number of the learner's local records; each opens its screen.
 */
public class DashBoardActivity extends BaseActivity {
    /**
     * Filled once in initUI; the order of the adds is the order of the tiles on screen.
     */
    ArrayList<CheckListItem> tiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        super.register(this, 0, 0, 0, 0, 0, 0, null);
        // Called after setContentView, since initUI looks up the back button and the recycler by
        // id.
        initUI();
    }

    private void initUI() {
        dt.ui.imageView.getRes(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each tile passes its model class inside a Class array; adding, removing or reordering
        // these lines is the only place the dashboard's tiles are defined.
        tiles.add(new CheckListItem(dt, R.drawable.ic_action_subscriptions, R.string.metadata, new Class[]{MetaInfo.class}, LessonHistoryListActivity.class));
        tiles.add(new CheckListItem(dt, R.drawable.ic_action_lightbulb_outline, R.string.answer, new Class[]{Answer.class}, QuizListActivity.class));
        tiles.add(new CheckListItem(dt, R.drawable.ic_action_school, R.string.question_set, new Class[]{QuestionSet.class}, AssessmentListActivity.class));
        tiles.add(new CheckListItem(dt, R.drawable.ic_action_downloaded, R.string.content_information, new Class[]{ContentInfo.class}, AllCourseActivity.class));
        tiles.add(new CheckListItem(dt, R.drawable.ic_bell, R.string.notice_board, new Class[]{Notice.class}, NoticeBoardActivity.class));
        // The recycler is bound first and the click listener is attached after it, on the same
        // item list helper.
        dt.ui.listView.itemList.set(R.id.mRecylerView, tiles, R.layout.adapter_recycler_style_dashboard, 0, 1, false, 0, 2, false, true);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                // The listener receives the bound object, so the cast holds as long as only
                // CheckListItem objects are put in tiles.
                dt.activity.call(((CheckListItem) item).getActivityName(), "");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity, whichever screen opened the dashboard.
        dt.activity.call(HomeActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}

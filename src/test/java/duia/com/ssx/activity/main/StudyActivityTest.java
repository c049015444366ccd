/*
 * Drives the study screen that home's first page opens and checks its video and lecture lists, the
 * level it carries and where each lecture row leads. studyScreen opens the screen and waits until
 * both lists have adapters. next takes the intent an activity last started, clickRow taps a list
 * row and returns the intent that tap started, and row reads a video row's shown title. Later
 * screens are built from those intents, so each test follows the same path a user's taps would
 * take. The middle-level tests check that the "tab_choose" extra reaches the intents.
 */
package duia.com.ssx.activity.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import duia.com.ssx.Waits;
import duia.com.ssx.bean.Video;
import duia.com.ssx.service.DownloadLectureIntentService;
import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so the screens opened by later tests can load their
        // lists.
        LocalServer.start();
    }

    /** Home's first page "开始学习" (初级实务) opens the study screen, whose lists then load. */
    private static StudyActivity openStudy() throws Exception {
        return studyScreen().get();
    }

    /**
     * Returns the controller so a caller can still drive the screen's lifecycle, while openStudy
     * keeps only the activity. The wait is needed because both lists get their adapters only after
     * loading, and reading them earlier would hit null.
     */
    static ActivityController<StudyActivity> studyScreen() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        ViewPager pages = (ViewPager) home.findViewById(R.id.ll_fr).findViewById(R.id.pager);
        pages.findViewById(R.id.rl_home_studyVideo).performClick();
        ActivityController<StudyActivity> screen = Robolectric.buildActivity(StudyActivity.class, next(home)).setup();
        StudyActivity study = screen.get();
        ListView videos = (ListView) study.findViewById(R.id.lv_new_video);
        ListView lectures = (ListView) study.findViewById(R.id.lecture_lv);
        Waits.until(() -> videos.getAdapter() != null && lectures.getAdapter() != null);
        return screen;
    }

    static Intent next(android.app.Activity a) {
        // Robolectric removes the intent from the shadow's queue when it is read, so a second call
        // gives the next started activity or null.
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent clickRow(StudyActivity study, int id, int row) {
        ListView list = (ListView) study.findViewById(id);
        // The row's view comes from the adapter's getView, and the row index is passed as both
        // position and id; the intent that the click starts is then taken off the queue.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(study);
    }

    /** What the video list's row shows. */
    static String row(StudyActivity study, int row) {
        ListView list = (ListView) study.findViewById(R.id.lv_new_video);
        // getView is called with no view to reuse, so the title read is the one the adapter binds
        // for that position.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_video_title)).getText().toString();
    }

    @Test
    public void courseVideosListEveryChapter() throws Exception {
        ListView videos = (ListView) openStudy().findViewById(R.id.lv_new_video);
        // 2 chapters of 2 lectures, each chapter led by a repeat of its first lecture.
        assertEquals(6, videos.getAdapter().getCount());
        // With 2 chapters of 1 lead row plus 2 lectures each, rows 0 to 2 are chapter 1 and rows 3
        // to 5 are chapter 2, so item 3 is chapter 2's lead row and holds its first lecture.
        assertEquals("第2章 第1讲 资产", ((Video.Lecture) videos.getAdapter().getItem(3)).lectureName);
    }

    @Test
    public void eachChapterTitleRowLeadsItsOwnLectures() throws Exception {
        StudyActivity study = openStudy();
        ListView videos = (ListView) study.findViewById(R.id.lv_new_video);
        String[] rows = new String[videos.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = row(study, i);
        }
        // Rows 0 and 3 show chapter titles even though their items are the repeated first
        // lectures, so the lead row's view replaces the lecture title with the chapter name.
        assertArrayEquals(new String[] {"第1章：总论", "第1章 第1讲 总论", "第1章 第2讲 总论",
                "第2章：资产", "第2章 第1讲 资产", "第2章 第2讲 资产"}, rows);
        // The chapter bar jumps to the next chapter's title row.
        study.findViewById(R.id.rl_title).performClick();
        // Starting at the top, the next chapter's title row is row 3, so the bar shows chapter 2's
        // title.
        assertEquals("第2章：资产", ((TextView) study.findViewById(R.id.tv_show_toptitle)).getText().toString());
    }

    @Test
    public void middleLevelStudyKeepsItsLevel() throws Exception {
        HomeActivity home = WelcomeActivityTest.startApp();
        home.findViewById(R.id.rl_middle_zc).performClick();
        // Runs the main looper's pending tasks so the switch to the middle level finishes before
        // the pager's study entry is tapped.
        ShadowLooper.idleMainLooper();
        ViewPager pages = (ViewPager) home.findViewById(R.id.ll_fr).findViewById(R.id.pager);
        pages.findViewById(R.id.rl_home_studyVideo).performClick();
        Intent open = next(home);
        // The middle level shows up in the intent as tab_choose "SECOND", and the same value is
        // expected to reach the notes intent below.
        assertEquals("SECOND", open.getStringExtra("tab_choose"));
        StudyActivity study = Robolectric.buildActivity(StudyActivity.class, open).setup().get();
        ListView lectures = (ListView) study.findViewById(R.id.lecture_lv);
        Waits.until(() -> lectures.getAdapter() != null);
        // A chapter's notes open with the middle level's folders (中级职称).
        assertEquals("SECOND", clickRow(study, R.id.lecture_lv, 0).getStringExtra("tab_choose"));
    }

    /** A middle-level chapter's notes: "查看本章课程" plays that subject's chapter (会计实务, course 38). */
    @Test
    public void middleLevelNotesPlayTheirChaptersCourse() throws Exception {
        // Built by hand with the extras a middle-level lecture row carries, so the test starts
        // straight at the notes screen without going through the study lists.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LectureContentActivity.class)
                .putExtra("ppt_url", "http://api.ssx.example/appLecture/35-1.docx").putExtra("titleName", "总论")
                .putExtra("click_position", 0).putExtra("home_navigation", "3").putExtra("tab_choose", "SECOND");
        LectureContentActivity content = Robolectric.buildActivity(LectureContentActivity.class, open).setup().get();
        content.findViewById(R.id.tv_bar_right).performClick();
        // The player is started only after work that finishes later, so the test peeks without
        // taking the intent until one appears, and next then takes it.
        Waits.until(() -> shadowOf(content).peekNextStartedActivity() != null);
        assertEquals("v3811", next(content).getStringExtra("videoId"));
    }

    @Test
    public void lectureNotesOpenTheDownloadedDocument() throws Exception {
        Intent open = clickRow(openStudy(), R.id.lecture_lv, 0);
        assertEquals(LectureContentActivity.class.getName(), open.getComponent().getClassName());
        LectureContentActivity content = Robolectric.buildActivity(LectureContentActivity.class, open).setup().get();
        // The content screen does not load the document itself but starts a download service,
        // which Robolectric only records.
        Intent download = shadowOf(content).getNextStartedService();
        // The test runs that service by hand, with flags 0 and start id 1, so the document is
        // actually fetched.
        Robolectric.buildService(DownloadLectureIntentService.class, download).create().startCommand(0, 1);
        WebView web = (WebView) content.findViewById(R.id.webView);
        // The web view receives its HTML through loadDataWithBaseURL only after the download
        // finishes, so the test waits for it before checking the text.
        Waits.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本章讲义要点"));
    }

    @Test
    public void aChapterWithoutDocumentOpensItsWebLectureAndPlaysItsFirstVideo() throws Exception {
        // Row 1 is the chapter with no document, so its intent goes to WebLectureActivity instead
        // of LectureContentActivity.
        Intent open = clickRow(openStudy(), R.id.lecture_lv, 1);
        assertEquals(WebLectureActivity.class.getName(), open.getComponent().getClassName());
        WebLectureActivity web = Robolectric.buildActivity(WebLectureActivity.class, open).setup().get();
        // The web lecture's address ends with the course and chapter ids of the tapped chapter.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("courseId=35&chapterId=352"));

        // The bar's right control plays the chapter's first video, whose id and name travel in the
        // intent's extras.
        web.findViewById(R.id.tv_bar_right).performClick();
        Intent play = next(web);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v3521", play.getStringExtra("videoId"));
        assertEquals("第2章 第1讲 资产", play.getStringExtra("videoName"));
    }
}

/*
 * Drives the practice viewer through TiikuFlow. Each test starts on the signed-in home screen,
 * opens the first chapter of Practice in TiikuViewActivity and works it with menu items, answer
 * taps and restarts. The tests cover the book switch on the home screen, the question-type label,
 * a wrong answer's feedback and error count, a mark and a note kept after reopening, and the theme
 * switch. The theme switch finishes the viewer and starts a new one that must come back on the
 * same question. next() plays the page turn's animation to its end so the flipper has settled
 * before a test reads the page.
 */
package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Widget.LListView3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	@Test
	public void choosingTheOtherBookChangesTheHomeTitle() throws Exception {
		final MainActivity main = TiikuFlow.home().get();
		// Selecting item 1 reloads the home page in the background, and until() polls up to 10 s
		// for the toast the switch shows.
		main.getActionBar().setSelectedNavigationItem(1);
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已切换到财经法规".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
		// Navigation index 1 corresponds to subcategory id 2.
		assertEquals(2, main.getSubCategoryId());
	}

	@Test
	public void aChapterOpensInTheViewer() throws Exception {
		MainActivity main = TiikuFlow.home().get();
		TiikuViewActivity viewer = TiikuFlow.openChapter(main).get();
		assertEquals("下列各项中,属于资产的是( )。", TiikuFlow.question(viewer));
		// The first open shows the answering guide.
		assertEquals(NavigationPageAnswer.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTypeLabelIsTheShownQuestions() throws Exception {
		TiikuViewActivity viewer = TiikuFlow.openChapter(TiikuFlow.home().get()).get();
		TextView label = (TextView) viewer.findViewById(R.id.textView_tiiku_info);
		// The first question is single choice; two page turns reach a multiple-choice one, the
		// third question, which is also the one checked in the mark-and-note test.
		assertEquals(viewer.getString(R.string.string_tiiku_viewer_tiiku_category_single), label.getText().toString());
		next(viewer);
		next(viewer);
		assertEquals(viewer.getString(R.string.string_tiiku_viewer_tiiku_category_mult), label.getText().toString());
	}

	@Test
	public void aWrongAnswerShowsTheKeyAndIsCountedAsAnError() throws Exception {
		TiikuViewActivity viewer = TiikuFlow.openChapter(TiikuFlow.home().get()).get();
		// Row 1 is the second option, so the feedback reads that A is right and B was chosen.
		View page = TiikuFlow.choose(viewer, 1);
		assertEquals("回答错误。正确答案是A，您选了B。",
				((TextView) page.findViewById(R.id.textView_user_select)).getText().toString());
		// The chosen option keeps its radio mark on the left beside its cross on the right.
		LListView3 choices = (LListView3) page.findViewById(R.id.tiiku_sub_question_lListView);
		// getCompoundDrawables returns left, top, right, bottom, so indexes 0 and 2 are the radio
		// mark and the cross.
		Drawable[] marks = ((TextView) choices.getAdapter().getView(1, null, choices)).getCompoundDrawables();
		assertTrue(marks[0] != null && marks[2] != null);
		// The stored error count for id 1 is read back through a new TiikuManager, so the wrong
		// answer must already have been saved.
		assertEquals(1, new TiikuManager(viewer).getErrorTiikuCount(1));
	}

	@Test
	public void aMarkAndANoteStayAfterLeavingAndReopeningTheChapter() throws Exception {
		MainActivity main = TiikuFlow.home().get();
		ActivityController<TiikuViewActivity> first = TiikuFlow.openChapter(main);
		TiikuViewActivity viewer = first.get();
		next(viewer);
		next(viewer);
		assertEquals("下列各项中,属于负债的有( )。", TiikuFlow.question(viewer));
		// The note dialog is the latest alert, and its first EditText receives the note before the
		// positive button saves it.
		shadowOf(viewer).clickMenuItem(TiikuViewActivity.MENU.MENU_MARK.ordinal());
		shadowOf(viewer).clickMenuItem(TiikuViewActivity.MENU.MENU_NOTE.ordinal());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		TiikuFlow.find(dialog.getWindow().getDecorView(), EditText.class).setText("负债是欠别人的钱");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Back, then pause, stop and destroy, so everything the viewer saves on leaving is written
		// before the chapter is opened again.
		viewer.onBackPressed();
		first.pause().stop().destroy();

		// Reopening lands on the third question again, so the position was kept too.
		TiikuViewActivity again = TiikuFlow.openChapter(main).get();
		assertEquals("下列各项中,属于负债的有( )。", TiikuFlow.question(again));
		shadowOf(again).clickMenuItem(TiikuViewActivity.MENU.MENU_NOTE.ordinal());
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("负债是欠别人的钱",
				TiikuFlow.find(dialog.getWindow().getDecorView(), EditText.class).getText().toString());
		// The negative button closes the dialog without changing the stored note.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Mark toggles: a second tap after reopening shows the unmark toast, which proves the
		// first mark was kept.
		shadowOf(again).clickMenuItem(TiikuViewActivity.MENU.MENU_MARK.ordinal());
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theThemeSwitchKeepsTheQuestion() throws Exception {
		TiikuViewActivity viewer = TiikuFlow.openChapter(TiikuFlow.home().get()).get();
		next(viewer);
		String question = TiikuFlow.question(viewer);
		// The theme item finishes this viewer and starts a new one, built here from the started
		// intent, which must restore the question.
		shadowOf(viewer).clickMenuItem(TiikuViewActivity.MENU.MENU_THEME.ordinal());
		assertTrue(viewer.isFinishing());
		Intent restart = shadowOf(viewer).getNextStartedActivity();
		TiikuViewActivity dark = Robolectric.buildActivity(TiikuViewActivity.class, restart).setup().get();
		assertEquals(question, TiikuFlow.question(dark));
		// The toast names the theme now in use.
		assertEquals("夜间主题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterTheThemeSwitchOnTheLastQuestionNextStaysOnIt() throws Exception {
		TiikuViewActivity viewer = TiikuFlow.openChapter(TiikuFlow.home().get()).get();
		next(viewer);
		next(viewer);
		// Three page turns reach the last question of the chapter.
		next(viewer);
		String last = TiikuFlow.question(viewer);
		shadowOf(viewer).clickMenuItem(TiikuViewActivity.MENU.MENU_THEME.ordinal());
		TiikuViewActivity dark = Robolectric.buildActivity(TiikuViewActivity.class,
				shadowOf(viewer).getNextStartedActivity()).setup().get();
		// The last question has two parts: the first Next shows its second part.
		shadowOf(dark).clickMenuItem(TiikuViewActivity.MENU.MENU_NEXT.ordinal());
		// A second Next on the last part must leave the question as it was; idling runs any turn
		// it posted.
		shadowOf(dark).clickMenuItem(TiikuViewActivity.MENU.MENU_NEXT.ordinal());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(last, TiikuFlow.question(dark));
	}

	/**
	 * The Next menu item, then the page turn's animation run from its start to its end as the
	 * flipper's drawing would (Robolectric attaches no view animation and draws no frames).
	 */
	private static void next(TiikuViewActivity viewer) {
		// The page turn is started from the menu, as a user tap would.
		shadowOf(viewer).clickMenuItem(TiikuViewActivity.MENU.MENU_NEXT.ordinal());
		Animation in = ((ViewFlipper) viewer.findViewById(R.id.tiiku_show_viewfliper)).getInAnimation();
		// START_ON_FIRST_FRAME with reset makes the first getTransformation fix the start time at
		// now.
		in.setStartTime(Animation.START_ON_FIRST_FRAME);
		in.reset();
		long now = AnimationUtils.currentAnimationTimeMillis();
		in.getTransformation(now, new Transformation());
		// A time past start offset plus duration ends the animation. For a 300 ms animation with
		// no offset, now + 301 finishes it and its end listener runs.
		in.getTransformation(now + in.getDuration() + in.getStartOffset() + 1, new Transformation());
		// Idling runs the work posted when the animation ended.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

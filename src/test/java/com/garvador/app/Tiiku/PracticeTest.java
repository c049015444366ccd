package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ViewFlipper;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	@Test
	public void choosingTheOtherBookChangesTheHomeTitle() throws Exception {
		final MainActivity main = TiikuFlow.home().get();
		main.getActionBar().setSelectedNavigationItem(1);
		TiikuFlow.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Book changed to Financial Law".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
		assertEquals(2, main.getSubCategoryId());
	}

	@Test
	public void aChapterOpensInTheViewer() throws Exception {
		MainActivity main = TiikuFlow.home().get();
		TiikuViewActivity viewer = TiikuFlow.openChapter(main).get();
		assertEquals("Which of these is an asset?", TiikuFlow.question(viewer));
		// The first open shows the answering guide.
		assertEquals(NavigationPageAnswer.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}
}

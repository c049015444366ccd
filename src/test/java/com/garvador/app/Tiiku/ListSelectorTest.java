package com.garvador.app.Tiiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Widget.TiikuListView;
import com.garvador.app.Widget.Tab.TabExVertical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListSelectorTest {

	@Test
	public void aBookOfTheGridOpensItsVerticalTabs() throws Exception {
		MainActivity main = TiikuFlow.home().get();
		// No screen of this version hosts the books grid; it is built here on the home screen, as
		// its fragment would.
		AllTiikuSelectorView books = new AllTiikuSelectorView(main);
		GridView grid = TiikuFlow.find(books, GridView.class);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent toList = shadowOf(main).getNextStartedActivity();
		while (!toList.getComponent().getClassName().equals(TiikuListSelector.class.getName())) {
			toList = shadowOf(main).getNextStartedActivity();
		}
		TiikuListSelector list = Robolectric.buildActivity(TiikuListSelector.class, toList).setup().get();
		TabExVertical tabs = TiikuFlow.find(list.getWindow().getDecorView(), TabExVertical.class);
		RadioGroup group = (RadioGroup) tabs.findViewById(com.garvador.app.TabWidget.R.id.radioGroupExVertical1);
		// The video page first, its name written one character a line.
		String videos = main.getString(com.garvador.app.Tiiku.Duia.KJZC.R.string.string_tiiku_papercategory_video);
		assertEquals(videos.replaceAll("(?<=.)(?=.)", "\n"), ((RadioButton) group.getChildAt(0)).getText().toString());
		assertTrue(tabs.getHeight() > 0 && group.getChildAt(0).getHeight() > 0);
		// Every tab (videos, lectures and the two paper categories) shows its whole label.
		for (int i = 0; i < 4; i++) {
			RadioButton tab = (RadioButton) group.getChildAt(i);
			assertTrue(tab.getLayout().getHeight() <= tab.getHeight() - tab.getCompoundPaddingTop() - tab.getCompoundPaddingBottom());
		}
		TiikuListView page = TiikuFlow.find(list.getWindow().getDecorView(), TiikuListView.class);
		assertTrue(page.getHeight() > 0);
	}
}

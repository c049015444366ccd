package com.ontsoft.app.Navigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/**
 * The first-use guide MainActivity opens on the first run of a version: pages of tips, a tap shows
 * the next one and the last tap closes the guide.
 */
public class NavigationActivity extends Activity {

	private String[] pages;
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_navigation);
		pages = getResources().getStringArray(R.array.strings_navigation_pages);
		final TextView textView = (TextView) findViewById(R.id.navigation_textView);
		textView.setText(pages[page]);
		findViewById(R.id.navigation_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (++page < pages.length) {
					textView.setText(pages[page]);
				} else {
					finish();
				}
			}
		});
	}
}

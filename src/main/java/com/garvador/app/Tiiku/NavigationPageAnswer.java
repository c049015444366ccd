/*
 * Shows the answer navigation layout as its own screen and closes it on the first touch of its
 * main view.
 */
package com.garvador.app.Tiiku;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.garvador.app.Tiiku.Duia.KJZC.R;

public class NavigationPageAnswer extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_navigation_answer);
	
		View main=findViewById(R.id.navigation_answer_main);
		
		View.OnTouchListener onTouchListener=new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch action finishes the activity, including the first finger-down.
				// Returning true consumes the event.
				NavigationPageAnswer.this.finish();
				return true;
			}
		};
		
		main.setOnTouchListener(onTouchListener);
		
	}
}

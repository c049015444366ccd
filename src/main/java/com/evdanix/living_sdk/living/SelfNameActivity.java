package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdanix.living_sdk.R;

/**
 * Asks a viewer who is not signed in for the nickname shown in the live room and keeps it as
 * "name" in NAME_SHARED, where the room reads it. Extras: USERID, LIVEID, PACKAGE_NAME.
 */
public class SelfNameActivity extends Activity {

	private EditText nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.living_activity_self_name);
		nameView = (EditText) findViewById(R.id.living_self_name);
		findViewById(R.id.living_self_name_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameView.getText().toString().trim();
				if (name.length() == 0) {
					LivingToast.showToast(SelfNameActivity.this, "请输入昵称", android.widget.Toast.LENGTH_SHORT);
					return;
				}
				getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE).edit().putString("name", name).commit();
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}

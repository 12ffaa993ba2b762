/*
 * Shows the language checklist from R.array.languages in a ListView through LangAdapter and hides
 * the keyboard-setting button. When the activity is started with "backflg" true, leaving by the
 * Back button or the Back key opens MainActivity first.
 */
package com.velreTor.mobilelegends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velreTor.mobilelegends.adapter.LangAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyboard settings: the checklist of the keyboard's languages.
 */
public class KeypadSettingActivity extends Activity {

	/**
	 * Copy of the "backflg" extra; when true, going back also starts MainActivity.
	 */
	boolean flg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keypad_setting);
		flg = getIntent().getBooleanExtra("backflg", false);
		findViewById(R.id.btnkeyboardSetting).setVisibility(View.GONE);
		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ListView langlist = findViewById(R.id.langlist);
		langlist.setAdapter(new LangAdapter(getApplicationContext(),
				new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.languages)))));
	}

	@Override
	public void onBackPressed() {
		// Whether or not MainActivity is started, super.onBackPressed() still finishes this
		// screen.
		if (flg) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
		super.onBackPressed();
	}
}

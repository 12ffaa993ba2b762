/*
 * On launch, loads the saved settings into Utils and copies the selected theme's background into
 * keyboard_image.png and keyboard_image_land.png when either file is missing. It then sets
 * Utils.isComeFromBootingActivity and starts KeyboardSetService. onButtonClick, wired from the
 * layout, opens the theme, font, photo or settings screen, each with its flag extra set to false.
 */
package com.velreTor.mobilelegends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

/**
 * The launcher screen: loads the saved settings, writes the theme's keyboard backgrounds when they
 * are missing, starts the reminder check and opens the other screens.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must run first, because setPhotoPotrait and setPhotoLandScape read
		// Utils.selectedThemeNo, which loadSettings fills.
		Utils.loadSettings(this);
		// Only a missing file is written, so a photo already cropped and saved by CropActivity is
		// kept.
		if (!new File(getFilesDir(), "keyboard_image.png").exists()) {
			Utils.setPhotoPotrait(this, Utils.selectedThemeNo);
		}
		if (!new File(getFilesDir(), "keyboard_image_land.png").exists()) {
			Utils.setPhotoLandScape(this, Utils.selectedThemeNo);
		}
		Utils.isComeFromBootingActivity = true;
		startService(new Intent(this, KeyboardSetService.class));
	}

	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btnTheme:
			startActivity(new Intent(this, ThemeActivity.class).putExtra("flgbool", false));
			break;
		case R.id.btnFont:
			startActivity(new Intent(this, FontActivity.class).putExtra("fontflg", false));
			break;
		case R.id.btnPhoto:
			startActivity(new Intent(this, ChooseImageActivity.class).putExtra("NotificationFlg", false));
			break;
		case R.id.btnSetting:
			startActivity(new Intent(this, KeypadSettingActivity.class).putExtra("backflg", false));
			break;
		}
	}
}

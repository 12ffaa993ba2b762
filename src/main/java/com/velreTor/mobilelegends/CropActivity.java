/*
 * Decodes the picture at ChooseImageActivity.mFileTemp at a reduced sample size, cuts its centre
 * to the keyboard's width-to-height ratio, scales the cut to exactly the keyboard's size and
 * writes it as a PNG into the app's files directory. The "flg" extra picks portrait or landscape,
 * and with it the width, the height dimension, the file name and the flag that gets set. On
 * success the matching Utils flag and preference become true and RESULT_OK is returned. An
 * undecodable picture or a write error only finishes the activity, so no result is set.
 */
package com.velreTor.mobilelegends;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cuts the centre of ChooseImageActivity.mFileTemp to the keyboard's proportions and saves it as
 * the portrait background, or the landscape one when "flg" is true.
 */
public class CropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean land = getIntent().getBooleanExtra("flg", false);
		DisplayMetrics screen = getResources().getDisplayMetrics();
		// Portrait width is the screen's short side and landscape width its long side, whichever
		// way the device is held now.
		int shortSide = Math.min(screen.widthPixels, screen.heightPixels);
		int longSide = Math.max(screen.widthPixels, screen.heightPixels);
		int width = land ? longSide : shortSide;
		int height = (int) getResources().getDimension(land ? R.dimen.land_keyboard_height : R.dimen.keyboard_height);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds, so the sample size is chosen before any pixels are
		// allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp.getAbsolutePath(), options);
		options.inSampleSize = Utils.calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap photo = BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp.getAbsolutePath(), options);
		if (photo == null) {
			finish();
			return;
		}
		// The largest centred part with the keyboard's width to height ratio.
		int cutWidth = Math.min(photo.getWidth(), photo.getHeight() * width / height);
		// E.g. a 1000x800 photo for a 1080x300 keyboard gives cutWidth = min(1000, 800*1080/300 =
		// 2880) = 1000 and cutHeight = min(800, 1000*300/1080 = 277) = 277, so the cut starts at y
		// = (800-277)/2 = 261.
		int cutHeight = Math.min(photo.getHeight(), cutWidth * height / width);
		Bitmap cut = Bitmap.createBitmap(photo, (photo.getWidth() - cutWidth) / 2,
				(photo.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
		try (FileOutputStream out = new FileOutputStream(
				new File(getFilesDir(), land ? "keyboard_image_land.png" : "keyboard_image.png"))) {
			// The cut already has the target ratio, so scaling to width x height distorts it only
			// by integer rounding.
			Bitmap.createScaledBitmap(cut, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		if (land) {
			Utils.isPhotoSetLand = true;
		} else {
			Utils.isPhotoSet = true;
		}
		// commit() writes synchronously, so the flag is stored before the activity finishes.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(land ? "isPhotoSetLand" : "isPhotoSet", true).commit();
		setResult(RESULT_OK);
		finish();
	}
}

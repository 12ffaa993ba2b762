/*
 * Lets the user pick a keyboard background photo for a portrait or a landscape preview. Camera and
 * gallery images are both downsampled and rewritten into the shared temp file mFileTemp, then
 * handed to CropActivity along with the orientation flag. On any other successful result, the
 * preview is reloaded from that orientation's PNG in internal storage. The clear button resets the
 * background on a worker thread and clears the saved flag. tmpflg is the shared orientation state
 * that the toggle buttons set and every step reads. When launched with NotificationFlg, leaving
 * the screen reschedules the daily ShowNotification alarm.
 */
package com.velreTor.mobilelegends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class ChooseImageActivity extends Activity {

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	public static final int RESULT_FROM_GALLERY = 98;
	public static final int RESULT_FROM_CAMERA = 99;
	ImageView ivImage, ivKB ;
	boolean NotificationFlg;
	ImageButton back, setting, clearbg;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ArrayList<String> gridArray = new ArrayList<String>();
	/**
	 * The saved "theme_no" preference indexes this array directly in onCreate, so it must lie
	 * between 0 and 6.
	 */
	int[] res = { R.drawable.kbd_trans, R.drawable.kbd_trans1, R.drawable.kbd_trans2, R.drawable.kbd_trans3,
			R.drawable.kbd_trans4, R.drawable.kbd_trans5, R.drawable.kbd_trans6 };
	String[] names;
	RelativeLayout keyboardPreview;
	LinearLayout.LayoutParams param;

	private com.google.android.gms.ads.InterstitialAd iad;
	com.google.android.gms.ads.AdRequest adRequest;
	/**
	 * false selects portrait and true selects landscape; this chooses which PNG is shown and is
	 * passed to CropActivity as "flg".
	 */
	boolean tmpflg = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through untouched, so the preview keeps its current
		// image.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case RESULT_FROM_GALLERY:
				// The gallery image is rewritten into mFileTemp as JPEG at quality 100.
				// CropActivity is not started if decoding or that write throws.
				Uri inputUri = data.getData();
				try {
					// Decoding is done in two passes: first only the bounds, to compute a sample
					// size for a target of Utils.w by Utils.h - 100, then the real decode.
					Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					InputStream in = this.getContentResolver().openInputStream(inputUri);
					BitmapFactory.decodeStream(in, null, options);
					in.close();
					options.inSampleSize = Utils.calculateInSampleSize(
							options, Utils.w, Utils.h - 100);
					options.inJustDecodeBounds = false;
					in = this.getContentResolver().openInputStream(inputUri);
					Bitmap bBitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					// Overwriting mFileTemp means the gallery and camera paths both leave their
					// image in the same file for CropActivity to read.
					FileOutputStream fos = new FileOutputStream(mFileTemp);
					bBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

				Intent crop = new Intent(this, CropActivity.class);
				crop.putExtra("flg", tmpflg);
				startActivityForResult(crop, 7);
				break;

			case RESULT_FROM_CAMERA:
				try {
					Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// The camera wrote its full-size photo into mFileTemp through EXTRA_OUTPUT, so
					// the bounds are read from that file.
					BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
					options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
					options.inJustDecodeBounds = false;
					Bitmap b1 = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
					Bitmap b2 = adjustImageOrientation(mFileTemp, b1); // rotate if possible

					FileOutputStream out = new FileOutputStream(mFileTemp);
					b2.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				Intent j = new Intent(this, CropActivity.class);
				j.putExtra("flg", tmpflg);
				startActivityForResult(j, 7);
				break;

			// Any other request code that returns RESULT_OK lands here, including request 7 from
			// CropActivity. The preview is reloaded for the current orientation, and the clear
			// button is shown only if that orientation has a photo set. If the PNG cannot be
			// decoded, decodeFile yields null and the view is left empty.
			default:
				if (!tmpflg) {
					ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image.png"));
					if (Utils.isPhotoSet)
						clearbg.setVisibility(View.VISIBLE);
					else
						clearbg.setVisibility(View.GONE);

				} else {
					ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land.png"));
					if (Utils.isPhotoSetLand)
						clearbg.setVisibility(View.VISIBLE);
					else
						clearbg.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	OnClickListener onclickbtnCamera = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// call android default camera
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// set output to temp file
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(ChooseImageActivity.mFileTemp));

			startActivityForResult(intent, RESULT_FROM_CAMERA);

			// result will deliver in onActivityResult
		}
	};

	OnClickListener onclickbtnGallery = new OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			intent.setType("image/*");

			startActivityForResult(intent, RESULT_FROM_GALLERY);
		}
	};

	OnClickListener onclickbtnClear = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A local AsyncTask so the Utils reset and the preference write run off the UI thread.
			// The dialog opens before the work starts and is dismissed after it.
			class imagechoosetask extends AsyncTask<Void, Void, Void> {
				ProgressDialog pd;
				/**
				 * Read on the UI thread in onPreExecute and then used by doInBackground, which
				 * receives no parameters.
				 */
				int tmpPos = 0;

				@Override
				protected Void doInBackground(Void... params) {
					if (!tmpflg) {
						// The reset is given the current theme number, so the cleared background
						// matches the selected keyboard theme.
						Utils.setPhotoPotrait(getApplicationContext(), tmpPos);
					} else {
						Utils.setPhotoLandScape(getApplicationContext(), tmpPos);
					}
					// Both the static Utils flag and the stored preference are cleared. This keeps
					// the in-memory state and the saved state in step for the next launch.
					if (!tmpflg) {
						Utils.isPhotoSet = false;
						edit.putBoolean("isPhotoSet", false);
					} else {
						Utils.isPhotoSetLand = false;
						edit.putBoolean("isPhotoSetLand", false);
					}

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						edit.apply();
					} else {
						edit.commit();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// The notification alarm is cancelled only when neither orientation has a photo
					// set. Checked here, on the UI thread, after doInBackground has cleared the flag.
					if (!Utils.isPhotoSet && !Utils.isPhotoSetLand) {
						unsetAlarm();
					}
					if (!tmpflg) {
						ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image.png"));
					} else {
						ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land.png"));
					}
					clearbg.setVisibility(View.GONE);
					pd.dismiss();
					super.onPostExecute(result);
				}

				@Override
				protected void onPreExecute() {
					pd = new ProgressDialog(ChooseImageActivity.this);
					tmpPos = prefs.getInt("theme_no", 0);
					pd.setTitle("Please Wait..");
					pd.setMessage("Setting Theme Background");
					pd.show();
					super.onPreExecute();
				}
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// Running on the thread pool keeps this task from waiting behind other AsyncTasks
				// on the default serial executor.
				new imagechoosetask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new imagechoosetask().execute();
			}
		}
	};

	/**
	 * Static and assigned in onCreate, so onCreate must run before the camera listener builds its
	 * output Uri. Points to external storage when it is mounted, otherwise to the app's files
	 * directory.
	 */
	public static File mFileTemp;

	/**
	 * Sizes the preview container to the keyboard height of the chosen orientation, then loads
	 * that orientation's saved image and clear-button state.
	 */
	private void setOrientationPreview(boolean tmpflg1) {
		if (!tmpflg1) {
			param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));

			keyboardPreview.setLayoutParams(param);
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
					.getAbsolutePath() + "/keyboard_image.png"));
			if (Utils.isPhotoSet)
				clearbg.setVisibility(View.VISIBLE);
			else
				clearbg.setVisibility(View.GONE);

		} else {
			param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.land_keyboard_height));

			keyboardPreview.setLayoutParams(param);
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()
					.getAbsolutePath() + "/keyboard_image_land.png"));
			if (Utils.isPhotoSetLand)
				clearbg.setVisibility(View.VISIBLE);
			else
				clearbg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.image_choose_activity);
		iad = new com.google.android.gms.ads.InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.winterkeyfull));

		com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();

		 iad.loadAd(request);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; otherwise getExtras returns null and this line
		// throws.
		NotificationFlg = extras.getBoolean("NotificationFlg");

		String state = Environment.getExternalStorageState();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					ChooseImageActivity.TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(),
					ChooseImageActivity.TEMP_PHOTO_FILE_NAME);
		}

		clearbg = findViewById(R.id.button3);

		// Only the portrait flag is checked here, matching tmpflg's initial false value.
		if (Utils.isPhotoSet) {
			clearbg.setVisibility(View.VISIBLE);
		} else
			clearbg.setVisibility(View.GONE);

		clearbg.setOnClickListener(onclickbtnClear);

		ImageButton btnTakeCamera = findViewById(R.id.button2);
		ImageButton btnChooseGallery = findViewById(R.id.button1);
		keyboardPreview = findViewById(R.id.keyboardPreview);

		param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));

		keyboardPreview.setLayoutParams(param);

		back = findViewById(R.id.BackButton);
		setting = findViewById(R.id.btnkeyboardSetting);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), setting);
			}
		});
		btnTakeCamera.setOnClickListener(onclickbtnCamera);
		btnChooseGallery.setOnClickListener(onclickbtnGallery);
		ivImage = findViewById(R.id.iv_image);

		if (!tmpflg) {
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image.png"));
		} else {
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land.png"));
		}
		ivKB = findViewById(R.id.iv_keyboard);
		
			// The keyboard overlay uses the theme picked elsewhere, drawn over the chosen photo.
			ivKB.setBackgroundResource(res[prefs.getInt("theme_no", 0)]);
		
		final ImageButton potrait = findViewById(R.id.potraitButton);
		final ImageButton landscape = findViewById(R.id.landscapeButton);

		potrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tmpflg = false;
				setOrientationPreview(tmpflg);
				potrait.setBackgroundResource(R.drawable.port_presed);
				landscape.setBackgroundResource(R.drawable.landscape_unpresed);
				// The selected button is made unclickable and the other one clickable, so only a
				// real orientation change re-runs the preview update.
				potrait.setClickable(false);
				landscape.setClickable(true);
			}
		});
		landscape.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tmpflg = true;
				setOrientationPreview(tmpflg);
				potrait.setBackgroundResource(R.drawable.port_unpresed);
				landscape.setBackgroundResource(R.drawable.landscape_presed);
				potrait.setClickable(true);
				landscape.setClickable(false);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Only when launched from a notification: the pending ShowNotification alarm is cancelled
		// and set again. Its first trigger falls seven days ahead at
		// Utils.HourNotification:MinuteNotification:SecondNotification and then repeats every day.
		// For example, a press at 15:20 with an hour of 10 schedules 10:00 seven days later. The
		// current time is saved as "CurrentMiliSeconds", and MainActivity is started.
		if (NotificationFlg) {
			edit.putBoolean("fiveMinNoti", false);
			AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
			Intent intent = new Intent(getApplicationContext(),
					ShowNotification.class);
			PendingIntent pendingService = PendingIntent.getService(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pendingService);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ Utils.sevendayMillisecond);

			edit.putLong(
					"CurrentMiliSeconds", System.currentTimeMillis()
			);

			edit.commit();

			calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
			calendar.set(Calendar.SECOND, Utils.SecondNotification);
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pendingService);
			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
		}
		setResult(RESULT_OK);
		finish();
		// The interstitial appears after finish and only if loading has completed by now;
		// otherwise nothing is shown.
		if (iad.isLoaded()) {
			iad.show(); 
		}	
	}

	@Override
	protected void onDestroy() {
		// Repeats the rescheduling from onBackPressed. Since the alarm is cancelled before it is
		// set, running both still leaves a single repeating alarm.
		if (NotificationFlg) {
			edit.putBoolean("fiveMinNoti", false);
			AlarmManager am = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
			Intent intent = new Intent(getApplicationContext(),
					ShowNotification.class);
			PendingIntent pendingService = PendingIntent.getService(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(pendingService);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ Utils.sevendayMillisecond);

			edit.putLong(
					"CurrentMiliSeconds", System.currentTimeMillis()
			);

			edit.commit();

			calendar.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
			calendar.set(Calendar.MINUTE, Utils.MinuteNotification);
			calendar.set(Calendar.SECOND, Utils.SecondNotification);
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pendingService);

		}
		super.onDestroy();
	}

	String[] arr = { "Setting", "Tell Your Friend", "Rate Us" };

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton v) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup, null);
		ListView listView = popupView.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, arr));
		final PopupWindow mDropdown = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(v, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					Intent sett = new Intent(getApplicationContext(),
							KeypadSettingActivity.class);
					sett.putExtra("backflg", false);
					startActivity(sett);
					mDropdown.dismiss();
					break;
				case 1:
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent
								.putExtra(
										Intent.EXTRA_SUBJECT,
										ChooseImageActivity.this.getResources()
												.getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(sendIntent,
								"Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 2:
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// If no app handles the market Uri, the same details page is opened through a
					// web Uri instead.
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * AlarmManager matches the alarm by an equal Intent to ShowNotification. This cancels the
	 * alarm scheduled in onBackPressed and onDestroy, even though the flags passed here differ.
	 */
	public void unsetAlarm() {
		Intent intent = new Intent(getApplicationContext(),
				ShowNotification.class);
		PendingIntent sender = PendingIntent.getService(
				getApplicationContext(), 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(sender);
		Log.v("StopAlaram", "cancelling notification");
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees and rotates only for 90, 180 or 270; flipped
	 * or undefined values keep the image as it is. For example, with ROTATE_90, a 4000x3000 bitmap
	 * becomes 3000x4000. The method always returns a mutable ARGB_8888 copy, or null if the EXIF
	 * data cannot be read.
	 */
	public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
		try {

			ExifInterface exif = new ExifInterface(image.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotate = 0;
			switch (orientation) {

			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;

			}

			if (rotate != 0) {

				// Getting width & height of the given image.
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				// Setting pre rotate
				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);

				// Rotating Bitmap
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
			}
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);

		} catch (IOException e) {

			return null;

		}

	}
}

/*
 * Shows a scrolling list of keyboard theme previews taken from the app's assets and lets the user
 * pick one, with banner and interstitial ads around it. Each row stacks a background image under a
 * theme image, and the row whose position equals Utils.selectedThemeNo gets a badge and a thicker
 * border. Tapping a row saves "theme_no" in the default shared preferences, updates
 * Utils.selectedThemeNo, calls the Utils photo setters and redraws the list. If a custom photo
 * flag is set, a confirmation dialog decides whether those photos are cleared first. A settings
 * button opens a popup menu with three actions, and back navigation can route to MainActivity.
 */
package com.velreTor.mobilelegends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeActivity extends Activity {
	
	ListView lv;
	CustomAdapter adapter;
	/**
	 * Bare file names under the "themes" asset folder.
	 */
	String[] names;
	String[] themenames;
	/**
	 * Theme image URIs; a row's index is also the theme number saved under "theme_no".
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	/**
	 * Background image URIs read with the same index as gridArray, so the "background" folder
	 * needs at least as many entries as "themes".
	 */
	ArrayList<String>themeArray = new ArrayList<String>();
	private InterstitialAd iad;
	ImageButton back,setting;
	/**
	 * Copied from the "flgbool" extra; when true, back also starts MainActivity.
	 */
	boolean tmpflg;
	/**
	 * Row image height, outer row padding and border padding, all chosen in onCreate from Utils.w.
	 */
	int h,padding,pad;
	String path = null;
	/**
	 * Decoded from keyboard_image.png in onCreate and used as every row's background while
	 * Utils.isPhotoSet is true.
	 */
	Bitmap bm = null;
	
	DisplayImageOptions options;
	SharedPreferences.Editor edit;
	SharedPreferences prefs;
	AdRequest adRequest;
	/**
	 * Popup entries; their order must match switch cases 0 to 2 in openPopupMenu.
	 */
	String[] arr = { "Setting", "Tell Your Friend", "Rate Us" };

	/**
	 * Returns the entry names directly under an asset folder.
	 */
	private String[] getImage(String folderName) throws IOException {

		return getAssets().list(folderName);
	}

	@Override
	public void onBackPressed() {

		// MainActivity is started before super finishes this screen, so the user lands there
		// instead of the previous screen.
		if(tmpflg) {
           startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
		
		super.onBackPressed();
		

		// The interstitial appears only if its load has completed; otherwise back simply closes
		// the screen.
		if(iad.isLoaded())
			iad.show();
	}

	/**
	 * Sets up the ImageLoader singleton, which must happen before any displayImage call. LIFO
	 * order loads the most recently requested rows first, and MD5 names key the disc cache.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		
		// Loading starts at creation so the ad has time to be ready by the time back is pressed.
		iad = new InterstitialAd(ThemeActivity.this);
		iad.setAdUnitId(getString(R.string.winterkeyfull));

		AdRequest request = new AdRequest.Builder().build();
		iad.loadAd(request);
		
		// Look up the AdView as a resource and load a request.
	    AdView adView = this.findViewById(R.id.adView);
	    AdRequest bannerRequest = new AdRequest.Builder().build();
	    
	    adView.loadAd(bannerRequest);
		
		// getBoolean returns false when "flgbool" is absent.
		tmpflg = getIntent().getExtras().getBoolean("flgbool");
		
		// Picks sizes by threshold: a value of 600 gives padding 10, pad 2, h 290. A value of 720
		// gives h 430, and 1080 gives padding 20, pad 1, h 600.
		if(Utils.w < 480) { padding = 5 ;  pad = 1;h = 197;} else if(Utils.w < 700){ padding = 10 ;pad = 2; h = 290;} 
		else if(Utils.w <= 720) {padding = 10 ; pad = 2; h = 430;}else {padding = 20 ; pad = 1; h = 600;}
		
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
				openPopupMenu(getApplicationContext() ,setting);
			}
		});
		
		// The editor is kept in a field because the item click handlers write "theme_no" and the
		// photo flags through it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		
		initImageLoader(getApplicationContext());
		
		// Rows are cached in memory and on disc, and RGB_565 uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(0) // resource or drawable
		.showImageForEmptyUri(Color.GREEN) // resource or drawable
		.showImageOnFail(Color.BLACK) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		try {
			names = getImage("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i < names.length; i++) {
			gridArray.add("assets://themes/" +names[i]);
		}
		
		try {
			themenames =  getImage("background");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		for (int i = 0; i < themenames.length; i++) {
			themeArray.add("assets://background/" +themenames[i]);
		}
		
		lv = findViewById(R.id.listView1);
		adapter = new CustomAdapter();
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new itemClickEvent());
		
		// A previously saved custom keyboard photo is decoded once at full ARGB_8888 quality and
		// reused by every row.
		File f = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
		if(f.exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm    = BitmapFactory.decodeFile(path, options);
		} 
		
	}
	
	/**
	 * Inflates a list into a focusable popup and shows it below the anchor, shifted by the popup_x
	 * and popup_y dimensions. The empty BitmapDrawable background lets the popup close on an
	 * outside touch.
	 */
	@SuppressLint("NewApi")
	public  void openPopupMenu(final Context context,ImageButton anchorView) {

		LayoutInflater factory = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = factory.inflate(R.layout.popup, null);

		final ListView listView = popupView.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, arr));
		final PopupWindow mDropdown = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
			mDropdown.setBackgroundDrawable(new BitmapDrawable());
		
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(anchorView,(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));			

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {

				case 0:
					// The "backflg" extra is false when KeypadSettingActivity is opened from this
					// menu.
					Intent mIntent = new Intent(getApplicationContext(),KeypadSettingActivity.class);
		            mIntent.putExtra("backflg",false);
		            startActivity(mIntent);
		            mDropdown.dismiss();
					break;
				
				case 1:

					// Shares a recommendation with the package name through the system chooser;
					// any exception is ignored, and the popup still closes.
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						String sAux = "\nLet me recommend you this application\n\n";
						sAux = sAux
								+ "https://play.google.com/store/apps/details?id=";
						sAux = sAux + context.getPackageName() + " \n\n";
						intent.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(intent, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 2:

					// Rate
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					// Tries the market scheme first, then falls back to the web store page when no
					// app handles it.
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,
							uri);
					try {
						startActivity(myAppLinkToMarket);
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
	 * Feeds the list from gridArray, so the row count equals the number of theme assets.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gridArray.size();

		}

		@Override
		public Object getItem(int item) {
			return gridArray.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		/**
		 * Builds a fresh view tree on each call instead of reusing child: a padded LinearLayout
		 * holding a RelativeLayout with the images.
		 */
		@Override
		public View getView(final int position, View child, ViewGroup parent) {
			
			LinearLayout layout = new LinearLayout(getApplicationContext());
			layout.setPadding(padding, padding, padding, padding);
			
			RelativeLayout relativeLayout = new RelativeLayout(
					getApplicationContext());
			relativeLayout.setGravity(Gravity.CENTER);
			ImageView imgview = new ImageView(getApplicationContext());
			ImageView imgback = new ImageView(getApplicationContext());
			
			imgview.setScaleType(ScaleType.FIT_XY);
			imgback.setScaleType(ScaleType.FIT_XY);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, h );
			
			imgview.setLayoutParams(params);
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, h);
			imgback.setLayoutParams(params1);
					
			// The theme image fades in once ImageLoader delivers it; the other callbacks do
			// nothing.
			ImageLoader.getInstance().displayImage(gridArray.get(position), imgview,options,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					Animation fadeInAnimation = AnimationUtils.loadAnimation(ThemeActivity.this, android.R.anim.fade_in);
                    view.setAnimation(fadeInAnimation);
                    fadeInAnimation.start();
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
			// While a custom photo is active, the decoded bm replaces the per-row asset
			// background.
			if(Utils.isPhotoSet) {
				imgback.setImageBitmap(bm);
			} 
			
			else {

				ImageLoader.getInstance().displayImage(themeArray.get(position), imgback,options,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Animation fadeInAnimation = AnimationUtils.loadAnimation(ThemeActivity.this, android.R.anim.fade_in);
	                    view.setAnimation(fadeInAnimation);
	                    fadeInAnimation.start();
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}
			
					
			
			// imgback is added first so it draws beneath the theme image.
			relativeLayout.addView(imgback);
			relativeLayout.addView(imgview);
			
			
			ImageView imgSelect = new ImageView(getApplicationContext());
			imgSelect.setBackgroundResource(R.drawable.selectedthemeimage);
			RelativeLayout.LayoutParams lp = 
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					        
			// The selected row gets a top-right badge, white_border1 and padding pad+5. With pad
			// 2, that is 7 pixels on each side, against 2 for the other rows.
			if (position == Utils.selectedThemeNo) {
				
				imgSelect.setLayoutParams(lp);
				
				relativeLayout.addView(imgSelect);
				
				relativeLayout.setBackgroundResource(R.drawable.white_border1);				
				relativeLayout.setPadding(pad+5, pad+5, pad+5, pad+5);
			}
			
			
			else {
				
				relativeLayout.setBackgroundResource(R.drawable.white_border);	
				relativeLayout.setPadding(pad, pad, pad, pad);
		    }
			
			
			layout.addView(relativeLayout);
			return layout;
		}
	}

	/**
	 * Handles a theme tap; position is final because the dialog callbacks use it later.
	 */
	class itemClickEvent implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// Reloads the saved theme from preferences (default 0) before the comparison in the
			// plain-theme branch.
			Utils.selectedThemeNo = prefs.getInt("theme_no", 0);
			// With either photo flag set, the user decides in a dialog whether the photos are
			// dropped.
			if(Utils.isPhotoSet || Utils.isPhotoSetLand) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ThemeActivity.this);
			builder.setMessage(getResources().getString(R.string.backgroundMsg));
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// "Yes" clears both flags in memory and in preferences, saves the theme and
					// applies it through Utils.setPhoto.
					Utils.isPhotoSet = false;
					Utils.isPhotoSetLand = false;
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isPhotoSetLand", false);
					edit.putInt("theme_no", position);
					edit.commit();
					Utils.setPhoto(getApplicationContext(), position);
					Utils.selectedThemeNo = position;
					adapter.notifyDataSetChanged();
					
				}
			});
			
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// "No" keeps any custom photo and applies the theme only to an orientation
					// whose flag is false.
					edit.putInt("theme_no", position);
					if(!Utils.isPhotoSet) {
						Utils.setPhotoPotrait(getApplicationContext(), position);
					}
					
					if(!Utils.isPhotoSetLand) {
						Utils.setPhotoLandScape(getApplicationContext(), position);
					}
					
					// A single commit writes "theme_no" after the setters have run.
					edit.commit();
					Utils.selectedThemeNo = position;
					adapter.notifyDataSetChanged();
					
				}
			});
			
	    AlertDialog dialog = builder.create();
	    dialog.show();
		}
			
			else {
				
				// The theme is saved every time, but Utils.setPhoto runs only on a change. For
				// example, tapping row 3 when "theme_no" is already 3 skips it but still refreshes
				// the list.
				edit.putInt("theme_no", position);
			    edit.commit();
			    if(Utils.selectedThemeNo != position) {
					   Utils.setPhoto(getApplicationContext(), position);
				   }
				    
					  
				   Utils.selectedThemeNo = position;
				   adapter.notifyDataSetChanged();	
			}
		}
	}
	
}

/*
 * Shows a list of font names with banner and interstitial ads, and a settings button that opens a
 * three-entry drop-down menu. onCreate loads the ads, reads the "fontflg" extra, fills the font
 * list, binds it to FontsAdapter and wires the back and menu buttons. The back path reuses
 * onBackPressed, which may start MainActivity and show the interstitial before the activity
 * closes. Menu choices open keypad settings, share a Play Store link or open the store page.
 */
package com.velreTor.mobilelegends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velreTor.mobilelegends.adapter.FontsAdapter;

import java.util.ArrayList;

public class FontActivity extends Activity {

	 /**
	  * Loaded once in onCreate and only shown from onBackPressed, so the ad appears on leaving
	  * this screen if the load has finished by then.
	  */
	 private InterstitialAd iad;
	 AdRequest adRequest;
	 @Override
	 public void onBackPressed() {
         
 		// flg comes from the "fontflg" extra; when true, MainActivity is started in a new task
 		// before this activity closes, so going back lands there.
 		if(flg)
 		{
 		Intent i = new Intent(getApplicationContext(), MainActivity.class);
 		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 		startActivity(i);
 		}
 		// Shown only if loading finished; otherwise leaving the screen shows no interstitial and
 		// nothing is retried.
 		if (iad.isLoaded()) {
      	 	  iad.show();
      	  	}
 		// Runs in every case, so this activity always finishes after the optional MainActivity
 		// start and ad.
 		super.onBackPressed();
	    }
	    
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_font);
		 
			 iad = new InterstitialAd(this);
		        iad.setAdUnitId(getString(R.string.winterkeyfull));
		        adRequest = new AdRequest.Builder().build();
		        iad.loadAd(adRequest);
		        
		        //Banner ad
				AdView adView = this.findViewById(R.id.adView);
				AdRequest adRequest1 = new AdRequest.Builder().build();
				adView.loadAd(adRequest1);
			
		     
	    // Expects the launching intent to carry an extras bundle; if the bundle lacks "fontflg",
	    // getBoolean reads it as false.
	    flg = getIntent().getExtras().getBoolean("fontflg");
		fontlist = findViewById(R.id.fontlist);
		// Must run before the adapter is built at the end of onCreate, since fontitems starts as
		// null.
		addFontItems();
		back = findViewById(R.id.BackButton);
		setting = findViewById(R.id.btnkeyboardSetting);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routes the on-screen back button through the same MainActivity and ad logic as
				// the system back key.
				onBackPressed();
			}
		});	
		setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(),setting);	
			}
		});
		// The adapter receives fontitems exactly as built, so entry order and count come from
		// addFontItems.
		FontsAdapter fadapter = new FontsAdapter(getApplicationContext(), fontitems);
		fontlist.setAdapter(fadapter);
	}
	boolean flg=false ;
	ImageButton back ,setting; 
	
	/**
	 * Menu labels; their positions 0, 1 and 2 are the cases handled in openPopupMenu's click
	 * listener.
	 */
	String[] arr={"Setting", "Tell Your Friend", "Rate Us"};
	ListView fontlist ;
	ArrayList<String> fontitems = null ;
	private void addFontItems() {
		// Builds a fresh list on each call, 33 display names in all, in the order added.
		fontitems = new ArrayList<String>();
		 
		fontitems.add("Default");
		fontitems.add("Serif-Regular");
		fontitems.add("Serif-Bold");
		fontitems.add("Serif-Italic");
		fontitems.add("Serif-Bolditalic");
		
		fontitems.add("Pinyon Font");
		fontitems.add("Riesling Font");
		fontitems.add("Charming Font");
		fontitems.add("Gentle Touch Font");
		
		fontitems.add("Typewritter Font");
		fontitems.add("AYearWithoutRain Font");
		fontitems.add("AA TypeWritter Font");
		fontitems.add("Abricos Font");
		
		fontitems.add("Caesar Font");
		fontitems.add("King Richard Font");
		fontitems.add("Alienoid Flux Font");
        
		
		fontitems.add("Concrete Shoes Font");
		fontitems.add("Maiden Orange Font");
		fontitems.add("Marketing Script Font");
		fontitems.add("Rechtman Script Font");
		
		fontitems.add("Podkova Font");
		fontitems.add("Play Font");
		fontitems.add("KG Only Font");
		fontitems.add("Monitorica-Rg Font");
		
		fontitems.add("Johanna Italic Font");
		fontitems.add("London Font");
		fontitems.add("Calligraphia Font");
		fontitems.add("SloppyJoes Font");
		
		fontitems.add("MyHandwriting Font");
		fontitems.add("rousseau Font");
		fontitems.add("Twilight Font");
		fontitems.add("Kenny Font");
		
		fontitems.add("Redressed Font");
		
	}
	
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, final ImageButton menubtn) {
		final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupViewLayout = inflater.inflate(R.layout.popup, null);
		ListView listView = popupViewLayout.findViewById(R.id.listView1);
		// Each entry of arr is drawn with menu_list_items, its text placed in the textdata view.
		listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.menu_list_items,R.id.textdata,arr));		
		// The final true makes the popup focusable, so it takes touches and key presses while
		// shown.
		final PopupWindow mDropdown = new PopupWindow(popupViewLayout,android.app.ActionBar.LayoutParams.WRAP_CONTENT,android.app.ActionBar.LayoutParams.WRAP_CONTENT,true);
		// A background drawable lets touches outside the popup dismiss it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAsDropDown(menubtn,(int) getResources().getDimension(R.dimen.popup_x),(int) getResources().getDimension(R.dimen.popup_y));		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
				// index is the row position in arr; each case dismisses the popup after acting.
				switch (index) {
				case 0:
					Intent keyboardsetting = new Intent(getApplicationContext(),KeypadSettingActivity.class);
					// Opens keypad settings with "backflg" set to false.
					keyboardsetting.putExtra("backflg", false);
					startActivity(keyboardsetting);
					mDropdown.dismiss();
					break;
				case 1:
					// Any exception from building or launching the share chooser is swallowed, and
					// the popup is still dismissed.
					try {
						  Intent sendIntent = new Intent(Intent.ACTION_SEND);
						  sendIntent.setType("text/plain");
						  sendIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
						  String sAux = "\nLet me recommend you this application\n\n";
						  sAux = sAux+"https://play.google.com/store/apps/details?id=" + context.getPackageName()+" \n\n";
						  sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
						  startActivity(Intent.createChooser(sendIntent,"Choose one"));
						   } catch(Exception localException){ }
					mDropdown.dismiss();
					break;
				case 2:
					// Tries the market: scheme first; if no app handles it, the catch opens the
					// same details page over http.
					Uri uri = Uri.parse("market://details?id=" + context.getPackageName());  
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					 try {
					  startActivity(goToMarket);
					 } catch (ActivityNotFoundException e) {
					  startActivity(new Intent(Intent.ACTION_VIEW,
					  Uri.parse("http://play.google.com/store/apps/details?id="+ context.getPackageName())));
					 }
					 mDropdown.dismiss();
				break;
				}
			}
		});		
	}
	
}

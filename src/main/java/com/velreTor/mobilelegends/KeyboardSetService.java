/*
 * Background service that, every two seconds, checks whether this app's keyboard is both enabled
 * and the default input method. When both hold, it schedules a repeating alarm that starts
 * ShowNotification, once per isComeFromBootingActivity flag; otherwise it cancels that alarm.
 * Scheduling choices come from static fields in Utils, and the alarm is always matched by the same
 * intent and request code 0, so setting and cancelling refer to one alarm. When destroyed, the
 * service stops its timer and starts itself again.
 */
package com.velreTor.mobilelegends;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class KeyboardSetService extends Service {

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		prefs =	PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();
		mTimer = new Timer() ;
		// The first check runs 2000 ms after creation, then one every 2000 ms, so about 30 checks
		// a minute.
		mTimer.schedule(timerTask, 2000, 2000);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps Service's default start result, which asks the system to recreate the service
		// after it is killed.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		try
        {
            mTimer.cancel();
            timerTask.cancel();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // restart the service so the check keeps running
        startService(new Intent(getApplicationContext(), KeyboardSetService.class));
	}
	
	@SuppressLint("NewApi")
	private boolean KeyboardIsEnabled(){	
		InputMethodManager mInputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo ims : mInputMethodManager.getEnabledInputMethodList()) {
                // Matches if the input method's string form contains this app's package name.
                if (ims.toString().contains(getApplicationContext().getPackageName())) {                      
                      return true;
                }
        }
        return false;	
	}
	
	@SuppressLint("NewApi")
	private boolean KeyboardIsSet(){
		String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD);
		// The default input method setting is a flattened component name; a value without a '/'
		// unflattens to null, which never equals currentComponent.
		ComponentName defaultInputMethodComponent = ComponentName.unflattenFromString(defaultInputMethod);
		ComponentName currentComponent = new ComponentName(getApplicationContext(),SimpleIME.class);			
        if(currentComponent.equals(defaultInputMethodComponent))
        	return true;
        return false;	
	}
	
	private void NotificationSet() 
	{
		
        Log.v("SetAlaram", "Set notification");
        
        // Nothing is scheduled unless Utils.isPhotoSet is true.
        if(Utils.isPhotoSet)
        {
        	if(Utils.fiveminNofication)
			 {	        		
	        	if(Utils.isComeFromBootingActivity)
	        	{	 	        		
	        		// Clearing the flag right away means the two-second timer schedules the alarm
	        		// only once until something sets the flag again.
	        		Utils.isComeFromBootingActivity = false;	 	  
	        		
	        		   Log.v("FiveMin", "Set notification");
	        			
	        			Intent intent= new Intent(getApplicationContext(),ShowNotification.class);
	        			PendingIntent pintent =PendingIntent.getService(getApplicationContext(),0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
	        			
	        		  AlarmManager alarm = (AlarmManager)getSystemService(KeyboardSetService.ALARM_SERVICE);
	        		  // Cancelling first replaces any alarm already set for the same intent and
	        		  // request code 0.
	        		  alarm.cancel(pintent);
	        		 // The first alarm and each repeat both use the same interval, e.g. 300000 ms
	        		 // would fire five minutes after now and every five minutes after.
	        		 alarm.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+Utils.iferaseNoficationThenCallMilliSecond,Utils.iferaseNoficationThenCallMilliSecond,pintent);	  		 
	        	}
			 }
	        else
	        {
	        	Log.v("SevenDay", "Set notification");
	        	if(Utils.isComeFromBootingActivity)
	        	{
	        		Utils.isComeFromBootingActivity =false;
	        		
	        		Intent notificational = new Intent(getApplicationContext(),ShowNotification.class);
	     			PendingIntent notificationalintent = PendingIntent.getService(getApplicationContext(), 0,notificational, PendingIntent.FLAG_CANCEL_CURRENT);

	     			AlarmManager notificationalarm = (AlarmManager) getSystemService(KeyboardSetService.ALARM_SERVICE);
	     			notificationalarm.cancel(notificationalintent);
	     			
	     			Calendar calnoti=Calendar.getInstance();	 

	 				// The base time plus the seven-day offset picks the date, and the lines below
	 				// overwrite the time of day. The alarm then repeats every day.
	 				calnoti.setTimeInMillis(Utils.afterthisdayShowNotificationForPotrait+Utils.sevendayMillisecond);

	 				calnoti.set(Calendar.HOUR_OF_DAY,Utils.HourNotification);
	 				calnoti.set(Calendar.MINUTE, Utils.MinuteNotification);
	 				calnoti.set(Calendar.SECOND, Utils.SecondNotification);		

	 				notificationalarm.setRepeating(AlarmManager.RTC_WAKEUP, calnoti.getTimeInMillis(),AlarmManager.INTERVAL_DAY,	notificationalintent);
	        	}
				       	
	        }
        }
        
    }
		
	/**
	 * method to cancel alarm
	 * */
	public void unsetAlarm() {
		Intent intent = new Intent(getApplicationContext(),ShowNotification.class);
		// Same target and request code 0 as NotificationSet, so cancelling this matches and
		// removes the alarm it set.
		PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0,intent,0);	
		AlarmManager alarmManager = (AlarmManager) getSystemService(KeyboardSetService.ALARM_SERVICE);
		alarmManager.cancel(sender);				
		Log.v("StopAlaram", "cancelling notification");
	}
	
	private Timer mTimer;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	TimerTask timerTask = new TimerTask()
    {

        @Override
        public void run()
        {
            // Evaluated on each timer tick; the alarm stays active only while the keyboard is both
            // enabled and default.
            if (KeyboardIsEnabled() && KeyboardIsSet())
            {
            	NotificationSet();
              }
              else
              {
            	  unsetAlarm();
              }
          
            Log.e("Log","Running");
        }
    };
}

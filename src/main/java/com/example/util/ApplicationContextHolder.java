/*
 * Keeps a process-wide handle to the Application object and stores app settings as
 * SharedPreferences entries. Other classes read and write them through getAppInstance, for example
 * the IAP and night values for ads and the font, night, keep mode and reading plan used by
 * backups. Startup sets the static instance in the constructor, installs MultiDex when the base
 * context is attached, and starts the Mobile Ads SDK in onCreate. Each accessor fetches the
 * preferences again, and writes use apply, so new values are visible to reads in the same process
 * right away while the disk write happens in the background.
 */
package com.example.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The Application object doubles as a global settings store. Every value lives in the single
 * private preferences file "lastposition", each under its own key.
 */
public class ApplicationContextHolder extends Application {
	/**
	 * Assigned in the constructor, so getAppInstance returns null only before the Application
	 * object exists.
	 */
	public static ApplicationContextHolder instance;

	/**
	 * Public and shared, and reassigned by every accessor below, so it always holds the object
	 * from the most recent call.
	 */
	public SharedPreferences LastPositionHolder;

	public static ApplicationContextHolder getAppInstance(){
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The completion callback is empty, so nothing in this class waits for initialization
		// before ads are requested.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
	}

	public ApplicationContextHolder() {
		// The framework constructs the Application once per process, and that instance becomes the
		// global handle.
		instance = this;
	}

	 @Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so the extra dex files are installed before onCreate and any
		// other application code uses classes from them.
		MultiDex.install(this);
	}

	public void saveLastPosition(int position) {

		// Each write opens its own editor and commits just one key, so writes to different keys do
		// not overwrite each other.
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();

		editorPositionHolder.putInt("lastposition", position);
		editorPositionHolder.apply();
	}

	public int getLastPosition() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			// Returns 0 when no position has been saved yet.
			return LastPositionHolder.getInt("lastposition", 0);
		} else {
			return 0;
		}
	}
	//Save Font
	public void saveFont(int font) {

		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();

		editorPositionHolder.putInt("font", font);
		editorPositionHolder.apply();
	}
	public int getFont() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			return LastPositionHolder.getInt("font", 0);
		} else {
			return 0;
		}
	}
	//Save Night
	public void saveNight(int night) {

		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();

		editorPositionHolder.putInt("night", night);
		editorPositionHolder.apply();
	}
	public int getNight() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			return LastPositionHolder.getInt("night", 0);
		} else {
			return 0;
		}
	}

	//Save Keep
	public void saveKeep(int keep) {

		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();

		editorPositionHolder.putInt("keepmode", keep);
		editorPositionHolder.apply();
	}
	public int getKeep() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			return LastPositionHolder.getInt("keepmode", 0);
		} else {
			return 0;
		}
	}
	//Save IAP
	public void saveIAP(int iap) {

		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();

		editorPositionHolder.putInt("iap", iap);
		editorPositionHolder.apply();
	}
	public int getIAP() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			// 0 when unset, so ads stay enabled until saveIAP(1) is called.
			return LastPositionHolder.getInt("iap", 0);
		} else {
			return 0;
		}
	}
	//getLast back up date
	public long getLastBackupDate() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			return LastPositionHolder.getLong("lastbackupdate", 0);
		} else {
			return 0;
		}
	}
	/**
	 * Taking a boxed Long means a null argument throws NullPointerException when it is unboxed for
	 * putLong.
	 */
	public void setLastBackupDate(Long date) {

		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();

		editorPositionHolder.putLong("lastbackupdate", date);
		editorPositionHolder.apply();
	}

	public void setVersionCode(int code) {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();
		editorPositionHolder.putInt("versioncode", code);
		editorPositionHolder.apply();
	}

	public int getVersionCode() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			// A missing key gives -1, so a never-stored code differs from a stored 0; the 0 branch
			// applies only if the preferences object is null.
			return LastPositionHolder.getInt("versioncode", -1);
		} else {
			return 0;
		}
	}

	public boolean isbackUp() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			return LastPositionHolder.getBoolean("isbackup", false);
		} else {
			return false;
		}
	}

	public void setIsbackUp(boolean is) {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();

		editorPositionHolder.putBoolean("isbackup", is);
		editorPositionHolder.apply();
	}
	public boolean isFirstRun() {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			// The default is true, so a fresh install counts as a first run until
			// setFirstRun(false) is stored.
			return LastPositionHolder.getBoolean("isfirst", true);
		} else {
			return true;
		}
	}
	public void setFirstRun(boolean is) {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();
		editorPositionHolder.putBoolean("isfirst", is);
		editorPositionHolder.apply();
	}
	public void setReadingPlan(float reading) {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();
		editorPositionHolder.putFloat("reading_plan", reading);
		editorPositionHolder.apply();
	}

	public float getReadingPlan () {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		if (LastPositionHolder != null) {
			// The float default 0f means that no reading plan is stored.
			return LastPositionHolder.getFloat("reading_plan", 0f);
		} else {
			return 0;
		}
	}

	public boolean isPurchased () {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		// Returns false until setIsPurchased(true) has stored the flag.
		return LastPositionHolder.getBoolean("ispurchased", false);
	}

	public void setIsPurchased (boolean purchase) {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();
		editorPositionHolder.putBoolean("ispurchased", purchase);
		editorPositionHolder.apply();
	}

	public boolean isVideoAds () {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		// Returns false until setVideoAds(true) has stored the flag.
		return LastPositionHolder.getBoolean("isvideoads", false);
	}

	public void setVideoAds (boolean videoAds ) {
		LastPositionHolder = getSharedPreferences("lastposition", MODE_PRIVATE);
		SharedPreferences.Editor editorPositionHolder = LastPositionHolder.edit();
		editorPositionHolder.putBoolean("isvideoads", videoAds);
		editorPositionHolder.apply();
	}

}

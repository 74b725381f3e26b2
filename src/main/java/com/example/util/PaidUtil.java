package com.example.util;

import android.app.PendingIntent;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Which chapters are paid and which ways of paying PaidActivity offers.
 */
public class PaidUtil {
	/** Chapter ids that open only after a purchase or a watched video. */
	private static final List<String> PAID_CHAPTERS = Arrays.asList("4");

	public static final boolean IS_BUY_FULL_VERSION_IAP = true;
	public static final boolean IS_VIDEO_AD = true;

	/** PendingIntents must be immutable or mutable from Android 12 on; immutable is enough here. */
	public static final int pendingIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

	public static boolean isChapterIsPaid(String chapterId) {
		return PAID_CHAPTERS.contains(chapterId);
	}
}

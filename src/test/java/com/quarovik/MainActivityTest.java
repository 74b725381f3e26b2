/*
 * Robolectric tests of MainActivity as the reading screen. They cover the launcher entry, paging
 * with the next and previous arrows, the stored last position, the block on paid pages, night
 * colours, and the links that open the audio and video players. Each page's WebView is found by
 * the tag "myview" followed by its pager index.
 */
package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import org.junit.Test;

public class MainActivityTest extends ReaderTest {

	@Test
	public void launcherOpensFirstPageAndPages() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, launch);
		// The pager index starts at zero, so one is added for the printed page number.
		System.out.println("Opened page " + (main.content_pager.getCurrentItem() + 1) + ": " + title(main));

		assertEquals("Preface", title(main));
		String html = page(main);
		assertTrue(html.contains("the lighthouse on Quarovik Point"));
		// The page HTML links the asset style sheet and uses the day text colour. The WebView font
		// size is 18 when no size is stored.
		assertTrue(html.contains("file:///android_asset/style.css"));
		assertTrue(html.contains("color: #1C1C1C"));
		WebView web = main.content_pager.findViewWithTag("myview0").findViewById(R.id.content_web);
		assertEquals(18, web.getSettings().getDefaultFontSize());

		main.img_next.performClick();
		assertEquals("The Keepers", title(main));
		// Each page change stores the new index as the last position, and a fresh start reopens
		// that page.
		assertEquals(1, app.getLastPosition());
		main.img_next.performClick();
		assertEquals("The First Keeper", title(main));
		main.img_prev.performClick();
		assertEquals("The Keepers", title(main));
		assertEquals(1, app.getLastPosition());

		assertEquals("The Keepers", title(start(MainActivity.class)));
	}

	@Test
	public void paidPageOpensOnlyWhenPurchasedAndLastPageStops() {
		app.saveLastPosition(4);
		MainActivity main = start(MainActivity.class);
		assertEquals("Sounds of the Point", title(main));

		main.img_next.performClick();
		assertEquals(PaidActivity.class.getName(), started().getComponent().getClassName());
		// Both the arrow and a direct pager jump to paid page 5 start PaidActivity. The pager, the
		// title and the last position all stay at 4.
		main.content_pager.setCurrentItem(5);
		assertEquals(PaidActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(4, main.content_pager.getCurrentItem());
		assertEquals("Sounds of the Point", title(main));
		assertEquals(4, app.getLastPosition());

		app.setIsPurchased(true);
		main.img_next.performClick();
		assertEquals("The Lamp", title(main));
		// Page 7 is the last page, so the next arrow stays there and starts nothing.
		main.content_pager.setCurrentItem(7);
		main.img_next.performClick();
		assertEquals("Afterword", title(main));
		assertEquals(7, main.content_pager.getCurrentItem());
		assertNull(started());
	}

	@Test
	public void nightModeShowsNightLayoutAndColours() {
		app.saveNight(1);
		MainActivity main = start(MainActivity.class);
		// Night mode makes the page text white and the drawer row text white.
		assertTrue(page(main).contains("color: #ffffff"));
		ListView drawer = main.findViewById(R.id.left_drawer);
		TextView row = drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.txt_name);
		assertEquals(Color.WHITE, row.getCurrentTextColor());
	}

	@Test
	public void pageLinksPlayAudioAndVideo() throws Exception {
		app.saveLastPosition(4);
		MainActivity main = start(MainActivity.class);
		String audio = "https://example.com/quarovik/foghorn.mp3", video = "https://example.com/quarovik/waves.mp4";
		assertTrue(page(main).contains(audio) && page(main).contains(video));
		WebView web = main.content_pager.findViewWithTag("myview4").findViewById(R.id.content_web);

		// The WebView client claims the .mp3 link by returning true and starts AudioPlayActivity
		// with the link as extra Url.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, audio));
		Intent intent = started();
		assertEquals(audio, intent.getStringExtra("Url"));
		// Registers a 60000 ms clip for this data source so that the shadow player can prepare it.
		// idle then lets the prepared listener start playback.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
		AudioPlayActivity player = (AudioPlayActivity) follow(intent);
		idle();
		assertTrue(player.mediaPlayer.isPlaying());
		player.findViewById(R.id.btn_pause).performClick();
		assertFalse(player.mediaPlayer.isPlaying());

		// The .mp4 link starts VideoPlayActivity, whose VideoView gets the same URI.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, video);
		VideoPlayActivity videoPlayer = (VideoPlayActivity) follow(started());
		assertEquals(video, shadowOf((VideoView) videoPlayer.findViewById(R.id.videoView)).getVideoURIString());
	}
}

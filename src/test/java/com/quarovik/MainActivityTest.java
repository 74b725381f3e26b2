package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

public class MainActivityTest extends ReaderTest {

	@Test
	public void launcherOpensFirstPageAndPages() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, launch);
		System.out.println("Opened page " + (main.content_pager.getCurrentItem() + 1) + ": " + title(main));

		assertEquals("Preface", title(main));
		String html = page(main);
		assertTrue(html.contains("the lighthouse on Quarovik Point"));
		assertTrue(html.contains("file:///android_asset/style.css"));
		assertTrue(html.contains("color: #1C1C1C"));
		WebView web = main.content_pager.findViewWithTag("myview0").findViewById(R.id.content_web);
		assertEquals(18, web.getSettings().getDefaultFontSize());

		main.img_next.performClick();
		assertEquals("The Keepers", title(main));
		assertEquals(1, app.getLastPosition());
		main.img_next.performClick();
		assertEquals("The First Keeper", title(main));
		main.img_prev.performClick();
		assertEquals("The Keepers", title(main));
		assertEquals(1, app.getLastPosition());

		assertEquals("The Keepers", title(start(MainActivity.class)));
	}
}

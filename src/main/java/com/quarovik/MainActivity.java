/*
 * Shows a book's chapters and sub-chapters one per page in a swipeable pager, draws each page as
 * HTML in a web view, and gates paid chapters behind a purchase. onCreate loads the whole content
 * list from the database once and picks the start page from intent extras or the saved last
 * position. Page swipes, the arrow buttons, the title tap and the menu actions all index that same
 * list with the pager's current item. Search state comes from static AdsConstant fields: it is
 * read when each page is built and cleared on back press, which rebuilds the adapter. Billing
 * callbacks update the stored purchase flags, the drawer and the ad fragment.
 */
package com.quarovik;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.example.adapter.LeftNavAdapter;
import com.example.backup.BackupUtil;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.item.Item_Drawer;
import com.example.util.AdsConstant;
import com.example.util.ApplicationContextHolder;
import com.example.util.ExitDialogConfirm;
import com.example.util.InAppBillingClient;
import com.example.util.InAppBillingClientListener;
import com.example.util.MyWebView;
import com.example.util.PaidUtil;
import com.example.util.RatingDialog;
import com.example.util.VideoAds;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the billing listener so the InAppBillingClient built in onCreate reports ad-removal
 * and chapter purchases back through onPurchaseCompletedForAds and onPurchaseCompletedForChapter.
 */
public class MainActivity extends NetworkCheckActivity implements InAppBillingClientListener {
	/*List - object*/
	List<ItemChapter> arrayofContent;
	List<ItemChapter> arrayofContent1;
	List<ItemChapter> arrayofTitle;
	/**
	 * Scratch holder for the item last looked up. Pager callbacks, button handlers, menu actions
	 * and the adapter's instantiateItem all overwrite it, so it must be re-read from
	 * arrayofContent before each use rather than carried across calls.
	 */
	ItemChapter objBean;

	/*Adapter*/
	ContentAdapter adapter;

	/*LinearLayout*/
	LinearLayout li_Main;

	/*ViewPager*/
	ViewPager content_pager;

	/*Class*/
	DataBaseHelper db;
	/**
	 * Shared by check_favourite and add_remove_favourite: each opens it from db.getFav and closes
	 * it before returning.
	 */
	Cursor getBookMark;
	private ApplicationContextHolder AppC;
	private InAppBillingClient inAppBillingClient;

	/*TextView*/
	TextView txttitle;

	/*ImageView*/
	ImageView img_next, img_prev;

	/*String*/
	String textcolor;

	/**
	 * Captured in onCreateOptionsMenu. Bookmark icon updates go through menu.getItem(2), so they
	 * need the menu to exist already and the third entry of R.menu.main to be the bookmark item.
	 */
	private Menu menu;

	/*ArrayList*/
	ArrayList<Item_Drawer> al;
	/**
	 * Drawer entries in display order. Clicks are dispatched on category id, not on list position,
	 * because the remove-ads entry is present only when IAP is 0, which shifts every later
	 * position by one.
	 */
	Item_Drawer objDrawer;

	/*Drawer*/
	private DrawerLayout drawerLayout;
	private ListView drawerLeft;
	private ActionBarDrawerToggle drawerToggle;

	/*Toolbar*/
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    AppC = ApplicationContextHolder.getAppInstance();
 		// Night mode picks a separate layout here, and the adapter and drawer read the same flag
 		// for their own colours.
 		if (AppC.getNight()==1)
	          setContentView(R.layout.activity_main_n);
   		else
 		      setContentView(R.layout.activity_main);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Must run after setSupportActionBar, because the drawer toggle is built with the toolbar.
		// It must also run before the drawer click listener below, because it is what assigns
		// drawerLeft.
		setupDrawer();

		if (AppC.getKeep() == 1)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The client takes this activity as its listener and is stopped in onDestroy.
		inAppBillingClient = new InAppBillingClient(this, this);

		arrayofContent = new ArrayList<ItemChapter>();
		arrayofContent1 = new ArrayList<ItemChapter>();
		arrayofTitle = new ArrayList<ItemChapter>();
		content_pager = findViewById(R.id.content_slider);

		db = new DataBaseHelper (getApplicationContext());
		txttitle = findViewById(R.id.txt_title);

		img_next = findViewById(R.id.img_next);
		img_prev = findViewById(R.id.img_prev);

		// The adapter reads this list for its count and pages, so it has to be loaded before
		// setAdapter.
		arrayofContent = db.getContent();
		adapter = new ContentAdapter();
		content_pager.setAdapter(adapter);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			// With "subchapter" set to "yes", the extra is a 1-based page number (position 5 opens
			// page index 4). Otherwise it is passed to db.getChapterByPosition, and the 1-based
			// result it returns is shifted down by one.
			if (bundle.getString("subchapter").equals("yes")) {
				int position = bundle.getInt("position") - 1;
				content_pager.setCurrentItem(position);
				// The page listener is attached only further down, so setting the start page here
				// does not fire it. The title and saved position are therefore set by hand.
				SetActionBarTitle(position);AppC.saveLastPosition(position);
			} else {
				int position= db.getChapterByPosition(String.valueOf(bundle.getInt("position")));
				content_pager.setCurrentItem(position - 1);
				SetActionBarTitle(position - 1);AppC.saveLastPosition(position - 1);
			}
		}
		else
		{
			// With no extras, the screen resumes at the last page saved by any of the handlers.
			SetActionBarTitle(AppC.getLastPosition());
			content_pager.setCurrentItem(AppC.getLastPosition());
		}

		content_pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				int currentPage = content_pager.getCurrentItem();
				objBean = arrayofContent.get(currentPage);
				// An item whose getisSubChapter value is "0" is a top-level chapter and is checked
				// by its own id. Otherwise the value is the parent chapter id, the same one the
				// title tap passes as "chapterid", so every sub-chapter is gated by its chapter.
				String SubChapterId = objBean.getisSubChapter();
				if (SubChapterId.equals("0"))
					SubChapterId = objBean.getId();
				boolean success = PaidUtil.isChapterIsPaid(SubChapterId);
				if (success) {
					if (AppC.isPurchased()) {
						SetActionBarTitle(position);
						AppC.saveLastPosition(position);
						// Bookmark state lives in the Chapter table keyed by id for chapters, and
						// in the SubChapter table keyed by SubChapterId for sub-chapters.
						if (objBean.getisSubChapter().equals("0"))
							check_favourite("Chapter","id",Integer.parseInt(objBean.getId()));
						else
							check_favourite("SubChapter","SubChapterId",Integer.parseInt(objBean.getId()));

					} else {
						// A locked page opens the purchase screen and snaps back to the saved
						// position. That position is saved only for pages the user may read, so
						// the pager returns to the last readable page.
						Intent main = new Intent(MainActivity.this, PaidActivity.class);
						main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(main);
						SetActionBarTitle(AppC.getLastPosition());
						content_pager.setCurrentItem(AppC.getLastPosition());
					}
				}
				else {
					SetActionBarTitle(position);
					AppC.saveLastPosition(position);
					if (objBean.getisSubChapter().equals("0"))
						check_favourite("Chapter","id",Integer.parseInt(objBean.getId()));
					else
					    check_favourite("SubChapter","SubChapterId",Integer.parseInt(objBean.getId()));
				}
			}
		});

		// Next arrow: the target index is checked against the last index, so on page 9 of 10
		// getItem(+1) gives 10 > 9 and nothing happens. The paid check runs before moving, and the
		// page listener repeats it once the move is made.
		img_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int currentPage = getItem(+1);
				if (currentPage <= arrayofContent.size()-1) {

					objBean = arrayofContent.get(currentPage);
					String SubChapterId = objBean.getisSubChapter();
					if (SubChapterId.equals("0"))
						SubChapterId = objBean.getId();
					boolean success = PaidUtil.isChapterIsPaid(SubChapterId);
					if (success) {
						if (AppC.isPurchased()) {
							content_pager.setCurrentItem(getItem(+1) , true);
						} else {
							Intent main = new Intent(MainActivity.this, PaidActivity.class);
							main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(main);
							SetActionBarTitle(AppC.getLastPosition());
							content_pager.setCurrentItem(AppC.getLastPosition());
						}
					} else {
						content_pager.setCurrentItem(getItem(+1) , true);
					}

				}
			}
		});

		// Previous arrow: it does nothing on page 0, and otherwise applies the same paid check
		// before stepping back.
		img_prev.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int currentPage =getItem(-1);
				if (currentPage >= 0) {

					objBean = arrayofContent.get(currentPage);
					String SubChapterId = objBean.getisSubChapter();
					if (SubChapterId.equals("0"))
						SubChapterId = objBean.getId();
					boolean success = PaidUtil.isChapterIsPaid(SubChapterId);
					if (success) {
						if (AppC.isPurchased()) {
							content_pager.setCurrentItem(getItem(-1) , true);
						} else {
							Intent main = new Intent(MainActivity.this, PaidActivity.class);
							main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(main);
							SetActionBarTitle(AppC.getLastPosition());
							content_pager.setCurrentItem(AppC.getLastPosition());
						}
					} else {
						content_pager.setCurrentItem(getItem(-1) , true);
					}

				}
			}
		});

		// Tapping the title opens the chapter list for a top-level chapter. For a sub-chapter it
		// opens that chapter's sub-chapter list, passing the parent id and the title looked up in
		// the database.
		txttitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int item = content_pager.getCurrentItem();
				objBean = arrayofContent.get(item);
				if(objBean.getisSubChapter().equals("0"))
				{
					Intent chapterIntent = new Intent(MainActivity.this, ChapterActivity.class);
					chapterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(chapterIntent);
				}
				else
				{

					Intent subchapterIntent = new Intent(MainActivity.this, SubChapterActivity.class);
					subchapterIntent.putExtra("chapterid", objBean.getisSubChapter());
					String chaptertitle = db.getChapterTitle(objBean.getisSubChapter());
					subchapterIntent.putExtra("chaptername", chaptertitle);
					subchapterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(subchapterIntent);

				}
			}
		});

		drawerLeft.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawerLayout.closeDrawers();
				// Subtracting the header count turns the list position into an index into al.
				objDrawer = al.get(position - drawerLeft.getHeaderViewsCount());
				switch (objDrawer.getCategoryId()) {
				case 1:
					Intent removeadsIntent = new Intent(MainActivity.this, PaidActivity.class);
					removeadsIntent.putExtra("isRemoveAd",true);
					removeadsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(removeadsIntent);
					break;
				case 2:
					Intent bookmarkIntent = new Intent(MainActivity.this, ShowBookMarkActivity.class);
					bookmarkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(bookmarkIntent);
					break;
				case 3:
					Intent noteIntent = new Intent(MainActivity.this, ShowNoteActivity.class);
					noteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(noteIntent);
					break;
				case 4:
					Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
					settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(settingIntent);
					break;
				case 5:
					Intent aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
					aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(aboutIntent);
					break;
				case 6:
					ShareApp();
					break;
				case 7:
					String appPackageName = getPackageName();
					try {
						// The store's market URI is tried first. If no app can handle it, the web
						// address of the same listing is opened instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					}
					break;
				case 8:
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.play_more_apps))));
					break;
				case 9:
					Intent readingPlanIntent = new Intent(MainActivity.this, ReadingPlanActivity.class);
					readingPlanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(readingPlanIntent);
					break;
				case 10:
					ExitDialog();
					break;
				default:
					break;
				}
			}
		});

		// Both run on every creation of the activity; setBackUp acts only on the first run.
		RateMyApp();
		setBackUp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		this.menu = menu;
		// The page listener updates the bookmark icon only on later page changes, so the icon for
		// the starting page is set here, once the menu exists.
		FirstFav();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int currentPage;
		switch (item.getItemId()) {
	      case R.id.search:
			Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case R.id.menu_chapter:
				Intent chapterIntent = new Intent(MainActivity.this,ChapterActivity.class);
				chapterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(chapterIntent);
			return true;
		case R.id.menu_bookmark:
				// Toggles the bookmark for the page on screen, using the same table and key choice
				// as the page listener.
				currentPage = content_pager.getCurrentItem();
				objBean = arrayofContent.get(currentPage);
			    if (objBean.getisSubChapter().equals("0"))
					add_remove_favourite("Chapter","id",Integer.parseInt(objBean.getId()));
				else
					add_remove_favourite("SubChapter","SubChapterId",Integer.parseInt(objBean.getId()));
			return true;
		case R.id.menu_note:
				currentPage = content_pager.getCurrentItem();
				objBean = arrayofContent.get(currentPage);
				// The note screen receives the item's id, its parent marker ("0" for a chapter)
				// and its title.
				Intent noteIntent = new Intent(MainActivity.this, AddNoteActivity.class);
				noteIntent.putExtra("id", objBean.getId());
				noteIntent.putExtra("issub", objBean.getisSubChapter());
				noteIntent.putExtra("title", objBean.getTitle());
				noteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(noteIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns an offset from the current page without clamping it; the arrow handlers do the
	 * bounds check themselves.
	 */
	private int getItem(int i) {
		return content_pager.getCurrentItem() + i;
	}

	/**
	 * Sets the custom title view rather than the action bar title. The position must be a valid
	 * index into arrayofContent.
	 */
	public void SetActionBarTitle(int position) {
		objBean = arrayofContent.get(position);
		txttitle.setText(objBean.getTitle());
	}

	private void ShareApp() {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareapp) + getPackageName());
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);
	}

	/**
	 * Builds one page view per content item. The view itself is returned as the page key, which is
	 * why isViewFromObject compares the view with that object directly.
	 */
	private class ContentAdapter extends PagerAdapter {
		private final LayoutInflater inflater = getLayoutInflater();

		public ContentAdapter() {

		}

		public int getCount() {
			return arrayofContent.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		public Object instantiateItem(ViewGroup container, int position) {

			View content = inflater.inflate(R.layout.row_content, container,false);

			content.setTag("myview" + position);

			objBean = arrayofContent.get(position);

			MyWebView wv_content = content.findViewById(R.id.content_web);
			// Reassigned on every inflated page, so it ends up holding the layout of whichever
			// page was built last.
			li_Main = content.findViewById(R.id.li_main);

			wv_content.getSettings().setDefaultTextEncodingName("UTF-8");
			wv_content.getSettings().setJavaScriptEnabled(true);

 			int fontsize = AppC.getFont();

			// A stored size of 0 is treated like the default of 18; any other value is used as is,
			// so 22 gives 22.
			if (fontsize==0   || fontsize==18   )
				wv_content.getSettings().setDefaultFontSize(18);
			else
				wv_content.getSettings().setDefaultFontSize(fontsize); 

			// Night value 0 gives a white background with dark text, and any other value gives
			// black with white text. textcolor is a hex string without '#', placed into the CSS
			// below.
			if(AppC.getNight() == 0)
			{
				wv_content.setBackgroundColor(Color.WHITE);
				li_Main.setBackgroundColor(Color.WHITE);
				textcolor = "1C1C1C";
			}
			else
			{
				wv_content.setBackgroundColor(Color.BLACK);
				li_Main.setBackgroundColor(Color.BLACK);
				textcolor = "ffffff";
			}

			String text = objBean.getContent();

			// The search term is highlighted literally, not as a regular expression
			if (AdsConstant.ISSEARCH) {
				// Single-search mode highlights only items whose chapter key (own id, or parent id
				// for sub-chapters) is in SINGLEIDS; otherwise every page is highlighted.
				if (AdsConstant.ISSEARCHSINGLE) {
					String SubChapterId = objBean.getisSubChapter();
					if (SubChapterId.equals("0"))
						SubChapterId = objBean.getId();
					if (Arrays.asList(AdsConstant.SINGLEIDS).contains(SubChapterId))
					{
						Pattern pt = Pattern.compile(Pattern.quote(AdsConstant.SEARCH), Pattern.CASE_INSENSITIVE);
						// Matches are found case-insensitively but replaced with the term as
						// typed. Searching "god" over "God said" gives "<mark>god</mark> said".
						text = pt.matcher(text).replaceAll(Matcher.quoteReplacement("<mark>"+AdsConstant.SEARCH+"</mark>"));
				    }
				} else {
					Pattern pt = Pattern.compile(Pattern.quote(AdsConstant.SEARCH), Pattern.CASE_INSENSITIVE);
					text = pt.matcher(text).replaceAll(Matcher.quoteReplacement("<mark>"+AdsConstant.SEARCH+"</mark>"));
				}
			}

			String mimeType = "text/html";
			String encoding = "utf-8";	
			String htmlcon;

			// The content is wrapped in a page that links the asset stylesheet and sets the text
			// colour. The asset base URL lets relative links in the content resolve to the app's
			// assets.
			htmlcon="<html dir=ltr><head>"+"<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\">"+
					"<style type=\"text/css\">body{color: #"+textcolor+";text-align: justify;}</style></head><body>"+text+"</body></html>";

			wv_content.loadDataWithBaseURL("file:///android_asset/", htmlcon,mimeType, encoding, null);

			// Link taps containing ".mp4" open the video player, and those containing ".mp3" open
			// the audio player. It returns true for every URL, so no link loads inside the web
			// view.
			wv_content.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(url.contains(".mp4"))
					{
						Intent video = new Intent(MainActivity.this, VideoPlayActivity.class);
						video.putExtra("Url", url);
						startActivity(video);
					}
					if(url.contains(".mp3"))
					{
						Intent audio = new Intent(MainActivity.this, AudioPlayActivity.class);
						audio.putExtra("Url", url);
						startActivity(audio);
					}
					return true;
				}});

			// A web view holds one client, so on pages that match the search this client takes the
			// place of the media-link client set above.
			if (AdsConstant.ISSEARCH) {
				if (AdsConstant.ISSEARCHSINGLE) {
					String SubChapterId = objBean.getisSubChapter();
					if (SubChapterId.equals("0"))
						SubChapterId = objBean.getId();
					if (Arrays.asList(AdsConstant.SINGLEIDS).contains(SubChapterId))
					{
						wv_content.setWebViewClient(new WebViewClient()
						{
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
 
							// After loading, the page is scrolled slightly and the search term is
							// highlighted. findAll is used below Jelly Bean and findAllAsync from
							// there on. setFindIsUp is called through reflection, and any failure
							// is ignored so the page still shows.
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								wv_content.scrollTo(0, 10);
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
								{	wv_content.findAll(AdsConstant.SEARCH);
									try {
										Method m = WebView.class.getMethod("setFindIsUp",Boolean.TYPE);
										m.invoke(wv_content, true);
									} catch (Exception ignored) { } 
								} else 
								{  wv_content.findAllAsync(AdsConstant.SEARCH);
									try {
										Method m = WebView.class.getMethod("setFindIsUp",Boolean.TYPE);
										m.invoke(wv_content, true);
									} catch (Exception ignored) { }  
								}
							}});
    					}
 					}
					else
					{
						wv_content.setWebViewClient(new WebViewClient()
						{
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
 
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								wv_content.scrollTo(0, 10);
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
								{	wv_content.findAll(AdsConstant.SEARCH);
									try {
										Method m = WebView.class.getMethod("setFindIsUp",Boolean.TYPE);
										m.invoke(wv_content, true);
									} catch (Exception ignored) { } 
								} else 
								{  wv_content.findAllAsync(AdsConstant.SEARCH);
									try {
										Method m = WebView.class.getMethod("setFindIsUp",Boolean.TYPE);
										m.invoke(wv_content, true);
									} catch (Exception ignored) { }  
								}
							}});
  					}
				}
			
			// Pages are inserted at index 0 of the container, and destroyItem removes the same
			// view object.
			container.addView(content, 0);

			return content;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}
	}

	/**
	 * Reads column 0 of the first row returned by getFav, where 1 means bookmarked and shows the
	 * highlighted icon (night variant in night mode). An empty result or any other value shows the
	 * plain icon.
	 */
	public void check_favourite(String tablename,String columnname,int Id)
	{
		getBookMark = db.getFav(tablename,columnname,Id);
		getBookMark.moveToFirst();

		if (getBookMark != null) {
			if (getBookMark.getCount()>0 && getBookMark.getInt(0)==1)
			{
                if(AppC.getNight() == 1)
					menu.getItem(2).setIcon( getResources().getDrawable( R.drawable.bookmark_hover_night));
				else
					menu.getItem(2).setIcon( getResources().getDrawable( R.drawable.bookmark_hover));
			}
			else
			{
				menu.getItem(2).setIcon( getResources().getDrawable( R.drawable.bookmark));
			}
		}
		getBookMark.close();

	}

	/**
	 * A found row whose flag is not 1 becomes bookmarked, stamped with the current time as
	 * "yyyy-MM-dd HH:mm". A flag of 1, or an empty result, clears the flag and stores an empty
	 * date.
	 */
	public void add_remove_favourite(String tablename,String columnname,int Id)
	{
		Calendar now = Calendar.getInstance();
		SimpleDateFormat convert = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = convert.format(now.getTime());

		getBookMark = db.getFav(tablename,columnname,Id);
		getBookMark.moveToFirst();

		if (getBookMark != null) {
			if (getBookMark.getCount()>0 && getBookMark.getInt(0)!=1)
			{
				db.updateFavDel(tablename,columnname,1,Id,date);

                if(AppC.getNight() == 1)
					menu.getItem(2).setIcon( getResources().getDrawable( R.drawable.bookmark_hover_night));
				else
					menu.getItem(2).setIcon( getResources().getDrawable( R.drawable.bookmark_hover));

				Toast.makeText(getApplicationContext(),"Added to Bookmark", Toast.LENGTH_SHORT).show();
			}
			else
			{
				db.updateFavDel(tablename,columnname,0,Id,"");
				menu.getItem(2).setIcon( getResources().getDrawable( R.drawable.bookmark));
				Toast.makeText(getApplicationContext(),"Removed from Bookmark", Toast.LENGTH_SHORT).show();
			}
		}
		getBookMark.close();

	}

	/**
	 * Sets the bookmark icon for the page the pager is on when the menu is created.
	 */
	public void FirstFav() {
		int item = content_pager.getCurrentItem();
		objBean = arrayofContent.get(item);
		if (objBean.getisSubChapter().equals("0")) {
			check_favourite("Chapter", "id", Integer.parseInt(objBean.getId()));
		} else {
			check_favourite("SubChapter", "SubChapterId", Integer.parseInt(objBean.getId()));
		}
	}

	/**
	 * While a search is active, the first back press clears it and rebuilds the pages without
	 * highlights, and a later press reaches the exit dialog. In single-search mode, a page outside
	 * the searched chapters clears the search and goes straight to the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		int currentPage;
		if (AdsConstant.ISSEARCH) {
			if (AdsConstant.ISSEARCHSINGLE) {
				currentPage = content_pager.getCurrentItem();
				objBean = arrayofContent.get(currentPage);
				String SubChapterId = objBean.getisSubChapter();
				if (SubChapterId.equals("0"))
					SubChapterId = objBean.getId();
 				if (Arrays.asList(AdsConstant.SINGLEIDS).contains(SubChapterId)) {
					currentPage = content_pager.getCurrentItem();
					AdsConstant.ISSEARCH = false;
					// Pages already built keep their highlighted HTML, so a fresh adapter is
					// needed. The saved index is applied again after swapping it in.
					content_pager.setAdapter(new ContentAdapter());
					content_pager.setCurrentItem(currentPage);
				} else {
					AdsConstant.ISSEARCH = false;
					ExitDialog();
				}
			} else {
				currentPage = content_pager.getCurrentItem();
				AdsConstant.ISSEARCH = false;
				content_pager.setAdapter(new ContentAdapter());
				content_pager.setCurrentItem(currentPage);
			}
		} else
			ExitDialog();
	}

	/**
	 * Wires the hamburger toggle to the toolbar and resets the toolbar title when the drawer
	 * closes, then fills the drawer list.
	 */
	private void setupDrawer() {
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(R.string.app_name);
				syncState();
			}

			public void onDrawerOpened(View drawerView) {
				syncState();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
		drawerLayout.closeDrawers();
		setupLeftNavDrawer();
	}

	/**
	 * Syncing after creation makes the toggle icon match the drawer's restored open or closed
	 * state.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	/**
	 * Rebuilt after an ad purchase, so the remove-ads entry drops out once IAP is stored as 1.
	 */
	private void setupLeftNavDrawer() {
		drawerLeft = findViewById(R.id.left_drawer);
		al = new ArrayList<Item_Drawer>();
		if (AppC.getIAP() == 0)
			al.add(new Item_Drawer(1, getString(R.string.menu_removeads), R.drawable.ic_remove_grey));
		al.add(new Item_Drawer(2, getString(R.string.menu_showbookmark), R.drawable.ic_bookmark_grey));
		al.add(new Item_Drawer(3, getString(R.string.menu_note), R.drawable.ic_note_grey));
		al.add(new Item_Drawer(4, getString(R.string.menu_setting), R.drawable.ic_settings_grey));
		al.add(new Item_Drawer(9, getString(R.string.menu_reading_plan), R.drawable.ic_plan_grey));
		al.add(new Item_Drawer(5, getString(R.string.menu_about), R.drawable.ic_about_grey));
		al.add(new Item_Drawer(6, getString(R.string.menu_shareapp), R.drawable.ic_share_grey));
		al.add(new Item_Drawer(7, getString(R.string.menu_rateapp), R.drawable.ic_rate_grey));
		al.add(new Item_Drawer(8, getString(R.string.menu_moreapp), R.drawable.ic_more_grey));
		al.add(new Item_Drawer(10, getString(R.string.menu_exit), R.drawable.ic_exit_grey));
		LeftNavAdapter adapter = new LeftNavAdapter(this,(AppC.getNight() == 1)?R.layout.left_nav_item_1:R.layout.left_nav_item,al);
 		drawerLeft.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		inAppBillingClient.stopBillingClient();
	}

	/**
	 * On success it stores IAP 1, rebuilds the drawer without remove-ads and hides the ad
	 * fragment. On failure it stores IAP 0.
	 */
	@Override
	public void onPurchaseCompletedForAds(boolean success) {
		if (success) {
			AppC.saveIAP(1);
			setupLeftNavDrawer(); 
			addShowHideListener(getSupportFragmentManager().findFragmentById(R.id.adFragment));
 		} else {
			AppC.saveIAP(0);
		}
	}

	/**
	 * isPurchased is the flag the page gate checks. It is set by a successful purchase or by the
	 * video-ads flag. Otherwise a video ad is preloaded when enabled and the flag is cleared.
	 */
	@Override
	public void onPurchaseCompletedForChapter(boolean success) {
		if (success) {
			AppC.setIsPurchased(true);
		} else {
			if (AppC.isVideoAds()) {
				AppC.setIsPurchased(true);
			} else {
				if (PaidUtil.IS_VIDEO_AD) {
					VideoAds.LoadVideoAds(MainActivity.this);
				}
				AppC.setIsPurchased(false);
			}
		}
	}

	/**
	 * commitAllowingStateLoss lets the hide go through even if the activity state has already been
	 * saved when the callback arrives. A null fragment commits an empty transaction.
	 */
	void addShowHideListener(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();    
     	FragmentTransaction transaction = fragmentManager.beginTransaction();  
    	if (fragment != null)
    		transaction.hide(fragment);
    	transaction.commitAllowingStateLoss();
	}

	/**
	 * Runs only on the first launch. It schedules a daily wake-up broadcast to BackupUtil at the
	 * configured hour and minute. If that time has already passed today, the first trigger moves
	 * to tomorrow: set for 02:00 at 10:30, it first fires at 02:00 the next day and then every 24
	 * hours.
	 */
	private void setBackUp()
	{
		if(AppC.isFirstRun())
		{
			AppC.setFirstRun(false);
			Intent notificationIntent = new Intent(this, BackupUtil.class);
            AlarmManager alarmManager=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, notificationIntent,PaidUtil.pendingIntentFlag);
			final Calendar currentTime = Calendar.getInstance();
			final Calendar calender = Calendar.getInstance();
			calender.set(Calendar.HOUR_OF_DAY,getResources().getInteger(R.integer.hour));
			calender.set(Calendar.MINUTE, getResources().getInteger(R.integer.minute));
			calender.set(Calendar.SECOND, 0);
			long currentT=currentTime.getTimeInMillis();
			long triggerT=calender.getTimeInMillis();
			if(triggerT<currentT) {
				calender.add(Calendar.DAY_OF_MONTH, 1);
				triggerT=calender.getTimeInMillis();
			}
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerT, AlarmManager.INTERVAL_DAY, pi);
		}
	}

	/**
	 * Builds and shows the rating dialog on every creation, with threshold and session both set to
	 * 3. Text submitted from its feedback form goes to Contact.
	 */
	private void RateMyApp()
	{
		new RatingDialog.Builder(this)
		.threshold(3)
		.session(3)
		.onRatingBarFormSumbit(new RatingDialog.RatingDialogFormListener() {
			@Override
			public void onFormSubmitted(String feedback) {
				Contact(feedback);
			}
		}).build().show();
	}

	/**
	 * Opens an email chooser addressed to the feedback address. The feedback text is added to the
	 * subject line after a newline, not to the body.
	 */
	private void Contact(String feedback)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.feedback_email), null));
		intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.feedback_subject)+ "\n"+ feedback);
		startActivity(Intent.createChooser(intent, "Send suggestion..."));
	}

	/**
	 * The exit dialog asks for the ad fragment to be shown or hidden through this listener. If no
	 * ad fragment is found, an empty transaction is committed.
	 */
	private void ExitDialog() {
		new ExitDialogConfirm(MainActivity.this).setOnExitDialogListener(new ExitDialogConfirm.ExitDialogListener() {
			@Override
			public void onAdVisibility(boolean isVisible) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment fragment= fragmentManager.findFragmentById(R.id.adFragment);
			if (fragment!=null) {
				if (isVisible) {	
					transaction.show(fragment);
										    } 
			    else {
					transaction.hide(fragment);
 				    }
               }
			transaction.commitAllowingStateLoss();		
		    }
	    });
	}

}

/*
 * Runs the app's main screen as one activity that swaps fragments into the maincontent container,
 * owns a left navigation drawer holding a menu fragment, and keeps shared state that fragments
 * read back through getters. onCreate wires the views, settings and location, shows the home
 * fragment, and then fires four or five background OkHttp requests unless a deep link opened the
 * app; their raw JSON bodies are kept in string fields. Navigation goes through changeFragment,
 * which hands each new fragment to addBackStack and replaceFragment. Those act only while
 * isWindowAttached is true: onCreate and onResume set it, and onPause clears it. A counted
 * progress dialog and a sliding top banner report loading and errors, and network callbacks reach
 * both through runOnUiThread.
 */
package com.gardaza.home.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.gardaza.R;
import com.gardaza.aide.ui.AideFragment;
import com.gardaza.aide.ui.AideWebViewFragment;
import com.gardaza.api.ApiCode;
import com.gardaza.api.NetworkHandler;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.bestpriceguarantee.ui.BestPriceGuaranteeFragment;
import com.gardaza.cgv.ui.CgvFragment;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.choosedestination.ui.ThematicsChooseDestinationFragment;
import com.gardaza.condition.ui.ConditionWebViewFragment;
import com.gardaza.contactus.ContactUsEmailFragment;
import com.gardaza.contactus.ContactUsFragment;
import com.gardaza.deeplink.DeepLinkManager;
import com.gardaza.followus.ui.FollowUsFragment;
import com.gardaza.followus.ui.SocialWebFragment;
import com.gardaza.main.modal.promotions.GetPromotions;
import com.gardaza.map.ui.HotelMapFragment;
import com.gardaza.map.ui.MapFragment;
import com.gardaza.map.ui.MapResultFragment;
import com.gardaza.map.ui.MyStayMapFragment;
import com.gardaza.menu.ui.MenuFragment;
import com.gardaza.product.ui.HtmlTextFragment;
import com.gardaza.product.ui.MoreInfoFragment;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.productBook.ui.ProductBookFragment;
import com.gardaza.productreview.ui.ProductReviewFragment;
import com.gardaza.reservation.ui.ReservationWebFragment;
import com.gardaza.resultfilter.ui.ResultFilterFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.reviewemail.ReviewEmailFragment;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.thematics.model.ThemeDataDetail;
import com.gardaza.thematics.ui.AllThemesListFragment;
import com.gardaza.thematics.ui.ResultThematicsListFragment;
import com.gardaza.thematics.ui.TopThematicsFragment;
import com.gardaza.topDestination.ui.TopDestinationFragment;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.GPSTracker;
import com.gardaza.utils.Prop;
import com.gardaza.viewedoffers.ui.ViewedOffersFragment;
import com.gardaza.widget.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HomeFragmentActivity extends AppCompatActivity {
	/**
	 * Static handle to the most recently created activity. onCreate sets it and onDestroy clears
	 * it, so defaultInstance returns null before creation and after destruction.
	 */
	private static HomeFragmentActivity rootInstance;
	private GPSTracker gpsTracker;
	/**
	 * Bounds for the geolocation search radius. onCreate reads them from the first two entries of
	 * the config's geoloc min/max list, and loadWSOnAPPLaunch passes them to the search criteria.
	 */
	Integer distanceMin, distanceMax;
	Button butNavigationSearchBar;
	ImageView ivNavigationMenu, ivNavigationLocation, ivNavigationLogo;
	TextView tvTitle, tvNoNetwork, tvRightSideText;
	RelativeLayout rlNoNetwork,rllNavigation;
	HomeScreenFragment homeScreenFragment;
	private ChooseDestinationFragment chooseDestinationFragment;
	private ResultListFragment resultListFragment;
	private TopDestinationFragment topDestinationFragment;
	private TopThematicsFragment topThematicsFragment;
	private AllThemesListFragment allThemesListFragment;
	private ThematicsChooseDestinationFragment thematicsChooseDestinationFragment;
	private MyStayFragment myStayFragment;
	private ViewedOffersFragment viewedOffersFragment;
	/**
	 * The screen that onBackPressed and onMenuOpened branch on. changeFragment never sets it, so
	 * it holds whatever setCurrentFragment last stored, or null before that.
	 */
	private Fragments currentFragment;
	private Locale currentlocale;
	private FlashSaleFragment flashSaleFragment;
	private WeekEndDealsFragment weekEndDealsFragment;
	private ProductBookFragment productBookFragment;
	private ReservationWebFragment reservationWebFragment;
	private FollowUsFragment followUsFragment;
	private ContactUsEmailFragment contactUsEmailFragment;
	private ReviewEmailFragment reviewEmailFragment;
	private MenuFragment menuFragment;
	private ThemeDataDetail saveAllThemeDataDetail;
	/**
	 * An empty string means the locale has not been loaded yet. getLocale fills it lazily from the
	 * default shared preferences.
	 */
	private String locale = "";
	/**
	 * Both coordinates start at 0, and onCreate treats a 0/0 pair from the extras as having no
	 * geolocation.
	 */
	private double currentLat = 0;
	private double currentLng = 0;
	/**
	 * Counts the show requests made while the dialog was already visible. Each hideProgressBar
	 * uses up one of them before it really cancels the dialog.
	 */
	private int progressDialogVisibleCount = 0;
	/**
	 * Created while the activity is being constructed on the main thread, so the banner's hide
	 * runnable posted here runs on the UI thread.
	 */
	private Handler handler = new Handler();
	private int section = 0;
	private boolean isGeolocalized = false;
	private String startDate = "", endDate = "";
	/**
	 * Raw JSON bodies from the launch requests. Each stays empty until its response arrives, and
	 * each is written from OkHttp's callback thread, so a reader that looks too early gets the
	 * empty string.
	 */
	private String topThemeJsonResponse = "";
	private String topVentesJsonResponse = "";
	private String topDestinationJsonResponse = "";
	private String less2HJsonResponse = "";

	LinearLayout mainView, llBackground;
	/**
	 * True from onCreate or onResume until onPause. While it is false, fragment transactions,
	 * progress dialog changes and back handling are skipped.
	 */
	public boolean isWindowAttached = false;
	private GetPromotions promotions;

	/**
	 * Set to true on every onPause; only setWakeUp can clear it, so isWakeUp tells a first run
	 * apart from a return to the screen.
	 */
	private boolean wakeUp = false;

	DrawerLayout drawer;
	/**
	 * An overlay whose touch listener consumes every touch, so showing it blocks input to the
	 * views beneath.
	 */
	LinearLayout dummyLayout;

	@Deprecated
	public static HomeFragmentActivity defaultInstance() {
		return rootInstance;
	}

	/**
	 * Handles only the menu icon, which opens the drawer from the left; any other view id is
	 * ignored. resetNavigationBar attaches this listener to the icon again.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressLint("RtlHardcoded")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_nav_menu:
				drawer.openDrawer(Gravity.LEFT);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Posted by showNoNetworkBanner after the banner delay to slide the banner back up.
	 */
	Runnable myRunnable = new Runnable() {

		@Override
		public void run() {
			SlideToAbove();
		}
	};

	private ProgressWheel progressWheel;
	private Dialog progressBarDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before changeFragment below, because addBackStack does nothing while this flag is
		// false.
		isWindowAttached = true;
		rootInstance = this;
		// The shared HTTP client is initialised with this context only once; a later activity
		// reuses the existing client. getConfig runs on every creation.
		if (OKHttpHelper.Companion.getInstance().getContext() == null) {
			OKHttpHelper.Companion.getInstance().initClient(this);
		}
		OKHttpHelper.Companion.getInstance().getConfig(this);

		InstanceID.getInstance(this).getId();

		setContentView(R.layout.fragment_home);

		// Must run straight after setContentView, because later steps use ivNavigationMenu,
		// drawer, mainView and llBackground.
		objectCreation();

		// Reads the locale from preferences before initAppSettings copies the field into
		// AppSettings.locale.
		getLocale();

		initAppSettings();

		Bundle extras = getIntent().getExtras();
		// Launch extras can carry a location fix. A 0/0 pair counts as no fix even when the flag
		// was passed as true: extras with isGeolocalized=true, lat 0 and lng 0 leave
		// isGeolocalized false.
		if (extras != null) {
			if (extras.containsKey("isGeolocalized")) {
				isGeolocalized = extras.getBoolean("isGeolocalized");
			}
			if (extras.containsKey("currentLat")) {
				currentLat = extras.getDouble("currentLat");
			}

			if (extras.containsKey("currentLng")) {
				currentLng = extras.getDouble("currentLng");
			}

			if (currentLat == 0 && currentLng == 0) {
				isGeolocalized = false;
			}
		}

		// get(0) and get(1) require the config list to have at least two entries; distanceMin
		// takes the first and distanceMax the second.
		distanceMin = Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getConfigSearchResults()
				.getGeolocMinMax().get(0);
		distanceMax = Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getConfigSearchResults()
				.getGeolocMinMax().get(1);

		if (!isGeolocalized) {
			// Without a geolocation we fall back to the default location
			currentLat = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, HomeFragmentActivity.this)
					.getConfigDefaultLocation().getLat();
			currentLng = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, HomeFragmentActivity.this)
					.getConfigDefaultLocation().getLon();
		}

		// checkLocation then sets isGeolocalized from the GPS tracker whatever the extras said. It
		// replaces the coordinates only when the tracker can give a location, so otherwise the
		// extras or default location stay.
		checkLocation();
		SDKTracker.defaultHandler(this, locale).setFacebookAppid();
		SDKTracker.defaultHandler(this, locale).facebookSdkInitialize();
		SDKTracker.defaultHandler(this, locale).enableAppLinkData();

		// Initialize current locale.
		currentlocale = new Locale(getLocale());
		setCurrentlocale(currentlocale);

		// The dialog is built once here. The show and hide methods do nothing while it is null.
		if (progressBarDialog == null) {
			createWSLoadingDialog();
		}

		ivNavigationMenu.setOnClickListener(clickListener);
		// With a transparent scrim, the content behind the open drawer is not dimmed.
		drawer.setScrimColor(getResources().getColor(android.R.color.transparent));

		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.drawer);

		if (menuFragment != null) {
			// Sizing happens only if the menu fragment's view already exists at this point; if it
			// does not, the drawer keeps its layout width and showDrawer is not called.
			if(menuFragment.getView() != null){
				View fragmentContainer = menuFragment.getView();
				ViewGroup.LayoutParams params = fragmentContainer.getLayoutParams();
				int width = getResources().getDisplayMetrics().widthPixels;

				// The menu leaves a gap of 42dp, converted to pixels
				int offsetWidthDp = 42; // Offset width in dp
				float scale = getResources().getDisplayMetrics().density;
				// Rounds dp to pixels. On a density 2.625 screen, 42 × 2.625 = 110.25, plus 0.5 is
				// 110.75, truncated to 110 px; on a 1080 px wide screen the menu becomes 970 px
				// wide.
				int offsetWidthPixels = (int) (offsetWidthDp * scale + 0.5f);

				// Adjust the width of the root view of the fragment
				params.width = width - offsetWidthPixels;
				fragmentContainer.setLayoutParams(params);

				// Hands the drawer and the main content view to the menu fragment so it can work
				// the drawer.
				menuFragment.showDrawer(drawer, mainView);
			}
		}
		// Puts home in as the first back-stack entry, with no arguments and no replace-all. The
		// pop loops in replaceFragment and replaceAllFragment stop before index 0, so this entry
		// survives them.
		changeFragment(Fragments.HOMESCREEN, null, false);

		// Don't make the launch WS calls if the app has been launched through a deeplink
		if(!DeepLinkManager.INSTANCE.isAppOpenedViaDeepLink()) {
			loadWSOnAPPLaunch();
		}

		// Uses the default background drawable when Prop has one; otherwise the layout's own
		// background stays.
		if (Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null) {
			llBackground.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
		}
	}

	/**
	 * Fills the static AppSettings fields read elsewhere: the device ANDROID_ID, the version name,
	 * the stored token (empty if absent), the locale, the client name string and the screen width
	 * in pixels.
	 */
	private void initAppSettings() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String appVersionName;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Used only when the package manager cannot find this app's own package.
			appVersionName = "2.0";
		}

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int WIDTH = displayMetrics.widthPixels;
		String android_id = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		AppSettings.idfv = android_id;
		AppSettings.appVersion = appVersionName;
		AppSettings.token = sp.getString("token", "");
		AppSettings.locale = locale;
		AppSettings.client = getResources().getString(R.string.push_client_name);
		AppSettings.width = WIDTH;
		// The listener runs whenever the SDK is ready, so the attribute gets AppSettings.locale as
		// it is at that moment, not necessarily the value set above.
		MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
			@Override
			public void ready(MarketingCloudSdk marketingCloudSdk) {
				marketingCloudSdk.getRegistrationManager()
						.edit()
						.setAttribute("WedLocale", AppSettings.locale)
						.commit();

			}

		});


	}

	/**
	 * Must run after setContentView. Each cast assumes the view type declared in the layout, and a
	 * missing id leaves the field null.
	 */
	private void objectCreation() {
		mainView = (LinearLayout) findViewById(R.id.mainView);
		drawer = (DrawerLayout) findViewById(R.id.dw_drawerlayout);

		ivNavigationMenu = (ImageView) findViewById(R.id.iv_nav_menu);
		ivNavigationLocation = (ImageView) findViewById(R.id.iv_nav_location);
		ivNavigationLogo = (ImageView) findViewById(R.id.iv_navigation_logo);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		butNavigationSearchBar = (Button) findViewById(R.id.btn_navigation_search_bar);
		rlNoNetwork = (RelativeLayout) findViewById(R.id.rlNoNetwork);
		tvNoNetwork = (TextView) findViewById(R.id.tv_no_network);
		tvRightSideText = (TextView) findViewById(R.id.tv_right_side);
		dummyLayout = (LinearLayout) findViewById(R.id.dummy_layout);
		rllNavigation = (RelativeLayout) findViewById(R.id.rll_navigation_view);
		llBackground = (LinearLayout) findViewById(R.id.maincontent);


		// Returning true consumes the event, which is what lets showDummyLayout block touches.
		dummyLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		isWindowAttached = true;
		checkLocation();
		SDKTracker.defaultHandler(this, locale).facebookSdkActivateApp();
	}

	/**
	 * Fires independent asynchronous requests that neither wait for each other nor finish in a
	 * fixed order. Every network failure shows the no-network banner through noNetWorkPopup, which
	 * moves to the UI thread itself. Only the promotions request checks the HTTP status; the
	 * others store whatever body comes back.
	 */
	public void loadWSOnAPPLaunch() {

		OKHttpHelper.Companion.getInstance().getPromotions(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				noNetWorkPopup();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A non-2xx status closes the response and reports its code. No message is passed,
				// so showApiError uses its default text.
				if (!response.isSuccessful()) {
					response.close();
					showApiError(response.code(), null);
					return;
				}
				// The body is parsed on the OkHttp thread, so the menu update that depends on it
				// has to be posted to the UI thread.
				setPromotions(new Gson().fromJson(response.body().string(), GetPromotions.class));

				HomeFragmentActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Rebuilds the menu items for the current locale and then resets the
						// menu's list adapter.
						menuFragment.addMenuListItem(HomeFragmentActivity.this.locale);
						menuFragment.setMenuListAdapter();
					}
				});

			}
		});


		// Requests the theme facet ordered by popularity. Coordinates go in only when geolocalized
		// and are null otherwise, with the cached distance bounds.
		OKHttpHelper.Companion.getInstance().getFacets(SearchCriteria.newBuilder()
				.lat(isGeolocalized ? LocationTracker.INSTANCE.getLat() : null)
				.lng(isGeolocalized ? LocationTracker.INSTANCE.getLng() : null)
				.distanceMin(distanceMin)
				.distanceMax(distanceMax)
				.withNames(true)
				.propertiesRequested(ApiCode.Facets.THEME)
				.orderBy(ApiCode.OrderBy.POPULARITY)
				.callback(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						noNetWorkPopup();
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// string() reads and consumes the body, so it is read once into a local
						// and then stored.
						final String json = response.body().string();
						setTopThemeJsonResponse(json);
					}
				}).build());

		// A best-seller list: page 0, with the limit parsed from config to an int. Unlike the
		// theme request, it always takes its coordinates from LocationTracker. The callback is
		// attached to the builder before getWeekends sends it.
		SearchCriteria.Builder builder = SearchCriteria.newBuilder();
		builder.limit(ParseUtils.INSTANCE.toInt( Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getConfigSearchResults()
				.getLimit()))
				.orderBy(ApiCode.OrderBy.BESTSELLERS)
				.page(0)
				.lat(LocationTracker.INSTANCE.getLat())
				.lng(LocationTracker.INSTANCE.getLng())
				.distanceMin(distanceMin)
				.distanceMax(distanceMax)
				.callback(new Callback(){
					@Override
					public void onFailure(Call call, IOException e) {
						noNetWorkPopup();
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						setTopVentesJsonResponse(response.body().string());
					}
				});

		OKHttpHelper.Companion.getInstance().getWeekends(builder.build());

		// Requests the city facet ordered by result count. The distance bounds are read again from
		// the same config entries that filled distanceMin and distanceMax.
		OKHttpHelper.Companion.getInstance().getFacets(SearchCriteria.newBuilder()
				.lat(LocationTracker.INSTANCE.getLat())
				.lng(LocationTracker.INSTANCE.getLng())
				.distanceMin(Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getConfigSearchResults().getGeolocMinMax().get(0))
				.distanceMax(Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getConfigSearchResults().getGeolocMinMax().get(1))
				.withNames(true)
				.propertiesRequested(ApiCode.Facets.CITY)
				.orderBy(ApiCode.OrderBy.RESULTCOUNT)
				.callback(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						noNetWorkPopup();
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						setTopDestinationJsonResponse(response.body().string());
					}
				}).build());

		// Only with a location, which checkLocation has decided by now: a list ordered by price
		// and quality whose body is kept as less2H.
		if(isGeolocalized()) {
			SearchCriteria.Builder builder2 = SearchCriteria.newBuilder();
			builder2.limit(ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getConfigSearchResults()
					.getLimit()))
					.orderBy(ApiCode.OrderBy.PRICEQUALITY)
					.page(0)
					.lat(LocationTracker.INSTANCE.getLat())
					.lng(LocationTracker.INSTANCE.getLng())
					.distanceMax(distanceMax)
					.distanceMin(distanceMin)
					.callback(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							noNetWorkPopup();
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							setLess2HJsonResponse(response.body().string());
						}
					});

			OKHttpHelper.Companion.getInstance().getWeekends(builder2.build());

		}

	}

	/**
	 * isGeolocalized mirrors the tracker's canGetLocation. When the tracker cannot give a
	 * location, the previous coordinates, whether the default location or from the extras, are
	 * kept.
	 */
	public void checkLocation() {
		gpsTracker = GPSTracker.getInstance(HomeFragmentActivity.this);
		isGeolocalized = gpsTracker.canGetLocation();
		if (gpsTracker.canGetLocation()) {
			currentLat = gpsTracker.getLatitude();
			currentLng = gpsTracker.getLongitude();
		}
	}

	public GetPromotions getPromotions() {
		return promotions;
	}

	public void setPromotions(GetPromotions promotions) {
		this.promotions = promotions;
	}

	/**
	 * Once the locale is non-empty the cached value wins, so setLocale overrides the stored
	 * preference for this activity. If the preference is missing, the value stays empty and
	 * preferences are read again on every call.
	 */
	public String getLocale() {
		if (locale.equals("")) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			locale = sharedPreferences.getString("locale", "");
		}
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * Shows the touch-consuming overlay; hideDummyLayout removes it from layout again.
	 */
	public void showDummyLayout() {
		dummyLayout.setVisibility(View.VISIBLE);
	}

	public void hideDummyLayout() {
		dummyLayout.setVisibility(View.GONE);
	}

	public ContactUsEmailFragment getContactUsEmailFragment() {
		return contactUsEmailFragment;
	}

	public ReviewEmailFragment getReviewEmailFragment() {
		return reviewEmailFragment;
	}

	public FollowUsFragment getFollowUsFragment() {
		return followUsFragment;
	}

	/**
	 * Screen keys for changeFragment, which has a case for each of them. The tag each case uses
	 * does not always match the constant's name: RESULT_THEMES is tagged RESULT_THEMES_LIST, and
	 * RESERVATION_FRAGMENT is tagged RESERVATIONFRAGMENT.
	 */
	public enum Fragments {
		HOMESCREEN, MAPFRAGMENT, TOP_THEMES, ALL_THEMES_LIST, TOPDESTINATIONFRAGMENT, RESULT_THEMES, RESULTLISTFRAGMENT, RESULTMAPFRAGMENT, RESULTFILTERFRAGMENT,
		MY_STAY_FRAGMENT, PRODUCT_REVIEW, CHOOSEDESTINATIONFRAGMENT, STAYLISTFRAGMENT, HOTELMAPFRAGMENT, MY_STAY_MAPFRAGMENT,
		AIDE_FRAGMENT, AIDE_WEBVIEW_FRAGMENT, FLASHSALEFRAGMENT, WEEKENDDEALS, CGV_FRAGMENT, PRICE_GUARANTEE_FRAGMENT, CONDITION_FRAGMENT,
		THEMATICSCHOOSEDESTINATIONFRAGMENT, PRODUCTBOOKFRAGMENT, RESERVATION_FRAGMENT, VIEWEDOFFERFRAGMENT, FOLLOW_US_FRAGMENT, SOCIAL_WEB_FRAGMENT,
		CONTACT_US_FRAGMENT, CONTACT_EMAIL_FRAGMENT, REVIEW_EMAIL_FRAGMENT, MORE_INFO_FRAGMENT, HTML_TEXT_FRAGMENT
	}

	/**
	 * Every call builds a new fragment instance, gives it bundle as arguments (null is allowed),
	 * and passes it on with a tag string. That tag becomes both the fragment tag and the
	 * back-stack entry name, which getFragments relies on to find fragments again. Some cases keep
	 * the new instance in a field for the getters and onBackPressed; the others keep no reference.
	 * replacedAllFragments picks the replace-all path in addBackStack.
	 */
	public void changeFragment(final Fragments fragments, Bundle bundle, boolean replacedAllFragments) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();

		switch (fragments) {

		case HOMESCREEN:

			homeScreenFragment = new HomeScreenFragment();
			homeScreenFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "HOMESCREEN", homeScreenFragment);

			break;

		case MAPFRAGMENT:
			final MapFragment mapFragment = new MapFragment();
			mapFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "MAPFRAGMENT", mapFragment);
			break;

		case TOPDESTINATIONFRAGMENT:
			topDestinationFragment = new TopDestinationFragment();
			topDestinationFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "TOPDESTINATIONFRAGMENT", topDestinationFragment);
			break;

		case TOP_THEMES:
			topThematicsFragment = new TopThematicsFragment();
			topThematicsFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "TOP_THEMES", topThematicsFragment);
			break;
		case ALL_THEMES_LIST:
			allThemesListFragment = new AllThemesListFragment();
			allThemesListFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "ALL_THEMES_LIST", allThemesListFragment);
			break;
		case RESULTLISTFRAGMENT:
			resultListFragment = new ResultListFragment();
			resultListFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "RESULTLISTFRAGMENT", resultListFragment);
			break;

		case RESULTMAPFRAGMENT:
			final MapResultFragment mapResultFragment = new MapResultFragment();
			mapResultFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "RESULTMAPFRAGMENT", mapResultFragment);
			break;

		case RESULTFILTERFRAGMENT:
			final ResultFilterFragment fragment = new ResultFilterFragment();
			fragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "RESULTFILTERFRAGMENT", fragment);
			break;
		case RESULT_THEMES:
			final ResultThematicsListFragment resultThemesFragment = new ResultThematicsListFragment();
			resultThemesFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "RESULT_THEMES_LIST", resultThemesFragment);
			break;
		case CHOOSEDESTINATIONFRAGMENT:
			chooseDestinationFragment = new ChooseDestinationFragment();
			chooseDestinationFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "CHOOSEDESTINATIONFRAGMENT", chooseDestinationFragment);
			break;
		case STAYLISTFRAGMENT:
			final StayListFragment stayListFragment = new StayListFragment();
			stayListFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "STAYLISTFRAGMENT", stayListFragment);
			break;
		case HOTELMAPFRAGMENT:
			final HotelMapFragment hotelMapFragement = new HotelMapFragment();
			hotelMapFragement.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "HOTELMAPFRAGMENT", hotelMapFragement);
			break;
		case MY_STAY_FRAGMENT:
			final MyStayFragment myStayDetailFragment = new MyStayFragment();
			myStayDetailFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "MY_STAY_FRAGMENT", myStayDetailFragment);
			break;
		case PRODUCT_REVIEW:
			final ProductReviewFragment productReviewFragment = new ProductReviewFragment();
			productReviewFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "PRODUCT_REVIEW_FRAGMENT", productReviewFragment);
			break;
		case FLASHSALEFRAGMENT:
			flashSaleFragment = new FlashSaleFragment();
			flashSaleFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "FLASHSALEFRAGMENT", flashSaleFragment);
			break;
		case WEEKENDDEALS:
			weekEndDealsFragment = new WeekEndDealsFragment();
			weekEndDealsFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "WEEKENDDEALS", weekEndDealsFragment);
			break;

		case MY_STAY_MAPFRAGMENT:
			final MyStayMapFragment myStayMapFragment = new MyStayMapFragment();
			myStayMapFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "MY_STAY_MAPFRAGMENT", myStayMapFragment);
			break;

		case AIDE_FRAGMENT:
			AideFragment aideFragment = new AideFragment();
			aideFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "AIDE_FRAGMENT", aideFragment);
			break;

		case AIDE_WEBVIEW_FRAGMENT:
			AideWebViewFragment aideWebViewFragment = new AideWebViewFragment();
			aideWebViewFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "AIDE_WEBVIEW_FRAGMENT", aideWebViewFragment);
			break;

		case THEMATICSCHOOSEDESTINATIONFRAGMENT:
			thematicsChooseDestinationFragment = new ThematicsChooseDestinationFragment();
			thematicsChooseDestinationFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "THEMATICSCHOOSEDESTINATIONFRAGMENT", thematicsChooseDestinationFragment);
			break;

		case CGV_FRAGMENT:
			final CgvFragment general_condition_SaleFragment = new CgvFragment();
			general_condition_SaleFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "CGV_FRAGMENT", general_condition_SaleFragment);
			break;

		case PRICE_GUARANTEE_FRAGMENT:
			final BestPriceGuaranteeFragment bestPriceGuaranteeFragment = new BestPriceGuaranteeFragment();
			bestPriceGuaranteeFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "PRICE_GUARANTEE_FRAGMENT", bestPriceGuaranteeFragment);
			break;

		case CONDITION_FRAGMENT:
			ConditionWebViewFragment conditionWebViewFragment = new ConditionWebViewFragment();
			conditionWebViewFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "CONDITION_FRAGMENT", conditionWebViewFragment);
			break;
		case PRODUCTBOOKFRAGMENT:

			productBookFragment = new ProductBookFragment();
			productBookFragment.setArguments(bundle);
			// Goes through the fragment's own show with this transaction, so it bypasses
			// addBackStack, its isWindowAttached check and the maincontent container.
			productBookFragment.show(fTransaction, "PRODUCTBOOKFRAGMENT");
			break;

		case RESERVATION_FRAGMENT:
			reservationWebFragment = new ReservationWebFragment();
			reservationWebFragment.setArguments(bundle);
			// The drawer is locked closed before the reservation screen is committed, and it stays
			// that way until something changes the lock mode.
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			addBackStack(replacedAllFragments, fTransaction, "RESERVATIONFRAGMENT", reservationWebFragment);
			break;
		case VIEWEDOFFERFRAGMENT:
			viewedOffersFragment = new ViewedOffersFragment();
			viewedOffersFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "VIEWEDOFFERFRAGMENT", viewedOffersFragment);
			break;

		case FOLLOW_US_FRAGMENT:
			followUsFragment = new FollowUsFragment();
			followUsFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "FOLLOWUSFRAGMENT", followUsFragment);
			break;

		case SOCIAL_WEB_FRAGMENT:
			final SocialWebFragment socialWebFragment = new SocialWebFragment();
			socialWebFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "SOCIALWEBFRAGMENT", socialWebFragment);
			break;

		case CONTACT_US_FRAGMENT:
			final ContactUsFragment contactUsFragment = new ContactUsFragment();
			contactUsFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "CONTACTUSFRAGMENT", contactUsFragment);
			break;

		case CONTACT_EMAIL_FRAGMENT:
			contactUsEmailFragment = new ContactUsEmailFragment();
			contactUsEmailFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "CONTACTUSEMAILFRAGMENT", contactUsEmailFragment);
			break;

		case REVIEW_EMAIL_FRAGMENT:
			reviewEmailFragment = new ReviewEmailFragment();
			reviewEmailFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "REVIEVEMAILFRAGMENT", reviewEmailFragment);
			break;

		case MORE_INFO_FRAGMENT:
			final MoreInfoFragment moreInfoFragment = new MoreInfoFragment();
			moreInfoFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "MOREINFOFRAGMENT", moreInfoFragment);
			break;

		case HTML_TEXT_FRAGMENT:
			final HtmlTextFragment htmlTextFragment = new HtmlTextFragment();
			htmlTextFragment.setArguments(bundle);
			addBackStack(replacedAllFragments, fTransaction, "HTMLTEXTFRAGMENT", htmlTextFragment);
			break;
		default:
			break;
		}

	}

	/**
	 * Three paths. Replace-all first pops the back stack in replaceFragment. Home replaces the
	 * container without animation. Any other screen slides in with custom enter, exit and pop
	 * animations. Commits allow state loss so that committing after the state is saved does not
	 * throw; an IllegalStateException is printed and that navigation is dropped. While detached,
	 * the transaction is never committed.
	 */
	private void addBackStack(boolean isReplace, FragmentTransaction fragmentTransaction, String fragmentName, Fragment fragment) {
		try {
			if (isWindowAttached) {
				if (isReplace) {
					replaceFragment(fragmentTransaction, fragment, fragmentName);
				} else if (fragmentName.equals("HOMESCREEN")) {
					fragmentTransaction.replace(R.id.maincontent, fragment, fragmentName);
					fragmentTransaction.addToBackStack(fragmentName);
					fragmentTransaction.commitAllowingStateLoss();
				} else {
					fragmentTransaction.setCustomAnimations(R.anim.in_right, R.anim.in_left, R.anim.out_left, R.anim.out_right);
					fragmentTransaction.replace(R.id.maincontent, fragment, fragmentName);
					fragmentTransaction.addToBackStack(fragmentName);
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pops entries from the top down to, but not including, the first one, with
	 * Prop.isDisableFragmentAnimations set around each pop, and then adds the new fragment. For
	 * example, the stack [HOMESCREEN, RESULTLISTFRAGMENT, MY_STAY_FRAGMENT] gets two pops, leaving
	 * HOMESCREEN, and the new fragment becomes the second entry. An entry whose lookup gives null
	 * is not popped.
	 */
	private void replaceFragment(FragmentTransaction fragmentTransaction, Fragment fragment, String fragmentName) {

		if(isWindowAttached) {
			try {
				List<Fragment> fragments = getFragments();
				for (int i = fragments.size() - 1; i > 0; i--) {
					Prop.isDisableFragmentAnimations = true;
					if (fragments.get(i) != null && fragments.get(i).getFragmentManager() != null) {
						fragments.get(i).getFragmentManager().popBackStackImmediate();
					}
					Prop.isDisableFragmentAnimations = false;
				}
				// Home replaces the container without pushing an entry, so the stack keeps only
				// the surviving first entry.
				if (fragmentName.equals("HOMESCREEN")) {
					fragmentTransaction.replace(R.id.maincontent, fragment, fragmentName);
					fragmentTransaction.commitAllowingStateLoss();
				} else if (Prop.BACKSTACK_NAME.equals(fragmentName)) {
					fragmentTransaction.replace(R.id.maincontent, fragment, fragmentName);
					Prop.BACKSTACK_NAME = fragmentName;
					fragmentTransaction.addToBackStack(fragmentName);
					fragmentTransaction.commitAllowingStateLoss();
				} else {
					fragmentTransaction.replace(R.id.maincontent, fragment, fragmentName);
					Prop.BACKSTACK_NAME = fragmentName;
					fragmentTransaction.addToBackStack(fragmentName);
					fragmentTransaction.commitAllowingStateLoss();
				}
			}catch (IllegalStateException e1){e1.printStackTrace();}

		}
	}
	/**
	 * Uses the same pop-to-first-entry loop, but leaves Prop.isDisableFragmentAnimations
	 * unchanged, so each pop can play its pop animation. IllegalArgumentException is also caught
	 * and printed.
	 */
	public void replaceAllFragmentWithAnimation() {
		if(isWindowAttached) {

			try {
				List<Fragment> fragments = getFragments();
				for (int i = fragments.size() - 1; i > 0; i--) {
					if (fragments.get(i) != null && fragments.get(i).getFragmentManager() != null) {
						fragments.get(i).getFragmentManager().popBackStackImmediate();
					}
				}
			}catch (IllegalStateException ex){
				ex.printStackTrace();
			}catch (IllegalArgumentException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Index 0 is the oldest entry. Each entry's name is looked up as a fragment tag, and an entry
	 * with no matching fragment yields null in the list. The lookup works because addBackStack
	 * uses the same string for the tag and the entry name.
	 */
	public List<Fragment> getFragments() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> allFragments = new ArrayList<>();
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			allFragments.add(fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i).getName()));
		}
		return allFragments;
	}

	public void replaceAllFragment() {
		if(isWindowAttached) {
			try {
				List<Fragment> fragments = getFragments();
				// Each iteration pops whatever entry is on top of the activity's stack; because i
				// walks down from the top, that is entry i. The stop at i > 0 keeps the first
				// entry.
				for (int i = fragments.size() - 1; i > 0; i--) {
					Prop.isDisableFragmentAnimations = true;
					if (fragments.get(i) != null && fragments.get(i).getFragmentManager() != null) {
						fragments.get(i).getFragmentManager().popBackStackImmediate();
					}
					Prop.isDisableFragmentAnimations = false;
				}
			}catch (IllegalStateException ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The menu key toggles the drawer. On either destination-choosing screen, the keyboard is
	 * hidden before the drawer opens and shown again when it closes. On the reservation screen,
	 * the drawer toggles only after payment has finished; otherwise nothing happens. super is
	 * always called.
	 */
	@SuppressLint("RtlHardcoded")
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Display Menu
		if (currentFragment != Fragments.RESERVATION_FRAGMENT) {
			if (drawer.isDrawerVisible(Gravity.LEFT)) {
				drawer.closeDrawer(Gravity.LEFT);
				if (currentFragment == Fragments.CHOOSEDESTINATIONFRAGMENT) {
					chooseDestinationFragment.showKeyBoard();
				}
				if (currentFragment == Fragments.THEMATICSCHOOSEDESTINATIONFRAGMENT) {
					thematicsChooseDestinationFragment.showKeyBoard();
				}
			} else {

				if (currentFragment == Fragments.CHOOSEDESTINATIONFRAGMENT) {
					chooseDestinationFragment.hideKeyboard();
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							drawer.openDrawer(Gravity.LEFT);
						}
					};

					// The drawer opens 200 ms after hideKeyboard is called, instead of at the same
					// moment.
					handler.postDelayed(runnable, 200);
				}
				else if (currentFragment == Fragments.THEMATICSCHOOSEDESTINATIONFRAGMENT) {
					thematicsChooseDestinationFragment.hideKeyboard();
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						public void run() {
							drawer.openDrawer(Gravity.LEFT);
						}
					};

					handler.postDelayed(runnable, 200);
				} else {
					drawer.openDrawer(Gravity.LEFT);
				}

			}

		} else if (reservationWebFragment.isPaymentFinished()) {
			if (drawer.isDrawerVisible(Gravity.LEFT)) {
				drawer.closeDrawer(Gravity.LEFT);
			} else {
				drawer.openDrawer(Gravity.LEFT);
			}
		}

		return super.onMenuOpened(featureId, menu);
	}


	public DrawerLayout getDrawer() {
		return drawer;
	}

	public TextView getTvRightSideText() {
		return tvRightSideText;
	}

	public ChooseDestinationFragment getChooseDestinationFragment() {
		return chooseDestinationFragment;
	}

	public FlashSaleFragment getFlashSaleFragment() {
		return flashSaleFragment;
	}

	public WeekEndDealsFragment getWeekEndDealsFragment() {
		return weekEndDealsFragment;
	}

	/**
	 * Order of checks: close an open drawer first, restoring the keyboard on destination screens.
	 * Then on reservation, a finished payment pops back to the first entry, or else the web view
	 * steps back through its own history. A result list reached from choose-destination pops back
	 * to the first entry with animations. Top destinations with an expanded item (expandId not -1)
	 * collapses it. Anything else falls through to the default back action. Exceptions are printed
	 * and swallowed.
	 */
	@SuppressLint("RtlHardcoded")
	@Override
	public void onBackPressed() {

		if (isWindowAttached) {

			try {
				if (drawer.isDrawerVisible(Gravity.LEFT)) {
					if (currentFragment == Fragments.CHOOSEDESTINATIONFRAGMENT) {
						chooseDestinationFragment.showKeyBoard();
					}
					if (currentFragment == Fragments.THEMATICSCHOOSEDESTINATIONFRAGMENT) {
						thematicsChooseDestinationFragment.showKeyBoard();
					}
					drawer.closeDrawer(Gravity.LEFT);
				} else {
					if (currentFragment == Fragments.RESERVATION_FRAGMENT && reservationWebFragment != null){
						if(reservationWebFragment.isPaymentFinished()){
							replaceAllFragment();
							return;
						}else if (reservationWebFragment.getwebviewReservation()!=null &&reservationWebFragment.getwebviewReservation().canGoBack()) {
							reservationWebFragment.getwebviewReservation().goBack();
							return;
						}
					}

					if (currentFragment == Fragments.RESULTLISTFRAGMENT) {
						if (resultListFragment != null) {
							if (resultListFragment.isFromChooseDestination()) {

								replaceAllFragmentWithAnimation();
								return;
							}
						}
					} else if (currentFragment == Fragments.TOPDESTINATIONFRAGMENT) {
						if (topDestinationFragment != null && topDestinationFragment.getExpandId() != -1) {
							topDestinationFragment.collapseView(topDestinationFragment.getExpandId());
							return;
						}
					} else if (currentFragment == Fragments.HOMESCREEN) {
						// finishActivity empties the stack and finishes the activity, and
						// super.onBackPressed still runs after it.
						finishActivity();
					}
					super.onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Puts back the default menu icon and its drawer listener, hides the right-side text and drops
	 * its listener, and shows the navigation bar. Use it after a fragment has customised these
	 * views.
	 */
	public void resetNavigationBar() {
		ivNavigationMenu.setImageDrawable(getResources().getDrawable(R.drawable.nav_menu));
		ivNavigationMenu.setOnClickListener(clickListener);
		tvRightSideText.setVisibility(View.GONE);
		tvRightSideText.setOnClickListener(null);
		rllNavigation.setVisibility(View.VISIBLE);
	}

	public double getCurrentLat() {
		return currentLat;
	}

	public void setCurrentLat(double currentLat) {
		this.currentLat = currentLat;
	}

	public double getCurrentLng() {
		return currentLng;
	}

	public void setCurrentLng(double currentLng) {
		this.currentLng = currentLng;
	}

	public boolean isGeolocalized() {
		return isGeolocalized;
	}

	public void setGeolocalized(boolean isGeolocalized) {
		this.isGeolocalized = isGeolocalized;
	}

	/**
	 * A full-screen dialog with no title and a transparent background. Back and outside touches
	 * cannot cancel it, so only hideProgressBar or hideAllProgressBar close it.
	 */
	@SuppressLint("InflateParams")
	public void createWSLoadingDialog() {
		progressBarDialog = new Dialog(this, R.style.Theme_AppCompat_NoActionBar);
		progressBarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lf = LayoutInflater.from(this);
		View view = lf.inflate(R.layout.progress_bar_layout, null);
		progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

		if (progressBarDialog.getWindow() != null) {
			progressBarDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		}
		progressBarDialog.setContentView(view);
		progressBarDialog.setCancelable(false);
		progressBarDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * The dialog is reference-counted and posted to the UI thread, so network callbacks can call
	 * this. Example: show three times leaves the dialog up with a count of 2; two hides bring the
	 * count to 0 while it stays visible; the third hide cancels it. Only the first show restarts
	 * the wheel at 0.
	 */
	public void showProgressBar() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (progressBarDialog != null && isWindowAttached) {
					try {
						if (progressBarDialog.getWindow() != null) {
							// Keeps the soft keyboard hidden while the dialog is up;
							// showProgressBarWithKeyBoard asks for it to stay visible instead.
							progressBarDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						}
						if (progressBarDialog.isShowing()) {
							progressDialogVisibleCount += 1;
						} else {
							if (progressWheel != null) {
								progressWheel.setInstantProgress(0);
								progressWheel.spin();
							}
							progressBarDialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Same counting as showProgressBar, except for the keyboard mode set on the dialog window.
	 */
	public void showProgressBarWithKeyBoard() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (progressBarDialog != null && isWindowAttached) {
					try {
						if (progressBarDialog.getWindow() != null) {
							progressBarDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
						}
						if (progressBarDialog.isShowing()) {
							progressDialogVisibleCount += 1;
						} else {
							if (progressWheel != null) {
								progressWheel.setInstantProgress(0);
								progressWheel.spin();
							}
							progressBarDialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * A pending count is used up before any cancel, so the dialog closes only on the hide that
	 * matches the first show.
	 */
	public void hideProgressBar() {
		try {
			this.runOnUiThread(new Runnable() {
				public void run() {
					if (progressBarDialog != null && isWindowAttached) {

						if (progressDialogVisibleCount > 0) {
							progressDialogVisibleCount -= 1;
						} else if (progressBarDialog.isShowing()) {
							progressBarDialog.cancel();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the count and cancels the dialog in one step, but only when the dialog is showing; if
	 * it is not showing, the count is left as it is.
	 */
	public void hideAllProgressBar() {
		try {
			this.runOnUiThread(new Runnable() {
				public void run() {
					if (progressBarDialog != null && isWindowAttached) {
						if (progressBarDialog.isShowing()) {
							progressDialogVisibleCount = 0;
							progressBarDialog.cancel();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public Button getButNavigationSearchBar() {
		return butNavigationSearchBar;
	}

	public ImageView getIvNavigationMenu() {
		return ivNavigationMenu;
	}

	public ImageView getIvNavigationLocation() {
		return ivNavigationLocation;
	}

	public ImageView getIvNavigationLogo() {
		return ivNavigationLogo;
	}

	/**
	 * The text is always updated. The slide-in and the timed hide start only when the banner is
	 * not already visible, so repeated errors do not stack timers, and a new message during
	 * display keeps the first timer. showPeriod is the postDelayed delay in milliseconds.
	 */
	public void showNoNetworkBanner(String message, int showPeriod) {

		tvNoNetwork.setText(message);

		if (rlNoNetwork.getVisibility() != View.VISIBLE) {

			SlideToDown();
			handler.postDelayed(myRunnable, showPeriod);
			rlNoNetwork.setVisibility(View.VISIBLE);
		}
	}

	public void SlideToDown() {

		// Moves the banner from one full height above its place (-1.0 of its own height) down to
		// its layout position over 1000 ms.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		slide.setDuration(1000);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rlNoNetwork.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Clearing the finished animation leaves the banner drawn at its normal layout
				// position.
				rlNoNetwork.clearAnimation();

			}
		});

	}

	public void SlideToAbove() {

		// Moves the banner from its place to one full height above it. fillAfter keeps it off
		// screen until the end listener sets it to GONE, which lets the next showNoNetworkBanner
		// start a fresh slide.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);

		slide.setDuration(1000);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rlNoNetwork.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rlNoNetwork.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Shows the localised cannot-locate message for the configured banner time whenever the GPS
	 * tracker reports it cannot get a location.
	 */
	public void checkIsAbleToGetLocation() {
		if (!GPSTracker.getInstance(this).canGetLocation()) {
			showNoNetworkBanner(
					Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.this.getLocale(), this).getTopBannerAlert()
							.getImpossible_de_vous_localiser(), Prop.defaultInstance()
							.getConfigData(HomeFragmentActivity.this).getGeneralConfigData().getTimerBanner());
		}
	}

	private boolean checkForNetWork() {
		return NetworkHandler.defaultHandler().isNetworkAvailable(HomeFragmentActivity.this);
	}

	/** Shows the no-network banner when no network is available */
	public void alertChecking() {
		if (!checkForNetWork()) {
			noNetWorkPopup();
		}
	}

	/**
	 * Callable from OkHttp callback threads, because the localised message lookup and the banner
	 * both run on the UI thread.
	 */
	public void noNetWorkPopup() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String message = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.this.getLocale(), HomeFragmentActivity.this)
						.getTopBannerAlert().getAucune_connexion_internet();
				int showPeriod = Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getGeneralConfigData().getTimerBanner();
				showNoNetworkBanner(message, showPeriod);
			}
		});
	}

	/** A call failed on the network: the progress goes and the no-network banner shows. */
	public void fragmentCallFailure() {
		// The progress dialog is cleared before the banner appears, so a failed call leaves no
		// spinner behind.
		hideAllProgressBar();
		noNetWorkPopup();
	}

	/** A call answered 401: its body is the control message. */
	public void fragmentCallTokenExpire(String body, String caller) {
		// The caller string is used as the log tag. The parsed control message goes to
		// showApiError, which falls back to its default text when the parse gives null.
		Log.d(caller, "token expired: " + body);
		showApiError(401, ParseUtils.INSTANCE.parseControlMsg(body));
	}

	/** A call answered with a short control message instead of data; shown in the banner. */
	public void showApiError(final int code, final String message) {
		hideAllProgressBar();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: code 503 with a null message shows the default localised text followed
				// by " (503)".
				String text = message != null ? message : Prop.defaultInstance()
						.getSingleDynamicWord(getLocale(), HomeFragmentActivity.this).getPopupWebserviceOne().getWS_ne_repond_pas1();
				showNoNetworkBanner(text + " (" + code + ")",
						Prop.defaultInstance().getConfigData(HomeFragmentActivity.this).getGeneralConfigData().getTimerBanner());
			}
		});
	}

	/**
	 * A plain value kept for fragments; this class only stores it.
	 */
	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public MyStayFragment getMyStayFragment() {
		return myStayFragment;
	}

	public ResultListFragment getResultListFragment() {
		return resultListFragment;
	}

	public Fragments getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(Fragments currentFragment) {
		this.currentFragment = currentFragment;
	}

	public Locale getCurrentlocale() {
		return currentlocale;
	}

	public void setCurrentlocale(Locale currentlocale) {
		this.currentlocale = currentlocale;
	}

	public ThemeDataDetail getSaveAllThemeDataDetail() {
		return saveAllThemeDataDetail;
	}

	public void setSaveAllThemeDataDetail(ThemeDataDetail saveAllThemeDataDetail) {
		this.saveAllThemeDataDetail = saveAllThemeDataDetail;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public RelativeLayout getRllNavigation() {
		return rllNavigation;
	}


	public MenuFragment getMenuFragment() {
		return menuFragment;
	}


	/**
	 * Pops every entry, including the first, clears the deep-link flag so the next launch makes
	 * the launch requests again, clears the user session and finishes the activity.
	 */
	public void finishActivity() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();          
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		DeepLinkManager.INSTANCE.setAppOpenedViaDeepLink(false);
		new SharedUserSessionManager(this).clearSession();
		finish();
	}

	public void setMenuSelection(int pos) {
		boolean isWeekendeal = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.this.getLocale(), this).getWeekendeal()
				.equalsIgnoreCase("true");
		boolean isVenteFlash = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.this.getLocale(), this).getVenteFlash()
				.equalsIgnoreCase("true");

		// pos is numbered as with both sale options on (the menu adapter's numbering). Positions
		// up to 6 are passed through unchanged. Above 6 a missing row is skipped: by 2 when neither
		// option is on, by 1 when only flash sales are on, and by 1 from 8 on when only weekend
		// deals are on. The options count as enabled only when the value is "true", ignoring case.
		if (pos > 6) {
			// Examples: pos 9 with only weekend deals on gives 8, with only flash sales on gives
			// 8, and with neither gives 7. pos 7 with only weekend deals on stays 7, because the
			// pos > 7 test fails.
			if (!isWeekendeal && !isVenteFlash) {
				pos = pos - 2;
			} else if (!isWeekendeal || (!isVenteFlash && pos > 7)) {
				pos = pos - 1;
			}
		}
		final int finalPos = pos;
		// The adapter is updated on the UI thread and requires getMenuFragment and its header
		// adapter to be non-null.
		this.runOnUiThread(new Runnable() {
			public void run() {
				getMenuFragment().getHeaderListAdapter().setSelectedPos(finalPos);
				getMenuFragment().getHeaderListAdapter().setPosition(finalPos);
				getMenuFragment().getHeaderListAdapter().notifyDataSetChanged();
			}
		});
	}


	public TopThematicsFragment getTopThematicsFragment() {
		return topThematicsFragment;
	}

	public ThematicsChooseDestinationFragment getThematicsChooseDestinationFragment() {
		return thematicsChooseDestinationFragment;
	}

	public AllThemesListFragment getAllThemesListFragment() {
		return allThemesListFragment;
	}

	public ViewedOffersFragment getViewedOffersFragment() {
		return viewedOffersFragment;
	}

	public ProductBookFragment getProductBookFragment() {
		return productBookFragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so defaultInstance stops returning a destroyed activity.
		rootInstance = null;
	}

	/**
	 * Empty until the theme facet response arrives; it then holds the body whatever the HTTP
	 * status was.
	 */
	public String getTopThemeJsonResponse() {
		return topThemeJsonResponse;
	}

	public void setTopThemeJsonResponse(String topThemeJsonResponse) {
		this.topThemeJsonResponse = topThemeJsonResponse;
	}

	public String getTopVentesJsonResponse() {
		return topVentesJsonResponse;
	}

	public void setTopVentesJsonResponse(String topVentesJsonResponse) {
		this.topVentesJsonResponse = topVentesJsonResponse;
	}

	public String getTopDestinationJsonResponse() {
		return topDestinationJsonResponse;
	}

	public void setTopDestinationJsonResponse(String topDestinationJsonResponse) {
		this.topDestinationJsonResponse = topDestinationJsonResponse;
	}

	public String getLess2HJsonResponse() {
		return less2HJsonResponse;
	}

	public void setLess2HJsonResponse(String less2HJsonResponse) {
		this.less2HJsonResponse = less2HJsonResponse;
	}

	public boolean isWakeUp() {
		return wakeUp;
	}

	public void setWakeUp(boolean wakeUp) {
		this.wakeUp = wakeUp;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This runs on the UI thread, so hideAllProgressBar's runnable runs at once while
		// isWindowAttached is still true. Clearing the flag first would make it skip the cancel
		// and leave the dialog showing.
		hideAllProgressBar();
		isWindowAttached = false;
		// Marks that the screen has been paused at least once; isWakeUp reports it.
		wakeUp = true;
		SDKTracker.defaultHandler(this, locale).facebookSdkDeactivateApp();
	}

	
}

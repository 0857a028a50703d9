/*
 * Shows one hotel on an embedded Google map and lets the user open driving directions to it. The
 * first onCreateView inflates the layout and adds a map child fragment. When the map is ready, the
 * fragment enables or requests location, decodes the hotel from the "matchData" JSON argument, and
 * calls loadMap to place a marker, center the camera and install an info window with name, price
 * and stars. The inflated view is cached, and every pass reconfigures the host's navigation bar,
 * whose right-hand text starts directions. Host calls cast getActivity() to HomeFragmentActivity,
 * so the fragment must run inside that activity.
 */
package com.gardaza.map.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.MatchData;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomMapFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class HotelMapFragment extends Fragment {

	/**
	 * Hotel decoded in the map-ready callback; it stays null until then, and the marker, the info
	 * window and the directions destination all read it.
	 */
	private MatchData currentExactMatchData = null;
	private View view;
	private SupportMapFragment mapFragment;
	/**
	 * Whether the marker's info window should be open; loadMap sets it to true because it opens
	 * the window on load, and each marker tap flips it.
	 */
	private boolean isPopupShowing = true;
	/**
	 * Assigned only in the map-ready callback; loadMap and onRequestPermissionsResult dereference
	 * it, so they rely on that callback having run.
	 */
	private GoogleMap googleMap;
	/**
	 * Sent with the location permission request; onRequestPermissionsResult does not compare
	 * against it.
	 */
	private static final int REQUEST_CODE = 1;
	public HotelMapFragment() {
		// Required empty public constructor
	}

	/**
	 * Reuses the cached view when there is one, first detaching it from its old parent, because a
	 * view can have only one parent and adding it to the new container would throw. Map setup runs
	 * only on the first inflation, while the navigation bar and the host's alert check run on
	 * every call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		} else {
			view = inflater.inflate(R.layout.fragment_hotel_map, container, false);
			mapInitialization();
		}
		setNavigationBar();
		((HomeFragmentActivity) getActivity()).alertChecking();
		return view;
	}
	/**
	 * Each resume clears the host's wake-up flag and sends a screen-tracking event named by the
	 * ga_hotelCarte string resource.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		((HomeFragmentActivity) getActivity()).setWakeUp(false);
		SDKTracker.defaultHandler((HomeFragmentActivity) getActivity(),
				((HomeFragmentActivity) getActivity()).getLocale())
				.analyticsTracker(getResources().getString(R.string.ga_hotelCarte));
	}


	/**
	 * The menu icon is hidden along with the logo and location icons, then made visible again
	 * further down with a back-arrow drawable. Title and right-hand texts come from localized
	 * words in Prop, and the host is told this fragment is current.
	 */
	private void setNavigationBar() {
		((HomeFragmentActivity) getActivity()).resetNavigationBar();
		((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
		((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
		((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);

		// The right-hand text is fetched through the static defaultInstance() rather than
		// getActivity(); tapping it runs getCurrentLocation.
		TextView tvRightSideText = HomeFragmentActivity.defaultInstance().getTvRightSideText();
		tvRightSideText.setVisibility(View.VISIBLE);
		TextView textView = ((HomeFragmentActivity) getActivity()).getTvTitle();
		textView.setVisibility(View.VISIBLE);
		((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);
		textView.setBackgroundResource(R.color.transparent);
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getHotelCart().getL_hotel());
		tvRightSideText.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getHotelCart().getItineraire());
		((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.HOTELMAPFRAGMENT);

		tvRightSideText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCurrentLocation();
			}
		});

		// The back-arrow setup is skipped when no activity is attached; when it runs, the arrow
		// calls the host's onBackPressed.
		final HomeFragmentActivity homeFragmentActivity = (HomeFragmentActivity) HotelMapFragment.this.getActivity();
		if (homeFragmentActivity != null) {
			ImageView imageView = homeFragmentActivity.getIvNavigationMenu();
			imageView.setVisibility(View.VISIBLE);
			homeFragmentActivity.getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_back_arrow));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					homeFragmentActivity.onBackPressed();
				}
			});
		}

	}

	/**
	 * With a known position, opens external directions from it. Otherwise it shows a banner on the
	 * UI thread asking for geolocation, using the message text and display time from Prop config.
	 */
	public void getCurrentLocation() {

		if (((HomeFragmentActivity) HotelMapFragment.this.getActivity()).isGeolocalized()) {
			openGoogleMap(((HomeFragmentActivity) HotelMapFragment.this.getActivity()).getCurrentLat(), ((HomeFragmentActivity) HotelMapFragment.this.getActivity()).getCurrentLng());
		} else {
			((HomeFragmentActivity) HotelMapFragment.this.getActivity()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String msg = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getTopBannerAlert().getActivez_la_geolocalisation_de_votre_telephone();
					int time = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getGeneralConfigData().getTimerBanner();
					((HomeFragmentActivity) getActivity()).showNoNetworkBanner(msg, time);
				}
			});

		}
	}

	/**
	 * saddr is "lat,lng" of the user and daddr is "lat,lng" of the hotel; either becomes empty
	 * when the host is not geolocalized or the hotel has no location. Example: user 48.85,2.35 and
	 * hotel 43.7,7.26 give saddr=48.85,2.35&daddr=43.7,7.26&mode=driving.
	 */
	private void openGoogleMap(double latitude, double longitude) {
		String googleMapUrl = String.format("http://maps.google.com/maps?saddr=%s&daddr=%s&mode=driving",
				(((HomeFragmentActivity) getActivity()).isGeolocalized()
						? latitude + "," + longitude : ""),
				(currentExactMatchData != null && currentExactMatchData.getLocation() != null) ?
						currentExactMatchData.getLocation().getLat() + "," + currentExactMatchData.getLocation().getLng() : "");
		// ACTION_VIEW lets the system choose which installed app handles the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleMapUrl));
		startActivity(intent);
	}

	private void mapInitialization() {
		// Only a SERVICE_MISSING result skips the map; any other result, including one that is not
		// SUCCESS, still proceeds.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(view.getContext()) != ConnectionResult.SERVICE_MISSING) {
			MapsInitializer.initialize(HomeFragmentActivity.defaultInstance());

			mapFragment = CustomMapFragment.newInstance();
			// The child fragment manager ties the map's lifecycle to this fragment. getMapAsync
			// can follow the asynchronous commit at once, because its callback fires later.
			FragmentTransaction fragmentTransaction =
					getChildFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.hotel_map, mapFragment);
			fragmentTransaction.commit();
			if (mapFragment != null) {
				mapFragment.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						HotelMapFragment.this.googleMap = googleMap;
						if (HotelMapFragment.this.googleMap != null) {
							HotelMapFragment.this.googleMap.getUiSettings().setZoomControlsEnabled(false);
							// If both fine and coarse location are granted, the my-location layer
							// is enabled. Otherwise both are requested through the fragment's own
							// requestPermissions, so the answer arrives in this fragment's
							// onRequestPermissionsResult.
							if (ActivityCompat.checkSelfPermission(HotelMapFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HotelMapFragment.this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
								HotelMapFragment.this.googleMap.setMyLocationEnabled(true);
							} else {
								HotelMapFragment.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
							}
							// The built-in my-location button is hidden; directions are reached
							// through the right-hand navigation text instead.
							HotelMapFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
							Bundle bundle = HotelMapFragment.this.getArguments();
							Gson gson = new Gson();
							// loadMap runs only when the "matchData" argument holds a string;
							// without it the map stays empty and currentExactMatchData stays null.
							if (bundle.getString("matchData") != null) {
								currentExactMatchData = gson.fromJson(bundle.getString("matchData"), MatchData.class);
								loadMap();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Ignores the request code and grantResults and re-checks both permissions directly; when both
	 * are granted it enables the location layer and starts LocationTracker updates. googleMap is
	 * set here because the request is only made from inside the map-ready callback.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
			LocationTracker.INSTANCE.initLocationUpdates(getContext());

		}
	}

	/**
	 * Does nothing unless the hotel and its location are present, so no listener or info window is
	 * installed in that case.
	 */
	private void loadMap() {
		if (currentExactMatchData != null && currentExactMatchData.getLocation() != null) {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(new LatLng(currentExactMatchData.getLocation().getLat(), currentExactMatchData.getLocation().getLng()));
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_img));
			final Marker marker = googleMap.addMarker(markerOptions);
			marker.setTitle(currentExactMatchData.getLabel());

			isPopupShowing = true;
			// Zoom is 12 unless config search results exist, in which case their map product zoom
			// replaces it; for example, a configured 15 gives zoom 15, and a null config section
			// keeps 12.
			int zoom = 12;
			if(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults() != null){
				zoom = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getMapProductZoom();
			}

			LatLng coordinate = new LatLng(currentExactMatchData.getLocation().getLat(),currentExactMatchData.getLocation().getLng());

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(coordinate)      // Sets the center of the map to the hotel
					.zoom(zoom)                   // Sets the zoom
					.build();                   // Creates a CameraPosition from the builder

			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

			// Each tap toggles the info window. Returning true consumes the event, so the map's
			// default tap handling does not run.
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker arg0) {
					if (isPopupShowing) {
						isPopupShowing = false;
						arg0.hideInfoWindow();
					} else {
						isPopupShowing = true;
						arg0.showInfoWindow();
					}
					return true;
				}
			});
			// A map tap normally closes the info window; when the flag says it is open, it is
			// shown again, so only marker taps close it.
			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if (isPopupShowing) {
						isPopupShowing = true;
						marker.showInfoWindow();
					}
				}
			});
			// A non-null view from getInfoWindow replaces the whole default window, so
			// getInfoContents returning null has no effect.
			googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker arg0) {
					// Inflate the layout for the info window.
					View infoWindow = ((HomeFragmentActivity) HotelMapFragment.this.getActivity()).getLayoutInflater().inflate(R.layout.map_pop_up_layout, null);
					TextView tvLabel = (TextView) infoWindow.findViewById(R.id.tv_label);
					TextView tvPrice = (TextView) infoWindow.findViewById(R.id.tv_price);
					LinearLayout llStars = (LinearLayout) infoWindow.findViewById(R.id.llt_star);
					tvLabel.setText(currentExactMatchData.getLabel());
					tvLabel.setSingleLine(false);
					tvLabel.setMaxLines(2);

					// Only the first weekend entry's sell price is used, divided by 100 and
					// rounded up. For 12300, the remainder is zero and the result is 123. For
					// 12345, 123.45 + 0.5 = 123.95 rounds to 124. The amount stays empty when
					// there are no weekend entries.
					String amount = "";
					if(currentExactMatchData.getWeekend() != null && currentExactMatchData.getWeekend().size() != 0){
						if (currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() % 100 == 0) {
							amount = Math.round(currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() / 100) + "";
						} else {
							amount = Math.round(currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() / 100 + 0.5) + "";
						}
					}

					// Text before the first "%" becomes a small prefix. After it, the text is
					// split on "/": the "@" in the first part is replaced by the amount and shown
					// large, and any second part becomes a small "/" suffix. For example, "P %@/S"
					// with amount 124 gives prefix "P ", price "124" and suffix "/S". Parts after
					// a second "%" or "/" are dropped, and a template without "%" leaves the price
					// blank.
					String rawString = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getHotelCart().getA_partir_de_euro_par_adulte();
					String[] splittedStrings = rawString.split("%");
					String htmlString = "";
					if(splittedStrings.length > 1){
						String[] amountAndSuffix = splittedStrings[1].split("/");
						amountAndSuffix[0] = amountAndSuffix[0].replace("@",amount);
						String priceHtml;
						if(amountAndSuffix.length > 1) {
							priceHtml = "<b><font size=\"120\">"+amountAndSuffix[0]+"</b></font><small><small><b>/"+amountAndSuffix[1]+"</b></small></small>";
						}else {
							priceHtml = "<b><font size=\"120\">"+amountAndSuffix[0]+"</b></font>";
						}

						htmlString = "<small><small>"+splittedStrings[0]+"</small></small>"+priceHtml;
					}
					tvPrice.setText(Html.fromHtml(htmlString));
					// One star image per star count; the window layout is inflated fresh on each
					// call, so stars do not pile up across redraws.
					for (int i = 0; i < currentExactMatchData.getStar(); i++) {
						ImageView imageView = new ImageView(((HomeFragmentActivity) getActivity()));
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.star));
						llStars.addView(imageView);
					}
					return infoWindow;
				}


				@Override
				public View getInfoContents(Marker marker) {
					return null;
				}
			});

			// Tapping the info window posts a return to the previous screen 50 ms later on the
			// current thread's looper.
			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							backToScreen();
						}
					}, 50);

				}
			});
			// Opens the window at load, matching isPopupShowing being true.
			marker.showInfoWindow();
		}
	}

	private void backToScreen(){
		((HomeFragmentActivity) getActivity()).onBackPressed();
	}

	/**
	 * When Prop's global flag disables fragment animations, an empty animation with zero duration
	 * is returned so transitions happen instantly; otherwise the default animation is used.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if (Prop.isDisableFragmentAnimations) {
			Animation anim = new Animation() {
			};
			anim.setDuration(0);
			return anim;
		} else {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
	}
}

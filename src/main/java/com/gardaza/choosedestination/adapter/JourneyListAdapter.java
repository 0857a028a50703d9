/*
 * Backs a sticky-header list of location suggestions grouped by category, and turns a tap on one
 * into a search. getView draws each row with extra padding and divider lines at the start and end
 * of a category run, while getHeaderId gives every row of a category the same header id. A tap
 * records the item in the recent-list database and keeps it in autoCompletionLocationData. It then
 * calls loadStayList for hotels or loadResultScreen for anything else. Both build a SearchCriteria
 * shaped by the three flags given at construction, send it through OKHttpHelper, and on the
 * response switch to the UI thread to feed the result list, flash sale, weekend deals or stay list
 * screen held by HomeFragmentActivity.
 */
package com.gardaza.choosedestination.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.api.UrlConstants;
import com.gardaza.choosedestination.db.DBHandler;
import com.gardaza.choosedestination.model.AutoCompletionLocationData;
import com.gardaza.choosedestination.model.LocationFacetsData;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.Location;
import com.gardaza.map.model.LocationType;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.topDestination.widget.StickyListHeadersAdapter;
import com.gardaza.utils.Constants;
import com.gardaza.utils.Prop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class JourneyListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private LayoutInflater mInflater;
	private List<AutoCompletionLocationData> autoCompletionLocationDatas;
	/**
	 * Fixed at construction, these pick the search branch in loadResultScreen and loadStayList;
	 * they are tested in the order declared, so the earliest true flag wins.
	 */
	private boolean isFromResultScreen, isFromVenteFlash, fromWeekEndDeals;
	private final Context mContext;
	/**
	 * Pixel sizes computed once from the display density and used by getView for row padding.
	 */
	private int padding15dp, padding30dp;
	/**
	 * The item last tapped or loaded. The click handler sets it before either loader runs, and
	 * prepareRequestedId, proceedToFragment and loadSearchResultScreen read it later, so it must
	 * be in place before any request is built.
	 */
	private AutoCompletionLocationData autoCompletionLocationData;

	public JourneyListAdapter(Context context, List<AutoCompletionLocationData> autoCompletionLocationDatas, boolean isFromResultScreen, boolean isFromVenteFlash, boolean fromWeekEndDeals) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.autoCompletionLocationDatas = autoCompletionLocationDatas;
		this.isFromResultScreen = isFromResultScreen;
		this.isFromVenteFlash = isFromVenteFlash;
		this.fromWeekEndDeals = fromWeekEndDeals;
		float scale = this.mContext.getResources().getDisplayMetrics().density;
		// 15 dp and 30 dp in pixels, rounded to the nearest pixel. At
		// density 2.0: 15 * 2 + 0.5 = 30.5, so 30 px; 30 * 2 + 0.5 = 60.5, so 60 px.
		padding15dp = (int) (15 * scale + 0.5f);
		padding30dp = (int) (30 * scale + 0.5f);
	}

	/**
	 * Row views are looked up once at inflation and stored as the view tag, so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {
		TextView tvName;
		LinearLayout lltLineBottom;
		LinearLayout lltTopLine;
	}

	@Override
	public int getCount() {
		return autoCompletionLocationDatas.size();

	}

	@Override
	public Object getItem(int position) {
		return autoCompletionLocationDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.choose_destination_child, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_destination);

			holder.lltLineBottom = (LinearLayout) convertView.findViewById(R.id.llt_bottom);
			holder.lltTopLine = (LinearLayout) convertView.findViewById(R.id.llt_top);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		boolean isFirst = true;
		boolean isLast = true;

		// Row 0 is always the first of its group; any other row is first when the previous row's
		// category differs. With categories HOTEL, HOTEL, CITY, row 0 is first only, row 1 is last
		// only, and row 2 is both.
		if (position == 0) {
			isFirst = true;
			// The test reduces to "the next row exists and shares this category"; isLast is its
			// negation, so it is true for the final row or when the next category differs.
			isLast = (((position + 1) != autoCompletionLocationDatas.size()) && ((position + 1) >= autoCompletionLocationDatas.size() || autoCompletionLocationDatas.get(position + 1).getCategory()
					.equals(autoCompletionLocationDatas.get(position).getCategory()))) ? false : true;
		} else {
			isFirst = autoCompletionLocationDatas.get(position - 1).getCategory().equals(autoCompletionLocationDatas.get(position).getCategory()) ? false : true;
			isLast = (((position + 1) != autoCompletionLocationDatas.size()) && ((position + 1) >= autoCompletionLocationDatas.size() || autoCompletionLocationDatas.get(position + 1).getCategory()
					.equals(autoCompletionLocationDatas.get(position).getCategory()))) ? false : true;
		}
		// Reset to the middle-of-group look first, since a recycled row may still carry a first or
		// last row's padding and lines; the branches below only override it.
		holder.tvName.setPadding(padding15dp, padding15dp, padding15dp, padding15dp);
		holder.lltLineBottom.setVisibility(View.INVISIBLE);
		holder.lltTopLine.setVisibility(View.INVISIBLE);
		// A lone item in its category gets 30 dp above and below plus both lines; a group's first
		// item gets only the top extras, and its last item only the bottom ones.
		if (isFirst && isLast) {
			holder.tvName.setPadding(padding15dp, padding30dp, padding15dp, padding30dp);
			holder.lltLineBottom.setVisibility(View.VISIBLE);
			holder.lltTopLine.setVisibility(View.VISIBLE);

		} else if (isFirst && !isLast) {

			holder.tvName.setPadding(padding15dp, padding30dp, padding15dp, padding15dp);
			holder.lltLineBottom.setVisibility(View.INVISIBLE);
			holder.lltTopLine.setVisibility(View.VISIBLE);
		} else if (!isFirst && isLast) {
			holder.tvName.setPadding(padding15dp, padding15dp, padding15dp, padding30dp);
			holder.lltLineBottom.setVisibility(View.VISIBLE);
			holder.lltTopLine.setVisibility(View.INVISIBLE);
		}

		// The HTML entities put a bullet and non-breaking spaces before the item's details.
		holder.tvName.setText(Html.fromHtml("&bull&nbsp&nbsp " + autoCompletionLocationDatas.get(position).getDetails()));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeFragmentActivity homeActiv = HomeFragmentActivity.defaultInstance();
				// removeAutoCompleteWS is called only when both the home activity and its
				// choose-destination fragment exist; otherwise the click goes straight on.
				if (homeActiv != null) {
					if (homeActiv.getChooseDestinationFragment() != null) {
						homeActiv.getChooseDestinationFragment().removeAutoCompleteWS();
					}
				}
				try {
					// Saves the tapped item as JSON, wrapped in LocationFacetsData, into the
					// recent-list table keyed by its id as text. A FileNotFoundException is only
					// printed, and the navigation below still runs.
					DBHandler dbHandler = new DBHandler(mContext, UrlConstants.tableNameRecentList);
					Gson gson = new Gson();
					String chooseDestinationFacetsJson = gson.toJson(new LocationFacetsData(true, autoCompletionLocationDatas.get(position), null));
					dbHandler.addRecentData("" + autoCompletionLocationDatas.get(position).getId(), chooseDestinationFacetsJson, UrlConstants.tableNameRecentList);
					dbHandler.closeDataBase();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Must be set before the branch, because loadStayList reads it through
				// prepareRequestedId. The category check ignores case, so any casing of HOTEL goes
				// to the stay list.
				autoCompletionLocationData = autoCompletionLocationDatas.get(position);
				if (autoCompletionLocationDatas.get(position).getCategory().equalsIgnoreCase("HOTEL"))
					loadStayList("" + autoCompletionLocationDatas.get(position).getId());
				else {
					loadResultScreen(autoCompletionLocationDatas.get(position));
				}

			}
		});

		return convertView;
	}

	private class HeaderViewHolder {
		TextView tvName;
	}

	/**
	 * Category-to-header-id map, filled lazily by getHeaderId and kept for the adapter's lifetime.
	 */
	private HashMap<String, Integer> headerId = new HashMap<String, Integer>();
	/**
	 * Set by loadStayList and read again in its response callback and in the stay-list bundle.
	 */
	private String stayListUrl= "";

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.choose_destination_parent, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_category);
			convertView.setTag(holder);
		} else
			holder = (HeaderViewHolder) convertView.getTag();

		String title = "";

		// The header title is the location type's translated label, or empty text when the item
		// has no type.
		if (autoCompletionLocationDatas.get(position).getLocationType() != null)
			title = autoCompletionLocationDatas.get(position).getLocationType().getTraduction();

		holder.tvName.setText(title);
		holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Tapping a header only hides the keyboard.
					HomeFragmentActivity.defaultInstance().getChooseDestinationFragment().hideKeyboard();
			}
		});
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Ids are handed out in the order categories are first asked about, starting at 1: if CITY
		// is asked first and HOTEL second, they get 1 and 2. Every row of a category shares its
		// id, which groups the rows under one header, and a category that shows up again later
		// reuses its old id.
		if (!headerId.containsKey(autoCompletionLocationDatas.get(position).getCategory()))
			headerId.put(autoCompletionLocationDatas.get(position).getCategory(), headerId.size() + 1);
		return headerId.get(autoCompletionLocationDatas.get(position).getCategory());
	}

	/**
	 * Pushes the current selection as a Location into the flash sale and weekend deals fragments
	 * that exist, then returns the location type's API id paired with the item id as the property
	 * filter.
	 */
	private Pair<String, Integer> prepareRequestedId() {
		FlashSaleFragment fragment = HomeFragmentActivity.defaultInstance().getFlashSaleFragment();
		WeekEndDealsFragment weekEndDealsFragment = HomeFragmentActivity.defaultInstance().getWeekEndDealsFragment();

		if (autoCompletionLocationData != null) {
			if (fragment != null)
				fragment.setLocation(new Location(autoCompletionLocationData.getLocationType(), "" + autoCompletionLocationData.getId(), autoCompletionLocationData.getLabel()));
			if (weekEndDealsFragment != null)
				weekEndDealsFragment.setLocation(new Location(autoCompletionLocationData.getLocationType(), "" + autoCompletionLocationData.getId(), autoCompletionLocationData.getLabel()));
		}

		return Pair.create(autoCompletionLocationData.getLocationType().getApiId(), autoCompletionLocationData.getId());
	}

	/**
	 * Sends the search for a non-hotel pick. It shows the progress bar first, and each branch's
	 * callback decides what to show next. Nothing happens if the home activity is gone.
	 */
	private void loadResultScreen(AutoCompletionLocationData autoCompletionLocationData) {
		if (HomeFragmentActivity.defaultInstance() == null)
			return;
		this.autoCompletionLocationData = autoCompletionLocationData;

		HomeFragmentActivity.defaultInstance().showProgressBar();
		SearchCriteria.Builder criteriaBuilder = SearchCriteria.newBuilder();
		// The page size comes from the app config, parsed from text to int.
		criteriaBuilder.limit(ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getLimit()));
		List<Pair<String, Integer>> arrayPropertyIds = new ArrayList<Pair<String, Integer>>();
		Pair<String, Integer> propertyId = prepareRequestedId();
		arrayPropertyIds.add(propertyId);
		// Branches are tried in order: result screen, flash sale, weekend deals, then the plain
		// search.
		if (isFromResultScreen) {
			ResultListFragment resultListFragment = HomeFragmentActivity.defaultInstance().getResultListFragment();

			// Copies the current result screen's sort, check-in, price, stars, facilities, child
			// count and nights, so only the location changes. prepareRequestedId runs a second
			// time here and updates the sale fragments again.
			criteriaBuilder.orderBy(ApiCode.OrderBy.find(resultListFragment.getOrderBy())).checkIn(resultListFragment.getCheckIn()).priceMax(resultListFragment.getPriceMax())
					.starMin(resultListFragment.getStarMin()).facilities(resultListFragment.getFacilities()).child(resultListFragment.getChild()).propertyId(prepareRequestedId())
					.night(resultListFragment.getNight()).callback(new Callback() {

						@Override
						public void onFailure(Call call, IOException e) {
							e.printStackTrace();
							HomeFragmentActivity.defaultInstance().hideProgressBar();
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							// The body is read on the OkHttp callback thread; view work is posted
							// to the UI thread through the context, which is cast to Activity.
							final String jsonRes = response.body().string();
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadSearchResultScreen(jsonRes);
									HomeFragmentActivity.defaultInstance().hideProgressBar();
								}
							});
						}

					});
			OKHttpHelper.Companion.getInstance().getWeekends(criteriaBuilder.build());
		} else if (isFromVenteFlash) {
			// Adds a theme filter beside the location filter, using the flash sale category id
			// from the language config.
			arrayPropertyIds.add(Pair.create(ApiCode.Ids.THEME.getString(),
					ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getCatVenteFlash())));
			Calendar calendar = Calendar.getInstance();
			// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so the gap is never negative. On
			// Wednesday (4) it is 3 and check-in moves three days ahead; on Saturday it is 0 and
			// today is kept.
			final int daysToSaturday = Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK);
			if (daysToSaturday > 0)
				calendar.add(Calendar.DAY_OF_MONTH, daysToSaturday);

			// Check-in is sent as year-month-day text.
			SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd");

			criteriaBuilder.orderBy(ApiCode.OrderBy.DISTANCE).propertyId(arrayPropertyIds).checkIn(sDF.format(calendar.getTime())).minPromo(Constants.PROMOTION_MIN).page(0).callback(new Callback() {

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String jsonRes = response.body().string();
					SearchResultData searchResultData = new Gson().fromJson(jsonRes, SearchResultData.class);
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Leaves the choose-destination screen first, then hands the parsed
							// results to the flash sale fragment.
							HomeFragmentActivity.defaultInstance().onBackPressed();
							HomeFragmentActivity.defaultInstance().getFlashSaleFragment().setVenteFlashScreen(searchResultData);

						}
					});
				}

				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
				}
			});

			OKHttpHelper.Companion.getInstance().getWeekends(criteriaBuilder.build());
		} else if (fromWeekEndDeals) {
			// Adds a fixed theme filter next to the location filter.
			arrayPropertyIds.add(Pair.create(ApiCode.Ids.THEME.getString(), 222));
			Calendar calendar = Calendar.getInstance();
			final int daysToFriday;
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			// Sunday, Friday and Saturday keep today as check-in; Monday to Thursday move ahead to
			// Friday. For example, Monday (2) gives 6 - 2 = 4 days.
			if (day == Calendar.SUNDAY || day >= Calendar.FRIDAY)
				daysToFriday = 0;
			else {
				daysToFriday = Calendar.FRIDAY - day;
			}

			if (daysToFriday > 0)
				calendar.add(Calendar.DAY_OF_MONTH, daysToFriday);

			SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd");
			String date = null;

			// If formatting throws, date stays null and is passed to checkIn as is.
			try {
				date = sDF.format(calendar.getTime());
			} catch (IllegalArgumentException e) {
			}
			criteriaBuilder.orderBy(ApiCode.OrderBy.DISTANCE).propertyId(arrayPropertyIds).checkIn(date).minPromo(Constants.PROMOTION_MIN).page(0).callback(new Callback() {

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonRes = response.body().string();
					SearchResultData searchResultData = null;
					// A null body string leaves searchResultData null, and that null is still
					// handed to the weekend deals fragment.
					if (jsonRes != null)
						searchResultData = new Gson().fromJson(jsonRes, SearchResultData.class);
					final SearchResultData searchResultData2 = searchResultData;
					// UI work runs only when the context is an Activity; otherwise the response is
					// dropped.
					if (mContext instanceof Activity) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								HomeFragmentActivity.defaultInstance().getWeekEndDealsFragment().setWeekEndDealsScreen(searchResultData2);
								HomeFragmentActivity.defaultInstance().onBackPressed();
							}
						});
					}

				}

				@Override
				public void onFailure(Call call, IOException e) {
					HomeFragmentActivity.defaultInstance().hideProgressBar();
				}
			});
			OKHttpHelper.Companion.getInstance().getWeekends(criteriaBuilder.build());

		} else {
			// Plain search, ordered by price-quality, first page, location filter only; its result
			// opens a new result list through proceedToFragment.
			criteriaBuilder.orderBy(ApiCode.OrderBy.PRICEQUALITY).page(0).propertyId(prepareRequestedId()).callback(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
					HomeFragmentActivity.defaultInstance().hideProgressBar();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String jsonRes = response.body().string();
					HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							proceedToFragment(jsonRes);
						}
					});
				}
			});
			OKHttpHelper.Companion.getInstance().getWeekends(criteriaBuilder.build());
		}
	}

	/**
	 * Opens the result list with the raw search JSON when the pick did not come from the result
	 * screen. The progress bar is hidden in every case, even for a null response.
	 */
	public void proceedToFragment(String jsonRes) {
		if (jsonRes != null) {
			if (!isFromResultScreen) {
				Bundle bundle = new Bundle();
				bundle.putString("searchData", jsonRes.toString());
				bundle.putString("orderBy", "");
				bundle.putBoolean("isAll", false);
				// Every location type's id and name keys are first set to empty, so the new screen
				// sees only the chosen type's filter. For example, picking a city fills only the
				// city keys with its id and label.
				for (LocationType locationType : LocationType.values()) {
					bundle.putString(locationType.getApiId(), "");
					bundle.putString(locationType.getApiName(), "");
				}
				bundle.putString(autoCompletionLocationData.getLocationType().getApiId(), "" + autoCompletionLocationData.getId());
				bundle.putString(autoCompletionLocationData.getLocationType().getApiName(), autoCompletionLocationData.getLabel());
				bundle.putBoolean("isFromChooseDestination", true);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, false);
				HomeFragmentActivity.defaultInstance().setMenuSelection(2);
			}
		}
		HomeFragmentActivity.defaultInstance().hideProgressBar();
	}

	/**
	 * Updates the existing result list in place rather than opening a new one. It sets the
	 * location, the parsed data and the changed flag, and when coming from the result screen it
	 * also clears toLoad and all. It then goes back to that screen.
	 */
	private void loadSearchResultScreen(String jsonRes) {
		SearchResultData searchResultData = null;
		if (jsonRes != null)
			searchResultData = new Gson().fromJson(jsonRes.toString(), SearchResultData.class);
		ResultListFragment resultListFragment = HomeFragmentActivity.defaultInstance().getResultListFragment();
		if (resultListFragment != null) {
			resultListFragment.setLocation(new Location(autoCompletionLocationData.getLocationType(), "" + autoCompletionLocationData.getId(), autoCompletionLocationData.getLabel()));
			resultListFragment.setSearchResultData(searchResultData);
			resultListFragment.setDataSetChanged(true);
		}
		if (isFromResultScreen) {
			HomeFragmentActivity.defaultInstance().getResultListFragment().setToLoad(false);
			HomeFragmentActivity.defaultInstance().getResultListFragment().setAll(false);
		}
		HomeFragmentActivity.defaultInstance().onBackPressed();
	}

	/**
	 * Handles a hotel pick; location is the hotel id as text.
	 */
	private void loadStayList(String location) {
		HomeFragmentActivity.defaultInstance().showProgressBar();

		SearchCriteria.Builder criteriaBuilder = SearchCriteria.newBuilder();
		// A hotel-id query ordered by promotion is turned into a URL and kept in stayListUrl. Only
		// the final branch sends it, and it is also passed on to the stay list screen.
		criteriaBuilder.orderBy(ApiCode.OrderBy.PROMO).propertyId(Pair.create(ApiCode.Ids.HOTEL.getString(), ParseUtils.INSTANCE.toInt(location)));

		stayListUrl = OKHttpHelper.Companion.getInstance().getWeekendUrl(criteriaBuilder.build());

		List<Pair<String, Integer>> arrayPropertyIds = new ArrayList<Pair<String, Integer>>();
		// prepareRequestedId needs autoCompletionLocationData, which the click handler sets before
		// calling this method.
		Pair<String, Integer> propertyId = prepareRequestedId();
		arrayPropertyIds.add(propertyId);
		SearchCriteria.Builder searchBuilder = SearchCriteria.newBuilder();
		searchBuilder.limit(ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getLimit()));
		// The flash sale and weekend deal branches use the same filters and check-in dates as
		// loadResultScreen. They send searchBuilder, with the config page size, rather than the
		// hotel URL.
		if (isFromVenteFlash) {
			arrayPropertyIds.add(Pair.create(ApiCode.Ids.THEME.getString(),
					ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getCatVenteFlash())));
			Calendar calendar = Calendar.getInstance();
			final int daysToSaturday = Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK);
			if (daysToSaturday > 0)
				calendar.add(Calendar.DAY_OF_MONTH, daysToSaturday);

			SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd");

			searchBuilder.orderBy(ApiCode.OrderBy.DISTANCE).checkIn(sDF.format(calendar.getTime())).minPromo(Constants.PROMOTION_MIN).page(0).propertyId(arrayPropertyIds).callback(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if ((mContext) != null) {
						final String jsonRes = response.body().string();
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SearchResultData searchResultData = null;
								if (jsonRes != null)
									searchResultData = new Gson().fromJson(jsonRes, SearchResultData.class);
								HomeFragmentActivity.defaultInstance().getFlashSaleFragment().setVenteFlashScreen(searchResultData);
								HomeFragmentActivity.defaultInstance().onBackPressed();
							}
						});
					}
				}
			});
			OKHttpHelper.Companion.getInstance().getWeekends(searchBuilder.build());
		} else if (fromWeekEndDeals) {
			arrayPropertyIds.add(Pair.create(ApiCode.Ids.THEME.getString(), 222));
			Calendar calendar = Calendar.getInstance();
			final int daysToFriday;
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			if (day == Calendar.SUNDAY || day >= Calendar.FRIDAY)
				daysToFriday = 0;
			else
				daysToFriday = Calendar.FRIDAY - calendar.get(Calendar.DAY_OF_WEEK);

			if (daysToFriday > 0)
				calendar.add(Calendar.DAY_OF_MONTH, daysToFriday);
			SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd");
			searchBuilder.orderBy(ApiCode.OrderBy.DISTANCE).checkIn(sDF.format(calendar.getTime())).minPromo(Constants.PROMOTION_MIN).page(0).propertyId(arrayPropertyIds).callback(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					final String jsonRes = response.body().string();
					HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HomeFragmentActivity.defaultInstance().hideProgressBar();
							SearchResultData searchResultData = null;
							if (jsonRes != null)
								searchResultData = new Gson().fromJson(jsonRes, SearchResultData.class);
							HomeFragmentActivity.defaultInstance().getWeekEndDealsFragment().setWeekEndDealsScreen(searchResultData);
							HomeFragmentActivity.defaultInstance().onBackPressed();
						}
					});
				}
			});
			OKHttpHelper.Companion.getInstance().getWeekends(searchBuilder.build());
		} else {

			// Old result list state is cleared before the stay list request.
			if (HomeFragmentActivity.defaultInstance().getResultListFragment() != null)
				HomeFragmentActivity.defaultInstance().getResultListFragment().clearAllInfo();

			OKHttpHelper.Companion.getInstance().callCustomUrl(stayListUrl, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					final String jsonRes = response.body().string();
					HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
					HomeFragmentActivity.defaultInstance().hideProgressBar();
					if (HomeFragmentActivity.defaultInstance().getResultListFragment() != null) {
						HomeFragmentActivity.defaultInstance().getResultListFragment().setToLoad(false);
					}
					// Animations are switched off only around this back step, so the previous
					// screen returns without a transition before the stay list opens.
					Prop.isDisableFragmentAnimations = true;
					HomeFragmentActivity.defaultInstance().onBackPressed();
					Prop.isDisableFragmentAnimations = false;

					if (jsonRes != null) {
						Gson gson = new Gson();

						SearchResultData searchResultData = gson.fromJson(jsonRes, SearchResultData.class);

						if (searchResultData != null) {
							// With a non-null first exact match, it is sent as JSON along with the
							// URL; otherwise only the URL is sent. If parsing yields null, no
							// screen is opened.
							if (searchResultData.getExactMatch() != null && !searchResultData.getExactMatch().isEmpty() && searchResultData.getExactMatch().get(0) != null) {
								Bundle bundle = new Bundle();
								bundle.putString("exactMatch", gson.toJson(searchResultData.getExactMatch().get(0)));
								bundle.putString("url", stayListUrl);
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle, false);
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("url", stayListUrl);
								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle, false);
							}
						}
					}
						}
					});
				}

			});
		}
	}

	/**
	 * Section indexing returns fixed values: every section maps to position 0, every position maps
	 * to section 0, and there are no section objects.
	 */
	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}

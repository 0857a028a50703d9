/*
 * Adapts two lists of search results into rows for a list with sticky headers. Exact matches come
 * first and approximate matches follow, so every position is mapped onto one of the two lists by
 * comparing it with the size of the exact list. getView binds the fields of one MatchData to a
 * recycled row. It reads the shared locale, dateSelected, isGeoLocalized and latLng values set in
 * the constructor. getHeaderId splits positions into two groups, and getHeaderView gives a visible
 * title only to the first approximate position. Tapping a row passes the id of its first weekend
 * entry to the click listener.
 */
package com.gardaza.resultlist.adapter;

import android.content.Context;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.gardaza.R;
import com.gardaza.api.GlideTools;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.api.UserSessionManager;
import com.gardaza.map.model.MatchData;
import com.gardaza.map.model.PriceData;
import com.gardaza.map.model.WeekendData;
import com.gardaza.resultlist.ui.ResultListClickListener;
import com.gardaza.topDestination.widget.StickyListHeadersAdapter;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;
import com.gardaza.widget.ProgressWheel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

	private final Context mContext;
	private ArrayList<MatchData> exactMatchDatas;
	private ArrayList<MatchData> approximateMatch;
	private LayoutInflater mInflater;
	private int height;
	private boolean toChange = false,dateSelected,isGeoLocalized;
	private String locale;
	private UserSessionManager userSessionManager;
	private LatLng latLng;
	private ResultListClickListener onClickListener;
	private static final String STAR_SYMBOL = "*";
	private static final String UNBREAKABLE_SPACE = "&nbsp;";
	private static final String SEPARATOR = "/";

	public ResultListAdapter(Context context, ArrayList<MatchData> exactMatchDatas, ArrayList<MatchData> approximateMatch,String locale,boolean dateSelected,boolean isGeoLocalized,final LatLng latLng, ResultListClickListener onClickListener) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.exactMatchDatas = exactMatchDatas;
		this.approximateMatch = approximateMatch;
		// Converts 50 dp to pixels for the current screen density, for example 100 px at density
		// 2.0; getHeaderView uses it as the height of the approximate-results title.
		height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,context.getResources().getDisplayMetrics());
		this.onClickListener=onClickListener;
		this.locale=locale;
		this.dateSelected=dateSelected;
		this.latLng=latLng;
		this.isGeoLocalized=isGeoLocalized;
		// Supplies the total composition that replaces the digits in the per-person price label.
		userSessionManager=new SharedUserSessionManager(mContext);
     }

	public boolean isToChange() {
		return toChange;
	}

	public void setToChange(boolean toChange) {
		this.toChange = toChange;
	}

	@Override
	public int getCount() {
		// With 3 exact and 2 approximate matches the count is 5, and positions 3 and 4 map to
		// approximate indexes 0 and 1.
		return (approximateMatch.size() + exactMatchDatas.size());
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past getCount() reach ArrayList.get on the approximate list, which
		// throws IndexOutOfBoundsException.
		if (position < exactMatchDatas.size())
			return exactMatchDatas.get(position);
		else {
			int matchedIndex = position - exactMatchDatas.size();
			return approximateMatch.get(matchedIndex);
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts whenever either list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views are cached in a ViewHolder tag; a recycled row
		// reuses the cached lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.result_list_child_view, parent, false);
			holder.tvHotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name);
			holder.tvRating = (TextView) convertView.findViewById(R.id.tv_rating);
			holder.tvRatingMax = (TextView) convertView.findViewById(R.id.tv_rating_max);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.tvSellPrice = (TextView) convertView.findViewById(R.id.tv_sale_price);
			holder.tvPeopleNumber = (TextView) convertView.findViewById(R.id.tv_people_number);
			holder.tvPackageName=(TextView)convertView.findViewById(R.id.tv_package_name);
			holder.ivImage=(ImageView)convertView.findViewById(R.id.iv_stay);
			holder.progressBar=(ProgressWheel)convertView.findViewById(R.id.progress_wheel);
			holder.tvRoomAvailable=(TextView)convertView.findViewById(R.id.tv_room_available);
			holder.tvFromPrice = (TextView) convertView.findViewById(R.id.tv_a_partir_de);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MatchData exactMatch = null;
		// Unlike getItem, this checks the approximate index, so an out-of-range position leaves
		// exactMatch null and the click listener does nothing.
		if (position < exactMatchDatas.size()) {
			exactMatch = exactMatchDatas.get(position);
		} else {
			int aproxPosition = position - exactMatchDatas.size();
			if (aproxPosition < approximateMatch.size()) {
				exactMatch = approximateMatch.get(aproxPosition);
			}
		}

		if (exactMatch != null) {
			// A recycled row still carries the previous item's state, so optional views are hidden
			// before binding. The price uses GONE, which frees its space, while the others keep
			// their space with INVISIBLE.
			holder.tvRating.setVisibility(View.INVISIBLE);
			holder.tvAddress.setVisibility(View.INVISIBLE);
			holder.tvDiscount.setVisibility(View.INVISIBLE);
			holder.tvPackageName.setVisibility(View.INVISIBLE);
			holder.tvSellPrice.setVisibility(View.GONE);
			holder.tvRoomAvailable.setVisibility(View.INVISIBLE);
			holder.tvPeopleNumber.setVisibility(View.INVISIBLE);
			holder.ivImage.setImageDrawable(null);
			//get data from exact match
			holder.tvHotelName.setText(exactMatch.getLabel());
			if(!dateSelected) {
				holder.tvFromPrice.setText(Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, mContext).getProduct().getA_partir_de());
			}
			// Appends one asterisk per star, so a 3-star item "Name" becomes "Name ***".
			if(exactMatch.getStar() != 0){
				String stars="";
				for (int i = 0; i < exactMatch.getStar(); i++) {
					stars += STAR_SYMBOL;
				}
				holder.tvHotelName.setText(holder.tvHotelName.getText()+" "+stars);
			}
			if(exactMatch.getReview() != null && exactMatch.getReview().getAverage() != 0){
				holder.tvRating.setVisibility(View.VISIBLE);
				holder.tvRatingMax.setVisibility(View.VISIBLE);
				holder.tvRating.setText(String.valueOf(exactMatch.getReview().getAverage()));
			}else{
				holder.tvRating.setVisibility(View.INVISIBLE);
				holder.tvRatingMax.setVisibility(View.INVISIBLE);
			}
			// Cleared so a recycled row does not keep an old address, because the distance step
			// below appends to whatever text is here.
			holder.tvAddress.setText("");
			if(exactMatch.getLocation() != null){
				holder.tvAddress.setVisibility(View.VISIBLE);
				holder.tvAddress.setText(exactMatch.getLocation().getAddress());
			}
			// Only the first weekend entry of the item is shown, and it also supplies the id used
			// on click.
			if( exactMatch.getWeekend() != null && exactMatch.getWeekend().size() != 0 ){
				if(exactMatch.getWeekend().get(0) != null) {
					if (exactMatch.getWeekend().get(0).getPrice() != null) {
						PriceData priceData = exactMatch.getWeekend().get(0).getPrice();
						// Equal sell and reference prices take the no-discount branch, where the
						// whole remainder of the label becomes the small per-person text.
						if (priceData.getSellPrice() == priceData.getRefPrice()) {
							if (priceData.getSellPrice() != 0) {
								// The price is divided by 100, and any remainder rounds up to the
								// next whole unit: 12300 gives "123", while 12350 gives "124".
								String finalPrice = priceData.getSellPrice() % 100 == 0 ? "" + Math.round(priceData.getSellPrice() / 100) : "" + Math.round(priceData.getSellPrice() / 100 + 0.5);
								String pricePerString = "";
								if (dateSelected)
									pricePerString = Prop.defaultInstance().getSingleDynamicWord(locale, mContext).getResultList().getEuroParPers();
								else
									pricePerString = Prop.defaultInstance().getSingleDynamicWord(locale, mContext).getResultList().getEuroEtoileParPersonnes();
								// Removes the "%@" placeholder, then replaces each run of one or
								// two digits with the total composition. A label such as "€/2
								// pers" with a composition of 4 becomes "€/4 pers".
								pricePerString = pricePerString.replace("%@", "");
								pricePerString = pricePerString.replaceAll("[0-9]{1,2}", String.valueOf(userSessionManager.getTotalComposition()));
								String finalPricePer = "";
								String pricePer = "";
								if (!TextUtils.isEmpty(pricePerString)) {
									if (pricePerString.length() > 1) {
										// The first character is appended to the price, and the
										// rest goes into the small people text. "€/4 pers" splits
										// into "€" and "/4 pers".
										finalPricePer = pricePerString.substring(0, 1);
										pricePer = pricePerString.substring(1, pricePerString.length());
									} else
										finalPricePer = pricePerString;
								}

								holder.tvSellPrice.setText(finalPrice + finalPricePer);
								holder.tvPeopleNumber.setText(Html.fromHtml("<small>" + pricePer + "</small>"));
								holder.tvPeopleNumber.setVisibility(View.VISIBLE);
								holder.tvSellPrice.setVisibility(View.VISIBLE);
							}
						} else {
							if (priceData.getSellPrice() != 0) {
								String finalPrice = priceData.getSellPrice() % 100 == 0 ? "" + Math.round(priceData.getSellPrice() / 100) : "" + Math.round(priceData.getSellPrice() / 100 + 0.5);
								String pricePerString = "";
								if (dateSelected)
									pricePerString = Prop.defaultInstance().getSingleDynamicWord(locale, mContext).getResultList().getEuroParPers();
								else
									pricePerString = Prop.defaultInstance().getSingleDynamicWord(locale, mContext).getResultList().getEuroEtoileParPersonnes();
								pricePerString = pricePerString.replace("%@", "");
								pricePerString = pricePerString.replaceAll("[0-9]{1,2}", String.valueOf(userSessionManager.getTotalComposition()));
								String finalPricePer = "";
								String pricePer = "";
								if (!TextUtils.isEmpty(pricePerString)) {
									if (pricePerString.length() > 1) {
										finalPricePer = pricePerString.substring(0, 1);
										pricePer = pricePerString.split(SEPARATOR)[1];
									} else
										finalPricePer = pricePerString;
								}

								holder.tvSellPrice.setText(finalPrice + finalPricePer);
								holder.tvSellPrice.setVisibility(View.VISIBLE);
								holder.tvPeopleNumber.setText(Html.fromHtml(" <small>" + SEPARATOR + pricePer + "</small>"));
								holder.tvPeopleNumber.setVisibility(View.VISIBLE);
							}
							// The discount badge shows only above 10 percent: 10 stays hidden,
							// while 11 shows "-11%".
							if (priceData.getPromoPercentageRounded() > 10) {
								holder.tvDiscount.setText("-" + (int) priceData.getPromoPercentageRounded() + "%");
								holder.tvDiscount.setVisibility(View.VISIBLE);
							}
						}

					}
					// An available-room count of -1 never shows the alert. Any other count at or
					// below the configured maximum does, with the singular text for exactly 1 and
					// "%@" replaced by the count.
					if (exactMatch.getWeekend().get(0).getAvailableRooms() != -1 && exactMatch.getWeekend().get(0).getAvailableRooms() <= Prop.defaultInstance().getConfigData(mContext).getConfigSearchResults().getRoomAlertMax()) {
						holder.tvRoomAvailable.setVisibility(View.VISIBLE);
						String roomAvailable = exactMatch.getWeekend().get(0).getAvailableRooms() == 1 ? Prop.defaultInstance().getSingleDynamicWord(locale, mContext).getResultList().getPlusQueChambre() : Prop.defaultInstance().getSingleDynamicWord(locale, mContext).getResultList().getPlusQueChambres();
						roomAvailable = roomAvailable.replace("%@", "" + exactMatch.getWeekend().get(0).getAvailableRooms());
						holder.tvRoomAvailable.setText(roomAvailable);
					}
					holder.tvPackageName.setVisibility(View.VISIBLE);
					holder.tvPackageName.setText(exactMatch.getWeekend().get(0).getLabel());
				}
				// The image was cleared earlier, so a row with an empty or null URL shows no image
				// instead of a recycled one.
				if(exactMatch.getWeekend().get(0) != null && exactMatch.getWeekend().get(0).getImageUrl() != null && !exactMatch.getWeekend().get(0).getImageUrl().equals("")){
					holder.ivImage.setVisibility(View.VISIBLE);
					GlideTools.INSTANCE.loadBitmap(mContext,exactMatch.getWeekend().get(0).getImageUrl() ,holder.ivImage,0,holder.progressBar,false);
				}
			}
			if(isGeoLocalized && exactMatch.getLocation() != null){
				// When geolocalized, the distance is added only for items that have a
				// location.
				LatLng source=new LatLng(exactMatch.getLocation().getLat(), exactMatch.getLocation().getLng());
				// Distance in kilometres from the stored latLng to the item's coordinates.
				float distance=calculateDistance(latLng, source);
				String km= Prop.defaultInstance().getSingleDynamicWord(locale, mContext).getResultList().getKm();
				if(km!=null) {
					// Under 1 km, one decimal is shown with a comma, so 0.46 becomes "0,5".
					// Otherwise the value rounds up: both 3.0 and 3.2 become 4.
					if (distance < 1) {
						km = km.replace("%@", new DecimalFormat("0.#").format(distance));
						km = km.replace(".", ",");
					} else {
						km = km.replace("%@", "" + Math.round(distance + 0.5));
					}
					// Non-breaking spaces keep the distance on one line once Html.fromHtml renders
					// the address with the distance appended.
					km = km.replace(" ", UNBREAKABLE_SPACE);
					holder.tvAddress.setText(Html.fromHtml(holder.tvAddress.getText() + ", " + km));
				}else{
					// With no km label in the current locale, the whole address line is hidden.
					holder.tvAddress.setVisibility(View.INVISIBLE);
				}
			}

		}
		// The listener is set again on every bind, so a recycled row reports its current item; the
		// final copy lets the anonymous class capture it.
		final MatchData finalExactMatch = exactMatch;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (finalExactMatch != null && finalExactMatch.getWeekend() != null && finalExactMatch.getWeekend().size() > 0 && finalExactMatch.getWeekend().get(0) != null) {
					onClickListener.onClick(finalExactMatch.getWeekend().get(0).getId());
				}
			}
		});
		return convertView;
	}
	/**
	 * Location.distanceTo returns metres, which are divided by 1000 to give kilometres; the
	 * provider names only label the two points.
	 */
	private float calculateDistance(LatLng mapCenter,LatLng hotel){
		Location locationA = new Location("point A");

		locationA.setLatitude(mapCenter.latitude);
		locationA.setLongitude(mapCenter.longitude);

		Location locationB = new Location("point B");

		locationB.setLatitude(hotel.latitude);
		locationB.setLongitude(hotel.longitude);

		float distance = locationA.distanceTo(locationB) / 1000;

		return distance;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.result_parent_layout, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Only the first approximate position gets the 50 dp title, and every other header is
		// collapsed to height 0. When the exact list is empty, position 0 matches and the title
		// appears at the top.
		if (position == exactMatchDatas.size()) {
			ViewGroup.LayoutParams params = holder.tvName.getLayoutParams();
			params.height =height ;
			holder.tvName.setLayoutParams(params);
			holder.tvName.setText(Prop.defaultInstance().getSingleDynamicWord(locale,mContext).getResultList().getResultatAProximite());

		} else {
			ViewGroup.LayoutParams params = holder.tvName.getLayoutParams();
			params.height = 0;
			holder.tvName.setLayoutParams(params);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// exact matches share one header, approximate matches another
		if(position < exactMatchDatas.size()){
			// Exact positions share header id 1 and approximate positions share id 2, so the
			// sticky list draws one header per group.
			return 1;
		}else{
			return 2;
		}
	}

	@Override
	public Object[] getSections() {
		// No sections are provided; every position maps to section 0 and every section maps to
		// position 0.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}




	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}


	/**
	 * Caches the title view of a header row in its tag.
	 */
	private class HeaderViewHolder {
		TextView tvName;
	}

	/**
	 * Caches the views of a result row in its tag, so getView avoids repeating findViewById.
	 */
	private class ViewHolder {
		TextView tvHotelName;
		TextView tvRating;
		TextView tvRatingMax;
		TextView tvAddress;
		TextView tvDiscount;
		TextView tvSellPrice;
		TextView tvPeopleNumber;
		TextView tvPackageName;
		TextView tvRoomAvailable;
		ProgressWheel progressBar;
		ImageView ivImage;
		public TextView tvFromPrice;
	}

}

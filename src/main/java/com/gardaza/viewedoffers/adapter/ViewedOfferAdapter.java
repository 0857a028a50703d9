/*
 * Binds a list of matched stays to rows of a result list and opens the detail screen when a row is
 * tapped. getView recycles rows through a ViewHolder stored as the view tag and resets every
 * optional field. It then fills the name with star marks, the rating, the address with an optional
 * distance from the user, and the price, promo, package label and image of the first weekend
 * offer. A tap cancels the viewed-offers fragment's pending web call and requests the details. The
 * id field remembers the latest request, so only its response reaches onHotelStayWSLoadedCallback,
 * which hands the raw body to the stay fragment.
 */
package com.gardaza.viewedoffers.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.gardaza.R;
import com.gardaza.api.GlideTools;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.MatchData;
import com.gardaza.utils.Prop;
import com.gardaza.widget.ProgressWheel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ViewedOfferAdapter extends ArrayAdapter<MatchData> {

    /**
     * Weekend id of the most recent detail request; the request callbacks compare against it to
     * drop outdated answers, and a positive value is passed on in the bundle.
     */
    private int id;

    /**
     * Backing list read by getCount and getView; it is not handed to the super constructor, so the
     * row count comes from the getCount override below rather than from ArrayAdapter's own
     * storage.
     */
    private ArrayList<MatchData> matchData;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvHotelName;
        TextView tvAddress;
        TextView tvPackageName;
        TextView tvRating;
        TextView tvMaxRating;
        TextView tvSellPrice;
        TextView tvDiscount;
        TextView tvPeopleNumber;
        TextView tvRoomAvailable;
        ImageView ivImage;
        ProgressWheel progressBar;
    }

    public ViewedOfferAdapter(Context context, int resId, ArrayList<MatchData> matchData) {
        super(context, resId);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.matchData = matchData;
    }

    @Override
    public int getCount() {
        return matchData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated with attachToRoot false, since the list attaches it itself; its
        // holder is stored as the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.result_list_child_view, parent, false);

            holder.tvHotelName = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvRating = (TextView) convertView.findViewById(R.id.tv_rating);
            holder.tvMaxRating = (TextView) convertView.findViewById(R.id.tv_rating_max);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_promo);
            holder.tvSellPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvPeopleNumber = (TextView) convertView.findViewById(R.id.tv_price_per_person);
            holder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_package_name);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_stay);
            holder.progressBar = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
            holder.tvRoomAvailable = (TextView) convertView.findViewById(R.id.tv_room_available);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item skips all binding; the row still gets a click listener, which does nothing
        // for it.
        final MatchData matchItem = matchData.get(position);
        if (matchItem != null) {
            // Recycled rows carry the previous item's state, so every optional part is hidden and
            // the image reset before the sections below show what applies. The price view is GONE
            // so it frees its space; the others keep theirs.
            holder.tvRating.setVisibility(View.INVISIBLE);
            holder.tvAddress.setVisibility(View.INVISIBLE);
            holder.tvDiscount.setVisibility(View.INVISIBLE);
            holder.tvPackageName.setVisibility(View.INVISIBLE);
            holder.tvSellPrice.setVisibility(View.GONE);
            holder.tvRoomAvailable.setVisibility(View.INVISIBLE);
            holder.tvPeopleNumber.setVisibility(View.INVISIBLE);
            holder.ivImage.setImageResource(R.drawable.gardaza_default_img);

            // name
            holder.tvHotelName.setText(matchItem.getLabel());
            // One STAR_SYMBOL per star is appended after the label, e.g. 3 stars turn "Hotel" into
            // "Hotel ***".
            if (matchItem.getStar() != 0) {
                String star = "";
                for (int i = 0; i < matchItem.getStar(); i++) {
                    star += STAR_SYMBOL;
                }
                holder.tvHotelName.setText(holder.tvHotelName.getText() + " " + star);
            }

            // rating
            if (matchItem.getReview() != null) {
                // The average is printed as a double, e.g. 4.5 shows "4.5"; the max-rating label
                // is shown or hidden along with it.
                holder.tvRating.setVisibility(View.VISIBLE);
                holder.tvMaxRating.setVisibility(View.VISIBLE);
                holder.tvRating.setText(String.valueOf(matchItem.getReview().getAverage()));
            } else {
                holder.tvRating.setVisibility(View.INVISIBLE);
                holder.tvMaxRating.setVisibility(View.INVISIBLE);
            }

            //location
            holder.tvAddress.setText("");
            // The address is cleared above so a recycled row never shows the previous address; it
            // is shown only when the item has a location.
            if (matchItem.getLocation() != null) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(matchItem.getLocation().getAddress());
            }

            // Only the first weekend offer of the item is displayed and used for navigation.
            if (matchItem.getWeekend() != null && matchItem.getWeekend().size() != 0) {
                if (matchItem.getWeekend().get(0) != null) {

                    if (matchItem.getWeekend().get(0).getPrice() != null) {

                        // Equal sell and reference prices mean no reduction, so the price and its
                        // per-person suffix go together into the price view. Otherwise they go
                        // into two views and a promo badge may be added. A sell price of 0.0 shows
                        // no price in either case.
                        if (matchItem.getWeekend().get(0).getPrice().getSellPrice() == matchItem.getWeekend().get(0).getPrice().getRefPrice()) {
                            if (matchItem.getWeekend().get(0).getPrice().getSellPrice() != 0.0) {
                                String sellPrice;
                                String perPersonSuffix;
                                int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.result_screen_price_prefix_text_size);
                                int textSizeStar = mContext.getResources().getDimensionPixelSize(R.dimen.result_screen_price_suffix_text_size);
                                // The stored price is divided by 100 and any remainder rounds up:
                                // 12000 gives "120", 12001 gives round(120.51) = 121, and 12099
                                // gives round(121.49) = 121.
                                if (matchItem.getWeekend().get(0).getPrice().getSellPrice() % 100.0 == 0.0) {
                                    sellPrice = "" + (Math.round(matchItem.getWeekend().get(0).getPrice().getSellPrice() / 100.0));
                                } else {
                                    sellPrice = "" + (Math.round(matchItem.getWeekend().get(0).getPrice().getSellPrice() / 100.0 + 0.5));
                                }

                                SpannableString priceSpannable = new SpannableString(sellPrice);
                                priceSpannable.setSpan(new AbsoluteSizeSpan(textSize), 0, sellPrice.length(), 0);

                                // Get PEOPLE PRICE from dynamic wording
                                perPersonSuffix = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getLess2HourActive().getEuro_etoile_par_personne();
                                // Drops the "%@" placeholder from the Less2HourActive per-person
                                // wording, leaving only the suffix text.
                                perPersonSuffix = perPersonSuffix.replace("%@", "");

                                SpannableString starPriceSpannable = new SpannableString(perPersonSuffix);
                                starPriceSpannable.setSpan(new AbsoluteSizeSpan(textSizeStar), 0, perPersonSuffix.length(), 0);

                                // TextUtils.concat keeps both size spans in one CharSequence; the
                                // empty middle string adds nothing.
                                CharSequence priceText = TextUtils.concat(priceSpannable, "", starPriceSpannable);
                                holder.tvSellPrice.setText(priceText);
                                holder.tvSellPrice.setVisibility(View.VISIBLE);
                            }

                        } else {

                            if (matchItem.getWeekend().get(0).getPrice().getSellPrice() != 0.0) {

                                String sellPrice;
                                String perPersonSuffix;
                                int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.result_screen_price_prefix_text_size);
                                int textSizeStar = mContext.getResources().getDimensionPixelSize(R.dimen.result_screen_price_suffix_text_size);
                                if (matchItem.getWeekend().get(0).getPrice().getSellPrice() % 100.0 == 0.0) {
                                    sellPrice = "" + (Math.round(matchItem.getWeekend().get(0).getPrice().getSellPrice() / 100.0));
                                } else {
                                    sellPrice = "" + (Math.round(matchItem.getWeekend().get(0).getPrice().getSellPrice() / 100.0 + 0.5));
                                }
                                // Get PEOPLE PRICE from dynamic wording
                                perPersonSuffix = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getConsultedOffer().getEuro_etoile_par_personne();
                                // This suffix comes from the ConsultedOffer wording, unlike the
                                // equal-price branch; its "%@" placeholder is dropped the same
                                // way.
                                perPersonSuffix = perPersonSuffix.replace("%@", "");

                                // A euro sign in the suffix is moved onto the price, e.g. price
                                // "121" with suffix "€/pers." becomes "121€" and "/pers.".
                                if (perPersonSuffix.contains("€")) {
                                    sellPrice = sellPrice + "€";
                                    perPersonSuffix = perPersonSuffix.replace("€", "");
                                }

                                SpannableString priceSpannable = new SpannableString(sellPrice);
                                priceSpannable.setSpan(new AbsoluteSizeSpan(textSize), 0, sellPrice.length(), 0);

                                SpannableString starPriceSpannable = new SpannableString(perPersonSuffix);
                                starPriceSpannable.setSpan(new AbsoluteSizeSpan(textSizeStar), 0, perPersonSuffix.length(), 0);

                                // Price and suffix go to separate views here, each with its own
                                // text size.
                                holder.tvSellPrice.setText(priceSpannable);
                                holder.tvPeopleNumber.setText(starPriceSpannable);
                                holder.tvPeopleNumber.setVisibility(View.VISIBLE);
                                holder.tvSellPrice.setVisibility(View.VISIBLE);
                            }

                            //Promo
                            if (matchItem.getWeekend().get(0).getPrice().getPromoPercentageRounded() > 10) {
                                String promoPercent;
                                // Get PROMO PERCENTAGE from dynamic wording
                                promoPercent = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getConsultedOffer().getPourcentage();

                                promoPercent = promoPercent.replace("%@", "");
                                // The badge exists only for a rounded promo above 10. The cast
                                // truncates, so 25.7 shows "-25" followed by the wording minus
                                // "%@".
                                promoPercent = "-" + (int) matchItem.getWeekend().get(0).getPrice().getPromoPercentageRounded() + promoPercent;
                                holder.tvDiscount.setText(promoPercent);
                                holder.tvDiscount.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The package label is shown for any non-null first weekend, with or without a
                    // price.
                    holder.tvPackageName.setVisibility(View.VISIBLE);
                    holder.tvPackageName.setText(matchItem.getWeekend().get(0).getLabel());
                }
                // With no image URL the default drawable set above stays; otherwise GlideTools
                // loads the image into the row, given the default drawable and the row's progress
                // wheel.
                if (matchItem.getWeekend().get(0).getImageUrl() != null && !matchItem.getWeekend().get(0).getImageUrl().equals("")) {
                    holder.ivImage.setVisibility(View.VISIBLE);
                    GlideTools.INSTANCE.loadBitmap(mContext, matchItem.getWeekend().get(0).getImageUrl(), holder.ivImage, R.drawable.gardaza_default_img, holder.progressBar, true);
                }
            }



            // The distance is added only when the activity reports a geolocated user and the item
            // has a location.
            if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
                double lat = HomeFragmentActivity.defaultInstance().getCurrentLat();
                double lng = HomeFragmentActivity.defaultInstance().getCurrentLng();
                LatLng myLocation = new LatLng(lat, lng);
                if (matchItem.getLocation() != null) {
                    float distanceKm = calculateDistance(myLocation, new LatLng(matchItem.getLocation().getLat(), matchItem.getLocation().getLng()));

                    String distance = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getConsultedOffer().getKm();
                    // Under 1 km one decimal is kept and the point turned into a comma, e.g. 0.46
                    // gives "0,5". From 1 km the value is rounded up via round(d + 0.5), so 3.2
                    // and 3.0 both give 4.
                    if (distanceKm < 1) {
                        distance = distance.replace("%@", new DecimalFormat("0.#").format(distanceKm));
                        distance = distance.replace(".", ","); // decimal comma
                    } else {
                        distance = distance.replace("%@", Math.round(distanceKm + 0.5) + "");
                    }
                    // The formatted distance is appended in brackets after the address already in
                    // the view.
                    holder.tvAddress.setText(holder.tvAddress.getText() + " (" + distance + ")");
                }
            }
        }
        // Set on every bind, replacing the listener of the item this recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchItem != null && matchItem.getWeekend() != null && matchItem.getWeekend().size() > 0 && matchItem.getWeekend().get(0) != null) {
                    if (HomeFragmentActivity.defaultInstance().getViewedOffersFragment() != null) {
                        // Cancels the fragment's pending web call before asking for the stay
                        // details.
                        HomeFragmentActivity.defaultInstance().getViewedOffersFragment().cancelWSCall();
                    }
                    goToMyStayScreen(matchItem.getWeekend().get(0).getId());
                }
            }
        });
        return convertView;
    }

    /**
     * Location.distanceTo returns metres, divided here by 1000 to get kilometres, e.g. 1500 m
     * gives 1.5; the provider names are only labels.
     */
    private float calculateDistance(LatLng latStart, LatLng latEnd) {
        Location locationStart = new Location("point A");
        locationStart.setLatitude(latStart.latitude);
        locationStart.setLongitude(latStart.longitude);

        Location locationEnd = new Location("point B");
        locationEnd.setLatitude(latEnd.latitude);
        locationEnd.setLongitude(latEnd.longitude);

        float distance = locationStart.distanceTo(locationEnd);
        return distance / 1000.0f;
    }

    private void goToMyStayScreen(int id) {
        // Recording the id before the request makes any earlier request outdated; the callbacks
        // below compare their captured requestId with this field.
        this.id = id;
        final int requestId = id;
        // The progress bar shown here is hidden by onHotelStayWSLoadedCallback on success or
        // failure; an outdated request leaves that to the latest one.
        HomeFragmentActivity.defaultInstance().showProgressBar();
        OKHttpHelper.Companion.getInstance().getDetail(SearchCriteria.newBuilder().id((long) id).callback(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (requestId == ViewedOfferAdapter.this.id) {
                    onHotelStayWSLoadedCallback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (requestId == ViewedOfferAdapter.this.id) {
                    onHotelStayWSLoadedCallback.onResponse(call, response);
                } else {
                    // An outdated response is closed unread so its connection is released.
                    response.close();
                }
            }
        }).build());
    }

    /**
     * Failures are logged and the progress bar is hidden.
     */
    Callback onHotelStayWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read as a string before the status is checked. On success it is passed
            // raw under "myStayData", with "weekendId" added only for a positive id. Here id
            // equals the request's id, since goToMyStayScreen forwards only the latest response.
            String myStayData = response.body().string();
            if (response.isSuccessful() && myStayData != null) {
                Bundle bundle = new Bundle();
                bundle.putString("myStayData", myStayData);
                if (id > 0)
                    bundle.putInt("weekendId", id);
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT, bundle, false);
            }
            // Hidden whether or not the response was successful, so a failed status leaves the
            // user on the list.
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }
    };

    /**
     * Appended once per star after the hotel name.
     */
    private static final String STAR_SYMBOL = "*";
}

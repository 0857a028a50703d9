/*
 * Binds a list of MatchData records to flash-sale result rows. Each row shows the label with star
 * marks, the review average, the address with an optional distance, the first weekend's price,
 * discount, low-room alert, package label and image. All wording comes from the localized dynamic
 * words held by Prop. Tapping a row cancels pending requests, asks OKHttpHelper for the first
 * weekend's detail, and on response passes the raw body, the weekend id and the check-in date to
 * HomeFragmentActivity to open the stay fragment. The tapped id is kept in a field between the
 * click and the callback.
 */
package com.gardaza.sale.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.gardaza.map.model.WeekendData;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;
import com.gardaza.widget.ProgressWheel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The row count and each row's data come from the list passed to the constructor, not from
 * ArrayAdapter's own storage, which the super call leaves empty.
 */
public class VenteFlashAdapter extends ArrayAdapter<MatchData> {

    /**
     * Repeated once per star in the hotel name, so 3 stars becomes "Name ***".
     */
    public static final String STAR = "*";
    private LayoutInflater mInflater;
    private ArrayList<MatchData> matchData;
    private Context mContext;
    /**
     * Weekend id of the most recent tap, written by goToMyStayScreen and read by the response
     * callback; a later tap overwrites it.
     */
    private int id;


    public VenteFlashAdapter(Context context, int resource, ArrayList<MatchData> matchData) {
        super(context, resource);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.matchData = matchData;
    }


    @Override
    public int getCount() {
        // Overridden because ArrayAdapter's own list is empty here; without it the list view would
        // show no rows.
        return matchData.size();
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated, not on
     * each reuse.
     */
    private class ViewHolder {
        TextView tvHotelName, tvAddress, tvDiscount, tvSellPrice,
                tvPackageName,tvMaxRating,tvRoomAvailable,tvPeopleNumber;
        ProgressWheel progressBar;
        ImageView ivImage;
        public TextView tvRating,tvFromPrice;
    }


    /**
     * Location.distanceTo returns metres, so dividing by 1000 gives kilometres; the provider names
     * are only labels and play no part in the result.
     */
    private float calculateDistance(LatLng currentPosition, LatLng hotelPosition) {
        Location locationA = new Location("point A");
        locationA.setLatitude(currentPosition.latitude);
        locationA.setLongitude(currentPosition.longitude);

        Location locationB = new Location("point B");
        locationB.setLatitude(hotelPosition.latitude);
        locationB.setLongitude(hotelPosition.longitude);
        float distance = locationA.distanceTo(locationB) / 1000; // in km

        return distance;
    }

    /**
     * Rows are recycled, so every field a row may show is reset to hidden first; otherwise a
     * reused row would keep another hotel's price, discount or alert.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.result_list_child_view, parent, false);

            holder.tvHotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name);
            holder.tvRating = (TextView) convertView.findViewById(R.id.tv_rating);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.tvSellPrice = (TextView) convertView.findViewById(R.id.tv_selling_price);
            holder.tvPeopleNumber = (TextView) convertView.findViewById(R.id.tv_peopleNumber);
            holder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_package_name);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_stay);
            holder.progressBar = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
            holder.tvRoomAvailable = (TextView) convertView.findViewById(R.id.tv_room_available);
            holder.tvMaxRating = (TextView) convertView.findViewById(R.id.tv_rating_max);
            holder.tvFromPrice = (TextView) convertView.findViewById(R.id.tv_a_partir_de);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MatchData m = matchData.get(position);
        if (m != null) {
            holder.tvRating.setVisibility(View.INVISIBLE);
            holder.tvAddress.setVisibility(View.INVISIBLE);

            holder.tvDiscount.setVisibility(View.INVISIBLE);
            holder.tvPackageName.setVisibility(View.INVISIBLE);
            holder.tvSellPrice.setVisibility(View.GONE);
            holder.tvPeopleNumber.setVisibility(View.INVISIBLE);
            holder.tvRoomAvailable.setVisibility(View.INVISIBLE);

            holder.tvHotelName.setText(m.getLabel());

            // Uses AppSettings.locale, while the other localized words in this method use the
            // locale from HomeFragmentActivity.
            holder.tvFromPrice.setText(Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale,mContext).getProduct().getA_partir_de());

            // Appends one STAR per star after a space; a count of 0 leaves the name unchanged.
            if (m.getStar() != 0) {
                String star = "";
                for (int i = 0; i < m.getStar(); i++)
                    star = star + STAR;

                holder.tvHotelName.setText(holder.tvHotelName.getText() + " " + star);
            }

            // The max-rating label is toggled together with the average so the two are always
            // shown or hidden as a pair.
            if (m.getReview() != null) {
                holder.tvRating.setVisibility(View.VISIBLE);
                holder.tvMaxRating.setVisibility(View.VISIBLE);
                holder.tvRating.setText(String.valueOf(m.getReview().getAverage()));
            } else {
                holder.tvRating.setVisibility(View.INVISIBLE);
                holder.tvMaxRating.setVisibility(View.INVISIBLE);
            }

            // Cleared before the location check because the distance step later appends to
            // whatever text is here.
            holder.tvAddress.setText("");
            if (m.getLocation() != null) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(m.getLocation().getAddress());
            }

            // Only the first weekend entry drives the price, the rooms, the package label and the
            // image.
            if (m.getWeekend() != null && m.getWeekend().size() != 0) {
                if (m.getWeekend().get(0) != null) {
                    if (m.getWeekend().get(0).getPrice() != null) {
                        // When sell and reference prices are equal no discount is shown, and the
                        // price text is split around the price instead.
                        if (m.getWeekend().get(0).getPrice().getSellPrice() == m.getWeekend().get(0).getPrice().getRefPrice()) {
                            if (m.getWeekend().get(0).getPrice().getSellPrice() != 0) {
                                // Divides by 100; exact multiples are shown as is and anything
                                // else rounds up to the next whole unit, e.g. 12300 gives "123"
                                // and 12345 gives "124".
                                String price = m.getWeekend().get(0).getPrice().getSellPrice() % 100 == 0 ? "" + Math.round(m.getWeekend().get(0).getPrice().getSellPrice() / 100) : "" + Math.round((m.getWeekend().get(0).getPrice().getSellPrice() / 100) + 0.5);
                                // The "%@" placeholder is removed rather than filled, because the
                                // price goes in its own view.
                                String priceText = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getLess2HourActive().getEuro_etoile_par_personne().replace("%@", "");


                                // first character goes next to the price, the rest is shown small below it
                                String prefix = "";
                                String suffix = "";

                                // Example: if the text after removal is "ABC", the price view
                                // shows "124A" and the view below shows "BC" in small type; a
                                // one-character text leaves the lower view empty.
                                if(!TextUtils.isEmpty(priceText)){
                                    if (priceText.length()>1){
                                        prefix = priceText.substring(0,1);
                                        suffix = priceText.substring(1,priceText.length());
                                    }else{
                                        prefix = priceText;
                                    }
                                }
                                holder.tvSellPrice.setText(price+prefix);
                                holder.tvPeopleNumber.setText(Html.fromHtml("<small>"+suffix+"</small>"));
                                holder.tvPeopleNumber.setVisibility(View.VISIBLE);
                                holder.tvSellPrice.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Same price rounding as above, but here only a euro sign found in the
                            // localized text is moved next to the number and the rest is shown
                            // small below. The two dimension values read here are not applied to
                            // any view.
                            if (m.getWeekend().get(0).getPrice().getSellPrice() != 0) {
                                int prefix_textview_text_size = mContext.getResources().getDimensionPixelSize(R.dimen.result_screen_price_prefix_text_size);
                                int suffix_textview_text_size = mContext.getResources().getDimensionPixelSize(R.dimen.result_screen_price_suffix_text_size);

                                String price = m.getWeekend().get(0).getPrice().getSellPrice() % 100 == 0 ? "" + Math.round(m.getWeekend().get(0).getPrice().getSellPrice() / 100) : "" + Math.round((m.getWeekend().get(0).getPrice().getSellPrice() / 100) + 0.5);
                                String priceText = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getLess2HourActive().getEuro_etoile_par_personne().replace("%@", "");
                                if (priceText.contains("€")) {
                                    price = price + "€";
                                    priceText = priceText.replace("€", "");
                                }
                                holder.tvSellPrice.setText(price);
                                holder.tvPeopleNumber.setText(Html.fromHtml("<small>"+priceText+"</small>"));
                                holder.tvPeopleNumber.setVisibility(View.VISIBLE);
                                holder.tvSellPrice.setVisibility(View.VISIBLE);
                            }
                            // Shown only when the rounded promotion exceeds 10, so 25 gives "-25%"
                            // and exactly 10 shows nothing; the cast drops any fraction.
                            if (m.getWeekend().get(0).getPrice().getPromoPercentageRounded() > 10) {
                                holder.tvDiscount.setText("-" + (int) (m.getWeekend().get(0).getPrice().getPromoPercentageRounded()) + "%");
                                holder.tvDiscount.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // -1 means no room count, and then no alert is shown; otherwise the alert
                    // appears only at or below the configured room-alert maximum.
                    if (m.getWeekend().get(0).getAvailableRooms() != -1) {
                        if (m.getWeekend().get(0).getAvailableRooms() <= Prop.defaultInstance().getConfigData(mContext).getConfigSearchResults().getRoomAlertMax()) {
                            holder.tvRoomAvailable.setVisibility(View.VISIBLE);
                            // Picks the singular text for exactly one room and the plural text
                            // otherwise, then puts the count in place of "%@".
                            String availableRoom = (m.getWeekend().get(0).getAvailableRooms() == 1 ?
                                    Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getLess2HourActive().getPlus_que_chambre() :
                                    Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getLess2HourActive().getPlus_que_chambres()).replace("%@", "" + m.getWeekend().get(0).getAvailableRooms());
                            holder.tvRoomAvailable.setText(availableRoom);
                        }
                    }

                    holder.tvPackageName.setVisibility(View.VISIBLE);
                    holder.tvPackageName.setText(m.getWeekend().get(0).getLabel());
                }

                // Without a URL the default drawable is set directly; otherwise GlideTools loads
                // the image, using the row's progress wheel and the same default drawable.
                if (m.getWeekend().get(0).getImageUrl() != null && !m.getWeekend().get(0).getImageUrl().equals("")) {
                    holder.ivImage.setVisibility(View.VISIBLE);
                    GlideTools.INSTANCE.loadBitmap(mContext, m.getWeekend().get(0).getImageUrl(), holder.ivImage, R.drawable.gardaza_default_img, holder.progressBar, true);

                } else {
                    holder.ivImage.setImageResource(R.drawable.gardaza_default_img);
                }
            }

            // The distance is added only when the activity reports a current position and the
            // hotel has a location.
            if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
                double currentLat = HomeFragmentActivity.defaultInstance().getCurrentLat();
                double currentLng = HomeFragmentActivity.defaultInstance().getCurrentLng();
                LatLng currentPosition = new LatLng(currentLat, currentLng);

                if (m.getLocation() != null) {
                    LatLng hotelPosition = new LatLng(m.getLocation().getLat(), m.getLocation().getLng());

                    float distance = calculateDistance(currentPosition, hotelPosition);
                    String km = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getResultList().getKm();
                    if (km != null) {
                        // Under 1 km one decimal is kept and any dot becomes a comma, e.g. 0.37
                        // gives "0,4". Otherwise 0.5 is added before rounding, so 3.2 gives 4.
                        if (distance < 1) {
                            km = km.replace("%@", new DecimalFormat("0.#").format(distance)).replace(".", ",");
                        } else {
                            km = km.replace("%@", "" + Math.round(distance + 0.5));
                        }

                        // Spaces in the distance text become non-breaking spaces so it stays on
                        // one line after the address. The whole string is parsed as HTML.
                        holder.tvAddress.setText(Html.fromHtml(holder.tvAddress.getText() + ", " + km.replace(" ", "&nbsp;")));
                    } else {
                        // With no localized "km" text the address view is hidden entirely, not
                        // just left without the distance.
                        holder.tvAddress.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // A new listener is set on every bind so a recycled row opens the weekend it now shows;
        // rows without a first weekend ignore taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m != null) {
                    if (m.getWeekend() != null && m.getWeekend().size() > 0 && m.getWeekend().get(0) != null) {
                        // Pending requests through the shared helper and the fragment's pagination
                        // call are cancelled before the detail request starts.
                        OKHttpHelper.Companion.getInstance().cancelRequests();

                        HomeFragmentActivity.defaultInstance().getFlashSaleFragment().cancelPaginationWSCall();
                        goToMyStayScreen(m.getWeekend().get(0).getId());
                    }
                }
            }
        });
        return convertView;
    }

    private void goToMyStayScreen(int weekendID) {
        // Must be stored before the request is sent, because the callback reads it to fill the
        // "weekendId" entry.
        this.id = weekendID;
        HomeFragmentActivity.defaultInstance().showProgressBar();
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        // The check-in value is taken from the flash-sale fragment when the tap happens and sent
        // with the weekend id.
        builder.id((long) weekendID)
                .checkIn(HomeFragmentActivity.defaultInstance().getFlashSaleFragment().getCheckIn())
                .callback(onHotelStayWSLoadedCallback);
        OKHttpHelper.Companion.getInstance().getDetail(builder.build());
    }

    /**
     * Both outcomes hide the progress bar that goToMyStayScreen showed, so a failed request does
     * not leave it spinning.
     */
    Callback onHotelStayWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The whole body is read into one string and handed on unparsed under "myStayData".
            String myStayData = response.body().string();

            if (myStayData != null) {
                Bundle data = new Bundle();
                data.putString("myStayData", myStayData);
                // The id is added only when positive, and the check-in only when the fragment and
                // its value exist, so the stay fragment may receive either entry or neither.
                if (id > 0) {
                    data.putInt("weekendId", id);
                }
                if (HomeFragmentActivity.defaultInstance().getFlashSaleFragment() != null) {
                    if (HomeFragmentActivity.defaultInstance().getFlashSaleFragment().getCheckIn() != null) {
                        data.putString("checkIn", HomeFragmentActivity.defaultInstance().getFlashSaleFragment().getCheckIn());
                    }
                }
                // The final argument passes false to changeFragment.
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT, data, false);
            }

            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }
    };
}

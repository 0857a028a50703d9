/*
 * Binds a list of weekend-deal hotels to list rows and, when a row is tapped, fetches that deal's
 * details and opens the stay screen. getView fills each recycled row from a MatchData, reading
 * only its first weekend entry, and formats localized texts from Prop with HomeFragmentActivity's
 * locale. A tap cancels pending OkHttp requests, stores the deal id in the id field and starts a
 * detail request. onHotelStayWSLoadedCallback later reads that same field, so the id passed along
 * is always the one from the latest tap.
 */
package com.gardaza.sale.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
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
 * Rows come from the list held in matchData, not from ArrayAdapter's own storage, because the
 * superclass constructor is given no objects.
 */
public class WeekEndDealsAdapter extends ArrayAdapter<MatchData> {

    /**
     * Repeated once per star unit after the hotel name.
     */
    public static final String STAR_SYMBOL = "*";
    /**
     * Splits the localized per-person text into the part before and the part after the slash.
     */
    public static final String SEPARATOR   = "/";

    private Context                 mContext;
    private LayoutInflater          mInflater;
    private ArrayList<MatchData>    matchData;
    /**
     * Weekend id of the last tapped row, written by goToMyStayScreen and read by the detail
     * callback.
     */
    private int id ;


    public WeekEndDealsAdapter(Context context, int textViewResourceId,
                     ArrayList<MatchData> objects) {
        super(context,  textViewResourceId);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.matchData=	objects;
    }

    /**
     * The count has to come from matchData because the superclass was built without the list and
     * would report zero rows.
     */
    @Override
    public int getCount() {
        return matchData.size();
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvHotelName;
        TextView tvRating;
        TextView tvRatingMax;
        TextView tvAddress;
        TextView tvDiscount;
        TextView tvSellPrice;
        TextView tvPackageName;
        ImageView ivImage;
        ProgressWheel progressBar;
        TextView tvRoomAvailable;
        TextView tvPeopleNumber;
        public TextView tvFromPrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views cached in the tag; a recycled row reuses the holder
        // stored there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.result_list_child_view, parent, false);
            holder.tvHotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name);
            holder.tvRating = (TextView) convertView.findViewById(R.id.tv_rating);
            holder.tvRatingMax = (TextView) convertView.findViewById(R.id.tv_rating_max);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.tvSellPrice = (TextView) convertView.findViewById(R.id.tv_sell_price);
            holder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_package_name);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_stay);
            holder.progressBar = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
            holder.tvRoomAvailable = (TextView) convertView.findViewById(R.id.tv_room_available);
            holder.tvPeopleNumber = (TextView) convertView.findViewById(R.id.tv_discount_number);
            holder.tvFromPrice = (TextView) convertView.findViewById(R.id.tv_a_partir_de);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MatchData currentItem = matchData.get(position);
        if (currentItem != null) {
            // Recycled rows still show the previous item's state, so optional views are hidden
            // first and shown again only when this item has data for them. The sell price uses
            // GONE so it gives up its space.
            holder.tvRating.setVisibility(View.INVISIBLE);
            holder.tvAddress.setVisibility(View.INVISIBLE);
            holder.tvDiscount.setVisibility(View.INVISIBLE);
            holder.tvPackageName.setVisibility(View.INVISIBLE);
            holder.tvSellPrice.setVisibility(View.GONE);
            holder.tvRoomAvailable.setVisibility(View.INVISIBLE);
            holder.tvPeopleNumber.setVisibility(View.INVISIBLE);
            holder.ivImage.setVisibility(View.INVISIBLE);

            holder.tvHotelName.setText(currentItem.getLabel());
            holder.tvFromPrice.setText(Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale,mContext).getProduct().getA_partir_de());
            // The loop runs while i is below the star value, so a fractional value rounds up: 3.5
            // gives i = 0..3, four stars.
            if (currentItem.getStar()!=0.0){
                String stars = "";
                for (int i =0 ; i<currentItem.getStar() ; i++){
                    stars = stars+STAR_SYMBOL;
                }
                holder.tvHotelName.setText(holder.tvHotelName.getText()+" "+stars);
            }


            // A zero average counts as "no rating" and hides both rating views.
            if (currentItem.getReview() != null && currentItem.getReview().getAverage() != 0) {
                holder.tvRating.setVisibility(View.VISIBLE);
                holder.tvRatingMax.setVisibility(View.VISIBLE);
                holder.tvRating.setText(String.valueOf(currentItem.getReview().getAverage()));
            } else {
                holder.tvRating.setVisibility(View.INVISIBLE);
                holder.tvRatingMax.setVisibility(View.INVISIBLE);
            }

            // Cleared before the optional location so a recycled row never keeps an old address,
            // which the distance suffix below would otherwise extend.
            holder.tvAddress.setText("");
            if (currentItem.getLocation() != null) {
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(currentItem.getLocation().getAddress());
            }

            // Price, room alert, package name and image all come from the first weekend entry
            // only.
            if (currentItem.getWeekend() != null && currentItem.getWeekend().size() != 0) {

                if (currentItem.getWeekend().get(0) != null) {
                    if (currentItem.getWeekend().get(0).getPrice() != null){

                        // When sell and reference prices match there is no discount, so only the
                        // price with the localized per-person suffix is shown.
                        if (currentItem.getWeekend().get(0).getPrice().getSellPrice() == currentItem.getWeekend().get(0).getPrice().getRefPrice()){

                            if (currentItem.getWeekend().get(0).getPrice().getSellPrice() != 0.0) {

                                String result;
                                // The price is divided by 100 and rounded up to a whole number: an
                                // exact multiple is divided directly, otherwise adding 0.5 before
                                // Math.round lifts it, so a quotient of 123.45 gives round(123.95)
                                // = 124.
                                if (currentItem.getWeekend().get(0).getPrice().getSellPrice() %100 == 0){
                                    result =  ""+ Math.round(currentItem.getWeekend().get(0).getPrice().getSellPrice()/100);
                                }else {
                                    result =  ""+Math.round(currentItem.getWeekend().get(0).getPrice().getSellPrice()/100+0.5);
                                }

                                CharSequence fullText = TextUtils.concat(result,""
                                        , Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(),mContext).
                                                getLess2HourActive().getEuro_etoile_par_personne().replace("%@",""));
                                holder.tvSellPrice.setText(fullText);
                                holder.tvSellPrice.setVisibility(View.VISIBLE);
                            }
                        }else {


                            // Discounted branch: the same rounded price is shown, but the
                            // per-person text is split across two views and a discount badge may
                            // appear.
                            if (currentItem.getWeekend().get(0).getPrice().getSellPrice() != 0.0) {

                                String result;
                                if (currentItem.getWeekend().get(0).getPrice().getSellPrice() %100 == 0){
                                    result =  ""+ Math.round(currentItem.getWeekend().get(0).getPrice().getSellPrice()/100);
                                }else {
                                    result =  ""+Math.round(currentItem.getWeekend().get(0).getPrice().getSellPrice()/100+0.5);
                                }

                                String personNumberStr = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(),mContext).
                                        getLess2HourActive().getEuro_etoile_par_personne().replace("%@","");
                                String nbrPersonneStar="";
                                String slashString="";

                                // A euro sign in the template moves onto the price and is removed
                                // from the template, so it is not shown twice.
                                if (personNumberStr.contains("€")){
                                    result+="€";
                                    personNumberStr =personNumberStr.replace("€","");
                                }
                                personNumberStr =personNumberStr.replace("%@","");

                                if (!TextUtils.isEmpty(personNumberStr)){
                                    if (personNumberStr.length()>1){
                                        nbrPersonneStar =personNumberStr.substring(0,1);
                                        slashString =personNumberStr.split(SEPARATOR)[1];
                                    }else {
                                        nbrPersonneStar =personNumberStr;
                                    }
                                }

                                holder.tvSellPrice.setText(result+nbrPersonneStar);
                                holder.tvSellPrice.setVisibility(View.VISIBLE);
                                // The slash is added back here because split drops it.
                                holder.tvPeopleNumber.setText(" /"+slashString);
                                holder.tvPeopleNumber.setVisibility(View.VISIBLE);
                            }

                            // The discount badge appears only above 10 percent, with the
                            // percentage cut to an int, for example "-25%".
                            if (currentItem.getWeekend().get(0).getPrice().getPromoPercentageRounded() > 10) {
                                holder.tvDiscount.setText("-" + (int) currentItem.getWeekend().get(0).getPrice().getPromoPercentageRounded() + "%");
                                holder.tvDiscount.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    // A room count of -1 skips the alert. Otherwise the alert shows when rooms are
                    // at or below the configured maximum, using the singular text for exactly one
                    // room and the plural text otherwise, with "%@" replaced by the count.
                    if (currentItem.getWeekend().get(0).getAvailableRooms() != -1
                            && currentItem.getWeekend().get(0).getAvailableRooms() <= Prop.defaultInstance().getConfigData(mContext).getConfigSearchResults().getRoomAlertMax()) {
                        holder.tvRoomAvailable.setVisibility(View.VISIBLE);
                        String roomsStr = currentItem.getWeekend().get(0).getAvailableRooms() == 1 ?
                                Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(),mContext).
                                getLess2HourActive().getPlus_que_chambre() :
                                Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(),mContext).
                                        getLess2HourActive().getPlus_que_chambres();
                        roomsStr = roomsStr.replace("%@", "" + currentItem.getWeekend().get(0).getAvailableRooms());
                        holder.tvRoomAvailable.setText(roomsStr);
                    }
                    // Shown whenever the first weekend entry is not null, even when it has no
                    // price.
                    holder.tvPackageName.setVisibility(View.VISIBLE);
                    holder.tvPackageName.setText(currentItem.getWeekend().get(0).getLabel());
                }

                //Showing image
                if (currentItem.getWeekend().get(0) != null && currentItem.getWeekend().get(0).getImageUrl() != null && !currentItem.getWeekend().get(0).getImageUrl().equals("")) {
                    //Showing main image
                    holder.ivImage.setVisibility(View.VISIBLE);
                    // The image view is made visible before loading, and the default drawable
                    // stands in while loading or if loading fails.
                    GlideTools.INSTANCE.loadBitmap(mContext, currentItem.getWeekend().get(0).getImageUrl()
                            ,       holder.ivImage,     R.drawable.gardaza_default_img  , holder.progressBar,true);
                }
            }

            // The distance is appended to the address only when the activity has a current
            // position. Without an item location the address view is hidden.
            if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
                double currentLat = HomeFragmentActivity.defaultInstance().getCurrentLat();
                double currentLng = HomeFragmentActivity.defaultInstance().getCurrentLng();
                String distance = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(),mContext).
                        getResultList().getKm();
                LatLng from  = new LatLng(currentLat, currentLng);
                if (currentItem.getLocation() != null) {
                    LatLng to    = new LatLng(currentItem.getLocation().getLat(), currentItem.getLocation().getLng());
                    float dist   = calculateDistance(from, to);
                    if (distance != null) {
                        // Under 1 km, one decimal is kept and the point becomes a comma, so 0.46
                        // gives "0,5". From 1 km up, adding 0.5 before rounding lifts the value,
                        // so 3.2 gives 4.
                        if (dist < 1) {
                            distance = distance.replace("%@", new DecimalFormat("0.#").format(dist)).replace(".", ",");
                        } else {
                            String result;
                            result =  ""+ Math.round(dist+0.5);
                            distance = distance.replace("%@", ""+result);
                        }
                    }

                    // Appends to whatever text is already in the address view, which was cleared
                    // or reset earlier in this call.
                    holder.tvAddress.setText(holder.tvAddress.getText() + " (" + distance + ")");
                } else {
                    holder.tvAddress.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The listener is set on every bind so that a recycled row always opens its current item,
        // captured here as currentItem.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != null && currentItem.getWeekend() != null
                        && currentItem.getWeekend().size() > 0 && currentItem.getWeekend().get(0) != null) {

                    // Pending requests are cancelled before the detail request, so earlier
                    // requests cannot complete after this tap.
                    OKHttpHelper.Companion.getInstance().cancelRequests();
                    goToMyStayScreen(currentItem.getWeekend().get(0).getId());
                }
            }
        });

        return convertView;
    }

    /**
     * Location.distanceTo returns metres. Dividing by 1000 gives the kilometres used for
     * formatting in getView.
     */
    private float calculateDistance(LatLng latLng1, LatLng latLng2) {
        Location a = new Location("point A");
        a.setLatitude(latLng1.latitude);
        a.setLongitude(latLng1.longitude);
        Location b = new Location("point B");
        b.setLatitude(latLng2.latitude);
        b.setLongitude(latLng2.longitude);
        return a.distanceTo(b) / 1000;
    }


    /**
     * Stores the id for the callback, shows the progress bar and requests details with the
     * check-in date from the weekend deals fragment. The progress bar is hidden again in both
     * callback methods.
     */
    private void goToMyStayScreen(int id) {
        this.id = id ;
        HomeFragmentActivity.defaultInstance().showProgressBar();

        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder
                .id((long) id)
                .checkIn(HomeFragmentActivity.defaultInstance().getWeekEndDealsFragment().getCheckIn())
                .callback(onHotelStayWSLoadedCallback);

        OKHttpHelper.Companion.getInstance().getDetail(builder.build());
    }

    /**
     * Handles the detail response. Failure only logs and hides the progress bar; success passes
     * the raw body to the stay screen.
     */
    okhttp3.Callback onHotelStayWSLoadedCallback = new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            // The body is read in full before the success check. The check-in is added again only
            // when the fragment and its date are present, and the id only when it is positive.
            String body = response.body().string();
            if (response.isSuccessful() && body != null) {
                Bundle args = new Bundle();
                args.putString("myStayData", body);

                if (id > 0) {
                    args.putInt("weekendId", id);
                }
                if (HomeFragmentActivity.defaultInstance().getWeekEndDealsFragment() != null && HomeFragmentActivity.defaultInstance().getWeekEndDealsFragment().getCheckIn() != null) {
                    args.putString("checkIn", HomeFragmentActivity.defaultInstance().getWeekEndDealsFragment().getCheckIn());
                }
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT, args, false);
            }

            // Runs on both successful and unsuccessful responses, so the progress bar shown in
            // goToMyStayScreen is always hidden.
            HomeFragmentActivity.defaultInstance().hideProgressBar();

        }
    };
}

/*
 * Binds a list of WeekendData items to rows of the stay_list_child layout. Each row shows a label,
 * up to a configured number of theme tags laid out in pairs, a sell price and an optional discount
 * badge. getView reuses recycled rows through a ViewHolder kept in the view tag, hides every
 * optional part, then shows only what the item supports. Tapping a row calls goToMyStayScreen,
 * which requests the item's details through OKHttpHelper with the constructor's check-in and
 * nights strings. A successful body is passed to HomeFragmentActivity's my-stay fragment in a
 * Bundle.
 */
package com.gardaza.stay.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.WeekendData;
import com.gardaza.utils.Prop;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StayListAdapter extends ArrayAdapter<WeekendData> {

    /**
     * Same list handed to the superclass; getView indexes it directly by position.
     */
    private List<WeekendData> weekendDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Loaded once from the fjallaone_regular.ttf asset and shared by every theme TextView this
     * adapter creates.
     */
    Typeface face;
    /**
     * Both strings are sent with each detail request and copied into the result bundle when
     * non-null; an empty checkIn also changes the price wording.
     */
    private String checkIn,nights;
    private int id;

    public StayListAdapter(Context context, int textViewResourceId,
                                  List<WeekendData> objects, String checkIn, String night) {
        super(context, textViewResourceId, objects);
        this.weekendDatas = objects;
        this.mContext = context;
        this.checkIn = checkIn;
        this.nights = night;
        this.mInflater = LayoutInflater.from(context);
        face = Typeface.createFromAsset(this.mContext.getAssets(), "fjallaone_regular.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // With no recycled row, the layout is inflated and its child views are looked up once and
        // cached in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.stay_list_child, parent, false);
            holder.tvPackageName = (TextView) convertView
                    .findViewById(R.id.tv_package_name);
            holder.tvDiscount = (TextView) convertView
                    .findViewById(R.id.tv_discount_val);
            holder.tvSellPrice = (TextView) convertView
                    .findViewById(R.id.tv_sell_price);
            holder.lltTheme = (LinearLayout) convertView
                    .findViewById(R.id.llt_theme);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves a recycled row exactly as last bound, click listener included.
        if (weekendDatas.get(position) != null) {

            // A recycled row may still show another item's themes, price or discount, so all three
            // start hidden and are shown again only below.
            holder.lltTheme.setVisibility(View.GONE);
            holder.tvDiscount.setVisibility(View.INVISIBLE);
            holder.tvSellPrice.setVisibility(View.INVISIBLE);
            holder.tvPackageName.setText(weekendDatas.get(position).getLabel());

            // A null or empty checkIn selects getEuro_etoile_par_personnes instead of
            // getEuro_par_personne for the price word.
            boolean isDateFilled = !TextUtils.isEmpty(checkIn);

            if (weekendDatas.get(position).getTopTheme() != null ) {

                // Theme rows are rebuilt on every bind; without this a recycled row would keep the
                // previous item's rows and append new ones.
                holder.lltTheme.removeAllViews();

                // themeCount is the smaller of the item's theme count and the configured
                // getTopThemesDisplayed limit, e.g. 5 themes with a limit of 4 gives 4.
                int themeCount = 0;
                if (weekendDatas.get(position).getTopTheme().size() <= Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getTopThemesDisplayed()) {
                    themeCount = weekendDatas.get(position).getTopTheme().size();
                } else {
                    themeCount = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getTopThemesDisplayed();
                }

                // Themes are laid out two per row
                for (int i = 0; i < themeCount; i++) {


                    // Each pass uses two themes because i is also advanced inside the body: with
                    // themeCount 3, pass one shows themes 0 and 1, and pass two shows theme 2
                    // beside an invisible cell.
                    LinearLayout lltTheme = new LinearLayout(mContext);
                    LinearLayout.LayoutParams lltparamsSep = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lltTheme.setOrientation(LinearLayout.HORIZONTAL);
                    lltparamsSep.setMargins(0, 10, 0, 0);
                    lltTheme.setLayoutParams(lltparamsSep);

                    TextView txtTheme = new TextView(mContext);
                    LinearLayout.LayoutParams lltparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    txtTheme.setText(weekendDatas.get(position).getTopTheme().get(i).toUpperCase());
                    txtTheme.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.theme_bg));
                    txtTheme.setTypeface(face);
                    txtTheme.setLayoutParams(lltparams);

                    // The dimension is read in pixels and converted back to sp, so setTextSize in
                    // sp gives the same pixel size on this screen.
                    float themeTextSize = pixelsToSp(HomeFragmentActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.stay_list_theme_text_size));

                    // The prefix check runs on the lower-cased theme text; matching themes get the
                    // large dimension instead.
                    if (weekendDatas.get(position).getTopTheme().get(i).toLowerCase().startsWith("détente") || weekendDatas.get(position).getTopTheme().get(i).toLowerCase().startsWith("ontspann")) {
                        txtTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, pixelsToSp(HomeFragmentActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.stay_list_theme_large_text_size)));
                    } else {
                        txtTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeTextSize);
                    }
                    txtTheme.setSingleLine(true);
                    txtTheme.setEllipsize(TextUtils.TruncateAt.END);
                    txtTheme.setTextColor(mContext.getResources().getColor(R.color.black));
                    txtTheme.setGravity(Gravity.CENTER);

                    lltTheme.addView(txtTheme);

                    // Replacing the earlier wrap-content params with width 0 and weight 1 makes
                    // both cells share the row width equally.
                    LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    llparams.weight = 1;
                    txtTheme.setLayoutParams(llparams);

                    TextView txtThemeTwo = new TextView(mContext);

                    // Moves to the paired theme; the loop's own i++ then steps past it.
                    i++;
                    if (i < themeCount) {
                        txtThemeTwo.setText(weekendDatas.get(position).getTopTheme().get(i).toUpperCase());
                        txtThemeTwo.setVisibility(View.VISIBLE);
                    }else{
                        // INVISIBLE rather than GONE keeps the empty cell taking space, so a lone
                        // last theme stays half-width.
                        txtThemeTwo.setVisibility(View.INVISIBLE);
                    }

                    txtThemeTwo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.theme_bg));

                    llparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    llparams.weight = 1;
                    llparams.setMargins(10, 0, 0, 0);

                    txtThemeTwo.setLayoutParams(llparams);
                    txtThemeTwo.setTypeface(face);
                    txtThemeTwo.setGravity(Gravity.CENTER);
                    txtThemeTwo.setSingleLine(true);

                    // Only a real second theme gets a size; setTextSize(float) uses sp, matching
                    // the first cell's explicit unit.
                    if (i < themeCount) {
                        if (weekendDatas.get(position).getTopTheme().get(i).toLowerCase().startsWith("détente") || weekendDatas.get(position).getTopTheme().get(i).toLowerCase().startsWith("ontspann")) {
                            txtThemeTwo.setTextSize(pixelsToSp(HomeFragmentActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.stay_list_theme_large_text_size)));
                        } else {
                            txtThemeTwo.setTextSize(themeTextSize);
                        }
                    }

                    txtThemeTwo.setEllipsize(TextUtils.TruncateAt.END);
                    txtThemeTwo.setTextColor(mContext.getResources().getColor(R.color.black));

                    lltTheme.addView(txtThemeTwo);
                    holder.lltTheme.addView(lltTheme);
                    holder.lltTheme.setVisibility(View.VISIBLE);
                }
            }

            if (weekendDatas.get(position).getPrice() != null) {
                // A reference price that differs from the sell price also allows the discount
                // badge; otherwise only the price text is shown.
                if (weekendDatas.get(position).getPrice().getRefPrice() != weekendDatas.get(position).getPrice().getSellPrice()) {
                    // A sell price of zero shows no price text.
                    if (weekendDatas.get(position).getPrice().getSellPrice() != 0) {
                        int integerSize = mContext.getResources().getDimensionPixelSize(R.dimen.textSize_title);
                        int worldSize = mContext.getResources().getDimensionPixelSize(R.dimen.textSize_medium);
                        String word = isDateFilled ? Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getHotelList().getEuro_par_personne() : Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getHotelList().getEuro_etoile_par_personnes();
                        // Divides by 100 and rounds any remainder up: 12300 gives 123, 12345 gives
                        // 124.
                        String priceValue = weekendDatas.get(position).getPrice().getSellPrice() % 100 == 0 ? String.valueOf(Math.round(weekendDatas.get(position).getPrice().getSellPrice() / 100)) : String.valueOf(Math.round(weekendDatas.get(position).getPrice().getSellPrice() / 100 + 0.5));
                        // Drops the %@ placeholder, since the number is shown separately in front
                        // of the word.
                        word = word.replace("%@", "");
                        // A euro sign in the word is moved onto the number, so the large part
                        // reads like 124€ and the word keeps the rest.
                        if (word.contains("€")) {
                            word = word.replace("€", "");
                            priceValue = priceValue + "€";
                        }
                        // The number is sized with textSize_title and the word with
                        // textSize_medium, both as absolute pixel sizes, joined by one space.
                        SpannableString integerString = new SpannableString(priceValue);
                        integerString.setSpan(new AbsoluteSizeSpan(integerSize), 0, priceValue.length(), 0);
                        SpannableString wordString = new SpannableString(word);
                        wordString.setSpan(new AbsoluteSizeSpan(worldSize), 0, word.length(), 0);
                        CharSequence finalText = TextUtils.concat(integerString, " ", wordString);
                        holder.tvSellPrice.setText(finalText);
                        holder.tvSellPrice.setVisibility(View.VISIBLE);
                    }

                    // The badge appears only for a rounded promotion of 10 or more: 25 shows as
                    // -25%, while 9 shows nothing. The int cast drops any fraction.
                    if (weekendDatas.get(position).getPrice() .getPromoPercentageRounded() >= 10) {
                        holder.tvDiscount.setText("-" + (int) weekendDatas.get(position).getPrice().getPromoPercentageRounded() + "%");
                        holder.tvDiscount.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (weekendDatas.get(position).getPrice().getSellPrice() != 0) {
                        int integerSize = mContext.getResources().getDimensionPixelSize(R.dimen.textSize_title);
                        int worldSize = mContext.getResources().getDimensionPixelSize(R.dimen.textSize_medium);
                        String word = isDateFilled ? Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getHotelList().getEuro_par_personne() : Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), mContext).getHotelList().getEuro_etoile_par_personnes();
                        String priceValue = weekendDatas.get(position).getPrice().getSellPrice() % 100 == 0 ? String.valueOf(Math.round(weekendDatas.get(position).getPrice().getSellPrice() / 100)) : String.valueOf(Math.round(weekendDatas.get(position).getPrice().getSellPrice() / 100 + 0.5));
                        word = word.replace("%@", "");
                        if (word.contains("€")) {
                            word = word.replace("€", "");
                            priceValue = priceValue + "€";
                        }
                        SpannableString integerString = new SpannableString(priceValue);
                        integerString.setSpan(new AbsoluteSizeSpan(integerSize), 0, priceValue.length(), 0);
                        SpannableString wordString = new SpannableString(word);
                        wordString.setSpan(new AbsoluteSizeSpan(worldSize), 0, word.length(), 0);
                        CharSequence finalText = TextUtils.concat(integerString, " ", wordString);
                        holder.tvSellPrice.setText(finalText);
                        holder.tvSellPrice.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Set on every bind so a recycled row opens the item now at this position; the id is
            // read from the list at click time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToMyStayScreen(weekendDatas.get(position).getId());
                }
            });
        }

        return convertView;
    }

    /**
     * Holds a row's child views in its tag, so getView looks them up once per inflated row.
     */
    private class ViewHolder {
        TextView tvPackageName, tvDiscount, tvSellPrice;
        LinearLayout lltTheme;
    }

    private void goToMyStayScreen(final int id) {

        // The callback reads the parameter, so each response keeps the id it was requested for.
        this.id = id;

        // Shown before the request; each callback hides it again.
        HomeFragmentActivity.defaultInstance().showProgressBar();

        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        // The id is widened to long; checkIn and nights go in as given, possibly null or empty.
        builder.id((long) id)
                .checkIn(checkIn)
                .night(nights)
                .callback(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the error is only logged and the progress bar hidden, so the
                        // list stays on screen.
                        e.printStackTrace();
                        HomeFragmentActivity.defaultInstance().hideProgressBar();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is read before the success check, so an unsuccessful body is
                        // also read and then discarded.
                        final String myStayData = response.body().string();

                        if (response.isSuccessful() && myStayData != null) {

                            Bundle bundle = new Bundle();
                            bundle.putString("myStayData", myStayData);
                            // weekendId is added only for positive ids, and checkIn and night only
                            // when non-null, so the receiving fragment must cope with their
                            // absence.
                            if (id > 0) {
                                bundle.putInt("weekendId", id);
                            }
                            if (StayListAdapter.this.checkIn != null) {
                                bundle.putString("checkIn", StayListAdapter.this.checkIn);
                            }
                            if (StayListAdapter.this.nights != null) {
                                bundle.putString("night", StayListAdapter.this.nights);
                            }

                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT, bundle, false);
                        }
                        // Runs for unsuccessful responses as well as after switching fragments.
                        HomeFragmentActivity.defaultInstance().hideProgressBar();
                    }
                });
        // Hands the built criteria, callback included, to the shared OKHttpHelper's getDetail.
        OKHttpHelper.Companion.getInstance().getDetail(builder.build());
    }


    /**
     * Divides pixels by the screen's scaledDensity, e.g. 42 px at 3.0 gives 14 sp; it reads
     * HomeFragmentActivity's resources, not mContext's.
     */
    public float pixelsToSp(int px) {
        float scaledDensity = HomeFragmentActivity.defaultInstance().getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }
}

/*
 * Feeds an expandable list with sticky headers for one destination city. Position 0 is a lead
 * header that shows the city name. Each later position pairs a category header from
 * propertiesDatas, offset by one, with a child card filled from a single shared
 * TopDestinationDetailData. Header rows show each category's name, distance and result count
 * through localized templates from Prop, and their icon follows the list view's collapsed state.
 * Tapping a card stores a search URL, city id and label in fields and fires an OkHttp request.
 * SearchResultWsCallback then reads those fields to open the result list.
 */
package com.gardaza.topDestination.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.GlideTools;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.topDestination.model.PropertiesValuesData;
import com.gardaza.topDestination.model.TopDestinationDetailData;
import com.gardaza.topDestination.widget.ExpandableStickyListHeadersListView;
import com.gardaza.topDestination.widget.FoldingLayout;
import com.gardaza.topDestination.widget.StickyListHeadersAdapter;
import com.gardaza.utils.Prop;
import com.gardaza.widget.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TopDestinationAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;

    private LayoutInflater mInflater;

    /**
     * One entry per category header, read at adapter position minus one because position 0 is the
     * city header.
     */
    ArrayList<PropertiesValuesData> propertiesDatas;

    //city header
    String cityName = "";

    //city detail
    TopDestinationDetailData topDestinationDetailData;

    /**
     * Queried in getHeaderView for each category's collapsed state, using the same id that
     * getHeaderId returns.
     */
    ExpandableStickyListHeadersListView mListView;

    /**
     * Written by the card click listener just before the request and read back in
     * SearchResultWsCallback. If two taps overlap, the callback sees the values from the latest
     * tap.
     */
    String url = "";

    String cityId = "";

    String currentCityName = "";


    /**
     * Runs when the search started from a card tap completes. Every exit path hides the progress
     * bar that the click listener showed.
     */
    Callback SearchResultWsCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // A non-2xx reply is closed and dropped, so no fragment change happens.
            if (!response.isSuccessful()) {
                response.close();
                HomeFragmentActivity.defaultInstance().hideProgressBar();
                return;
            }


            // The raw body text is passed on as a string. The body can be read only once, so it is
            // read here and nowhere else.
            Bundle bundle = new Bundle();
            bundle.putString("searchData", response.body().string());
            // Turns the first-page URL built by addResultParams into a template with a %s slot for
            // the page number before it is handed to the result list.
            url = url.replace("page=0", "page=%s");

            bundle.putString("searchUrl", url);
            bundle.putString("cityId", cityId);
            bundle.putString("cityName", currentCityName);
            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, false);
            HomeFragmentActivity.defaultInstance().hideProgressBar();

        }
    };


    /**
     * parentTxt becomes the title of the lead header at position 0. mListView is only read for
     * collapsed state.
     */
    public TopDestinationAdapter(Context context, ArrayList<PropertiesValuesData> propertiesDatas, String parentTxt, ExpandableStickyListHeadersListView mListView) {

        mContext = context;
        mInflater = LayoutInflater.from(context);

        this.propertiesDatas = propertiesDatas;

        this.mListView = mListView;

        this.cityName = parentTxt;

    }

    /**
     * Pixel height forced onto every child card's FoldingLayout each time getView binds it.
     */
    private int height = 400;
    private int childWidth = 0;

    /**
     * When true, the last header gets bottom padding equal to the screen height.
     */
    private boolean toChange = false;

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isToChange() {
        return toChange;
    }

    public void setToChange(boolean toChange) {
        this.toChange = toChange;
    }

    public int getChildWidth() {

        return childWidth;
    }

    public void setTopDestinationDetailData(TopDestinationDetailData topDestinationDetailData) {
        this.topDestinationDetailData = topDestinationDetailData;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public int getCount() {
        // One extra slot for the lead city header. For example, 3 categories give a count of 4,
        // and positions 1 to 3 map to entries 0 to 2.
        return propertiesDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions 0 and 1 both resolve to the first entry, so position 0 has no entry of its
        // own.
        if (position == 0)
            return propertiesDatas.get(position);
        else
            return propertiesDatas.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.city_child_view, parent, false);

            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvWhyToGo = (TextView) convertView.findViewById(R.id.tv_why_to_go);
            holder.ivStay = (ImageView) convertView.findViewById(R.id.iv_stay);
            holder.btnSeeMyStay = (TextView) convertView.findViewById(R.id.btn_see_my_stay);
            holder.progressBar = (ProgressWheel) convertView.findViewById(R.id.progress_wheel);
            holder.foldingLayout = (FoldingLayout) convertView.findViewById(R.id.fold_view);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The card at position 0 is inflated but left unbound, because that slot only carries the
        // city header.
        if (position != 0) {

            // Text, image and the click listener are set only once detail data has been supplied.
            // Before that the card keeps whatever its inflated or recycled view showed.
            if (topDestinationDetailData != null) {

                if (topDestinationDetailData.getDescription() != null && !topDestinationDetailData.getDescription().equals("")) {
                    holder.tvDesc.setText(topDestinationDetailData.getDescription());
                    holder.tvDesc.setVisibility(View.VISIBLE);
                    holder.tvWhyToGo.setVisibility(View.VISIBLE);
                } else {
                    holder.tvWhyToGo.setVisibility(View.GONE);
                    holder.tvDesc.setVisibility(View.GONE);
                }

                if (topDestinationDetailData.getImage() != null && topDestinationDetailData.getImage().getUrl() != null && !topDestinationDetailData.getImage().getUrl().equals("")) {
                    holder.ivStay.setVisibility(View.VISIBLE);
                    GlideTools.INSTANCE.loadBitmap(mContext, topDestinationDetailData.getImage().getUrl(), holder.ivStay, R.drawable.gardaza_default_img, holder.progressBar, true);

                } else {
                    holder.ivStay.setVisibility(View.GONE);
                }

                // A count of 0 or 1 picks the singular label, and 2 or more picks the plural one.
                // The %@ placeholder is replaced by the count as literal text, not passed through
                // String.format.
                String strSeeStay = (propertiesDatas.get(position - 1).getCount() <= 1) ? Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getTopDestination().getVoir_le_sejour().replace("%@", "" + propertiesDatas.get(position - 1).getCount()) : Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getTopDestination().getVoir_les_sejours().replace("%@", "" + propertiesDatas.get(position - 1).getCount());
                holder.btnSeeMyStay.setText(strSeeStay);

                holder.tvWhyToGo.setText(Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getTopDestination().getPourquoi_y_aller());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The id is cast to int, so the city id string has no decimal part.
                        url = addResultParams(String.valueOf((int) topDestinationDetailData.getId()));
                        cityId = String.valueOf((int) topDestinationDetailData.getId());
                        currentCityName = topDestinationDetailData.getLabel();
                        HomeFragmentActivity.defaultInstance().showProgressBar();
                        OKHttpHelper.Companion.getInstance().callCustomUrl(url, SearchResultWsCallback);

                    }
                });
            }

            // Runs for every non-zero position, whether or not detail data exists, so recycled
            // cards always get the current height.
            holder.foldingLayout.setBackgroundResource(R.color.white);

            ViewGroup.LayoutParams layoutParams = holder.foldingLayout.getLayoutParams();
            layoutParams.height = height;
            holder.foldingLayout.setLayoutParams(layoutParams);
            holder.foldingLayout.requestLayout();
        }


        return convertView;
    }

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

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        // Maps the adapter position to a propertiesDatas index. It is only used when position is
        // greater than 0.
        int catPosition = position - 1;


        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.parent_view, parent, false);

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvResultCount = (TextView) convertView.findViewById(R.id.tv_result_cout);
            holder.tvKm = (TextView) convertView.findViewById(R.id.tv_km);
            holder.ivKm = (ImageView) convertView.findViewById(R.id.iv_km);


            holder.lltLineTop = (LinearLayout) convertView.findViewById(R.id.llt_top_line);
            holder.getLltLineBottom = (LinearLayout) convertView.findViewById(R.id.llt_bottom_line);


            convertView.setTag(holder);
        } else
            holder = (HeaderViewHolder) convertView.getTag();

        // Both connector lines are reset to visible first, because a recycled header may have had
        // either one hidden.
        holder.lltLineTop.setVisibility(View.VISIBLE);
        holder.getLltLineBottom.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.tvName.setText(cityName);
            holder.tvKm.setText("");
            holder.ivKm.setBackgroundResource(R.drawable.km_first);
            holder.tvResultCount.setVisibility(View.INVISIBLE);
            holder.lltLineTop.setVisibility(View.INVISIBLE);
            holder.getLltLineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.tvResultCount.setVisibility(View.VISIBLE);
            String data = propertiesDatas.get(catPosition).getName();
            if (data != null) {
                // Drops every parenthesized part, non-greedily. For example, "Paris (75) (FR)"
                // becomes "Paris  ".
                data = data.replaceAll("\\(.*?\\)", "");
                holder.tvName.setText(data);
                // A recycled row may have hidden its name for a null one.
                holder.tvName.setVisibility(View.VISIBLE);
            } else
                holder.tvName.setVisibility(View.INVISIBLE);

            String kmTxt = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getTopDestination().getKm();
            String resultTxt;

            // Turns a %@ placeholder into %d so that String.format can insert the integer distance
            // below. For example, "%@ km" with a distance of 12.7 shows "12 km".
            kmTxt = kmTxt.replace("@", "d");

            if (propertiesDatas.get(catPosition).getCount() == 1)
                resultTxt = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getTopDestination().getResultat().replace("@", "d");
            else
                resultTxt = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getTopDestination().getResultats().replace("@", "d");

            holder.tvKm.setText(String.format(kmTxt, (int) propertiesDatas.get(catPosition).getDistance()));


            // An expanded category shows the fuchsia marker, and a collapsed one shows the plain
            // marker.
            if (!mListView.isHeaderCollapsed(propertiesDatas.get(catPosition).getId()))
                holder.ivKm.setBackgroundResource(R.drawable.km_fushia);
            else
                holder.ivKm.setBackgroundResource(R.drawable.km);

            holder.tvResultCount.setText(String.format(resultTxt, propertiesDatas.get(catPosition).getCount()));
        }


        // The last header hides its bottom line. With an empty propertiesDatas, position 0 is also
        // the last one, so it ends with its top line visible and its bottom line hidden.
        if (position == getCount() - 1) {
            holder.lltLineTop.setVisibility(View.VISIBLE);
            holder.getLltLineBottom.setVisibility(View.INVISIBLE);
        }

        final LinearLayout lltContent = (LinearLayout) convertView.findViewById(R.id.llt_content);
        // Padding is cleared on every bind, so the extra bottom space from the toChange case does
        // not stick to recycled headers.
        lltContent.setPadding(0, 0, 0, 0);

        if (toChange && position == getCount() - 1)
            lltContent.setPadding(0, 0, 0, mContext.getResources().getDisplayMetrics().heightPixels);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // Position 0 gets the id -1 so the city header never merges with a category's header.
        // Later positions use the category id, which mListView also uses for collapse state.
        if (position == 0) {
            return -1;
        }
        return propertiesDatas.get(position - 1).getId();
    }

    private class ViewHolder {

        TextView tvWhyToGo;

        TextView tvDesc;

        TextView btnSeeMyStay;

        ImageView ivStay;

        FoldingLayout foldingLayout;

        ProgressWheel progressBar;
    }

    private class HeaderViewHolder {

        TextView tvName;

        TextView tvResultCount;

        TextView tvKm;

        ImageView ivKm;

        LinearLayout  lltLineTop;

        LinearLayout  getLltLineBottom;
    }

    private String addResultParams(String cityId) {
        SearchCriteria.Builder requestBuilder = SearchCriteria.newBuilder();
        // Requests the first page of results, sorted by price and quality, for the given city id,
        // with a page size taken from the top-destination config.
        requestBuilder.limit(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigTopDestiTheme().getLimitDesti()).orderBy(ApiCode.OrderBy.PRICEQUALITY).propertyId(Pair.create(ApiCode.Ids.CITY.getString(), ParseUtils.INSTANCE.toInt(cityId))).page(0);
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(requestBuilder.build());
    }


}

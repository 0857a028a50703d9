/*
 * Shows a preview screen with a language button, a location-settings button and an embedded
 * WebView that loads the URL from OKHttpHelper's getHelpUrl. The inflated view is kept in a field,
 * so setup runs only on the first onCreateView: finding views, setting localized texts from Prop,
 * wiring listeners, and configuring and loading the WebView. The host's navigation bar is reset on
 * every call. onResume shows the location button only when both GPS and network providers are off,
 * restarts GPSTracker and sends an analytics event. A tap on the WebView asks the host
 * HomeFragmentActivity to switch to AIDE_WEBVIEW_FRAGMENT and hands over the same URL.
 */
package com.gardaza.aide.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.aideactivity.ui.ChangeLanguageActivity;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.GPSTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;
import com.gardaza.widget.CustomTextView;

/**
 * Attach this fragment only to a HomeFragmentActivity, since most methods cast getActivity() to
 * that type and throw ClassCastException under any other host.
 */
public class AideFragment extends Fragment {
    /**
     * One listener is shared by both buttons and dispatched on view id; it is built in
     * initOnClickListener and must exist before setClickListeners hands it out.
     */
    private View.OnClickListener onClickListener;
    /**
     * Cached across onCreateView calls, so when the fragment comes back from the back stack the
     * same WebView, with its loaded page, is returned instead of a fresh inflation.
     */
    private View view;
    /**
     * Captured once on first creation and reused later by the language button and by
     * setNavigationBar.
     */
    private Context context;
    private CustomButton btnLanguage;
    private CustomButton btnGeoLoc;
    private CustomTextView tvQuestionTitle;
    private WebView webViewAide;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            // prepare for the second time in the fragment
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view still attached to its previous container cannot be added to another one,
            // because Android throws IllegalStateException, so it is detached first.
            if (parent != null)
                parent.removeView(view);
        } else {
            // prepare for the first time in the fragment
            view = inflater.inflate(R.layout.fragment_aide, container, false);
            context = getActivity();
            // Order matters: objectInitiation fills the fields every later step reads, and
            // initOnClickListener must run before setClickListeners or the buttons get a null
            // listener.
            objectInitiation();
            setTextData();
            initOnClickListener();
            setClickListeners();
            setWebviewTouchListener();
            loadWebviewData();
        }
        // Runs on first and repeated creation alike, so the host's title and icons are set for
        // this screen each time it is shown.
        setNavigationBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The button is visible only when neither provider is on; for example, GPS off and network
        // on hides it. Checking in onResume updates it after the user returns from the system
        // settings.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            btnGeoLoc.setVisibility(View.VISIBLE);
        } else {
            btnGeoLoc.setVisibility(View.GONE);
        }
        // The old tracker is discarded so that getInstance builds a new one bound to the current
        // activity before a location is requested.
        GPSTracker.resetInstance();
        GPSTracker.getInstance(getActivity()).getLocation();
        ((HomeFragmentActivity) getActivity()).setWakeUp(false);
        SDKTracker.defaultHandler(getActivity(),((HomeFragmentActivity) getActivity()).getLocale())
                .analyticsTracker(getResources().getString(R.string.ga_aide));
    }

    private void objectInitiation() {
        btnLanguage = (CustomButton) view.findViewById(R.id.btn_language);
        btnGeoLoc = (CustomButton) view.findViewById(R.id.btn_geoloc);
        tvQuestionTitle = (CustomTextView) view.findViewById(R.id.tv_question_title);
        webViewAide = (WebView) view.findViewById(R.id.webview_aide);
    }

    private void setTextData() {
        // Each label is a localized word looked up through Prop for the host's current locale, and
        // the lookup is repeated for every label.
        btnLanguage.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelp().getChanger_ma_langue());
        btnGeoLoc.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelp().getActiver_la_geolocalisation());
        tvQuestionTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelp().getDes_questions());

    }

    private void initOnClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_language:
                        Intent intent = new Intent(getActivity(), ChangeLanguageActivity.class);
                        // The host's current locale is passed to the language screen under the
                        // "locale" extra.
                        intent.putExtra("locale", ((HomeFragmentActivity) getActivity())
                                .getLocale());
                        context.startActivity(intent);
                        break;
                    case R.id.btn_geoloc:
                        // open the system location settings
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // getContext() is null once the fragment is detached, and
                            // resolveActivity returns null when no app handles the settings
                            // action; both cases skip the launch instead of throwing
                            // ActivityNotFoundException.
                            if (getContext() != null) {
                                if (myIntent.resolveActivity(getContext().getPackageManager()) != null) {
                                    getContext().startActivity(myIntent);
                                }
                            }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void showCustomDialog() {
        final Dialog dialog = new Dialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_message_activate_geo, null);

        TextView tvFollowUsTitle = (TextView) dialogView.findViewById(R.id.tv_follow_us_title);
        TextView tvFirstGeoText = (TextView) dialogView.findViewById(R.id.tv_first_geo_text);
        TextView tvSecondGeoText = (TextView) dialogView.findViewById(R.id.tv_second_geo_text);
        TextView tvThirdGeoText = (TextView) dialogView.findViewById(R.id.tv_third_geo_text);
        ImageView ivCross = (ImageView) dialogView.findViewById(R.id.iv_cross);

        tvFollowUsTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelpChangeGeoLoc().getTitre_pop_up_geoloc_android());
        tvFirstGeoText.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelpChangeGeoLoc().getAppuyez_sur_les_reglages_android());
        tvSecondGeoText.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelpChangeGeoLoc().getAccedez_aux_reglages_de_localisation_android());
        tvThirdGeoText.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelpChangeGeoLoc().getActivez_la_geolocalisation_du_telephone_android());

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.caldroid_transparent);
        dialog.setContentView(dialogView);
        dialog.show();
    }


    private void setWebviewTouchListener() {
        webViewAide.setOnTouchListener(new View.OnTouchListener() {
            // Finger-down coordinates, kept in the anonymous listener between the ACTION_DOWN and
            // ACTION_UP events of one gesture.
            private float x;
            private float y;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = motionEvent.getX();
                        y = motionEvent.getY();

                        break;

                    case MotionEvent.ACTION_UP:
                        // A tap is a gesture that moved less than 10 pixels on both axes. Down at
                        // (100, 200) and up at (105, 207) gives deltas 5 and 7 and opens the
                        // full-screen page, while up at (100, 215) gives 15 vertically and is
                        // treated as a scroll.
                        float deltaX = Math.abs(motionEvent.getX() - x);
                        float deltaY = Math.abs(motionEvent.getY() - y);
                        // only a tap (barely moved finger) opens the full screen help
                        if (deltaX < 10 && deltaY < 10) {
                            Bundle bundle = new Bundle();
                            // The URL travels under the "aideUrl" key, which AideWebViewFragment
                            // reads in getBundleResult.
                            bundle.putString("aideUrl", OKHttpHelper.Companion.getInstance().getHelpUrl(getContext()));
                            ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments
                                    .AIDE_WEBVIEW_FRAGMENT, bundle, false);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles links itself.
                return false;
            }
        });
    }

    private void setClickListeners() {
        btnLanguage.setOnClickListener(onClickListener);
        btnGeoLoc.setOnClickListener(onClickListener);
    }

    private void loadWebviewData() {
        webViewAide.setWebViewClient(new MyWebViewClient());
        webViewAide.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The host's progress bar is hidden at 80 percent rather than on completion; the
                // getActivity() check covers callbacks that arrive after the fragment has
                // detached.
                if (newProgress >= 80 && getActivity() != null) {
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            }
        });
        // JavaScript and DOM storage are enabled for the page, and every zoom control is off so
        // the preview stays fixed at overview width.
        webViewAide.getSettings().setJavaScriptEnabled(true);
        webViewAide.getSettings().setDomStorageEnabled(true);
        webViewAide.getSettings().setUseWideViewPort(true);
        webViewAide.getSettings().setLoadWithOverviewMode(true);
        webViewAide.getSettings().setBuiltInZoomControls(false);
        webViewAide.getSettings().setSupportZoom(false);
        webViewAide.getSettings().setDisplayZoomControls(false);
        webViewAide.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The load is started before the progress bar is shown, and the chrome client above hides
        // the bar again once progress reaches 80.
        webViewAide.loadUrl(OKHttpHelper.Companion.getInstance().getHelpUrl(getContext()));
        ((HomeFragmentActivity) getActivity()).showProgressBar();
    }


    /**
     * private class for webviewclient
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
            super.onReceivedError(view, request, webResourceError);
        }
    }

    /**
     * This method change navigation bar
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.AIDE_FRAGMENT);
        // The shared title view may carry a background, drawables or a color from another screen,
        // so each is reset before the localized title is set.
        TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvTitle.setBackgroundResource(R.color.transparent);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTitle.setTextColor(context.getResources().getColor(R.color.white));
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), getActivity()).getHelp().getAide());
        tvTitle.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the Prop flag is set, an empty Animation with zero duration makes the fragment
        // transition instant; otherwise the default animation for nextAnim is used.
        if (Prop.isDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


}

/*
 * Shows a web page whose address comes from the configuration for the current locale, inside a
 * WebView, and sets up the host activity's navigation bar for this screen. The view is inflated
 * once and kept in a field, so the page loads only on the first onCreateView of a fragment
 * instance; later calls just detach and reuse it. Page loading drives the host's progress bar: it
 * is shown when the load is started or a page starts, and hidden at 80% progress or when a page
 * finishes. A navigation-bar icon opens a dialog offering to dial the customer-care number. Every
 * getActivity() result is cast to HomeFragmentActivity, so the fragment can only be hosted there.
 */
package com.gardaza.condition.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;

public class ConditionWebViewFragment extends Fragment {

    private WebView wvConditionLink;
    private View view;
    private CustomButton btnRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view can have only one parent, so the cached view is detached from the container it
        // was last added to before being returned again, for example when the fragment comes back
        // from the back stack.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_aide_webview, container, false);
            wvConditionLink = (WebView) view.findViewById(R.id.webview_fullscreen_aide);
            btnRefresh = (CustomButton) view.findViewById(R.id.btn_refresh);
            // The shared layout's refresh button is hidden here, and no code in this class shows
            // it again.
            btnRefresh.setVisibility(View.GONE);
            loadWebviewData();
        }
        // This runs on every onCreateView, including when the cached view is reused, because the
        // host's navigation bar is shared and may have been changed by another screen.
        setNavigationBar();
        return view;
    }

    // ================================================================================
    // Private Methods
    // ================================================================================

    private void loadWebviewData() {
        // The clients are installed before loadUrl so that the first page's callbacks already go
        // through them.
        wvConditionLink.setWebViewClient(new MyWebViewClient());
        wvConditionLink.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView client, int loadinGProgress) {
                // The bar is hidden once progress reaches 80 rather than 100, and onPageFinished
                // hides it again. The null check covers progress callbacks that arrive after the
                // fragment has been detached.
                if (loadinGProgress >= 80 && getActivity() != null) {
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            }
        });
        // JavaScript and DOM storage let scripted pages run. Wide viewport plus overview mode
        // scale the page to the screen width, and built-in zoom allows pinch zooming.
        wvConditionLink.getSettings().setJavaScriptEnabled(true);
        wvConditionLink.getSettings().setUseWideViewPort(true);
        wvConditionLink.getSettings().setLoadWithOverviewMode(true);
        wvConditionLink.getSettings().setBuiltInZoomControls(true);
        wvConditionLink.getSettings().setDomStorageEnabled(true);
        // getConditionUrl returns an empty string when the locale is not matched or no config is
        // loaded, and that string is passed to loadUrl unchanged.
        wvConditionLink.loadUrl(getConditionUrl());

        // show progress bar till webpage load complete
        ((HomeFragmentActivity) getActivity()).showProgressBar();
    }

    /**
     * @return condition link based on the current locale, or an empty string if none is configured
     */
    private String getConditionUrl() {
        // The locale is matched by exact string against six values. For example, "nl_BE" returns
        // the CGV URL of the nl_BE language values, while "de_DE" or "fr_fr" matches none and
        // leaves the result empty.
        String locale = ((HomeFragmentActivity) getActivity()).getLocale();
        String configUrl = "";
        // Only the config object is null-checked; the per-language value object for a matched
        // locale is dereferenced directly.
        if (Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()) != null) {
            if (locale.equals("fr_FR")) {
                configUrl = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getFr_FR_configLanguageValue().getCgvURL();
            } else if (locale.equals("es_ES")) {
                configUrl = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getEs_ES_configLanguageValue().getCgvURL();
            } else if (locale.equals("fr_BE")) {
                configUrl = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getFr_BE_configLanguageValue().getCgvURL();
            } else if (locale.equals("nl_BE")) {
                configUrl = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getNl_BE_configLanguageValue().getCgvURL();
            } else if (locale.equals("nl_NL")) {
                configUrl = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getNl_NL_configLanguageValue().getCgvURL();
            } else if (locale.equals("it_IT")) {
                configUrl = Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getIt_IT_configLanguageValue().getCgvURL();
            }
        }
        return configUrl;
    }

    /**
     * Resets the host bar, then hides the search button, menu icon and title, shows the logo and
     * the location icon, registers this screen as the current fragment, and unlocks the drawer.
     */
    private void setNavigationBar() {
        // set page property
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.CONDITION_FRAGMENT);

        ((HomeFragmentActivity) getActivity()).getTvTitle().setVisibility(View.INVISIBLE);

        // The host's location icon is used here as a call button. The phone number is read from
        // config on each click, so it follows the locale in effect at that moment.
        ImageView ivCartBasket = ((HomeFragmentActivity) getActivity()).getIvNavigationLocation();
        ivCartBasket.setVisibility(View.VISIBLE);
        ivCartBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customerCarePhoneNo = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getCustomerCarePhone();
                showCallPopup(customerCarePhoneNo);
            }
        });

        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onResume() {
        ((HomeFragmentActivity) getActivity()).setWakeUp(false);
        super.onResume();
    }

    /**
     * Builds the message from the localized prompt with the phone number on a new line, and adds a
     * call button and a cancel button.
     */
    private void showCallPopup(final String customerCarePhoneNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                (HomeFragmentActivity) getActivity());
        String textMsg = Prop.defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity()))
                .getConfirmation().getAppeler_un_conseiller_gardaza();
        // Every occurrence of " !" loses its space, so "Call us !" becomes "Call us!".
        textMsg = textMsg.replace(" !", "!");
        textMsg = textMsg + "\n" + customerCarePhoneNo;
        builder.setMessage(textMsg);

        String BtnTextAppeler = Prop.defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity()))
                .getConfirmation().getAppeler();
        String BtnTextAnnuler = Prop.defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity()))
                .getConfirmation().getAnnuler();

        builder.setPositiveButton(BtnTextAppeler,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number already filled in but does
                        // not place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + customerCarePhoneNo));
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton(BtnTextAnnuler,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // The message view exists only after show() has built the dialog, so the centering has to
        // come after it.
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert
                .findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Keeps link navigation inside this WebView and ties the host's progress bar to page starts
     * and finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL into the same view makes tapped links open here
            // instead of in an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("xx url : " + url);
            // Fires for every navigation, including followed links, so the bar comes back for each
            // new page.
            if (getActivity() != null)
                ((HomeFragmentActivity) getActivity()).showProgressBar();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (getActivity() != null)
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, an empty animation with zero duration makes fragment
        // transitions instant; otherwise the default animation is used.
        if (Prop.isDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}

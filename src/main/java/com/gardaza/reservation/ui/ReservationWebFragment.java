/*
 * Shows the reservation and payment flow in a WebView inside HomeFragmentActivity, loading the URL
 * passed in the fragment arguments. While pages load, it drives the host's progress bar, and it
 * turns the host's navigation bar into a phone button and a logo. MyWebViewClient checks each page
 * start: a URL containing "confirmation" sets isPaymentFinished, unlocks the drawer and reports
 * the purchase. That flag then decides whether back navigation and logo taps leave the flow
 * through replaceAllFragment or step back in WebView history. Phone and mail links become a call
 * dialog and an email chooser.
 */
package com.gardaza.reservation.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;

public class ReservationWebFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so returning to this fragment reuses the same WebView and
     * page instead of inflating and loading again.
     */
    private View view;
    private WebView webviewReservation;
    private String url = "";
    /**
     * True only while the last page started had "confirmation" in its URL; set in
     * MyWebViewClient.onPageStarted or through setPaymentFinished.
     */
    private boolean isPaymentFinished = false;
    private String hotelName = "";

    /**
     * Only a message with what == 1 is acted on, and it is routed to webViewGoBack; any other what
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                webViewGoBack();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view != null) {
            // A reused view may still be attached to its old container. It is detached first,
            // because adding a view that already has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_reservation_webview, container, false);
            webviewReservation = (WebView) view.findViewById(R.id.webview_reservation);
            Bundle bundle = getArguments();
            // Without arguments nothing is loaded and url stays empty; hotelName stays empty
            // unless its key is present.
            if (bundle != null) {
                url = bundle.getString("reservationUrl");
                if(bundle.containsKey("hotelName")){
                    hotelName = bundle.getString("hotelName");
                }
                loadWebviewData();
            }
        }
        // Runs on both the first and the reused path, so the navigation bar is set up again each
        // time the view is returned.
        setNavigationBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeFragmentActivity)getActivity()).setWakeUp(false);
        SDKTracker.defaultHandler((HomeFragmentActivity)getActivity(), ((HomeFragmentActivity)getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_reservation));
    }

    private void loadWebviewData(){
        webviewReservation.setWebViewClient(new MyWebViewClient());

        webviewReservation.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.v("progress","xxxx "+newProgress);
                // The progress bar is hidden once loading reaches 80 percent, before
                // onPageFinished. The activity check covers callbacks that arrive after the
                // fragment has detached.
                if (getActivity()!=null && newProgress >= 80) {
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            }
        });
        webviewReservation.getSettings().setJavaScriptEnabled(true);
        webviewReservation.getSettings().setDomStorageEnabled(true);
        webviewReservation.getSettings().setUseWideViewPort(true);
        webviewReservation.getSettings().setLoadWithOverviewMode(true);
        webviewReservation.getSettings().setBuiltInZoomControls(true);
        webviewReservation.getSettings().setSupportZoom(true);
        webviewReservation.getSettings().setDisplayZoomControls(false);
        webviewReservation.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        /**
         * Clear the cache and load the URL after a short delay
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created on the main thread, so this runs there too, about 200 ms
                // after setup. clearCache(true) also removes disk-cached files before the load.
                webviewReservation.clearCache(true);
                webviewReservation.loadUrl(url);
            }
        }, 200);
    }


    /**
     * Passes the mailto URL as ACTION_SENDTO data through a chooser, with an empty subject. If no
     * activity can handle it, the exception is caught and nothing is shown.
     */
    private void showEmailShare(String url) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(url));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (ActivityNotFoundException e) {
        }
    }

    private void webViewGoBack() {
        // After confirmation, back replaces all fragments instead of returning into the payment
        // pages; before it, the WebView steps one entry back in its history.
        if (isPaymentFinished) {
            Log.v("xx payment : ", "payment finished");
            ((HomeFragmentActivity) getActivity()).replaceAllFragment();
        } else {
            webviewReservation.goBack();
        }
    }

    public WebView getwebviewReservation() {
        return webviewReservation;
    }

    private void showCallPopup(final String phoneNumber) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((HomeFragmentActivity) getActivity());

        String message = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfirmation().getAppeler_un_conseiller_gardaza();
        // " !" becomes "!", so a localized "Call us !" shows as "Call us!", with the phone number
        // on its own line below.
        alertDialogBuilder.setMessage(message.replace(" !", "!") + "\n" + phoneNumber);
        String callLabel = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                (HomeFragmentActivity) getActivity()).getConfirmation().getAppeler();

        String cancelLabel = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                (HomeFragmentActivity) getActivity()).getConfirmation().getAnnuler();

        // Labels are upper-cased only when present; a null label is passed on as it is.
        if (callLabel != null) {
            callLabel = callLabel.toUpperCase();
        }

        if (cancelLabel != null) {
            cancelLabel = cancelLabel.toUpperCase();
        }

        alertDialogBuilder.setPositiveButton(callLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
        alertDialogBuilder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.show();
        // Looked up after show(), because the dialog's message view exists only once the dialog is
        // shown; the message is then centred.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }


    @SuppressWarnings("deprecation")
    private void setNavigationBar() {
        ((HomeFragmentActivity)getActivity()).resetNavigationBar();
        // The location slot is reused as a phone button, while search, menu and title are hidden.
        ImageView ivNavigationLocation = ((HomeFragmentActivity)getActivity()).getIvNavigationLocation();
        ivNavigationLocation.setImageDrawable(getResources().getDrawable(R.drawable.phone_icon));
        ivNavigationLocation.setVisibility(View.VISIBLE);

        ((HomeFragmentActivity)getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity)getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);

        ImageView ivNavigationLogo = ((HomeFragmentActivity)getActivity()).getIvNavigationLogo();
        ivNavigationLogo.setImageDrawable(getResources().getDrawable(R.drawable.navigation_logo));
        ivNavigationLogo.setVisibility(View.VISIBLE);

        ((HomeFragmentActivity)getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.RESERVATION_FRAGMENT);

        ((HomeFragmentActivity)getActivity()).getTvTitle().setVisibility(View.INVISIBLE);

        ivNavigationLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the current locale's config at tap time, not when the
                // bar is set up.
                String phoneNumber = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getCustomerCarePhone();
                showCallPopup(phoneNumber);
            }
        });

        ivNavigationLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logo only navigates away once payment is finished; taps before that do
                // nothing.
                if(isPaymentFinished){
                	((HomeFragmentActivity) getActivity()).replaceAllFragment();
                }
            }
        });
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {

        // When animations are disabled, an empty zero-duration animation replaces the transition,
        // so fragment changes happen at once.
        if (Prop.isDisableFragmentAnimations) {
            Animation anim = new Animation() {
            };
            anim.setDuration(0);
            return anim;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public boolean isPaymentFinished() {
        return isPaymentFinished;
    }

    public void setPaymentFinished(boolean paymentFinished) {
        isPaymentFinished = paymentFinished;
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true for every URL, so the WebView never loads on its own. A tel link opens
            // the call dialog with the configured customer-care number, not the link's own number.
            // A mailto link opens the chooser. Any other URL is loaded in this same WebView.
            if (url.startsWith("tel")) {
                String phoneNumber = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getCustomerCarePhone();
                showCallPopup(phoneNumber);
            } else if (url.startsWith("mailto")) {
                showEmailShare(url);
            } else
                view.loadUrl(url);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            HomeFragmentActivity activity = ((HomeFragmentActivity) getActivity());
            // Page events can arrive after the fragment has detached, when getActivity() is null.
            if (activity == null) return;
            activity.showProgressBar();
            Log.v("xx url : ",url);
            // For example, a page start on a URL with "confirmation" anywhere in it sets the flag,
            // shows the menu, unlocks the drawer, and sends the confirmation screen and the
            // purchase with hotelName to the tracker. The next start on any other URL clears the
            // flag again.
            if (url.contains("confirmation")) {
                isPaymentFinished = true;
                activity.getIvNavigationMenu().setVisibility(View.VISIBLE);
                activity.getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                SDKTracker.defaultHandler(activity, AppSettings.locale).analyticsTracker(getResources().getString(R.string.ga_confirmation));
                SDKTracker.defaultHandler(activity,AppSettings.locale).onPurchaseCompleted(url, hotelName);
            } else {
                isPaymentFinished = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getActivity() != null)
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}

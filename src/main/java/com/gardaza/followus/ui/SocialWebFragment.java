package com.gardaza.followus.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.utils.Prop;

/**
 * Class works on displaying a WebView.
 */

public class SocialWebFragment extends Fragment {
    /* Declaration of the View object named as view that is used to hand over to onCreateView method. */
    private View view;
    /* Declaration of a WebView object named as socialWebview that is found in the layout. */
    private WebView socialWebview;
    /* Declaration of an ImageView object named as ivRefresh that is found in the layout. */
    private ImageView ivRefresh;
    /* Declaration of an ImageView object named as ivForward that is found in the layout. */
    private ImageView ivForward;
    /* Declaration of an ImageView object named as ivBackWard that is found in the layout. */
    private ImageView ivBackWard;
    /* Declaration of an ImageView object named as ivBrowser that is found in the layout. */
    private ImageView ivBrowser;
    /* Declaration of  the string object named as url that is used to load in a webview. */
    private String url = "";
    /*Declaration of the hosting activity's context */
    private Context context;

    /*Declaration of the object named as onClickListener of View.OnClickListener interface.The onClickListener
    * handles the clicks on the navigation buttons of the webview*/

    private View.OnClickListener onClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, so a fragment coming back from the
        // back stack reuses the same WebView with its page and history. A view can have only one
        // parent, so it is detached from the old container before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            // Setup runs only on the first call. getBundleResult must run before loadWebviewData
            // because the load reads url. objectCreation must run before setClickListeners, which
            // needs the looked-up views.
            view = inflater.inflate(R.layout.fragment_social_webview, container, false);
            // The cast throws ClassCastException if the host activity is not a
            // HomeFragmentActivity.
            this.context = (HomeFragmentActivity) getActivity();
            getBundleResult(getArguments());
            objectCreation();
            initOnClickListener();
            setClickListeners();
            loadWebviewData();
        }
        // Runs on every call, including when the view is reused, so the shared navigation bar is
        // restored each time this fragment is shown.
        setNavigationBar();
        return view;
    }

    /**
     * Initialises the ImageView and WebView items
     */

    private void objectCreation() {
        socialWebview = (WebView) view.findViewById(R.id.webview_fullscreen_social);
        ivRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
        ivForward = (ImageView) view.findViewById(R.id.iv_forward);
        ivBackWard = (ImageView) view.findViewById(R.id.iv_backward);
        ivBrowser = (ImageView) view.findViewById(R.id.iv_browser);
    }

    /**
     * Gets the required argument Bundle values
     */

    private void getBundleResult(Bundle data) {
        if (data != null) {
            // Without a "webUrl" argument, url stays "".
            if (data.getString("webUrl") != null)
                url = data.getString("webUrl");
        }
    }

    /**
     * Initialises click listeners
     */

    private void initOnClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_refresh:
                        // Refresh reloads the page currently shown, including after link
                        // navigation.
                        socialWebview.reload();
                        ((HomeFragmentActivity) getActivity()).showProgressBar();
                        break;
                    case R.id.iv_forward:
                        /*Moves to the next history page*/
                        if (socialWebview != null && socialWebview.canGoForward())
                            socialWebview.goForward();
                        break;
                    case R.id.iv_backward:
                        /*Moves to the pevious history page*/
                        if (socialWebview != null && socialWebview.canGoBack())
                            socialWebview.goBack();
                        break;
                    case R.id.iv_browser:
                        /*Opens the url in an external browser through a VIEW intent*/
                        try {
                            // Opens the argument url, not the current page. When no app handles
                            // the intent, ActivityNotFoundException is only logged and nothing
                            // opens.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Sets the click listeners to the various views
     */

    private void setClickListeners() {
        ivRefresh.setOnClickListener(onClickListener);
        ivForward.setOnClickListener(onClickListener);
        ivBackWard.setOnClickListener(onClickListener);
        ivBrowser.setOnClickListener(onClickListener);
    }

    /**
     * Configures the webview and loads the url in it
     */

    private void loadWebviewData() {
        socialWebview.setWebViewClient(new MyWebViewClient());
        socialWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The progress bar is hidden once loading reaches 80%, without waiting for
                // onPageFinished.
                if (progress >= 80) {
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            }
        });
        socialWebview.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its own viewport width and then
        // zooms out to fit the screen.
        socialWebview.getSettings().setUseWideViewPort(true);
        socialWebview.getSettings().setLoadWithOverviewMode(true);
        socialWebview.getSettings().setBuiltInZoomControls(true);
        /* Enables the DOM storage API for loaded pages.*/
        socialWebview.getSettings().setDomStorageEnabled(true);

        /*Loads the url in the webview after a short delay */

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the first onCreateView, on the thread that created the
                // Handler.
                if (getActivity() == null)
                    return;
                socialWebview.loadUrl(url);
                ((HomeFragmentActivity) getActivity()).showProgressBar();
            }
        }, 500);
    }

    /**
     * Sets the navigation bar items
     */

    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.SOCIAL_WEB_FRAGMENT);
        ((HomeFragmentActivity) getActivity()).getTvTitle().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onResume() {
        ((HomeFragmentActivity) getActivity()).setWakeUp(false);
        // The wake-up flag is cleared on the host before the fragment's own resume work.
        super.onResume();
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView, and returning true stops the system
            // from handling it. Links therefore never leave the app, and back/forward history
            // covers them.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ((HomeFragmentActivity) getActivity()).showProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ((HomeFragmentActivity) getActivity()).hideProgressBar();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ((HomeFragmentActivity) getActivity()).hideProgressBar();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // When animations are disabled, an empty animation with duration 0 is returned so the
        // transition finishes instantly instead of running the default.
        if (Prop.isDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        } else
            return super.onCreateAnimation(transit, enter, nextAnim);
    }

}

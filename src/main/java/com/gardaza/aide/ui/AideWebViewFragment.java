/*
 * Shows a full-screen WebView for a URL passed in the arguments under "aideUrl", with a refresh
 * button that reloads the same URL. As in the preview screen, the inflated view is cached, so the
 * arguments are read and the WebView is set up only on the first onCreateView. The navigation bar
 * is reset on every call. The first page load is posted 500 ms after setup, and the host's
 * progress bar is shown on each load and hidden once progress reaches 80.
 */
package com.gardaza.aide.ui;

import android.graphics.Bitmap;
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

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;

/**
 * Requires a HomeFragmentActivity host, since the navigation bar, progress bar and wake-up calls
 * cast getActivity() to that type.
 */
public class AideWebViewFragment extends Fragment {
  private View view;
  private WebView webViewAide;
  /**
   * Stays empty when the arguments are missing or lack "aideUrl"; getBundleResult only overwrites
   * it with a non-null value.
   */
  private String url = "";
  private CustomButton btnRefresh;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (view != null) {
      // prepare for the second time in the fragment
      ViewGroup parent = (ViewGroup) view.getParent();
      if (parent != null) parent.removeView(view);
    } else {
      // prepare for the first time in the fragment
      view = inflater.inflate(R.layout.fragment_aide_webview, container, false);
      // The URL must be read before loadWebviewData and the refresh listener, which both load this
      // field.
      getBundleResult(getArguments());
      webViewAide = (WebView) view.findViewById(R.id.webview_fullscreen_aide);
      btnRefresh = (CustomButton) view.findViewById(R.id.btn_refresh);
      loadWebviewData();
      setBtnRefreshListener();
    }
    setNavigationBar();
    return view;
  }

  private void getBundleResult(Bundle bundle) {
    if (bundle != null) {
      if (bundle.getString("aideUrl") != null) {
        url = bundle.getString("aideUrl");
      }
    }
  }

  private void setBtnRefreshListener() {
    btnRefresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Reloads the URL from the arguments rather than any page the user navigated to, and shows
        // the progress bar that the chrome client hides at 80 percent.
        webViewAide.loadUrl(url);
        ((HomeFragmentActivity) getActivity()).showProgressBar();
      }
    });
  }

  private void loadWebviewData() {
    webViewAide.setWebViewClient(new MyWebViewClient());
    webViewAide.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Checked for a null activity because progress callbacks can arrive after the fragment has
        // detached.
        if (getActivity() != null && newProgress >= 80) {
          ((HomeFragmentActivity) getActivity()).hideProgressBar();
        }
      }
    });
    webViewAide.getSettings().setDomStorageEnabled(true);
    webViewAide.getSettings().setJavaScriptEnabled(true);
    webViewAide.getSettings().setUseWideViewPort(true);
    webViewAide.getSettings().setLoadWithOverviewMode(true);
    // Unlike the preview, built-in zoom is enabled here so the full page can be pinched.
    webViewAide.getSettings().setBuiltInZoomControls(true);
    // The Handler binds to the looper of the thread running onCreateView, the main thread, so the
    // load runs there 500 ms later; the progress bar is shown only if the fragment is still
    // attached by then.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        webViewAide.loadUrl(url);
        if (getActivity() != null) {
          ((HomeFragmentActivity) getActivity()).showProgressBar();
        }
      }
    }, 500);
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
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  /**
   * This method change navigation bar
   */
  private void setNavigationBar() {
    ((HomeFragmentActivity) getActivity()).resetNavigationBar();
    ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
    ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
    ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);
    ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.VISIBLE);
    ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.AIDE_WEBVIEW_FRAGMENT);
    ((HomeFragmentActivity) getActivity()).getTvTitle().setVisibility(View.INVISIBLE);
    ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
  }

  @Override public void onResume() {
    super.onResume();
    ((HomeFragmentActivity) getActivity()).setWakeUp(false);
  }

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    // When the Prop flag is set, the transition is replaced by a zero-length Animation; otherwise
    // the default for nextAnim applies.
    if (Prop.isDisableFragmentAnimations) {
      Animation a = new Animation() {
      };
      a.setDuration(0);
      return a;
    }
    return super.onCreateAnimation(transit, enter, nextAnim);
  }
}

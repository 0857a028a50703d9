/*
 * Builds a screen with a newsletter sign-up form (email and postal code) and three social network
 * links, with all visible text taken from the locale-keyed word tables in Prop. onCreateView
 * inflates the layout once, wires the listeners, fills in the texts and reads the per-locale link
 * values into fields. The click listener later opens those links in an installed app or, on
 * failure, in the host's social web fragment. Validation runs when a field loses focus and when
 * the subscribe button is pressed; a valid form opens a confirmation dialog whose OK button posts
 * the data through OKHttpHelper and reports the JSON reply in another dialog. The toShowError flag
 * is shared by the listeners and decides whether losing focus paints a field's error state, and
 * much of the work reaches the host through HomeFragmentActivity.defaultInstance().
 */
package com.gardaza.followus.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;
import com.gardaza.widget.CustomTextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the inflated view across onCreateView calls, so the widgets and listeners created once
 * stay bound to the same view for the life of the fragment instance.
 */
public class FollowUsFragment extends Fragment {

    /**
     * Cached root view; once it is non-null, later onCreateView calls skip all setup and only
     * detach it from its old parent.
     */
    private View view;
    CustomTextView tvFollowUsTitle;
    CustomTextView tvFollowUsSubTitle;
    CustomTextView tvSocialNetworkTitle;

    CustomTextView tvFacebook;
    CustomTextView tvTwitter;
    CustomTextView tvInstagram;
    EditText etEmail;
    EditText etPostalCode;
    CustomButton btnSubscription;

    private View.OnTouchListener onTouchListener;
    private View.OnClickListener onClickListener;

    /**
     * Page URLs used by the in-app web fallback; they stay empty unless getSocialMediaUrls finds
     * config data and a matching locale.
     */
    private String facebookUrl = "";
    private String twitterUrl = "";
    private String instagramUrl = "";

    /**
     * Links handed to ACTION_VIEW intents for the Twitter and Instagram entries; empty by default,
     * like the page URLs.
     */
    private String twitterApp = "";
    private String instagramApp = "";

    /**
     * Bundle key under which the fallback page URL is passed to the social web fragment.
     */
    public static final String WEB_URL = "webUrl";

    /**
     * Package looked up to decide whether the Facebook entry opens the app or the web fallback.
     */
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    /**
     * Prefix to which facebookUrl is appended to form the app link URI.
     */
    public static final String FACEBOOK_WEBMODAL_URL = "fb://facewebmodal/f?href=";

    public static final String INSTAGRAM_NAME = "Instagram";


   /**
    * While true, a field that loses focus is repainted as valid or invalid; social taps and
    * hideKeyboard set it false, and only setToShowError in this class can set it back to true.
    */
   private boolean toShowError = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On a repeated call the cached view may still sit in the container from the previous
        // time; it has to be removed first, because adding a view that already has a parent throws
        // IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {

            view = inflater.inflate(R.layout.fragment_followus, container, false);

            // Order matters: objectCreation must run first because every later step uses the
            // widget fields, and each listener object must be built before its set method attaches
            // it, otherwise null would be attached and the widgets would not respond.
            objectCreation();
            initOnClickListener();
            initOnTouchListener();
            setOnTouchListener();
            initFocusChangeListener();
            setOnClickListener();
            setTextForAllViews();
            getSocialMediaUrls();
        }
        // Runs on every call, not only the first, so the host toolbar is set up again each time
        // the screen is shown.
        setNavigationBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the host's wake-up flag is cleared and this screen is reported to the
        // tracker under the R.string.ga_suivezNous text.
        HomeFragmentActivity.defaultInstance().setWakeUp(false);
        SDKTracker.defaultHandler(HomeFragmentActivity.defaultInstance(), HomeFragmentActivity.defaultInstance().getLocale()).analyticsTracker(getResources().getString(R.string.ga_suivezNous));
    }

    /**
     * Exposes the focus-loss error flag, which lets the host turn error painting back on after
     * hideKeyboard or a social tap switched it off.
     */
    public boolean isToShowError() {
        return toShowError;
    }

    public void setToShowError(boolean toShowError) {
        this.toShowError = toShowError;
    }

    /**
     * Binds the widget fields from the cached view; it must run before any method that touches
     * them.
     */
    private void objectCreation() {
        tvFollowUsTitle = (CustomTextView) view.findViewById(R.id.tv_follow_us_title);
        tvFollowUsSubTitle = (CustomTextView) view.findViewById(R.id.tv_follow_us_subtitle);
        tvSocialNetworkTitle = (CustomTextView) view.findViewById(R.id.tv_social_network_title);
        tvFacebook = (CustomTextView) view.findViewById(R.id.tv_facebook);
        tvTwitter = (CustomTextView) view.findViewById(R.id.tv_twitter);
        tvInstagram = (CustomTextView) view.findViewById(R.id.tv_instagram);
        etEmail = (EditText) view.findViewById(R.id.et_email);
        etPostalCode = (EditText) view.findViewById(R.id.et_postal_code);

        btnSubscription = (CustomButton) view.findViewById(R.id.btn_subscription);

        // Padding in pixels; a background change can replace padding with the drawable's own, so
        // these same values are set again after every background switch in this class.
        etEmail.setPadding(25, 5, 25, 5);
        etPostalCode.setPadding(25, 5, 25, 5);
    }

    private void setTextForAllViews() {


        // Only the nl_NL locale keeps the layout's own input type, so postal codes there may
        // contain letters; every other locale gets a numeric keyboard.
        String locale = AppSettings.locale;

        if (!locale.equalsIgnoreCase("nl_NL")) {
            etPostalCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Each label comes from the current locale's word table; the Instagram entry is the only
        // one given a fixed name instead.
        tvFollowUsTitle.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getInscrivez_vous_a_la_newsletter());

        tvFollowUsSubTitle.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getEt_soyez_surs_de_ne_manquer_aucun_bon_plan());

        tvSocialNetworkTitle.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getSuivez_nous_sur_les_reseaux_sociaux());
        tvFacebook.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getFacebook());
        tvTwitter.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getTwitter());
        tvInstagram.setText(INSTAGRAM_NAME);

        etEmail.setHint(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getVotre_adresse_email());
        etPostalCode.setHint(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getVotre_code_postal());
        btnSubscription.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getFollowUs().getS_inscrire());

    }


    /**
     * Builds the one click listener shared by the subscribe button and the three social entries,
     * choosing the action by view id.
     */
    private void initOnClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on each click but filled only in the fallback branches, where it carries
                // the page URL to the web fragment.
                Bundle bundle = new Bundle();

                switch (v.getId()) {
                    case R.id.btn_subscription:
                        callSubcription();
                        break;

                    case R.id.tv_facebook:
                        // Error painting is switched off so that any focus loss that follows, as
                        // another app or the web fragment takes over, does not turn the form
                        // fields red.
                        toShowError = false;
                        try {
                            // A disabled Facebook app falls back to the in-app web page
                            ApplicationInfo applicationInfo = HomeFragmentActivity.defaultInstance().getPackageManager().getApplicationInfo(FACEBOOK_PACKAGE, 0);
                            // Throwing the same exception that getApplicationInfo raises for a
                            // missing package lets a missing and a disabled app share the one
                            // catch branch below.
                            if (!applicationInfo.enabled) {
                                throw new PackageManager.NameNotFoundException();
                            }
                            Intent likeIng = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_WEBMODAL_URL + facebookUrl));
                            startActivity(likeIng);
                        } catch (PackageManager.NameNotFoundException e) {
                            // Fallback shows the page URL inside the host's social web fragment
                            // instead of an external app.
                            bundle.putString(WEB_URL, facebookUrl);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SOCIAL_WEB_FRAGMENT, bundle, false);
                        }

                        break;
                    case R.id.tv_twitter:
                        toShowError = false;
                        try {
                            // Any exception, including ActivityNotFoundException when no activity
                            // handles the twitterApp URI, switches to showing twitterUrl in the
                            // web fragment.
                            Intent TwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterApp));
                            startActivity(TwitterIntent);
                        } catch (Exception exTwitter) {
                            bundle.putString(WEB_URL, twitterUrl);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SOCIAL_WEB_FRAGMENT, bundle, false);
                        }
                        break;
                    case R.id.tv_instagram:
                        toShowError = false;
                        try {
                            // Same pattern as the Twitter entry: the app link is tried first, and
                            // any exception from parsing or starting it switches to instagramUrl
                            // in the web fragment.
                            Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramApp));
                            startActivity(instagramIntent);
                        } catch (Exception ex) {
                            bundle.putString(WEB_URL, instagramUrl);
                            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SOCIAL_WEB_FRAGMENT, bundle, false);
                        }
                        break;
                }
            }
        };
    }

    private void initOnTouchListener() {

        onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a field restores its normal background, clearing any red error state
                // until validation runs again; returning false leaves the touch to the EditText,
                // so focus and cursor handling still take place.
                switch (v.getId()) {
                    case R.id.et_email:
                        etEmail.setBackgroundResource(R.drawable.followus_textbox);
                        etEmail.setPadding(25, 5, 25, 5);
                        break;

                    case R.id.et_postal_code:
                        etPostalCode.setBackgroundResource(R.drawable.followus_textbox);
                        etPostalCode.setPadding(25, 5, 25, 5);
                        break;
                    default:
                        break;
                }

                return false;
            }
        };
    }

    private void setOnClickListener() {
        btnSubscription.setOnClickListener(onClickListener);
        tvFacebook.setOnClickListener(onClickListener);
        tvTwitter.setOnClickListener(onClickListener);
        tvInstagram.setOnClickListener(onClickListener);
    }

    private void setOnTouchListener() {
        etEmail.setOnTouchListener(onTouchListener);
        etPostalCode.setOnTouchListener(onTouchListener);
    }

    private boolean isValidEmail(String email) {
        if (email != null && email.length() > 2)
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        else
            return false;
    }

    /**
     * Length is the only test: "750" passes, "75" or null fails, and letters are not rejected
     * here.
     */
    private boolean isValidPostalCode(String postalCode) {
        boolean isValid;
        if (postalCode != null && postalCode.length() > 2)
            isValid = true;
        else
            isValid = false;

        return isValid;
    }

    /**
     * One listener instance serves both fields and acts only when a field loses focus while
     * toShowError is still true; the field is then chosen by id inside setErrorBackGroundOnFocus.
     */
    private void initFocusChangeListener() {

        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean isFocusEnable) {

                if (!view.hasFocus() && toShowError)
                    setErrorBackGroundOnFocus(view.getId());
            }
        };

        etEmail.setOnFocusChangeListener(onFocusChangeListener);
        etPostalCode.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Called from outside this class; clears toShowError first, so later focus changes stop
     * painting the fields, then hides the soft keyboard using the window token of the focused
     * view. It does nothing when there is no activity or no focused view, and any exception is
     * printed and swallowed.
     */
    public void hideKeyboard() {
        toShowError = false;
        try {
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Repaints one field after it loses focus: valid input gets the normal box and invalid input
     * the red one, with padding set again after the change. Ids other than the two fields are
     * ignored.
     */
    private void setErrorBackGroundOnFocus(int id) {

        switch (id) {
            case R.id.et_email:
                if (isValidEmail(etEmail.getText().toString()))
                    etEmail.setBackgroundResource(R.drawable.followus_textbox);
                else
                    etEmail.setBackgroundResource(R.drawable.textbox_with_red_bg);

                etEmail.setPadding(25, 5, 25, 5);
                break;

            case R.id.et_postal_code:
                if (isValidPostalCode(etPostalCode.getText().toString()))
                    etPostalCode.setBackgroundResource(R.drawable.followus_textbox);
                else
                    etPostalCode.setBackgroundResource(R.drawable.textbox_with_red_bg);

                etPostalCode.setPadding(25, 5, 25, 5);
                break;
        }
    }

    /**
     * Copies the five link values from the current locale's social config into the fields. If
     * getConfigData returns null or the locale is none of the six listed, the fields keep their
     * previous values, which are empty on first run. The switch compares exactly, unlike the
     * equalsIgnoreCase test in setTextForAllViews, so a value such as fr_fr matches no case.
     */
    private void getSocialMediaUrls() {

        String locale = AppSettings.locale;

        if (Prop.defaultInstance().getConfigData(getActivity()) != null) {

            switch (locale) {
                case "fr_FR":

                    facebookUrl = Prop.defaultInstance().getConfigData(getActivity()).getFr_FR_configLanguageValue().getConfigSocial().getFacebook();
                    twitterUrl = Prop.defaultInstance().getConfigData(getActivity()).getFr_FR_configLanguageValue().getConfigSocial().getTwitter();
                    instagramUrl = Prop.defaultInstance().getConfigData(getActivity()).getFr_FR_configLanguageValue().getConfigSocial().getInstagram();

                    twitterApp = Prop.defaultInstance().getConfigData(getActivity()).getFr_FR_configLanguageValue().getConfigSocial().getTwitter_app();
                    instagramApp = Prop.defaultInstance().getConfigData(getActivity()).getFr_FR_configLanguageValue().getConfigSocial().getInstagram_app();

                    break;
                case "es_ES":
                    facebookUrl = Prop.defaultInstance().getConfigData(getActivity()).getEs_ES_configLanguageValue().getConfigSocial().getFacebook();
                    twitterUrl = Prop.defaultInstance().getConfigData(getActivity()).getEs_ES_configLanguageValue().getConfigSocial().getTwitter();
                    instagramUrl = Prop.defaultInstance().getConfigData(getActivity()).getEs_ES_configLanguageValue().getConfigSocial().getInstagram();

                    twitterApp = Prop.defaultInstance().getConfigData(getActivity()).getEs_ES_configLanguageValue().getConfigSocial().getTwitter_app();
                    instagramApp = Prop.defaultInstance().getConfigData(getActivity()).getEs_ES_configLanguageValue().getConfigSocial().getInstagram_app();

                    break;
                case "fr_BE":
                    facebookUrl = Prop.defaultInstance().getConfigData(getActivity()).getFr_BE_configLanguageValue().getConfigSocial().getFacebook();
                    twitterUrl = Prop.defaultInstance().getConfigData(getActivity()).getFr_BE_configLanguageValue().getConfigSocial().getTwitter();
                    instagramUrl = Prop.defaultInstance().getConfigData(getActivity()).getFr_BE_configLanguageValue().getConfigSocial().getInstagram();

                    twitterApp = Prop.defaultInstance().getConfigData(getActivity()).getFr_BE_configLanguageValue().getConfigSocial().getTwitter_app();
                    instagramApp = Prop.defaultInstance().getConfigData(getActivity()).getFr_BE_configLanguageValue().getConfigSocial().getInstagram_app();

                    break;
                case "nl_BE":
                    facebookUrl = Prop.defaultInstance().getConfigData(getActivity()).getNl_BE_configLanguageValue().getConfigSocial().getFacebook();
                    twitterUrl = Prop.defaultInstance().getConfigData(getActivity()).getNl_BE_configLanguageValue().getConfigSocial().getTwitter();
                    instagramUrl = Prop.defaultInstance().getConfigData(getActivity()).getNl_BE_configLanguageValue().getConfigSocial().getInstagram();

                    twitterApp = Prop.defaultInstance().getConfigData(getActivity()).getNl_BE_configLanguageValue().getConfigSocial().getTwitter_app();
                    instagramApp = Prop.defaultInstance().getConfigData(getActivity()).getNl_BE_configLanguageValue().getConfigSocial().getInstagram_app();

                    break;
                case "nl_NL":
                    facebookUrl = Prop.defaultInstance().getConfigData(getActivity()).getNl_NL_configLanguageValue().getConfigSocial().getFacebook();
                    twitterUrl = Prop.defaultInstance().getConfigData(getActivity()).getNl_NL_configLanguageValue().getConfigSocial().getTwitter();
                    instagramUrl = Prop.defaultInstance().getConfigData(getActivity()).getNl_NL_configLanguageValue().getConfigSocial().getInstagram();

                    twitterApp = Prop.defaultInstance().getConfigData(getActivity()).getNl_NL_configLanguageValue().getConfigSocial().getTwitter_app();
                    instagramApp = Prop.defaultInstance().getConfigData(getActivity()).getNl_NL_configLanguageValue().getConfigSocial().getInstagram_app();

                    break;
                case "it_IT":
                    facebookUrl = Prop.defaultInstance().getConfigData(getActivity()).getIt_IT_configLanguageValue().getConfigSocial().getFacebook();
                    twitterUrl = Prop.defaultInstance().getConfigData(getActivity()).getIt_IT_configLanguageValue().getConfigSocial().getTwitter();
                    instagramUrl = Prop.defaultInstance().getConfigData(getActivity()).getIt_IT_configLanguageValue().getConfigSocial().getInstagram();

                    twitterApp = Prop.defaultInstance().getConfigData(getActivity()).getIt_IT_configLanguageValue().getConfigSocial().getTwitter_app();
                    instagramApp = Prop.defaultInstance().getConfigData(getActivity()).getIt_IT_configLanguageValue().getConfigSocial().getInstagram_app();

                    break;
                default:
                    break;
            }
        }
    }

    private void callSubcription() {

        boolean isValidEmail = isValidEmail(etEmail.getText().toString());

        boolean isValidPostalCode = isValidPostalCode(etPostalCode.getText().toString());

        if (isValidEmail && isValidPostalCode) {
            // The true flag gives the dialog a cancel button and makes its OK button send the
            // request.
            showCustomDialog(Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getPopupNewsLetterStep().getInscrivez_vous_a_notre_newsletter(), true);

        } else if (isValidEmail) {
            etEmail.setBackgroundResource(R.drawable.followus_textbox);
            etPostalCode.setBackgroundResource(R.drawable.textbox_with_red_bg);
            showErrorMessage();
        } else if (isValidPostalCode) {
            etEmail.setBackgroundResource(R.drawable.textbox_with_red_bg);
            etPostalCode.setBackgroundResource(R.drawable.followus_textbox);
            showErrorMessage();
        } else {
            etEmail.setBackgroundResource(R.drawable.textbox_with_red_bg);
            etPostalCode.setBackgroundResource(R.drawable.textbox_with_red_bg);
            showErrorMessage();
        }
    }

    private void showErrorMessage() {
        String errorMsg = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getPopupError().getVous_n_avez_pas_rempli_correctement_toutes_les_informations();
        // Padding is set again because the caller has just changed both backgrounds.
        etEmail.setPadding(25, 5, 25, 5);
        etPostalCode.setPadding(25, 5, 25, 5);
        showCustomDialog(errorMsg, false);
    }

    /**
     * Shows a popup only while an activity is present and the host reports its window as attached;
     * otherwise nothing happens. With isNeedWsCall false it is a plain one-button message, and
     * with true its OK button submits the form.
     */
    private void showCustomDialog(String message, boolean isNeedWsCall) {

        if (getActivity() != null && ((HomeFragmentActivity) getActivity()).isWindowAttached) {
            final Dialog dialog = new Dialog(getActivity());
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_message, null);
            CustomTextView tvTitle = (CustomTextView) dialogView.findViewById(R.id.tv_title);
            CustomTextView tvContent = (CustomTextView) dialogView.findViewById(R.id.tv_content);
            CustomButton btnCancel = (CustomButton) dialogView.findViewById(R.id.btn_cancel);
            CustomButton btnOk = (CustomButton) dialogView.findViewById(R.id.btn_ok);
            View viewDivider = dialogView.findViewById(R.id.view_divider);

            tvContent.setText(message);
            tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getFollowUs().getSuivez_nous());
            btnOk.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getChoiceDestination().getOk());
            btnCancel.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getChoiceDestination().getAnnuler());

            // Back presses and outside taps cannot dismiss the dialog, so OK or cancel has to
            // close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.color.caldroid_transparent);
            dialog.setContentView(dialogView);
            dialog.show();

            // Cancel and its divider appear only when OK will start the request, so a plain
            // message has a single button.
            if (!isNeedWsCall) {
                btnCancel.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);

            } else {
                btnCancel.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
            }
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isNeedWsCall) {

                        // The progress bar is shown before the request starts and is hidden again
                        // in both callback paths below.
                        HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HomeFragmentActivity.defaultInstance().showProgressBar();
                            }
                        });

                        // The field texts are read at the moment OK is pressed, and the dialog is
                        // cancelled below without waiting for the reply.
                        OKHttpHelper.Companion.getInstance().getNewsLetterUrl(SearchCriteria.newBuilder().email(etEmail.getText().toString()).postalCode(etPostalCode.getText().toString()).callback(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // OkHttp callbacks run off the main thread, so UI work is posted
                                // to the activity. After a failure the progress bar is hidden and
                                // callSubcription runs again, which re-checks the fields and, if
                                // they are still valid, offers the confirmation dialog again.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HomeFragmentActivity.defaultInstance().hideProgressBar();
                                            callSubcription();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The body is read here on the callback thread because string()
                                // blocks and can be read only once; only the resulting text is
                                // handed to the UI thread.
                                final String jsonRes = response.body().string();
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject object = new JSONObject(jsonRes);
                                                // getBoolean and getString throw JSONException when
                                                // the key is missing or has another type, and the
                                                // catch then re-runs callSubcription as after a
                                                // failure. A false success with an empty message
                                                // shows nothing.
                                                if (object.getBoolean("success")) {
                                                    // On success the confirmation is shown and then both
                                                    // fields are cleared, so the form is ready for a new
                                                    // entry.
                                                    String message = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getPopupConfimNewsLetter().getVous_etes_inscrit_a_la_newsletter();
                                                    showCustomDialog(message, false);
                                                    etEmail.setText("");
                                                    etPostalCode.setText("");
                                                } else {
                                                    if (!object.getString("message").equalsIgnoreCase("")) {
                                                        showCustomDialog(object.getString("message"), false);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                callSubcription();
                                            }
                                            // Reached from every branch, including the JSON error
                                            // path, so the progress bar is hidden once a reply has
                                            // been handled.
                                            HomeFragmentActivity.defaultInstance().hideProgressBar();
                                        }
                                    });
                                }
                            }
                        }).build());
                    }
                    // Runs whether or not a request was started.
                    dialog.cancel();
                }

            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Resets the host toolbar, then leaves only the menu icon and the localized title visible,
     * marks this screen as current and unlocks the drawer so it can be opened from here.
     */
    private void setNavigationBar() {
        HomeFragmentActivity.defaultInstance().resetNavigationBar();
        HomeFragmentActivity.defaultInstance().getIvNavigationLocation().setVisibility(View.INVISIBLE);
        HomeFragmentActivity.defaultInstance().getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        HomeFragmentActivity.defaultInstance().getIvNavigationMenu().setVisibility(View.VISIBLE);
        HomeFragmentActivity.defaultInstance().getIvNavigationLogo().setVisibility(View.INVISIBLE);
        HomeFragmentActivity.defaultInstance().setCurrentFragment(HomeFragmentActivity.Fragments.FOLLOW_US_FRAGMENT);
        TextView tvTitle = HomeFragmentActivity.defaultInstance().getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getFollowUs().getSuivez_nous());
        HomeFragmentActivity.defaultInstance().getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With the shared disable flag set, an empty Animation of zero duration replaces any
        // transition; otherwise the Fragment default is used.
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

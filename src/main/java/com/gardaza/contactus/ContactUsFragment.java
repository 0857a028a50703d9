/*
 * Shows the contact screen. On first creation it inflates the layout, finds its labels and two
 * buttons, attaches one shared click listener and fills every label with locale-specific words
 * from Prop. Later calls reuse the cached view. Every call also sets up the host
 * HomeFragmentActivity's navigation bar, whose phone icon opens the same dial confirmation dialog
 * as the call button. The email button asks the activity to switch to the contact email fragment.
 * Every method assumes getActivity() is a HomeFragmentActivity, and objectCreation must run before
 * the listener and text steps that use its fields.
 */
package com.gardaza.contactus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;
import com.gardaza.widget.CustomTextView;

public class ContactUsFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so the widgets, texts and listeners built once are reused
     * when the fragment is shown again instead of being rebuilt.
     */
    private View view;
    private CustomTextView tvContactUsTitle;
    private CustomTextView tvContactUsSubTitle;
    private CustomTextView tvContactaUsEmail;
    private CustomTextView tvTextOr;
    private CustomTextView tvApplerTitle;
    private CustomTextView tvApplerTax;
    private CustomButton btnContactUsEmail;
    private CustomButton btnAppler;
    /**
     * One listener serves both buttons and dispatches on the clicked view's id;
     * initOnClickListener must assign it before setOnClickListener hands it to the buttons, or
     * they would get null and ignore clicks.
     */
    private View.OnClickListener onClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to its previous container, and a View can have only
        // one parent, so it is detached here before being returned for re-adding.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_contactus, container, false);
            // Order matters: the widgets are looked up first, the listener is built before it is
            // attached, and the texts are set on the widgets just found.
            objectCreation();
            initOnClickListener();
            setOnClickListener();
            setTextForAllViews();
        }

        // Runs on both the fresh and the reused path, because other screens change the activity's
        // shared navigation bar between visits.
        setNavigationBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeFragmentActivity) getActivity()).setWakeUp(false);
        SDKTracker.defaultHandler(((HomeFragmentActivity) getActivity()), ((HomeFragmentActivity) getActivity()).getLocale())
                .analyticsTracker(getResources().getString(R.string.ga_contactezNous));
    }

    private void objectCreation() {
        // Each cast assumes the layout gives this id that widget type; a wrong type throws
        // ClassCastException, and a missing id leaves a null field that later setText calls would
        // hit.
        tvContactUsTitle = (CustomTextView) view.findViewById(R.id.tv_contact_us_title);

        tvContactUsSubTitle = (CustomTextView) view.findViewById(R.id.tv_contact_us_subtitle);

        tvContactaUsEmail = (CustomTextView) view.findViewById(R.id.tv_contact_us_email);

        tvTextOr = (CustomTextView) view.findViewById(R.id.tv_text_or);

        tvApplerTitle = (CustomTextView) view.findViewById(R.id.tv_appler_title);

        tvApplerTax = (CustomTextView) view.findViewById(R.id.tv_appler_tax);

        btnContactUsEmail = (CustomButton) view.findViewById(R.id.btn_contact_us_email);

        btnAppler = (CustomButton) view.findViewById(R.id.btn_appler);
    }

    private void setTextForAllViews() {
        String word;
        // The locale is read once and used as the lookup key for every label below.
        word = ((HomeFragmentActivity) getActivity()).getLocale();
        tvContactUsTitle.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getComment_pouvons_nous_vous_aider());

        tvContactUsSubTitle.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getNotre_equipe_de_choc_est_la_pour_s_assurer_que_votre_sejour_se_passe_a_merveille());

        tvContactaUsEmail.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getContactez_nous_par_email());

        tvTextOr.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getOu());

        tvApplerTitle.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getEn_appelant_notre_service_clients());
        btnContactUsEmail.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getEnvoyez_un_email());
        btnAppler.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getAppeler());
        // The configured call cost picks the tax label: exactly 0 selects getTaxe0, and any other
        // value, negative included, selects getTaxe1.
        if (Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getCustomerCarePhoneCost() == 0)
            tvApplerTax.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getTaxe0());
        else
            tvApplerTax.setText(Prop.defaultInstance().getSingleDynamicWord(word, ((HomeFragmentActivity) getActivity())).getContactUs().getTaxe1());
    }

    private void initOnClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on any other id match no case and do nothing.
                switch (v.getId()) {
                    case R.id.btn_contact_us_email:
                        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.CONTACT_EMAIL_FRAGMENT, null, false);
                        break;

                    case R.id.btn_appler:
                        showCallPopup();
                        break;
                }
            }
        };
    }

    private void setOnClickListener() {
        btnContactUsEmail.setOnClickListener(onClickListener);
        btnAppler.setOnClickListener(onClickListener);
    }

    private void showCallPopup() {
        // The number is read each time the popup opens, so it follows the activity's current
        // locale; it is final so the dial listener below can capture it.
        final String phoneNumber = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getCustomerCarePhone();
        AlertDialog.Builder builder = new AlertDialog.Builder(((HomeFragmentActivity) getActivity()));
        // The message drops the space before an exclamation mark, so "Text !" becomes "Text!", and
        // puts the phone number on its own line below it.
        builder.setMessage(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfirmation().getAppeler_un_conseiller_gardaza().replace(" !", "!") + "\n" + phoneNumber);
        String positiveText = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfirmation().getAppeler();
        String negativeText = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfirmation().getAnnuler();
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_DIAL opens the dialer with the number already filled in, but it
                        // does not place the call, so the user still confirms in the dialer.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // The message view is looked up only after show(), because the dialog creates its content
        // views when it is shown.
        AlertDialog alert = builder.show();
        TextView messageView = (TextView) alert.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);
    }

    private void setNavigationBar(){
        ((HomeFragmentActivity)getActivity()).resetNavigationBar();
        ((HomeFragmentActivity)getActivity()).getButNavigationSearchBar().setVisibility( View.INVISIBLE);
        ((HomeFragmentActivity)getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity)getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity)getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.CONTACT_US_FRAGMENT);

        // The title view belongs to the activity and is shared with other screens, so it is made
        // visible and given this screen's text on every call.
        TextView tvTitle = ((HomeFragmentActivity)getActivity()).getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), ((HomeFragmentActivity)getActivity())).getContactUs().getContactez_nous());

        ImageView ivNavigationLocation = ((HomeFragmentActivity)getActivity()).getIvNavigationLocation();
        ivNavigationLocation.setVisibility(View.VISIBLE);
        // The activity's location slot is reused as a phone icon, and its click listener is
        // replaced so that it opens the same call popup as the button.
        ivNavigationLocation.setImageDrawable(getResources().getDrawable(R.drawable.phone_icon));
        ivNavigationLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallPopup();
            }
        });
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, an empty zero-duration Animation is returned so fragment
        // transitions complete instantly; otherwise the default animation handling applies.
        if (Prop.isDisableFragmentAnimations){
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}

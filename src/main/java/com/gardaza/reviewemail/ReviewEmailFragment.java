/*
 * Shows a review form with name, email and message fields, and passes a valid review to an email
 * app addressed to a configured contact. The layout is inflated once and kept in a field; fields,
 * listeners and localized labels are wired only on that first pass, while the navigation bar is
 * set on every pass. Field backgrounds switch between white and red drawables. A submit marks
 * every invalid field, a touch or focus gain whitens a field, and a focus loss re-checks it while
 * toShowError is true. A failed submit also opens a one-button localized dialog.
 */
package com.gardaza.reviewemail;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;
import com.gardaza.widget.CustomTextView;

import java.util.regex.Pattern;

public class ReviewEmailFragment extends Fragment {

    private Context context;
    /**
     * Root view kept across view re-creations so the form keeps its typed text and listeners when
     * the fragment is shown again.
     */
    private View view;

    // Layout components
    private EditText etContactName, etContactEmail, etContactMessage;
    private CustomButton btnSubmit;
    private CustomTextView tvContactName, tvContactEmail, tvContactMessage, tvStarHints;

    /**
     * The two listeners below are each one instance shared by all three EditTexts; they act on
     * whichever field the event's view id names.
     */
    private View.OnTouchListener onTouchListener;
    private View.OnFocusChangeListener focusChangeListener;
    /**
     * While true, a field losing focus is re-validated and turned red if invalid; hideKeyboard
     * sets it to false and nothing in this class sets it back to true.
     */
    private boolean toShowError = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to the container it had before, and it must be
        // detached before it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_review_email, container, false);
            // Order matters: objectCreation fills the view fields the later steps use, and both
            // listeners must be built before setOnTouchListener attaches them, or null listeners
            // would be set.
            objectCreation();
            initOnClickListener();
            initOnTouchListener();
            initFocusChangeListener();
            setOnTouchListener();
            setTextForAllViews();
        }
        // Runs on every call, fresh or reused, so the activity's shared bar is set back to this
        // screen's look each time.
        setNavigationBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeFragmentActivity) getActivity()).setWakeUp(false);
        // Sends a screen view to the analytics tracker, named by a string resource and using the
        // activity's locale.
        SDKTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_formulaireAvis));
    }

    /**
     * Whether the red error background is shown when a field loses focus
     */
    public boolean isToShowError() {
        return toShowError;
    }

    public void setToShowError(boolean toShowError) {
        this.toShowError = toShowError;
    }

    private void objectCreation() {
        tvContactName = (CustomTextView) view.findViewById(R.id.tv_contact_name);
        tvContactEmail = (CustomTextView) view.findViewById(R.id.tv_contact_email);
        tvContactMessage = (CustomTextView) view.findViewById(R.id.tv_contact_message);
        tvStarHints = (CustomTextView) view.findViewById(R.id.tv_star_hints);

        etContactName = (EditText) view.findViewById(R.id.et_contact_name);
        etContactEmail = (EditText) view.findViewById(R.id.et_contact_email);
        etContactMessage = (EditText) view.findViewById(R.id.et_contact_message);
        btnSubmit = (CustomButton) view.findViewById(R.id.btn_submit);
        // Padding is set in code here and again after each background change, because setting a
        // background can replace a view's padding with the drawable's own.
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    private void setTextForAllViews() {
        // Each label is looked up in the localized word set for the activity's current locale.
        String defaultLanguage = ((HomeFragmentActivity) getActivity()).getLocale();
        tvContactName.setText(Prop.defaultInstance().getSingleDynamicWord(defaultLanguage, (HomeFragmentActivity) getActivity()).getNotificationString().getNom_etoile());
        tvContactEmail.setText(Prop.defaultInstance().getSingleDynamicWord(defaultLanguage, (HomeFragmentActivity) getActivity()).getNotificationString().getEmail_etoile());
        tvContactMessage.setText(Prop.defaultInstance().getSingleDynamicWord(defaultLanguage, (HomeFragmentActivity) getActivity()).getNotificationString().getMessage_etoile());
        tvStarHints.setText(Prop.defaultInstance().getSingleDynamicWord(defaultLanguage, (HomeFragmentActivity) getActivity()).getNotificationString().getLes_champs_marques_d_un_asterisque_sont_obligatoires());
        btnSubmit.setText(Prop.defaultInstance().getSingleDynamicWord(defaultLanguage, (HomeFragmentActivity) getActivity()).getNotificationString().getEnvoyer());
    }

    private void initOnClickListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three checks run before the test, rather than short-circuiting, so one
                // submit marks every invalid field at once.
                boolean isValidName = isValidText(etContactName.getText().toString());
                boolean isValidEmail = isValidEmail(etContactEmail.getText().toString());
                boolean isValidMessage = isValidText(etContactMessage.getText().toString());
                if (isValidName && isValidEmail && isValidMessage) {
                    showEmailShare();
                } else {
                    setBackgroundForEditText(isValidName, isValidEmail, isValidMessage);
                    showErrorMessage();
                }
            }
        });
    }

    /**
     * To show the error message
     */
    private void showErrorMessage() {
        // The text comes from the localized popup-error words, not from a string resource.
        showCustomDialog(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getPopupError().getVous_n_avez_pas_rempli_correctement_toutes_les_informations());
    }

    /**
     * To show the custom dialog with message
     */
    private void showCustomDialog(final String message) {
        final Dialog dialog = new Dialog((HomeFragmentActivity) getActivity());
        View dialogView = LayoutInflater.from((HomeFragmentActivity) getActivity()).inflate(R.layout.popup_message, null);
        CustomTextView tv_title = (CustomTextView) dialogView.findViewById(R.id.tv_title);
        final CustomTextView tv_paragraph = (CustomTextView) dialogView.findViewById(R.id.tv_content);
        CustomButton btn_cancel = (CustomButton) dialogView.findViewById(R.id.btn_cancel);
        CustomButton btn_ok = (CustomButton) dialogView.findViewById(R.id.btn_ok);
        View view_divider = dialogView.findViewById(R.id.view_divider);

        // Set the default text
        tv_paragraph.setText(message);
        tv_title.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getNotificationString().getVotre_avis());
        btn_ok.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getChoiceDestination().getOk());
        btn_cancel.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getChoiceDestination().getAnnuler());

        // The dialog can be closed only through its button, not with back or an outside tap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(R.color.caldroid_transparent);
        dialog.setContentView(dialogView);
        dialog.show();

        // Only the OK button stays visible, so the shared two-button popup layout serves as a
        // plain message box.
        btn_cancel.setVisibility(View.GONE);
        view_divider.setVisibility(View.GONE);

        // on click listener for positive button
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Every field is reset to white first, so a field fixed since the last failed submit loses its
     * red and only the fields still invalid are marked.
     */
    private void setBackgroundForEditText(boolean isValidName, boolean isValidEmail, boolean isValidMessage) {
        etContactName.setBackgroundResource(R.drawable.rect_textbox_white_bg);
        etContactEmail.setBackgroundResource(R.drawable.rect_textbox_white_bg);
        etContactMessage.setBackgroundResource(R.drawable.rect_textbox_white_bg);
        if (!isValidName)
            etContactName.setBackgroundResource(R.drawable.rect_textbox_red_bg);
        if (!isValidEmail)
            etContactEmail.setBackgroundResource(R.drawable.rect_textbox_red_bg);
        if (!isValidMessage)
            etContactMessage.setBackgroundResource(R.drawable.rect_textbox_red_bg);
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    private void initFocusChangeListener() {
        focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads the view's current focus state instead of the hasFocus argument; gaining
                // focus clears the red, while losing it validates only if toShowError allows.
                if (v.hasFocus())
                    setBackGroundOnFocus(v.getId());
                else if (toShowError)
                    setErrorBackGroundOnFocus(v.getId());
            }
        };
    }

    private void initOnTouchListener() {
        onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch whitens the field even before focus moves; returning false lets the
                // EditText still handle the touch for focus and the cursor.
                setBackGroundOnFocus(v.getId());
                return false;
            }
        };
    }

    /**
     * Ids outside the three form fields change no background but still reapply the padding.
     */
    private void setBackGroundOnFocus(int id) {
        switch (id) {
            case R.id.et_contact_name:
                etContactName.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                break;
            case R.id.et_contact_email:
                etContactEmail.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                break;
            case R.id.et_contact_message:
                etContactMessage.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                break;
        }
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    public void hideKeyboard() {
        // Turned off first, so the focus loss that follows hiding the keyboard or leaving the
        // screen does not paint fields red.
        toShowError = false;
        try {
            // Hiding needs the window token of the currently focused view; with no activity or no
            // focused view, nothing is done.
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            // Any failure while hiding is printed and swallowed, so the caller goes on either way.
            e.printStackTrace();
        }
    }

    /**
     * Re-runs the same check the submit uses, for the one field that lost focus; for example, a
     * name of one character turns red and two turn it white.
     */
    private void setErrorBackGroundOnFocus(int id) {
        switch (id) {
            case R.id.et_contact_name:
                if (isValidText(etContactName.getText().toString()))
                    etContactName.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                else
                    etContactName.setBackgroundResource(R.drawable.rect_textbox_red_bg);
                break;
            case R.id.et_contact_email:
                if (isValidEmail(etContactEmail.getText().toString()))
                    etContactEmail.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                else
                    etContactEmail.setBackgroundResource(R.drawable.rect_textbox_red_bg);
                break;
            case R.id.et_contact_message:
                if (isValidText(etContactMessage.getText().toString()))
                    etContactMessage.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                else
                    etContactMessage.setBackgroundResource(R.drawable.rect_textbox_red_bg);
                break;
        }
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    private void setOnTouchListener() {
        etContactName.setOnTouchListener(onTouchListener);
        etContactEmail.setOnTouchListener(onTouchListener);
        etContactMessage.setOnTouchListener(onTouchListener);
        etContactName.setOnFocusChangeListener(focusChangeListener);
        etContactEmail.setOnFocusChangeListener(focusChangeListener);
        etContactMessage.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Checking whether the email id is valid
     */
    private boolean isValidEmail(String id) {
        boolean isValid = false;
        // Strings of two characters or fewer fail before the platform email pattern is tried;
        // otherwise the whole string must match it.
        if (id != null && id.length() > 2) {
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            isValid = pattern.matcher(id).matches();
        }
        return isValid;
    }

    /**
     * To check whether a form field holds at least two characters
     */
    private boolean isValidText(String text) {
        // Length only: "a" fails and "ab" passes, even when both characters are spaces.
        return text != null && text.length() > 1;
    }

    /**
     * Show the email share dialog
     */
    private void showEmailShare() {
        // The recipient comes from the language-specific config for the current locale.
        String emailId = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getReviewContactEmail();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + emailId)); // only email apps should handle this
        // The subject is the sender's name; the body is name, email, a blank line, then the
        // message, each on its own line.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, etContactName.getText().toString());
        emailIntent.putExtra(Intent.EXTRA_TEXT, etContactName.getText().toString() + "\n" + etContactEmail.getText().toString() + "\n\n" + etContactMessage.getText().toString());
        try {
            // If no app can take the chooser intent, the exception is caught and nothing is shown
            // to the user.
            startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Set the navigation bar for review email fragment
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.REVIEW_EMAIL_FRAGMENT);
        // The activity's shared title view is shown with the localized review title.
        TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getNotificationString().getVotre_avis());
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        final HomeFragmentActivity parentActivity = (HomeFragmentActivity) getActivity();
        // The menu icon hidden above is shown again here, now as a back arrow whose tap runs the
        // activity's back handling, and the drawer is left unlocked.
        if (parentActivity != null) {
            ImageView ivNavigationMenu = parentActivity.getIvNavigationMenu();
            ivNavigationMenu.setVisibility(View.VISIBLE);
            parentActivity.getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ivNavigationMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_back_arrow));
            ivNavigationMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentActivity.onBackPressed();
                }
            });
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With the global flag on, a zero-length empty animation is returned so fragment
        // transitions finish at once; otherwise the default animation applies.
        if(Prop.isDisableFragmentAnimations) {
            Animation animation = new Animation() {};
            animation.setDuration(0);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}

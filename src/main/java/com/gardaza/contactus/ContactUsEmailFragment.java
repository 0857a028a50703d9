/*
 * Shows a contact form (name, email, subject, message) with localized labels. On submit it
 * validates all four fields. If they are valid, it hands the content to an email app through a
 * chooser addressed to the customer-care email for the locale; if not, it marks the invalid fields
 * red and shows a one-button error dialog. Touch and focus listeners clear or re-apply the red
 * marking per field as the user edits, and the toShowError flag gates the re-marking on focus
 * loss: onResume turns it on and hideKeyboard turns it off. The view is inflated once and cached,
 * so the listeners and labels are set up only on the first onCreateView.
 */
package com.gardaza.contactus;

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
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;
import com.gardaza.widget.CustomTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUsEmailFragment extends Fragment {

    private View view;
    private EditText etContactName, etContactEmail, etContactSubject, etContactMessage;
    private CustomTextView tvContactName, tvContactEmail, tvContactSubject, tvContactMessage, tvStarHints;
    private CustomButton btnSubmit;
    private View.OnFocusChangeListener focusChangeListener;
    private View.OnTouchListener onTouchListener;
    /**
     * When true, a field that loses focus is re-validated and turned red if invalid. It starts
     * true.
     */
    private boolean toShowError = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cached view is detached from its previous parent before being returned again,
        // because a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_contactus_email, container, false);
            // The order matters: objectCreation fills the view fields that the later calls use,
            // and both listener objects must exist before setOnTouchListener attaches them, or
            // null listeners would be set.
            objectCreation();
            initOnClickListener();
            initOnTouchListener();
            initFocusChangeListener();
            setOnTouchListener(); // set touch listener for editText
            setTextForAllViews();
        }

        // Runs on every onCreateView, even with the cached view, because the host's navigation bar
        // is shared with other screens.
        setNavigationBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns error marking back on each time the screen resumes, undoing any earlier
        // hideKeyboard call.
        setToShowError(true);
        ((HomeFragmentActivity) getActivity()).setWakeUp(false);
        // Records a screen view with the localized analytics tracker, using the screen name from
        // string resources.
        SDKTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale())
                .analyticsTracker(getResources().getString(R.string.ga_contactezNousEmail));
    }

    // ================================================================================
    // Getter Setter Methods
    // ================================================================================
    public boolean isToShowError() {
        return toShowError;
    }

    public void setToShowError(boolean toShowError) {
        this.toShowError = toShowError;
    }

    // ================================================================================
    // Private Methods
    // ================================================================================

    private void objectCreation() {
        tvContactName = (CustomTextView) view.findViewById(R.id.tv_contact_name);
        tvContactEmail = (CustomTextView) view.findViewById(R.id.tv_contact_email);
        tvContactSubject = (CustomTextView) view.findViewById(R.id.tv_contact_subject);
        tvContactMessage = (CustomTextView) view.findViewById(R.id.tv_contact_message);
        tvStarHints = (CustomTextView) view.findViewById(R.id.tv_star_hints);

        etContactName = (EditText) view.findViewById(R.id.et_contact_name);
        etContactEmail = (EditText) view.findViewById(R.id.et_contact_email);
        etContactSubject = (EditText) view.findViewById(R.id.et_contact_subject);
        etContactMessage = (EditText) view.findViewById(R.id.et_contact_message);
        btnSubmit = (CustomButton) view.findViewById(R.id.btn_submit);
        // setBackgroundResource can replace a view's padding with the drawable's own, so these
        // paddings are set here and reapplied after every background change in this class.
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactSubject.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    private void setTextForAllViews() {
        String locale = ((HomeFragmentActivity) getActivity()).getLocale();
        tvContactName.setText(Prop.defaultInstance()
                .getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getContactUsEmail()
                .getNom_etoile());
        tvContactEmail.setText(Prop.defaultInstance()
                .getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getContactUsEmail()
                .getEmail_etoile());
        tvContactSubject.setText(Prop.defaultInstance()
                .getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getContactUsEmail()
                .getMotif_etoile());
        tvContactMessage.setText(Prop.defaultInstance()
                .getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getContactUsEmail()
                .getMessage());
        tvStarHints.setText(Prop.defaultInstance()
                .getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getContactUsEmail()
                .getLes_champs_marques_d_un_asterisque_sont_obligatoires());
        btnSubmit.setText(Prop.defaultInstance()
                .getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getContactUsEmail()
                .getEnvoyer());
    }

    /**
     * All four fields are validated before the result is combined, so a single submit marks every
     * invalid field rather than only the first.
     */
    private void initOnClickListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                boolean nameBoolean = isValidText(etContactName.getText()
                        .toString());
                boolean emailBoolean = isValidEmail(etContactEmail.getText()
                        .toString());
                boolean subjectBoolean = isValidText(etContactSubject.getText()
                        .toString());
                boolean messageBoolean = isValidText(etContactMessage.getText()
                        .toString());
                if (nameBoolean && emailBoolean && subjectBoolean
                        && messageBoolean) {
                    showEmailShare();
                } else {
                    // red color
                    setBackgroundForEditText(nameBoolean, emailBoolean,
                            subjectBoolean, messageBoolean);
                    // popup error
                    showErrorMessage();
                }
            }
        });
    }

    private void showErrorMessage() {
        String errorText = Prop
                .defaultInstance()
                .getSingleDynamicWord(
                        ((HomeFragmentActivity) getActivity())
                                .getLocale(),
                        (HomeFragmentActivity) getActivity())
                .getPopupError()
                .getVous_n_avez_pas_rempli_correctement_toutes_les_informations();
        showCustomDialog(errorText);
    }

    /**
     * The layout has two buttons, but cancel and its divider are hidden, so only OK shows. The
     * dialog cannot be dismissed by back or an outside touch, leaving OK as the only way to close
     * it. The title reuses the email screen's title text.
     */
    private void showCustomDialog(String msg) {
        final Dialog dialog = new Dialog((HomeFragmentActivity) getActivity());
        LayoutInflater inflater = LayoutInflater.from((HomeFragmentActivity) getActivity());
        View view = inflater.inflate(R.layout.popup_message, null);
        CustomTextView tvTitle, tvMessage;
        CustomButton btnOk, btnCancel;
        View viewDivider;
        tvTitle = (CustomTextView) view.findViewById(R.id.tv_title);
        tvMessage = (CustomTextView) view.findViewById(R.id.tv_content);
        btnCancel = (CustomButton) view.findViewById(R.id.btn_cancel);
        btnOk = (CustomButton) view.findViewById(R.id.btn_ok);
        viewDivider = view.findViewById(R.id.view_divider);


        tvMessage.setText(msg);
        tvTitle.setText(Prop
                .defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity())

                .getContactUsEmail()
                .getVotre_email());

        btnOk.setText(Prop
                .defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity())
                .getChoiceDestination()
                .getOk());
        btnCancel.setText(Prop
                .defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity())
                .getChoiceDestination()
                .getAnnuler());

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.caldroid_transparent);

        dialog.setContentView(view);

        dialog.show();

        // Hiding the views after show() still takes effect, because the content is already
        // attached.
        btnCancel.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    /**
     * All four fields are first reset to white, then only the invalid ones are made red. This
     * clears red from fields fixed since the last submit. For example, a valid name with email
     * "a@" leaves only the email field red.
     */
    private void setBackgroundForEditText(boolean nameBoolean,
                                          boolean emailBoolean, boolean subjectBoolean,
                                          boolean messageBoolean) {
        etContactName.setBackgroundResource(R.drawable.rect_textbox_white_bg);
        etContactEmail.setBackgroundResource(R.drawable.rect_textbox_white_bg);
        etContactSubject
                .setBackgroundResource(R.drawable.rect_textbox_white_bg);
        etContactMessage
                .setBackgroundResource(R.drawable.rect_textbox_white_bg);
        if (!nameBoolean)
            etContactName.setBackgroundResource(R.drawable.rect_textbox_red_bg);
        if (!emailBoolean)
            // edt red color
            etContactEmail
                    .setBackgroundResource(R.drawable.rect_textbox_red_bg);
        if (!subjectBoolean)
            // edt red color
            etContactSubject
                    .setBackgroundResource(R.drawable.rect_textbox_red_bg);
        if (!messageBoolean)
            // edt red color
            etContactMessage
                    .setBackgroundResource(R.drawable.rect_textbox_red_bg);
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactSubject.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    private void initFocusChangeListener() {
        // Gaining focus clears a field's red marking. Losing focus re-validates that one field,
        // but only while toShowError is true.
        focusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focusState) {
                if (view.hasFocus())
                    setBackGroundOnFocus(view.getId());
                else {
                    if (isToShowError()) {
                        setErrorBackGroundOnFocus(view.getId());
                    }
                }
            }
        };

    }

    private void initOnTouchListener() {
        // Clears the touched field's red marking as soon as it is touched, before focus arrives.
        // Returning false lets the EditText still handle the touch for cursor and keyboard.
        onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {
                setBackGroundOnFocus(view.getId());
                return false;
            }
        };
    }

    /**
     * Only the field matching the id is reset to white; an unknown id changes no background, but
     * padding is still reapplied to all four.
     */
    private void setBackGroundOnFocus(int viewId) {
        switch (viewId) {
            case R.id.et_contact_name:
                etContactName.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                break;
            case R.id.et_contact_email:
                etContactEmail.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                break;
            case R.id.et_contact_subject:
                etContactSubject.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                break;
            case R.id.et_contact_message:
                etContactMessage.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                break;
        }
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactSubject.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    /**
     * Uses the same rules as submit, isValidEmail for the email field and isValidText for the
     * others, so a field blurred with "a" turns red just as it would on submit.
     */
    private void setErrorBackGroundOnFocus(int viewId) {
        switch (viewId) {
            case R.id.et_contact_name:
                if (isValidText(etContactName.getText().toString())) {
                    etContactName.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                } else {
                    etContactName.setBackgroundResource(R.drawable.rect_textbox_red_bg);
                }
                break;
            case R.id.et_contact_email:
                if (isValidEmail(etContactEmail.getText().toString())) {
                    etContactEmail.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                } else {
                    etContactEmail.setBackgroundResource(R.drawable.rect_textbox_red_bg);
                }
                break;
            case R.id.et_contact_subject:
                if (isValidText(etContactSubject.getText().toString())) {
                    etContactSubject.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                } else {
                    etContactSubject.setBackgroundResource(R.drawable.rect_textbox_red_bg);
                }
                break;
            case R.id.et_contact_message:
                if (isValidText(etContactMessage.getText().toString())) {
                    etContactMessage.setBackgroundResource(R.drawable.rect_textbox_white_bg);
                } else {
                    etContactMessage.setBackgroundResource(R.drawable.rect_textbox_red_bg);
                }
                break;
        }
        etContactName.setPadding(25, 5, 25, 5);
        etContactEmail.setPadding(25, 5, 25, 5);
        etContactSubject.setPadding(25, 5, 25, 5);
        etContactMessage.setPadding(25, 10, 25, 10);
    }

    private void setOnTouchListener() {
        etContactName.setOnTouchListener(onTouchListener);
        etContactEmail.setOnTouchListener(onTouchListener);
        etContactSubject.setOnTouchListener(onTouchListener);
        etContactMessage.setOnTouchListener(onTouchListener);

        etContactName.setOnFocusChangeListener(focusChangeListener);
        etContactEmail.setOnFocusChangeListener(focusChangeListener);
        etContactSubject.setOnFocusChangeListener(focusChangeListener);
        etContactMessage.setOnFocusChangeListener(focusChangeListener);
    }

    private boolean isValidEmail(String target) {
        if (target == null)
            return false;
        if (!(target.length() > 2)) {
            return false;
        }
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher;
        matcher = emailPattern.matcher(target);
        return matcher.matches();
    }

    /**
     * Needs at least two characters. Whitespace counts, so "a" fails while "ab" and even two
     * spaces pass.
     */
    private boolean isValidText(String target) {
        if (target == null)
            return false;
        if (!(target.length() > 1)) {
            return false;
        }
        return true;
    }

    private void showEmailShare() {
        String customerCareEmail = Prop.defaultInstance()
                .getConfigLanguageValue(
                        ((HomeFragmentActivity) getActivity())
                                .getLocale(), (HomeFragmentActivity) getActivity())
                .getCustomerCareContactEmail();
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse("mailto:" + customerCareEmail));
        email.putExtra(Intent.EXTRA_SUBJECT, etContactSubject.getText()
                .toString());
        email.putExtra(
                Intent.EXTRA_TEXT,
                etContactName.getText().toString() + "\n"
                        + etContactEmail.getText().toString() + "\n\n"
                        + etContactMessage.getText().toString());

        // If no activity can handle the chooser, the exception is caught and the form stays as it
        // was, with nothing shown to the user.
        try {
            startActivity(Intent.createChooser(email, "Send email using..."));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Hides the soft keyboard and stops marking invalid fields when they lose focus.
     */
    public void hideKeyboard() {
        setToShowError(false);
        try {
            // The window token comes from the currently focused view, so nothing is hidden when no
            // view has focus. Any exception is printed rather than thrown.
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the search button, menu, location icon and logo, then shows the title with the same
     * localized text used for the error dialog's title, and unlocks the drawer.
     */
    private void setNavigationBar() {
        // set page property
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.CONTACT_EMAIL_FRAGMENT);

        // set the title text
        TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(Prop
                .defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity())
                .getContactUsEmail()
                .getVotre_email());
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, a zero-duration empty animation makes fragment transitions
        // instant; otherwise the default animation is used.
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

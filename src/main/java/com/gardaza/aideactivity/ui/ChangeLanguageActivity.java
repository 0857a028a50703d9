/*
 * Lets the user choose one of six country and language pairs, relabels the screen in the chosen
 * language as the choice changes, and on confirmation saves the choice to default shared
 * preferences and restarts the home activity. The six radio buttons act as one exclusive group by
 * hand: they share one click listener, and their position in radioBtnList is the index that
 * setLanguageCode and preSelection map to a locale code. onCreate must read the locale first, then
 * bind the views, then set the texts, then build the list, then attach the listeners, then
 * pre-select. Tapping a button that is already selected confirms the choice at once.
 */
package com.gardaza.aideactivity.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;
import com.gardaza.widget.CustomRadioButton;
import com.gardaza.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Locale;

public class ChangeLanguageActivity extends Activity
{

    /**
     * Confirm button; its click saves languageCode and relaunches the home screen, but only if a
     * HomeFragmentActivity instance exists.
     */
    private CustomButton btnValider;
    
    private CustomTextView tvDescTitle;
    private CustomTextView tvDescription;
    
    private CustomRadioButton rbFrance;
    private CustomRadioButton rbSpain;
    private CustomRadioButton rbBelgium;
    private CustomRadioButton rbBelgiumNL;
    
    private CustomRadioButton rbNetherland;
    private CustomRadioButton rbItally;
    
    private View.OnClickListener radioBtnOnClickListener;
    /**
     * Filled in addBtnToList; the index of each button here is the index that setLanguageCode
     * turns into a locale code, so the order matters.
     */
    private ArrayList<CustomRadioButton> radioBtnList;
    
    /**
     * Locale code of the current selection, such as "fr_FR"; it starts from the intent or the
     * device locale and changes on every radio tap.
     */
    private String languageCode;
    private int height;
    
    /* Life Cycles */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_language_activity);
        
        // The order matters: setTextForAllViews needs languageCode and the bound views, and
        // preSelection indexes radioBtnList, so the list must be built first.
        getIntentValues();
        objectCreation();
        setTextForAllViews(languageCode);
        addBtnToList();
        initRadioBtnListener();
        initBtnValiderListener();
        setRadioBtnListener();
        preSelection();
    }
    /* Intent Receiver */
    private void getIntentValues()
    {
        Intent intent = getIntent();
        
        // A "locale" extra wins; otherwise Locale.toString() gives a code such as "fr_FR". A
        // device locale outside the six codes matches no branch in preSelection, so nothing is
        // pre-checked.
        if(intent != null && intent.getStringExtra("locale") != null)
        {
            languageCode = intent.getStringExtra("locale");
        }
        else
        {
            languageCode = Locale.getDefault().toString(); // default language
        }
    }
    
    private void preSelection()
    {
        // Checks and selects the button at the index that setLanguageCode maps to this code. It
        // also sizes the Netherlands label: the small size for the French codes (fr_FR, fr_BE) and
        // the large size otherwise, the same rule the click listener uses.
        if (languageCode.equals("fr_FR"))
        {
            radioBtnList.get(0).setChecked(true);
            radioBtnList.get(0).setSelected(true);
            // The dimension comes back in pixels, but setTextSize is given sp and scales it again,
            // so it is converted first; for example, 42 px at scaledDensity 3.0 becomes 14 sp,
            // which draws as 42 px again.
            float small = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, small);
        }
        else if (languageCode.equals("es_ES"))
        {
            radioBtnList.get(1).setChecked(true);
            radioBtnList.get(1).setSelected(true);
            float large = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, large);
        }
        else if (languageCode.equals("fr_BE"))
        {
            radioBtnList.get(2).setChecked(true);
            radioBtnList.get(2).setSelected(true);
            float small = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, small);
        }
        else if (languageCode.equals("nl_BE"))
        {
            radioBtnList.get(3).setChecked(true);
            radioBtnList.get(3).setSelected(true);
            float large = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, large);
        }
        else if (languageCode.equals("nl_NL"))
        {
            radioBtnList.get(4).setChecked(true);
            radioBtnList.get(4).setSelected(true);
            float large = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, large);
        }
        else if (languageCode.equals("it_IT"))
        {
            radioBtnList.get(5).setChecked(true);
            radioBtnList.get(5).setSelected(true);
            float large = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, large);
        }
    }
    
    private void objectCreation()
    {
        tvDescTitle = (CustomTextView) findViewById(R.id.tv_desc);
        tvDescription = (CustomTextView) findViewById(R.id.tv_sub_desc);
        btnValider = (CustomButton) findViewById(R.id.btn_valider);
        btnValider.setVisibility(View.VISIBLE);
        rbFrance = (CustomRadioButton) findViewById(R.id.rb_france);
        rbSpain = (CustomRadioButton) findViewById(R.id.rb_spain);
        rbBelgium = (CustomRadioButton) findViewById(R.id.rb_belgium);
        rbBelgiumNL = (CustomRadioButton) findViewById(R.id.rb_belgium_nl);
        rbNetherland = (CustomRadioButton) findViewById(R.id.rb_netherland);
        rbItally = (CustomRadioButton) findViewById(R.id.rb_itally);
    }
    
    private void setTextForAllViews(String locale)
    {
        // Each label is looked up for the given locale through Prop. setLanguageCode calls this
        // again on every tap, so the labels follow the language that was tapped.
        tvDescTitle.setText(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getDans_quel_pays_etes_vous());
        tvDescription.setText(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getSelectionnez_votre_pays_de_residence());
        rbFrance.setText(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getFrance());
        rbSpain.setText(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getEspagne());
        
        rbNetherland.setText(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getPays_bas());
        rbItally.setText(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getItalie());
        
        btnValider.setText(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getValider());
        
        String belgium;
        // The Belgium, French and Dutch words fall back to the TutorialOne strings when the
        // HelpChangeCountry text for that locale is empty.
        if(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getBelgique().equals(""))
        {
            belgium = Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getTutorialOne().getBelgique();
        }
        else
        {
            belgium = Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getBelgique();
        }
        
        String french;
        if(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getFrancais().equals(""))
        {
            french = Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getTutorialOne().getFrancais();
        }
        else
        {
            french = Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getFrancais();
        }
        
        String dutch;
        if(Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getFlamand().equals(""))
        {
            dutch = Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getTutorialOne().getFlamand();
        }
        else
        {
            dutch = Prop.defaultInstance().getSingleDynamicWord(locale, ChangeLanguageActivity.this).getHelpChangeCountry().getFlamand();
        }
        
        // Both Belgian buttons show the country name on the first line and the language name on a
        // second, smaller italic line. If any of the three words is null, both buttons keep their
        // previous text.
        if(belgium != null && french != null && dutch != null)
        {
            rbBelgium.setText(TextUtils.concat(belgium, "\n", applySpan(french)));
            rbBelgiumNL.setText(TextUtils.concat(belgium, "\n", applySpan(dutch)));
        }
    }
    
    private void initBtnValiderListener()
    {
        btnValider.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

            	// Without a HomeFragmentActivity instance the click does nothing and this screen
            	// stays open.
            	if (HomeFragmentActivity.defaultInstance() != null)
                {
                
                	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ChangeLanguageActivity.this).edit();
            		
            		// Stores the chosen code and resets the "sentToPushServer" flag to false.
            		// commit writes synchronously, so the value is saved before the new task
            		// starts.
            		editor.putString("locale", languageCode);
            		editor.putBoolean("sentToPushServer", false);
            		
            		editor.commit();
            		
            		// Also updates the in-memory AppSettings.locale, so code that reads it sees
            		// the new code without reloading preferences.
            		AppSettings.locale = languageCode;
                    Intent intent = new Intent(ChangeLanguageActivity.this,
                            HomeFragmentActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes the existing task and starts the
                    // home activity at its root, so the home screen is rebuilt under the new
                    // locale.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.stay,R.anim.slide_out_down);
                    finish();
                }
                
            }
        });
    }
    
    private void addBtnToList()
    {
        // Index map: 0 France fr_FR, 1 Spain es_ES, 2 Belgium fr_BE, 3 Belgium nl_BE, 4
        // Netherlands nl_NL, 5 Italy it_IT. It must match setLanguageCode.
        radioBtnList = new ArrayList<>();
        radioBtnList.add(rbFrance);
        radioBtnList.add(rbSpain);
        radioBtnList.add(rbBelgium);
        radioBtnList.add(rbBelgiumNL);
        radioBtnList.add(rbNetherland);
        radioBtnList.add(rbItally);
    }
    
    private void initRadioBtnListener()
    {
        radioBtnOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finds the tapped button by identity, checks it, and unchecks every other button,
                // which makes the group exclusive.
                for (int i = 0; i < radioBtnList.size(); i++)
                {
                    if (radioBtnList.get(i) == v)
                    {
                        // Read before setSelected(true) so a second tap can be detected. For
                        // example, with France pre-selected, tapping France reads true and
                        // performClick saves and relaunches at once.
                        boolean isSelected = radioBtnList.get(i).isSelected();
                        // Also rewrites every label in the tapped language.
                        setLanguageCode(i);
                        radioBtnList.get(i).setChecked(true);
                        radioBtnList.get(i).setSelected(true);
                        if(isSelected)
                        {
                            btnValider.performClick();
                        }
                    }
                    else
                    {
                        radioBtnList.get(i).setChecked(false);
                        radioBtnList.get(i).setSelected(false);
                    }
                    
                }
                
                /*
                 * check languagetype and set default rb text size
                 */
                if(v == radioBtnList.get(0) || v == radioBtnList.get(2))
                {
                    // Indices 0 and 2 are the French codes (fr_FR, fr_BE), which get the smaller
                    // Netherlands label size; every other index gets the large size.
                    float small = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_rb_text_size));
                    rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, small);
                }
                else
                {
                    float large = pixelsToSp(getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
                    rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, large);
                }
                
            }// End OnClick
        };
    }
 
    /*
     * Convert Pixel to SP (Scalable Pixel)
     */
    public float pixelsToSp(int px) {
        // sp = px / scaledDensity. This undoes the user font scale, so the size drawn on screen
        // matches the pixel dimension.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }
    
    private void setRadioBtnListener()
    {
        // All six buttons share one listener, which tells them apart by their position in
        // radioBtnList.
        rbFrance.setOnClickListener(radioBtnOnClickListener);
        rbSpain.setOnClickListener(radioBtnOnClickListener);
        rbBelgium.setOnClickListener(radioBtnOnClickListener);
        rbBelgiumNL.setOnClickListener(radioBtnOnClickListener);
        rbNetherland.setOnClickListener(radioBtnOnClickListener);
        rbItally.setOnClickListener(radioBtnOnClickListener);
    }
    
    private SpannableString applySpan(String sourceStr)
    {
        SpannableString spanStr = new SpannableString(sourceStr);
        // Each span covers the whole string: 0.65 of the surrounding size, the opensans_italic
        // text appearance, and an italic style.
        spanStr.setSpan(new RelativeSizeSpan((float) 0.65), 0, sourceStr.length(), 0);
        spanStr.setSpan(new TextAppearanceSpan(this, R.style.opensans_italic), 0, sourceStr.length(), 0);
        spanStr.setSpan(new StyleSpan(Typeface.ITALIC), 0, sourceStr.length(), 0);
        return spanStr;
    }
    
    private void setLanguageCode(int index)
    {
        // The listener only passes indices 0 to 5, the list size; any other index falls back to
        // fr_FR.
        switch (index)
        {
            case 0:
                languageCode = "fr_FR";
                break;
            case 1:
                languageCode = "es_ES";
                break;
            case 2:
                languageCode = "fr_BE";
                break;
            case 3:
                languageCode = "nl_BE";
                break;
            case 4:
                languageCode = "nl_NL";
                break;
            case 5:
                languageCode = "it_IT";
                break;
            default:
                languageCode = "fr_FR";
                break;
        }
        //override the current text for all views
        setTextForAllViews(languageCode);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Slides this screen up over an unmoving background; the confirm and back paths use the
        // matching slide_out_down on exit.
        this.overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        // Only when the home activity exists: it clears that activity's wake-up flag and sends an
        // analytics event named by ga_aideChangerPays, using the home activity's locale.
        if(HomeFragmentActivity.defaultInstance() != null)
        {
            HomeFragmentActivity.defaultInstance().setWakeUp(false);
            SDKTracker.defaultHandler(HomeFragmentActivity.defaultInstance(), HomeFragmentActivity.defaultInstance().getLocale()).analyticsTracker(getResources().getString(R.string.ga_aideChangerPays));
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Back leaves without saving, with the same exit animation that the confirm path uses.
        overridePendingTransition(R.anim.stay,R.anim.slide_out_down);
    }
}

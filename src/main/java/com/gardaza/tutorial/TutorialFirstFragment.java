/*
 * Shows the tutorial's country and language page. There are six radio buttons, and each list index
 * maps to a locale code. Tapping a button relabels the whole page in that locale. The validate
 * button saves the code to preferences, pushes it into the activity, re-attaches the pager adapter
 * and moves to page 1. The inflated view is kept across onCreateView calls and is set up only the
 * first time. All access to the host goes through TutorialActivity.defaultInstance(), so that
 * activity must be alive, with its locale and editor already resolved. The radio group is handled
 * by hand, and a second tap on the same button validates straight away.
 */
package com.gardaza.tutorial;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;

import java.util.ArrayList;
import java.util.Locale;

public class TutorialFirstFragment extends Fragment {

    private View view;
    private float scale;
    private TextView tvTitle , tvSubTitle , tvDescTitle , tvDescription;
    private Button btnValider;
    private RadioButton rbFrance , rbSpain , rbBelgium ,rbBelgiumNL , rbNetherland , rbItally;
    /**
     * The order here is the index contract shared with setLanguageCode and preSelection: 0 fr_FR,
     * 1 es_ES, 2 fr_BE, 3 nl_BE, 4 nl_NL, 5 it_IT.
     */
    private ArrayList<RadioButton> radioBtnList;
    /**
     * This is the code that the validate button saves. preSelection seeds it with the raw device
     * locale, so until a button is tapped it can hold a value outside the six codes.
     */
    private String languageCode;
    private View.OnClickListener radioBtnOnClickListener;
    private int height;

    public static Fragment newInstance(Context context) {
        return new TutorialFirstFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent before it is returned,
        // because a view that still has a parent cannot be added to another container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            height = getResources().getDisplayMetrics().heightPixels;
            view = inflater.inflate(R.layout.fragment_tutorial_language, container, false);
             objectCreation();
            // The first labels follow the activity's resolved locale, which may differ from the
            // device locale used by preSelection.
            setTextForAllViews(TutorialActivity.defaultInstance().getLocale());
            addBtnToList();
            initRadioBtnListener();
            initBtnValiderListener();
            setRadioBtnListener();
            // Must run after addBtnToList, since it checks buttons by their list index.
            preSelection();
         }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
   }

    /**
     * Only the check mark is set here, not the selected flag. For example, on an es_ES device the
     * Spain button starts checked. The first tap on it marks it selected and shows the validate
     * button; only a second tap validates. The Netherland text size follows the same rule as the
     * click listener: regular for fr_FR and fr_BE, large for the others.
     */
    private void preSelection() {
        languageCode = Locale.getDefault().toString();
        if(languageCode.equals("fr_FR")) {
            radioBtnList.get(0).setChecked(true);
            float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        } else if(languageCode.equals("es_ES")) {
            radioBtnList.get(1).setChecked(true);
            float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        } else if(languageCode.equals("fr_BE")) {
            radioBtnList.get(2).setChecked(true);
            float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        }else if(languageCode.equals("nl_BE")) {
            radioBtnList.get(3).setChecked(true);
            float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        }else if(languageCode.equals("nl_NL")) {
            radioBtnList.get(4).setChecked(true);
            float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }else if(languageCode.equals("it_IT")) {
            radioBtnList.get(5).setChecked(true);
            float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
            rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    private void objectCreation() {
        scale = TutorialActivity.defaultInstance().getResources().getDisplayMetrics().density;

        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        tvSubTitle = (TextView)view.findViewById(R.id.tv_sub_title);
        tvDescTitle = (TextView)view.findViewById(R.id.tv_desc);
        tvDescription = (TextView)view.findViewById(R.id.tv_sub_desc);
        btnValider = (Button)view.findViewById(R.id.btn_valider);
        rbFrance = (RadioButton)view.findViewById(R.id.rb_france);
        rbSpain = (RadioButton)view.findViewById(R.id.rb_spain);
        rbBelgium = (RadioButton)view.findViewById(R.id.rb_belgium);
        rbBelgiumNL = (RadioButton)view.findViewById(R.id.rb_belgium_nl);
        rbNetherland = (RadioButton)view.findViewById(R.id.rb_netherland);
        rbItally = (RadioButton)view.findViewById(R.id.rb_itally);
    }

    /**
     * Each label is fetched from Prop's word set for the given locale. Both Belgium buttons show
     * the shared country word with a smaller italic language line beneath it.
     */
    private void setTextForAllViews(String locale) {
        tvTitle.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getBienvenue()
        );
        tvSubTitle.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getDecouvrez_nos_week_end_d_exception()
        );
        tvDescTitle.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getDans_quel_pays_etes_vous()
        );
        tvDescription.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getSelectionnez_votre_pays_de_residence()
        );
        rbFrance.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getFrance()
        );
        rbSpain.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getEspagne()
        );
        rbNetherland.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getPays_bas()
        );
        rbItally.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getItalie()
        );
        btnValider.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getValider()
        );
        String belgium = Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getBelgique();
        String fr = Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getFrancais();
        String nl = Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialOne().getFlamand();
        // TextUtils.concat keeps the spans of the styled part, whereas ordinary string
        // concatenation would drop them.
        rbBelgium.setText(TextUtils.concat(belgium, "\n", applySpan(fr)));
        rbBelgiumNL.setText(TextUtils.concat(belgium, "\n", applySpan(nl)));
    }

    private void initBtnValiderListener() {
         btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the editor obtained by the activity's first getLocale call. commit
                // writes synchronously, so the code is saved before the pager is touched below.
                SharedPreferences.Editor editor = TutorialActivity.defaultInstance().getEditor();
                editor.putString("locale", languageCode);
                editor.commit();
                if(this != null && TutorialActivity.defaultInstance() != null) {
                    // The locale is set before the adapter is re-attached, so the second page,
                    // which sets its texts on each onCreateView, picks up the new code when it is
                    // rebuilt.
                    TutorialActivity.defaultInstance().setLocale(languageCode);
                    TutorialActivity.defaultInstance().getviewPager().setAdapter(TutorialActivity.defaultInstance().getPagerAdapter());
                    TutorialActivity.defaultInstance().getviewPager().getAdapter().notifyDataSetChanged();
                    // Selecting page 1 fires the activity's onPageSelected, which enables swiping
                    // and relabels the skip link.
                    TutorialActivity.defaultInstance().getviewPager().setCurrentItem(1);
                    TutorialActivity.defaultInstance().getpageIndicator().setCurrentItem(1);
                    // Records the chosen code through the tracker under the ga_tuto1 string
                    // resource.
                    SDKTracker.defaultHandler(TutorialActivity.defaultInstance(), TutorialActivity.defaultInstance().getLocale()).analyticsCustomDimensionTracker(getResources().getString(R.string.ga_tuto1), 1, languageCode);
                }
            }
        });
    }

    private void addBtnToList() {
        radioBtnList = new ArrayList<>();
        radioBtnList.add(rbFrance);
        radioBtnList.add(rbSpain);
        radioBtnList.add(rbBelgium);
        radioBtnList.add(rbBelgiumNL);
        radioBtnList.add(rbNetherland);
        radioBtnList.add(rbItally);
    }

    /**
     * The loop visits all six buttons: the tapped one is checked and selected, and every other one
     * is cleared. isSelected is read before setSelected, so it tells whether this tap repeats the
     * previous one. setLanguageCode relabels the page immediately, and any tap reveals the
     * validate button.
     */
    private void initRadioBtnListener() {
        radioBtnOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i = 0 ; i <  radioBtnList.size() ; i++) {
                    if(radioBtnList.get(i) == v) {
                        boolean isSelected = radioBtnList.get(i).isSelected();
                        setLanguageCode(i);
                        radioBtnList.get(i).setChecked(true);
                        radioBtnList.get(i).setSelected(true);
                        btnValider.setVisibility(View.VISIBLE);
                        if(isSelected) {
                            // A repeat tap on the same button runs the validate listener directly.
                            btnValider.performClick();
                        }
                    } else {
                        radioBtnList.get(i).setChecked(false);
                        radioBtnList.get(i).setSelected(false);
                    }
                }
                // Indices 0 and 2, the two French variants, use the regular size for the
                // Netherland button, and all other choices use the large size.
                if((v == radioBtnList.get(0)) || v == radioBtnList.get(2)) {
                    float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_rb_text_size));
                    rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                } else {
                    float textSize = pixelsToSp(TutorialActivity.defaultInstance().getResources().getDimensionPixelSize(R.dimen.tutorial_1_large_rb_text_size));
                    rbNetherland.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
            }
        };
    }

    /**
     * Divides a pixel size by the font-scaled density. For example, 32 px at a scaledDensity of
     * 2.0 gives 16 sp, which setTextSize with COMPLEX_UNIT_SP turns back into 32 px.
     */
    public float pixelsToSp(int dimenPixel) {
        float px = dimenPixel;
        float scaledDensity = TutorialActivity.defaultInstance().getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    private void setRadioBtnListener() {
        rbFrance.setOnClickListener(radioBtnOnClickListener);
        rbSpain.setOnClickListener(radioBtnOnClickListener);
        rbBelgium.setOnClickListener(radioBtnOnClickListener);
        rbBelgiumNL.setOnClickListener(radioBtnOnClickListener);
        rbNetherland.setOnClickListener(radioBtnOnClickListener);
        rbItally.setOnClickListener(radioBtnOnClickListener);
    }

    /**
     * All three spans cover the whole text. The relative span draws it at 65% of the surrounding
     * size, so 20 sp becomes 13 sp, and the other two apply the italic style resource and an
     * italic typeface style.
     */
    private SpannableString applySpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new RelativeSizeSpan(0.65f), 0, text.length(), 0);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.opensans_italic), 0, text.length(), 0);
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), 0);
        return spannableString;
    }

    /**
     * Any index outside 0 to 5 falls back to fr_FR. The page is relabelled in the new language at
     * once, before anything is saved.
     */
    private void setLanguageCode(int i){
        switch (i) {
            case 0 : languageCode = "fr_FR";
                break;
            case 1 : languageCode = "es_ES";
                break;
            case 2 : languageCode = "fr_BE";
                break;
            case 3 : languageCode = "nl_BE";
                break;
            case 4 : languageCode = "nl_NL";
                break;
            case 5 : languageCode = "it_IT";
                break;
            default : languageCode = "fr_FR";
                break;
        }
        setTextForAllViews(languageCode);
    }
  }

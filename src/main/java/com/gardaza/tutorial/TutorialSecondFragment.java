/*
 * Shows the tutorial's geolocation page, labelled in the activity's current locale. Its accept
 * button advances the pager and indicator to page 2 and records the event. Unlike the first page,
 * it looks up views, sets texts and attaches the listener on every onCreateView while reusing the
 * cached view, so a rebuild after a locale change relabels it.
 */
package com.gardaza.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;

public class TutorialSecondFragment extends Fragment {

    private View view;
    private TextView tvDescTitle , tvDescriptionOne;
    private ImageView ivGeoLocation;
    private Button btnAccept;

    public static Fragment newInstance(Context context) {
        return new TutorialSecondFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view is detached from its previous parent before it is returned, so it can be
        // attached to the new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_tutorial_geolocation, container, false);
         }
        objectCreation();
        // bringToFront raises each view above its siblings in turn, so the image, raised last,
        // ends up on top of everything.
        tvDescTitle.bringToFront();
        tvDescriptionOne.bringToFront();
        setTextForAllViews(TutorialActivity.defaultInstance().getLocale());
        ivGeoLocation.bringToFront();
        initBtnAcceptListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
     }

    private void objectCreation() {
        tvDescTitle = (TextView)view.findViewById(R.id.tv_desc_title);
        tvDescriptionOne = (TextView)view.findViewById(R.id.tv_desc_one);
        btnAccept = (Button)view.findViewById(R.id.btn_accept);
        ivGeoLocation = (ImageView)view.findViewById(R.id.iv_geolocation);
    }

    private void setTextForAllViews(String locale) {
        tvDescTitle.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialTwo().getEvadez_vous_pres_de_chez_vous()
        );
        btnAccept.setText(
                Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialTwo().getJ_en_profite()
        );
        String desc = Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialTwo().getGrace_a_la_localisation_de_votre_telephone();
        // Splits on a literal period, since the regex dot is escaped, and shows only the first
        // sentence with its period restored. For example, "A. B." gives "A.". Text with no period
        // is shown whole with a period added.
        String[] array = desc.split("\\.");
        String descOne = array[0] + ".";
        tvDescriptionOne.setText(descOne);
    }

    private void initBtnAcceptListener() {
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TutorialActivity.defaultInstance().getviewPager().setCurrentItem(2);
                TutorialActivity.defaultInstance().getpageIndicator().setCurrentItem(2);
                // Records the activity's locale through the tracker under the ga_tuto2 string
                // resource.
                SDKTracker.defaultHandler(TutorialActivity.defaultInstance(), TutorialActivity.defaultInstance().getLocale()).analyticsCustomDimensionTracker(getResources().getString(R.string.ga_tuto2), 1, TutorialActivity.defaultInstance().getLocale());
            }
        });
    }
}

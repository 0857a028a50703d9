/*
 * Shows the third tutorial page. It inflates the promos layout once and reuses it, looks up its
 * views, and fills their texts with the wording for the locale held by TutorialActivity. The
 * button logs an analytics dimension and then goes to the home screen. The cached root view is the
 * only state carried across onCreateView calls, and every step depends on
 * TutorialActivity.defaultInstance() returning the running activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gardaza.R;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;

public class TutorialThirdFragment extends Fragment {

	private Button btnLetsGo;
	private TextView tvDescTitle;
	private TextView tvDescription;
	private ImageView ivPromos;
	private String locale;
	
    private View.OnClickListener btnOnclickListener;
    private RelativeLayout rltDescription;
    private GoogleCloudMessaging gcm;
    /**
     * Root view kept between onCreateView calls so the layout is inflated only once per fragment
     * instance.
     */
    private View view;

    public static Fragment newInstance(final Context context) {
    	return new TutorialThirdFragment();
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// A reused view may still be attached to the container of an earlier pass; it is detached
		// first because Android refuses to add a view that already has a parent.
		if (view != null) {
	        ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null) {
	            parent.removeView(view);
	        }
		}
		else {
	        view = inflater.inflate(R.layout.fragment_tutorial_promos, container, false);
	    }
		
        // Must run before the text and listener steps below, which dereference the fields it
        // assigns.
        objectCreation();
        locale = TutorialActivity.defaultInstance().getLocale();
        setTextForAllViews(locale);
    	initListener();
    	btnLetsGo.setOnClickListener(btnOnclickListener);
    	return view;

    }
	
	@Override
	public void onResume() {
		super.onResume();
	}
    
	private void objectCreation() {
		tvDescTitle = (TextView) view.findViewById(R.id.tv_desc_title);
		tvDescription = (TextView) view.findViewById(R.id.tv_desc_one);
        btnLetsGo = (Button) view.findViewById(R.id.btn_lets_go);
        ivPromos = (ImageView) view.findViewById(R.id.iv_tut_promos);
        rltDescription = (RelativeLayout) view.findViewById(R.id.rlt_description);
        // Raises the description block above its siblings in drawing order.
        rltDescription.bringToFront();
    }
	
	private void setTextForAllViews(String locale) {
		// All three texts come from the same locale entry; Prop falls back to the fr_FR wording
		// for an unrecognised locale.
		tvDescTitle.setText(Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialThree().getLes_meilleures_promo());
		tvDescription.setText(Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialThree().getSoyez_les_premiers_a_decouvrir());
		btnLetsGo.setText(Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialThree().getC_est_parti());
	}
	private void initListener() {
		btnOnclickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SDKTracker.defaultHandler(TutorialActivity.defaultInstance(), TutorialActivity.defaultInstance().getLocale()).analyticsCustomDimensionTracker(getResources().getString(R.string.ga_tuto3), 1, TutorialActivity.defaultInstance().getLocale());
				TutorialActivity.defaultInstance().navHome();
			}
		};
	}
}

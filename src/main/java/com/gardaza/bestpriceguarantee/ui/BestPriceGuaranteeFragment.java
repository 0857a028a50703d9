/*
 * Shows a best-price-guarantee page inside HomeFragmentActivity, and casts getActivity() to that
 * class throughout, so it must be hosted there. On the first onCreateView it inflates the layout,
 * binds the text views and fills them from the word set that
 * Prop.defaultInstance().getSingleDynamicWord returns for the host's locale. Later calls reuse the
 * cached view. Every call also reconfigures the host's shared navigation bar and title. onResume
 * records an analytics screen hit, and Prop.isDisableFragmentAnimations can switch transitions
 * off.
 */
package com.gardaza.bestpriceguarantee.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BestPriceGuaranteeFragment extends Fragment {

	/**
	 * Inflated once and kept for later view creations, so the texts are built only on the first
	 * onCreateView.
	 */
	private View view;
	private CustomTextView tvMessage, tvPriceQuarantee, tvRibbonContent,
			tvQuestionTitle, tvSubTitle;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again; adding it without this would throw.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		} else {
			view = inflater.inflate(R.layout.fragment_best_price_guarantee,
					container, false);
			objectInitiation();
			setTextData();
		}
		// Runs on every creation, including a reused view, because the navigation bar belongs to
		// the host and is shared with other screens.
		setNavigationBar();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((HomeFragmentActivity) getActivity()).setWakeUp(false);
		// Logs this screen to analytics on each resume, under a name taken from string resources.
		SDKTracker.defaultHandler((HomeFragmentActivity) getActivity(),((HomeFragmentActivity) getActivity()).getLocale())
				.analyticsTracker(
				getResources()
						.getString(R.string.ga_meilleurPrixGaranti));
	}

	private void objectInitiation() {
		// The element with id webview is a CustomTextView; the HTML below is rendered into it
		// through Html.fromHtml.
		tvMessage = (CustomTextView) view.findViewById(R.id.webview);
		tvPriceQuarantee = (CustomTextView) view
				.findViewById(R.id.tv_price_guarantee);
		tvRibbonContent = (CustomTextView) view
				.findViewById(R.id.tv_ribbon_content);
		tvQuestionTitle = (CustomTextView) view
				.findViewById(R.id.tv_question_title);
		tvSubTitle = (CustomTextView) view.findViewById(R.id.tv_sub_title);
	}

	private void setTextData() {
		// Each label is read from the same word object for the host's locale; a null word set or
		// section would throw a NullPointerException here.
		tvPriceQuarantee .setText(Prop
				.defaultInstance()
				.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity()).getBestPriceGuarantee()
				.getMeilleur_prix_garanti_contenu());
		tvRibbonContent.setText(Prop
				.defaultInstance()
				.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity()).getBestPriceGuarantee()
				.getSi_vous_trouvez_moins_cher_ailleurs_on_vous_rembourse_la_difference());
		tvQuestionTitle.setText(Prop
				.defaultInstance()
				.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity()).getBestPriceGuarantee()
				.getComment_beneficier_de_la_garantie_du_meilleur_prix());

		tvSubTitle.setText(Prop
				.defaultInstance()
				.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity()).getBestPriceGuarantee()
				.getC_est_tres_simple());
		
		// Kept in a variable so that the e-mail addresses inside it can be coloured before it is
		// placed in the list.
		String vous_envoyez_dans_les_24_heures_qui_suivent = Prop
				.defaultInstance()
				.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity()).getBestPriceGuarantee()
				.getVous_envoyez_dans_les_24_heures_qui_suivent();
		
		// Highlight e-mail addresses in the text
		Pattern pattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
		Matcher matcher = pattern.matcher(vous_envoyez_dans_les_24_heures_qui_suivent);
		// Each address found is wrapped in a font tag that uses the bullet colour; replace
		// rewrites the whole string, while the matcher keeps scanning its original input.
		while (matcher.find()) {
			vous_envoyez_dans_les_24_heures_qui_suivent = vous_envoyez_dans_les_24_heures_qui_suivent.replace(matcher.group(), "<font color='#96406a'>" + matcher.group() + "</font>");
		}
		
		// Builds five bullet items separated by blank lines; unlike the others, the third bullet
		// has no non-breaking space after its dot.
		final String mHtmlString = "<html><body>"
				+ "<font color='#96406a'>&bull;</font>&nbsp;"
				+ Prop.defaultInstance()
						.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity())
						.getBestPriceGuarantee()
						.getVous_reservez_un_sejour_sur_gardaza()
				+ "<br/><br/>"
				+ "<font color='#96406a'>&bull;</font>&nbsp;"
				+ Prop.defaultInstance()
						.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity())
						.getBestPriceGuarantee()
						.getVous_trouvez_tarif_inferieur_pour_une_offre_identique_sur_un_autre_site_internet()
				+ "<br/><br/>"
				+ "<font color='#96406a'>&bull;</font>"
				+ vous_envoyez_dans_les_24_heures_qui_suivent
				+ "<br/><br/>"
				+ "<font color='#96406a'>&bull;</font>&nbsp;"
				+ Prop.defaultInstance()
						.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity())
						.getBestPriceGuarantee()
						.getNotre_service_clientele_apres_avoir_verifie_les_informations()
				+ "<br/><br/>"
				+ "<font color='#96406a'>&bull;</font>&nbsp;"
				+ Prop.defaultInstance()
						.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity())
						.getBestPriceGuarantee()
						.getVous_profitez_pleinement_de_votre_sejour()
				+ "</p>" 
				+ "</body></html>";
		
		// Html.fromHtml turns the markup into styled text, so the coloured bullets and addresses
		// appear in a plain text view.
		tvMessage.setText(Html.fromHtml(mHtmlString));
	}

	/**
	 * After resetNavigationBar, hides the location, search, menu and logo controls, records this
	 * screen as the host's current fragment, shows the title and unlocks the side drawer.
	 */
	private void setNavigationBar() {
		((HomeFragmentActivity) getActivity()).resetNavigationBar();
		((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
		((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
		((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);
		((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
		((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.PRICE_GUARANTEE_FRAGMENT);

		// The title view belongs to the host, so its background, drawables, colour and text are
		// all set explicitly here.
		TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
		tvTitle.setBackgroundResource(R.color.transparent);
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTitle.setTextColor(((HomeFragmentActivity) getActivity()).getResources().getColor(
				R.color.white));
		tvTitle.setText(Prop
				.defaultInstance()
				.getSingleDynamicWord(
						((HomeFragmentActivity) getActivity())
								.getLocale(),
						(HomeFragmentActivity) getActivity())
				.getBestPriceGuarantee().getMeilleur_prix_garanti_header());
		tvTitle.setVisibility(View.VISIBLE);
		((HomeFragmentActivity) getActivity()).getDrawer()
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

		// When the flag is set, a zero-length animation makes enter and exit transitions finish at
		// once; otherwise the default animation is used.
		if (Prop.isDisableFragmentAnimations) {
			Animation mAnimation = new Animation() {
			};
			mAnimation.setDuration(0);
			return mAnimation;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
}

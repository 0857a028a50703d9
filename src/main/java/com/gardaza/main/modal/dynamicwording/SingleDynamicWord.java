/*
 * Gson fills this from one locale's wording JSON, binding each top-level section to a typed object
 * through its SerializedName key. The getters hand those objects to screens unchanged. The fields
 * have no initializer, so a section absent from the JSON leaves its getter returning null. Inside
 * the section types TopBannerAlert, TopDestination and TopThemes, a missing string stays ""
 * instead. Each getter returns the object Gson built, with no copy or check.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one locale's wording; each field is one section object of that locale's JSON.
 */
public class SingleDynamicWord {

    /**
     * Every SerializedName here equals its field name, so renaming a field alone keeps parsing as
     * it is. Changing an annotation changes which JSON key is read. This section binds to the
     * ActivityDayChoiceTranslate type.
     */
    @SerializedName("activityDayChoice")
    private ActivityDayChoiceTranslate activityDayChoice;

    @SerializedName("allThemes")
    private AllThemes allThemes;

    @SerializedName("bestPriceGuarantee")
    private BestPriceGuarantee bestPriceGuarantee;

    @SerializedName("cgvTermsCondition")
    private CgvTermsCondition cgvTermsCondition;

    /**
     * CaldroidFragment reads this section for the dates dialog's title and headers and calls its
     * getters directly. The JSON must therefore include it whenever that dialog opens.
     */
    @SerializedName("choiceDates")
    private ChoiceDates choiceDates;

    @SerializedName("choiceDestination")
    private ChoiceDestination choiceDestination;

    @SerializedName("confirmation")
    private Confirmation confirmation;

    @SerializedName("consultedOffer")
    private ConsultedOffer consultedOffer;

    @SerializedName("contactUs")
    private ContactUs contactUs;

    @SerializedName("contactUsEmail")
    private ContactUsEmail contactUsEmail;

    /**
     * These are two separate sections under distinct keys. Each is parsed on its own, and either
     * may be absent while the other is present.
     */
    @SerializedName("dealsActive")
    private DealsActive dealsActive;

    @SerializedName("dealsNotActive")
    private DealsNotActive dealsNotActive;

    @SerializedName("followUs")
    private FollowUs followUs;

    @SerializedName("help")
    private Help help;

    @SerializedName("helpChangeCountry")
    private HelpChangeCountry helpChangeCountry;

    @SerializedName("helpChangeGeoLoc")
    private HelpChangeGeoLoc helpChangeGeoLoc;

    @SerializedName("home")
    private Home home;

    @SerializedName("hotelCart")
    private HotelCart hotelCart;

    @SerializedName("hotelList")
    private HotelList hotelList;

    /**
     * Like the deals pair, these are two independent sections, and each becomes null when its key
     * is missing.
     */
    @SerializedName("less2HourActive")
    private Less2HourActive less2HourActive;

    @SerializedName("less2HourNotActive")
    private Less2HourNotActive less2HourNotActive;

    @SerializedName("mapViewString")
    private MapViewString mapViewString;

    @SerializedName("menuString")
    private MenuString menuString;

    @SerializedName("notificationString")
    private NotificationString notificationString;

    @SerializedName("popupConfimNewsLetter")
    private PopupConfimNewsLetter popupConfimNewsLetter;

    @SerializedName("popupError")
    private PopupError popupError;

    @SerializedName("popupWebserviceOne")
    private PopupWebserviceOne popupWebserviceOne;

    @SerializedName("popupNewsLetterStep")
    private PopupNewsLetterStep popupNewsLetterStep;

    @SerializedName("product")
    private Product product;

    @SerializedName("productCart")
    private ProductCart productCart;

    @SerializedName("productReservation")
    private ProductReservation productReservation;

    @SerializedName("productReview")
    private ProductReview productReview;

    @SerializedName("resultCart")
    private ResultCart resultCart;

    @SerializedName("resultFilter")
    private ResultFilter resultFilter;

    @SerializedName("resultList")
    private ResultList resultList;

    @SerializedName("searchHistory")
    private SearchHistory searchHistory;

    @SerializedName("shareEmail")
    private ShareEmail shareEmail;

    /**
     * The three section types below keep "" defaults for their strings, so once a section is
     * present, its missing keys read as "" rather than null.
     */
    @SerializedName("topBannerAlert")
    private TopBannerAlert topBannerAlert;

    @SerializedName("topDestination")
    private TopDestination topDestination;

    @SerializedName("topThemes")
    private TopThemes topThemes;

    /**
     * The tutorial sections bind to tutorialOne, tutorialTwo and tutorialThree by key. Field order
     * does not matter to Gson, which matches on the key text.
     */
    @SerializedName("tutorialOne")
    private TutorialOne tutorialOne;

    @SerializedName("tutorialThree")
    private TutorialThree tutorialThree;

    @SerializedName("tutorialTwo")
    private TutorialTwo tutorialTwo;

    /**
     * Returns the parsed section as stored, or null when the JSON had no such key.
     */
    public ActivityDayChoiceTranslate getActivityDayChoice() {
        return activityDayChoice;
    }

    public AllThemes getAllThemes() {
        return allThemes;
    }

    public BestPriceGuarantee getBestPriceGuarantee() {
        return bestPriceGuarantee;
    }

    public CgvTermsCondition getCgvTermsCondition() {
        return cgvTermsCondition;
    }

    /**
     * CaldroidFragment.getChoiceDates calls this on every title and header refresh.
     */
    public ChoiceDates getChoiceDates() {
        return choiceDates;
    }

    public ChoiceDestination getChoiceDestination() {
        return choiceDestination;
    }

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public ConsultedOffer getConsultedOffer() {
        return consultedOffer;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    public ContactUsEmail getContactUsEmail() {
        return contactUsEmail;
    }

    public DealsActive getDealsActive() {
        return dealsActive;
    }

    public DealsNotActive getDealsNotActive() {
        return dealsNotActive;
    }

    public FollowUs getFollowUs() {
        return followUs;
    }

    public Help getHelp() {
        return help;
    }

    public HelpChangeCountry getHelpChangeCountry() {
        return helpChangeCountry;
    }

    public HelpChangeGeoLoc getHelpChangeGeoLoc() {
        return helpChangeGeoLoc;
    }

    public Home getHome() {
        return home;
    }

    public HotelCart getHotelCart() {
        return hotelCart;
    }

    public HotelList getHotelList() {
        return hotelList;
    }

    public Less2HourActive getLess2HourActive() {
        return less2HourActive;
    }

    public Less2HourNotActive getLess2HourNotActive() {
        return less2HourNotActive;
    }

    public MapViewString getMapViewString() {
        return mapViewString;
    }

    public MenuString getMenuString() {
        return menuString;
    }

    public NotificationString getNotificationString() {
        return notificationString;
    }

    public PopupConfimNewsLetter getPopupConfimNewsLetter() {
        return popupConfimNewsLetter;
    }

    public PopupError getPopupError() {
        return popupError;
    }

    public PopupWebserviceOne getPopupWebserviceOne() {
        return popupWebserviceOne;
    }

    public PopupNewsLetterStep getPopupNewsLetterStep() {
        return popupNewsLetterStep;
    }

    public Product getProduct() {
        return product;
    }

    public ProductCart getProductCart() {
        return productCart;
    }

    public ProductReservation getProductReservation() {
        return productReservation;
    }

    public ProductReview getProductReview() {
        return productReview;
    }

    public ResultCart getResultCart() {
        return resultCart;
    }

    public ResultFilter getResultFilter() {
        return resultFilter;
    }

    public ResultList getResultList() {
        return resultList;
    }

    public SearchHistory getSearchHistory() {
        return searchHistory;
    }

    public ShareEmail getShareEmail() {
        return shareEmail;
    }

    public TopBannerAlert getTopBannerAlert() {
        return topBannerAlert;
    }

    /**
     * getTopDestination and getTopThemes return different sections, even where their classes share
     * key names such as resultat and resultats.
     */
    public TopDestination getTopDestination() {
        return topDestination;
    }

    public TopThemes getTopThemes() {
        return topThemes;
    }

    public TutorialOne getTutorialOne() {
        return tutorialOne;
    }

    public TutorialThree getTutorialThree() {
        return tutorialThree;
    }

    public TutorialTwo getTutorialTwo() {
        return tutorialTwo;
    }
}

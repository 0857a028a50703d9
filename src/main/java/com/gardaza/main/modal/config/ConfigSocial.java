package com.gardaza.main.modal.config;

/**
 * Config social DTO: web pages, and the app URIs tried first for Twitter and Instagram.
 */

public class ConfigSocial {
    private String facebook = "";
    private String twitter = "";
    private String instagram = "";
    private String twitter_app = "";
    private String instagram_app = "";

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getTwitter_app() {
        return twitter_app;
    }

    public String getInstagram_app() {
        return instagram_app;
    }
}

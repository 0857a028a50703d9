/*
 * Read-only holder of a city's content. The nested Image mirrors the image object of the JSON, so
 * the picture URL is read as getImage().getUrl().
 */
package com.gardaza.topDestination.model;

/**
 * A city's content (city/{id}/content.json).
 */
public class TopDestinationDetailData {

    private int id;
    private String label;
    private String description;
    private Image image;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

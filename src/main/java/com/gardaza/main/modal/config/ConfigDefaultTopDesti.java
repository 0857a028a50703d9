package com.gardaza.main.modal.config;

/**
 * Config default top destination DTO. id is a city id written as digits.
 */

public class ConfigDefaultTopDesti {
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

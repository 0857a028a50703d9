package com.gardaza.thematics.model;

/**
 * One theme of the theme facets. Equal when id, name and count are equal, so lists can find a
 * copy with contains and remove.
 */
public class ThemeDataDetail {
    private int id;
    private String name;
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThemeDataDetail)) return false;
        ThemeDataDetail that = (ThemeDataDetail) o;
        return id == that.id && count == that.count && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * id + (name == null ? 0 : name.hashCode())) + count;
    }
}

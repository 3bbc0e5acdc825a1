package com.cysabex.helixstack.api.requests.login;

/**
 * One game category as the login reply lists it: its id, its name and its image file name.
 */
public class ModelCategories {

    /**
     * No setters, so a category cannot change after the login reply has been parsed into it.
     */
    private int id;
    private String name;
    private String img;

    public ModelCategories(int id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}

/*
 * Holds two String values that Gson can read from the JSON keys carte and
 * a_partir_de_euro_par_adulte, each starting as "" so an absent key leaves an empty string; the
 * accessors only read and replace them.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class ResultCart {
    @SerializedName("carte")
    private String carte   = "";
    @SerializedName("a_partir_de_euro_par_adulte")
    private String a_partir_de_euro_par_adulte   = "";

    public String getCarte() {
        return carte;
    }

    public void setCarte(String carte) {
        this.carte = carte;
    }

    public String getA_partir_de_euro_par_adulte() {
        return a_partir_de_euro_par_adulte;
    }

    public void setA_partir_de_euro_par_adulte(String a_partir_de_euro_par_adulte) {
        this.a_partir_de_euro_par_adulte = a_partir_de_euro_par_adulte;
    }
}

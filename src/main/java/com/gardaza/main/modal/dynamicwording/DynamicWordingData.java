/*
 * Holds one SingleDynamicWord per locale key of a JSON object, six in all: fr_FR, fr_BE, es_ES,
 * it_IT, nl_NL and nl_BE. Fields have no initializer, so a locale key missing from the JSON leaves
 * its field null and the matching getter returns null. The accessors only read and replace the
 * references; choosing which locale to use is left to callers.
 */
package com.gardaza.main.modal.dynamicwording;

import com.google.gson.annotations.SerializedName;

public class DynamicWordingData {


    @SerializedName("fr_FR")
    private SingleDynamicWord frFRDynamicWord;

    @SerializedName("fr_BE")
    private SingleDynamicWord frBEDynamicWord;

    @SerializedName("es_ES")
    private SingleDynamicWord esESDynamicWord;

    @SerializedName("it_IT")
    private SingleDynamicWord itITDynamicWord;

    @SerializedName("nl_NL")
    private SingleDynamicWord nlNLDynamicWord;

    @SerializedName("nl_BE")
    private SingleDynamicWord nlBEDynamicWord;

    public SingleDynamicWord getFrFRDynamicWord() {
        return frFRDynamicWord;
    }

    public void setFrFRDynamicWord(SingleDynamicWord frFRDynamicWord) {
        this.frFRDynamicWord = frFRDynamicWord;
    }

    public SingleDynamicWord getFrBEDynamicWord() {
        return frBEDynamicWord;
    }

    public void setFrBEDynamicWord(SingleDynamicWord frBEDynamicWord) {
        this.frBEDynamicWord = frBEDynamicWord;
    }

    /**
     * Returns the es_ES entry; its getter name differs from the setter setEsESDynamicWord, so both
     * names are needed to reach this field.
     */
    public SingleDynamicWord getFrESDynamicWord() {
        return esESDynamicWord;
    }

    public void setEsESDynamicWord(SingleDynamicWord esESDynamicWord) {
        this.esESDynamicWord = esESDynamicWord;
    }

    public SingleDynamicWord getItITDynamicWord() {
        return itITDynamicWord;
    }

    public void setItITDynamicWord(SingleDynamicWord itITDynamicWord) {
        this.itITDynamicWord = itITDynamicWord;
    }

    public SingleDynamicWord getNlNLDynamicWord() {
        return nlNLDynamicWord;
    }

    public void setNlNLDynamicWord(SingleDynamicWord nlNLDynamicWord) {
        this.nlNLDynamicWord = nlNLDynamicWord;
    }

    public SingleDynamicWord getNlBEDynamicWord() {
        return nlBEDynamicWord;
    }

    public void setNlBEDynamicWord(SingleDynamicWord nlBEDynamicWord) {
        this.nlBEDynamicWord = nlBEDynamicWord;
    }
}

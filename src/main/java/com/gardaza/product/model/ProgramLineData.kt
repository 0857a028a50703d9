/*
 * Holds one program line's descriptive content in nullable fields that Gson fills from the JSON
 * keys named in each SerializedName annotation, and lets Android pass the object between
 * components through a Parcel. The Parcel constructor reads the fields in exactly the order that
 * writeToParcel writes them, and CREATOR hands that constructor to the framework.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.gardaza.productBook.model.DetailsSectionsData

/**
 * Every field is nullable, so a key missing from the JSON leaves its property null and readers
 * must handle null.
 */
data class ProgramLineData(
    @Expose
    @SerializedName("capacity")
    val capacity: String?,

    @Expose
    @SerializedName("bedding")
    val bedding: String?,

    @Expose
    @SerializedName("size")
    val size: String?,

    @Expose
    @SerializedName("title")
    val title: String?,

    @Expose
    @SerializedName("type")
    val type: String?,

    @Expose
    @SerializedName("detailsSection")
    val detailsSection: List<DetailsSectionsData>?,

    @Expose
    @SerializedName("highlight")
    val highlight: List<String>?,

    @Expose
    @SerializedName("imageUrl")
    val imageUrl: String?,

    @Expose
    @SerializedName("description")
    val description: String?,

    @Expose
    @SerializedName("detailList")
    val detailList: List<String>?,

    @Expose
    @SerializedName("schedules")
    val schedules: List<String>?,

    @Expose
    @SerializedName("when")
    val `when`: String?,

    @Expose
    @SerializedName("where")
    val where: String?,

    @Expose
    @SerializedName("univers")
    val univers: String?,
    @Expose
    @SerializedName("whyList")
    val whyList: List<String>?,
    @Expose
    @SerializedName("mustKnowList")
    val mustKnowList: List<String>?,
    @Expose
    @SerializedName("duration")
    val duration: String?,
    @Expose
    @SerializedName("how")
    val how: String?,
    @Expose
    @SerializedName("menu")
    val menu:String?
) : Parcelable {
    /**
     * Field order must match writeToParcel exactly, so adding, removing or reordering a field
     * means changing both methods; otherwise values land in the wrong properties or reading runs
     * past the written data.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(DetailsSectionsData.CREATOR),
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.readString()

    )

    /**
     * Null strings and lists are written as null markers, so they come back as null through
     * readString and createStringArrayList.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(capacity)
        writeString(bedding)
        writeString(size)
        writeString(title)
        writeString(type)
        // Each element is written by its own writeToParcel, which is why the read side rebuilds
        // the list with DetailsSectionsData.CREATOR.
        writeTypedList(detailsSection)
        writeStringList(highlight)
        writeString(imageUrl)
        writeString(description)
        writeStringList(detailList)
        writeStringList(schedules)
        // The backticks are needed because when is a Kotlin keyword; the JSON key is still "when".
        writeString(`when`)
        writeString(where)
        writeString(univers)
        writeStringList(whyList)
        writeStringList(mustKnowList)
        writeString(duration)
        writeString(how)
        writeString(menu)
    }

    /**
     * Returns 0, so the parcel declares no special contents to the framework.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramLineData> = object : Parcelable.Creator<ProgramLineData> {
            override fun createFromParcel(source: Parcel): ProgramLineData = ProgramLineData(source)
            // The framework fills the null slots of this array itself.
            override fun newArray(size: Int): Array<ProgramLineData?> = arrayOfNulls(size)
        }
    }
}

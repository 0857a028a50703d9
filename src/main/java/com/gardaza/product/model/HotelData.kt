/*
 * Describes one hotel as Gson parses it from JSON, with nested location, review, facilities,
 * images, check-in times and policy, and moves it between Android components as a Parcel.
 * writeToParcel writes fifteen values and the secondary constructor reads them back in the same
 * sequence, so both must change together. CREATOR exposes that constructor to the framework, and
 * nested values rely on their own CREATOR fields.
 */
package com.gardaza.product.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HotelData(
    @Expose
    @SerializedName("id")
    var id: Int = 0,
    @Expose
    @SerializedName("label")
    var label: String = "",
    @Expose
    @SerializedName("location")
    var location: HotelLocation? = null,
    @Expose
    @SerializedName("review")
    var review: HotelReview? = null,
    @Expose
    @SerializedName("facilityCategories")
    var facilityCategories: ArrayList<FacilityData>? = null,
    @Expose
    @SerializedName("star")
    var star: Int = 0,
    @Expose
    @SerializedName("weLike")
    var weLike: ArrayList<String>? = null,
    @Expose
    @SerializedName("mustKnow")
    var mustKnow: ArrayList<String>? = null,
    @Expose
    @SerializedName("toSeeNearby")
    var toSeeNearby: ArrayList<HotelNearBy>? = null,
    @Expose
    @SerializedName("checkInOut")
    var checkInOut: HotelCheckInOut? = null,
    @Expose
    @SerializedName("reviewList")
    var reviewList: ArrayList<HotelReviewList>? = null,
    @Expose
    @SerializedName("image")
    var image: ArrayList<HotelImage>? = ArrayList(),
    @Expose
    @SerializedName("hotelDescription")
    var hotelDescription: String = "",
    @Expose
    @SerializedName("policy")
    var policy: PolicyData? = null,

    var facility: List<String> = ArrayList()
) : Parcelable {
    /**
     * A list written as null comes back as null, because writeTypedList and writeStringList record
     * a null marker that the matching create call reads.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readParcelable<HotelLocation>(HotelLocation::class.java.classLoader),
        source.readParcelable<HotelReview>(HotelReview::class.java.classLoader),
        source.createTypedArrayList(FacilityData.CREATOR),
        source.readInt(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.createTypedArrayList(HotelNearBy.CREATOR),
        source.readParcelable<HotelCheckInOut>(HotelCheckInOut::class.java.classLoader),
        source.createTypedArrayList(HotelReviewList.CREATOR),
        source.createTypedArrayList(HotelImage.CREATOR),
        source.readString(),
        source.readParcelable<PolicyData>(PolicyData::class.java.classLoader),
        source.createStringArrayList()
    )

    /**
     * Typed lists are written without class names, so the reader must name each element's CREATOR.
     * Single parcelables are written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(label)
        writeParcelable(location, 0)
        writeParcelable(review, 0)
        writeTypedList(facilityCategories)
        writeInt(star)
        writeStringList(weLike)
        writeStringList(mustKnow)
        writeTypedList(toSeeNearby)
        writeParcelable(checkInOut, 0)
        writeTypedList(reviewList)
        writeTypedList(image)
        writeString(hotelDescription)
        writeParcelable(policy, 0)
        writeStringList(facility)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelData> = object : Parcelable.Creator<HotelData> {
            override fun createFromParcel(source: Parcel): HotelData = HotelData(source)
            override fun newArray(size: Int): Array<HotelData?> = arrayOfNulls(size)
        }
    }
}

/*
 * Describes one program line as a Parcelable: text details, sections, image, title formatting, an
 * optional day selection and an activity id. writeToParcel and the Parcel constructor walk the
 * eight fields in the same order. Nested objects are written with their own Parcelable code and
 * read back through their CREATORs or class loaders.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable
import com.gardaza.activitydaychoice.model.DaySelection

data class ProgramLineListData(
        var detailList: ArrayList<String> = arrayListOf(),
        var detailsSections: ArrayList<DetailsSectionsData> = arrayListOf(),
        var isExpanded: Boolean = false,
        var image: ImageData = ImageData(),
        var title: String = "",
        var titleFormatter: TitleFormatterData = TitleFormatterData(),
        var daySelection: DaySelection?,
        var activityId: Int = 0) : Parcelable {
    constructor(source: Parcel) : this(
            source.createStringArrayList()!!,
            source.createTypedArrayList(DetailsSectionsData.CREATOR)!!,
            1 == source.readInt(),
            source.readParcelable<ImageData>(ImageData::class.java.classLoader)!!,
            source.readString()!!,
            source.readParcelable<TitleFormatterData>(TitleFormatterData::class.java.classLoader)!!,
            source.readParcelable<DaySelection>(DaySelection::class.java.classLoader),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(detailList)
        writeTypedList(detailsSections)
        writeInt((if (isExpanded) 1 else 0))
        writeParcelable(image, 0)
        writeString(title)
        writeParcelable(titleFormatter, 0)
        writeParcelable(daySelection, 0)
        writeInt(activityId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramLineListData> = object : Parcelable.Creator<ProgramLineListData> {
            override fun createFromParcel(source: Parcel): ProgramLineListData = ProgramLineListData(source)
            override fun newArray(size: Int): Array<ProgramLineListData?> = arrayOfNulls(size)
        }
    }
}

/*
 * Packs ten quote fields (room count, flags, cancellation terms, criteria, price and program
 * lines) into an Android Parcel and rebuilds them. writeToParcel and the Parcel constructor must
 * walk the fields in the same sequence, and CREATOR links that constructor to the framework.
 */
package com.gardaza.productBook.model

import android.os.Parcel
import android.os.Parcelable
import com.gardaza.product.model.CancellationPolicyData

data class QuoteData(
    var availableRooms: Int = 0,

    var bookable: Boolean = false,

    var cancellationDeadline: String = "",

    var cancellationPolicy: CancellationPolicyData? = CancellationPolicyData(),

    var possibleReservationCriteria: PossibleReservationCriteriaData = PossibleReservationCriteriaData(),

    var priceInfo: PriceInfoData = PriceInfoData(),

    var programLineList: ArrayList<ProgramLineListData> = ArrayList(),

    var reservationCriteria: ReservationCriteriaData = ReservationCriteriaData(),

    var modifiedReservationCriteria: Boolean = false,

    var roomsAmountMessage : String? = ""
) : Parcelable {

    /**
     * Each read mirrors a write in writeToParcel. Non-null slots are asserted with !!, so a parcel
     * holding null there throws; cancellationPolicy and roomsAmountMessage accept null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        1 == source.readInt(),
        source.readString()!!,
        source.readParcelable<CancellationPolicyData>(CancellationPolicyData::class.java.classLoader),
        source.readParcelable<PossibleReservationCriteriaData>(PossibleReservationCriteriaData::class.java.classLoader)!!,
        source.readParcelable<PriceInfoData>(PriceInfoData::class.java.classLoader)!!,
        source.createTypedArrayList(ProgramLineListData.CREATOR)!!,
        source.readParcelable<ReservationCriteriaData>(ReservationCriteriaData::class.java.classLoader)!!,
        1 == source.readInt(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(availableRooms)
        // Booleans are stored as 1 or 0 because the constructor decodes them with 1 == readInt().
        dest.writeInt(if (bookable) 1 else 0)
        dest.writeString(cancellationDeadline)
        dest.writeParcelable(cancellationPolicy, 0)
        dest.writeParcelable(possibleReservationCriteria, 0)
        dest.writeParcelable(priceInfo, 0)
        // writeTypedList stores the list size and then each element, which createTypedArrayList
        // with ProgramLineListData.CREATOR reads back.
        dest.writeTypedList(programLineList)
        dest.writeParcelable(reservationCriteria, 0)
        dest.writeInt(if (modifiedReservationCriteria) 1 else 0)
        dest.writeString(roomsAmountMessage)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuoteData> = object : Parcelable.Creator<QuoteData> {
            override fun createFromParcel(source: Parcel): QuoteData {
                return QuoteData(source)
            }

            override fun newArray(size: Int): Array<QuoteData?> {
                return arrayOfNulls(size)
            }
        }
    }
}

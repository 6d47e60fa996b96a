package com.telvolio.fast.modle

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BaseListResult() : BaseResult(), Parcelable {
    var page: Page? = null

    /**
     * 分页信息
     */
    data class Page(
        @SerializedName("total_counts")
        val totalCount: String,
        @SerializedName("page_counts")
        val pageCount: Int,
        @SerializedName("page")
        val page: Int
    )

    /**
     * Only a single int is read back, so page and any BaseResult fields are not restored; a
     * parceled instance comes back with page null.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    /**
     * Writes just the constant 1, which the parcel constructor consumes to keep reads and writes
     * aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseListResult> {
        override fun createFromParcel(parcel: Parcel): BaseListResult {
            return BaseListResult(parcel)
        }

        override fun newArray(size: Int): Array<BaseListResult?> {
            return arrayOfNulls(size)
        }
    }

}

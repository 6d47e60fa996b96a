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
     * Reads back the code and, after a 1 flag, the page info, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        if (parcel.readInt() == 1) page = Page(parcel.readString().orEmpty(), parcel.readInt(), parcel.readInt())
    }

    /**
     * Writes the code, then 1 and the page info, or 0 when there is no page.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeInt(if (page == null) 0 else 1)
        page?.let { parcel.writeString(it.totalCount); parcel.writeInt(it.pageCount); parcel.writeInt(it.page) }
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

/*
 * Sends a list of login accounts through a Parcel: the list writes its size, then each account
 * writes its six fields inline, and the companion creator reads the size back and rebuilds that
 * many accounts in the same order.
 */
package com.telvolio.fast.modle

import android.os.Parcel
import android.os.Parcelable

data class LoginAccountList(val listAccount: ArrayList<LoginAccount>) : Parcelable {

    data class LoginAccount(
        val uid: String,
        val token: String,
        val phone: String,
        val angling_name: String,
        val username: String,
        val isMain: Boolean
    ) : Parcelable {
        /**
         * Reads the fields in the exact order writeToParcel writes them, and a null string throws
         * at the !! assertion.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uid)
            parcel.writeString(token)
            parcel.writeString(phone)
            parcel.writeString(angling_name)
            parcel.writeString(username)
            // Stored as 1 or 0, and the reader takes any nonzero int as true.
            parcel.writeInt(if (isMain) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LoginAccount> {
            override fun createFromParcel(parcel: Parcel): LoginAccount {
                return LoginAccount(parcel)
            }

            override fun newArray(size: Int): Array<LoginAccount?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count leads so the reader knows how many accounts follow, e.g. 2, then two blocks of
        // six values.
        parcel.writeInt(listAccount.size)
        listAccount.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginAccountList> {
        override fun createFromParcel(parcel: Parcel): LoginAccountList {
            val size = parcel.readInt()
            val list = ArrayList<LoginAccount>(size)
            for (i in 0 until size) {
                // No class tag is read, matching the inline writes.
                list.add(LoginAccount.CREATOR.createFromParcel(parcel))
            }
            return LoginAccountList(list)
        }

        override fun newArray(size: Int): Array<LoginAccountList?> {
            return arrayOfNulls(size)
        }
    }

}

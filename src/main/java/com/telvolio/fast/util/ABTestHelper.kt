/*
 * Assigns and reads the device's A/B groups, cached in CacheUtil as a slot string such as
 * "A_4,B_2". randomSlot draws a weighted group for A (six groups) and B (four groups) through
 * ABRandomUtil. checkAndAddSlot2 merges a fresh draw with the cached string and saves the result,
 * and a() and b() parse the cached string back into group numbers. Missing, unreadable or too-high
 * groups read as 0.
 */
package com.telvolio.fast.util

import android.text.TextUtils
import de.blinkt.openvpn.utils.CacheUtil
import java.util.Locale

class ABTestHelper private constructor() {
    companion object {
        const val NUMBER_0 = 0
        const val NUMBER_1 = 1
        const val NUMBER_2 = 2
        const val NUMBER_3 = 3
        const val NUMBER_4 = 4
        const val NUMBER_5 = 5
        private var instance: ABTestHelper? = null
            get() {
                if (null == field) {
                    field = ABTestHelper()
                }
                return field
            }

        /**
         * get instance
         */
        @Synchronized
        fun get(): ABTestHelper {
            return instance!!
        }
    }

    /**
     * Accepts a string only when removing every character other than letters and '^' leaves
     * something, and every comma-separated entry is exactly three characters ending in a digit.
     * "A_3,B_1" passes, while "A_12,B_1" fails on its four-character entry. An empty inner entry,
     * as in "A_1,,B_2", also fails the count.
     */
    private fun checkRules(src: String): Boolean {
        try {
            if (TextUtils.isEmpty(src)) return false
            if (TextUtils.isEmpty(src.replace("[^a-z^A-Z]".toRegex(), ""))) {
                return false
            }
            val slotStr = src.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (slotStr.isEmpty()) {
                return false
            }
            var r = 0
            for (s in slotStr) {
                if (TextUtils.isEmpty(s) || s.length != 3) continue
                if (s.substring(2).matches(".*[0-9].*".toRegex())) {
                    r++
                }
            }
            return r == slotStr.size
        } catch (e: Exception) {
        }
        return false
    }

    private fun parseInt4Group(group: String): Int {
        return parseInt4Group(group, CacheUtil.getABTestSlot())
    }

    /**
     * Returns the number after "GROUP_" in the first entry that starts with the upper-cased group.
     * For example, group "b" on "A_4,B_2" finds "B_2" and returns 2. An empty argument, no match
     * or a failed parse returns 0.
     */
    private fun parseInt4Group(group: String, slot: String): Int {
        try {
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(slot)) return 0
            val configArray: Array<String> =
                slot.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            for (conf in configArray) {
                if (conf.startsWith(group.uppercase(Locale.getDefault()))) {
                    return conf.substring(conf.indexOf(group.uppercase(Locale.getDefault()) + "_") + 2).toInt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Shared buffer: samplingRate clears and refills it on each call and returns this same list,
     * so a result is valid only until the next call. A's six weights and B's four weights each sum
     * to 100, and any other slot gives an empty list.
     */
    private val configList = mutableListOf<Int>()

    private fun samplingRate(slot: String): List<Int> {
        configList.clear()
        if (slot == "A") {
            configList.add(17)  // 0
            configList.add(17)  // 1
            configList.add(17)  // 2
            configList.add(17)  // 3
            configList.add(16)  // 4
            configList.add(16)  // 5
        } else if (slot == "B") {
            configList.add(25)  // 0
            configList.add(25)  // 1
            configList.add(25)  // 2
            configList.add(25)  // 3
        }
        return configList
    }

    /**
     * Returns the first index whose running total exceeds the value. With A's totals
     * 17,34,51,68,84,100, the value 40 gives group 2, the same index getPrizeIndex chose inside
     * randomInt. A value at or past the last total returns 0.
     */
    private fun realParseInt4Group(groupId: Int, config: List<Int>): Int {
        val arr = ABRandomUtil.get().integers(config)
        for (i in arr.indices) {
            val conf = arr[i]
            if (groupId < conf) {
                return i
            }
        }
        return 0
    }

    fun getSlotList(slot: String): Int {
        var number = 0
        if (slot == "A") {
            number = 6
        } else if (slot == "B") {
            number = 4
        }
        return number
    }

    fun randomSlot(): String {
        val slots = arrayOf("A", "B")
        val temp = StringBuilder()

        // Each pass appends "A_x," and then "B_y,", and the trailing comma is cut off below. With
        // single-digit groups the result is always seven characters, for example "A_4,B_2".
        for (i in 0 until 2){
            val number = ABRandomUtil.get().randomInt(samplingRate(slots[i]))
            val parseNumber = realParseInt4Group(number, samplingRate(slots[i]))
            temp.append(slots[i].uppercase(Locale.getDefault()))
                .append("_")
                .append(parseNumber)
                .append(",")
        }
        return temp.substring(0, (temp.toString().length - 1))
    }

    /**
     * Values above the range fall back to group 0: A allows up to 5, and B below allows up to 3.
     */
    fun a(): Int {
        val parseInt4Group = parseInt4Group("A")
        return if (parseInt4Group > 5) {
            0
        } else {
            parseInt4Group
        }
    }

    fun b(): Int {
        val parseInt4Group = parseInt4Group("B")
        return if (parseInt4Group > 3) {
            0
        } else {
            parseInt4Group
        }
    }

    // Callers name the A group scheme() or variant() and the B group bucket().
    fun scheme(): Int = a()

    fun variant(): Int = a()

    fun bucket(): Int = b()

    fun checkAndAddSlot2() {
        try {
            val localSlot = CacheUtil.getABTestSlot()
            val randomSlot = randomSlot()
            // A fresh draw is always seven characters, so any cached string of that length is kept
            // without further checks.
            if (randomSlot.length == localSlot.length) {
                return
            }
            val localConfigArray =
                localSlot.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            val localConfigMap: HashMap<String, String> = HashMap()

            for (i in localConfigArray.indices) {
                val conf =
                    localConfigArray[i].split("_".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                if (conf.size == 2) {
                    localConfigMap[conf[0]] = conf[1]
                }
            }

            val addConfigArray =
                randomSlot.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()

            val addConfigMap: HashMap<String, String> = HashMap()

            for (i in addConfigArray.indices) {
                val conf =
                    addConfigArray[i].split("_".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                if (conf.size == 2) {
                    addConfigMap[conf[0]] = conf[1]
                }
            }

            // Cached values override the fresh draw, their keys are upper-cased, and groups found
            // only in the draw are kept. A cached "A_2" with a draw of "A_5,B_1" becomes A_2 and
            // B_1.
            for ((key, value) in localConfigMap) {
                if (!value.equals(addConfigMap[key] ?: "", ignoreCase = true)) {
                    addConfigMap[key.uppercase()] = value
                }
            }

            val sbSlot = StringBuilder()
            // HashMap iteration order is not defined, so the entries may not come out in A, B
            // order. The leading comma is removed next.
            for ((key, value) in addConfigMap) {
                sbSlot.append(",").append(key).append("_").append(value)
            }
            sbSlot.delete(0, 1)

            val resultString = sbSlot.toString()
            // If the merged string fails checkRules, as a cached "A_12" would, a new randomSlot()
            // is drawn and saved instead of the earlier draw. Any exception does the same.
            if (!checkRules(resultString)) {
                CacheUtil.saveABTestSlot(randomSlot())
                return
            }
            CacheUtil.saveABTestSlot(sbSlot.toString())
        } catch (e: Exception) {
            CacheUtil.saveABTestSlot(randomSlot())
        }
    }
}

/*
 * Draws weighted random numbers for the A/B split. getPrizeIndex picks an index with probability
 * equal to its weight over the total weight. randomInt then picks a uniform integer inside that
 * index's span of the running totals from integers, so each value from 0 to total minus 1 is about
 * equally likely.
 */
package com.telvolio.fast.util

class ABRandomUtil private constructor() {

    companion object {
        private var instance: ABRandomUtil? = null
            get() {
                if (null == field) field = ABRandomUtil()
                return field
            }

        @Synchronized
        fun get(): ABRandomUtil {
            return instance!!
        }
    }

    private fun getPrizeIndex(prizes: List<Int>): Int {
        try {
            // 计算总权重
            var sumWeight = 0.0
            for (p in prizes) {
                sumWeight += p
            }
            // 产生随机数
            val randomNum = Math.random()
            val size = prizes.size
            // 计算每项奖品的概率
            // 计算每项的概率范围
            var d1 = 0.0
            var d2 = 0.0
            // Bucket i runs from the share of the weights before i to the share through i. With
            // weights 25,25,25,25, a draw of 0.6 lands in [0.5, 0.75] and returns 2. An empty
            // list, or a draw that rounding leaves uncovered, returns 0.
            for (i in 0 until size) {
                d1 += prizes[i].toDouble() / sumWeight // 概率范围
                if (i == 0) {
                    d2 = 0.0;
                } else {
                    d2 += prizes[i - 1].toDouble() / sumWeight
                }
                if (randomNum >= d2 && randomNum <= d1) {
                    return i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * get random integer
     */
    fun randomInt(prizes: List<Int>): Int {
        val index = getPrizeIndex(prizes)
        // With weights 17,17,17,17,16,16 the totals are 17,34,51,68,84,100, so index 2 yields 34
        // plus 0..16. The list must not be empty, because index 0 of the totals is read.
        val maxIndex = integers(prizes)[index]
        val resultRan: Int
        if (index == 0) {
            resultRan = (maxIndex * Math.random()).toInt()
        } else {
            val ran = (prizes[index] * Math.random()).toInt()
            resultRan = integers(prizes)[index - 1] + ran // 产生随机数
        }
        return resultRan
    }

    /**
     * Running totals: 25,25,25,25 becomes 25,50,75,100.
     */
    fun integers(values: List<Int>): List<Int> {
        val list = ArrayList<Int>()
        val size = values.size

        for (i in 0 until size) {
            if (i == 0) {
                list.add(values[i])
            } else {
                val lastValue = list[i - 1]
                list.add(values[i] + lastValue)
            }
        }
        return list
    }
}

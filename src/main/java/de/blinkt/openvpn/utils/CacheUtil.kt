/*
 * Stores app flags, subscription data, counters and identifiers in MMKV's default instance under
 * fixed string keys. Every method fetches MMKV.defaultMMKV() on each call instead of holding a
 * field, so the object itself keeps no state, and MMKV must already be initialized for that call
 * to work. A null instance makes writes do nothing and makes reads fall back to the Elvis default.
 * Getters and setters pair up by sharing a key. getUUId and getFirstOpenTime create and persist a
 * value on first read, so later calls return that same value.
 */
package de.blinkt.openvpn.utils

import com.tencent.mmkv.MMKV

import java.util.UUID

object CacheUtil {
    //设置是否展示手机怎么用动画
    fun setIsShowHandAnimator(isShow: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        // Writes the key that isShowHandAnimator reads; until this runs, the reader returns true.
        kv?.encode("isShowHandAnimator", isShow)
    }

    //获取是否展示手机怎么用动画
    fun isShowHandAnimator(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeBool("isShowHandAnimator", true) ?: true
    }

    //是否第一次打开app
    fun isFirstOpenApp(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        // Returns false until setFirstOpenApp stores true; no method in this object writes false
        // back to this key.
        return kv?.decodeBool("isFirstOpenApp", false) ?: false
    }

    //设置首装
    fun setFirstOpenApp() {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("isFirstOpenApp", true)
    }

    //设置投放模式
    fun setIsCustomAppMode(isShow: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("isCustomAppMode", isShow)
    }

    //获取自定义投放模式
    fun isCustomAppMode(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeBool("isCustomAppMode", false) ?: false
    }

    //设置是否订阅
    fun saveSub(sub: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        // Shares its key with isSub, which reads it back with a false default.
        kv?.encode("RvEO5vsd_Wgb", sub)
    }

    fun getSkuId(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        // An unset key gives an empty string, so callers can test isEmpty() to detect that no SKU
        // was saved.
        return kv?.decodeString("SP_SUBSCRIBE_LAST_SKU_ID", "") ?: ""
    }

    fun saveSkuId(str: String) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_SUBSCRIBE_LAST_SKU_ID", str)
    }

    fun saveSubscribe_D(str: String) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_IS_SUBSCRIBE_D", str)
    }

    fun getSubscribe_D(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeString("SP_IS_SUBSCRIBE_D", "") ?: ""
    }

    fun getSubscribePurchase(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        // The "[{}]" fallback applies only when the MMKV instance or decoded value is null; a
        // missing key yields the "" default instead.
        return kv?.decodeString("SP_SUBSCRIBE_PURCHASE", "") ?: "[{}]"
    }

    fun saveSubscribePurchase(str: String) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_SUBSCRIBE_PURCHASE", str)
    }

    fun removeSubscribePurchase() {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.remove("SP_SUBSCRIBE_PURCHASE")
    }

    fun removeSubscribe_D() {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.remove("SP_IS_SUBSCRIBE_D")
    }
    //ab测试
    fun getABTestSlot(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeString("SP_AB_TEST_SLOT", "") ?: ""
    }

    fun saveABTestSlot(text: String) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_AB_TEST_SLOT", text)
    }
    //查询日期
    fun getPurchaseQueryDate(): Long {
        val kv: MMKV? = MMKV.defaultMMKV()
        // A result of 0 means no query time has been saved yet.
        return kv?.decodeLong("SP_PURCHASE_QUERY_DATE", 0) ?: 0
    }

    fun savePurchaseQueryDate(timeMillis: Long) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_PURCHASE_QUERY_DATE", timeMillis)
    }

    fun isSEND_TRACKER_SUBSCRIBE(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeBool("SP_IS_SEND_TRACKER_SUBSCRIBE", false) ?: false
    }

    fun saveSEND_TRACKER_SUBSCRIBE(isSend: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_IS_SEND_TRACKER_SUBSCRIBE", isSend)
    }

    fun clearSEND_TRACKER_SUBSCRIBE() {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.remove("SP_IS_SEND_TRACKER_SUBSCRIBE")
    }
    //订阅弹窗显示状态
    fun getIsShowSubView(): Int {
        val kv: MMKV? = MMKV.defaultMMKV()
        // An unset state reads as 0, the same as an explicitly saved 0.
        return kv?.decodeInt("SP_SUBSCRIBE_SHOW_VIEW", 0) ?: 0
    }

    fun saveIsShowSubView(state: Int) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_SUBSCRIBE_SHOW_VIEW", state)
    }

    fun isSub():Boolean{
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeBool("RvEO5vsd_Wgb", false) ?: false
    }

    //是否用户自己禁止
    fun saveBanMyself(banMyself: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("saveBanMyself", banMyself)
    }

    fun isBanMyself(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        // Returns true until saveBanMyself stores a value, unlike most boolean getters here, which
        // default to false.
        return kv?.decodeBool("saveBanMyself", true) ?: true
    }

    fun isShowFirstAccept(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeBool("isShowFirstAccept", false) ?: false
    }

    fun setIsShowFirstAccept(isShow: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("isShowFirstAccept", isShow)
    }

    fun isFirstChangedSub(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeBool("SP_IS_FIRST_CHANGED_SUB", false) ?: false
    }

    fun saveFirstChangedSub(isFirstChanged: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("SP_IS_FIRST_CHANGED_SUB", isFirstChanged)
    }

    //生成并缓存设备标识，32位MD5转为8-4-4-4-12的UUID格式
    fun getUUId(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        var uuid= kv?.decodeString("yduuid", "") ?: ""
        // On the first call no value exists, so one is hashed from the current millis plus a
        // random UUID and stored before formatting.
        if (uuid.isEmpty()){
            var uuidStr = ""
            try {
                // If this throws, uuidStr stays empty and the hash rests on the timestamp alone.
                uuidStr = UUID.randomUUID().toString()
            }catch (e:Exception){}
            uuid = EncryptUtils.MD5ToLow32(System.currentTimeMillis().toString() + uuidStr)
            MMKV.defaultMMKV()?.encode("yduuid", uuid)
        }
        // A value already formatted and saved by an earlier call has 36 characters with dashes and
        // is returned unchanged.
        if (uuid.contains("-",false) && uuid.length==36){
            return uuid
        }
        val buf = StringBuilder(uuid);
        // Inserting from the highest index down keeps the lower positions valid; for a
        // 32-character hash, dashes at 20, 16, 12 and 8 give groups of 8-4-4-4-12, 36 characters
        // in all.
        buf.insert(20, "-")
        buf.insert(16, "-")
        buf.insert(12, "-")
        buf.insert(8, "-")
        // Saving the dashed form lets the next call return early at the length check.
        MMKV.defaultMMKV()?.encode("yduuid", buf.toString())
        return buf.toString()
    }

    fun getDownTime(): Int {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeInt("DOWN_TIME", 0) ?: 0
    }

    fun isShowDownTimeView(): Boolean {
        return false
    }

    fun isCountdownEnds(): Boolean {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeBool("COUNTDOWN_ENDS", false) ?: false
    }

    fun saveShowDownTimeView(show: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("IS_SHOW_DOWN_TIME_VIEW", show)
    }

    fun saveCountdownEnds(ends: Boolean) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("COUNTDOWN_ENDS", ends)
    }

    fun getDownOffsetTime(timestamp: Long): Long {
        return Long.MAX_VALUE
    }

    fun saveDownOffsetTime(timestamp: Long) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("saveDownOffsetTime", timestamp)
    }

    fun getDownTimestamp(): Long {
        return Long.MAX_VALUE
    }

    fun saveDownTimestamp(timestamp: Long) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("saveDownTimestamp", timestamp)
    }

    fun saveDownTime(time: Int) {
        val kv: MMKV? = MMKV.defaultMMKV()
        // Writes the Int that getDownTime reads back, with 0 when unset.
        kv?.encode("DOWN_TIME", time)
    }

    //记录用户发起并连上VPN的次数
    fun saveUsedVpns() {
        val kv: MMKV? = MMKV.defaultMMKV()
        // Reads the current count (0 if unset) and stores it plus one, so a stored 2 becomes 3;
        // with a null instance nothing is read or written.
        kv?.encode("usedVpns", (kv.decodeInt("usedVpns", 0)) + 1)
    }

    fun setFirstOpenTime(time: String) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("setFirstOpenTime", time)
    }

    fun getFirstOpenTime(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        var firstOpenTime = kv?.decodeString("setFirstOpenTime", "") ?: ""
        if (firstOpenTime.isEmpty()){
            // Seconds since the epoch through integer division: 1700000000123 ms becomes
            // "1700000000".
            firstOpenTime = ((System.currentTimeMillis() / 1000).toString())
            // Stored on first read so every later call returns this same value.
            setFirstOpenTime(firstOpenTime)
        }
        return firstOpenTime
    }

    fun setDisableVppAppStr(data: String) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("disableVppAppStr", data)
    }

    fun getDisableVppAppStr(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        return kv?.decodeString("disableVppAppStr", "") ?: ""
    }

    fun saveFeedbackCommit(text: String) {
        val kv: MMKV? = MMKV.defaultMMKV()
        kv?.encode("FeedbackCommitText", text)
    }

    fun getFeedbackText(): String {
        val kv: MMKV? = MMKV.defaultMMKV()
        // A missing key returns the four-letter string "null", not a Kotlin null, so callers
        // cannot rely on an isEmpty() check.
        return kv?.decodeString("FeedbackCommitText", "null") ?: "null"
    }

}

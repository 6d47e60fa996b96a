/*
 * Builds the shared request data: the common public parameters, the header signature, purchase
 * fields taken from a JSON string, and JSON request bodies. pubParams collects device, cache and
 * A/B values into a fresh map on each call, and publicCommon turns that map into an ampersand-led
 * query string that YLHeaderInterceptor appends to URLs.
 */
package com.telvolio.fast.network

import android.os.Build
import android.text.TextUtils
import com.telvolio.fast.util.ABTestHelper
import de.blinkt.openvpn.utils.CacheUtil
import de.blinkt.openvpn.utils.EncryptUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object QueryParamUtil {

    //AB测试分组，没有缓存时随机分配并保存
    private fun slot(): String {
        // A null or empty cached slot triggers a random pick that is then stored, so later calls
        // reuse the same group.
        var slot = CacheUtil.getABTestSlot()
        if (TextUtils.isEmpty(slot)) {
            slot = ABTestHelper.get().randomSlot()
            CacheUtil.saveABTestSlot(slot)
        }
        return slot
    }

    //获取公共的参数，追加在末尾
    val publicCommon: String
        get() {
            val sb = StringBuilder()
            val map: HashMap<String, String> = pubParams()
            if (map.size == 0) {
                return sb.toString()
            }
            // Each entry becomes &key=value, e.g. {pbv=1.16, abg=x} gives &pbv=1.16&abg=x; a
            // HashMap gives no fixed order.
            for ((key, value) in map) {
                sb.append("&")
                sb.append(key)
                sb.append("=")
                sb.append(value)
            }
            return sb.toString()
        }

    //签名
    fun headerSign(timeStamp: String): String {
        // Two MD5 rounds: hash app name, timestamp and a fixed key, keep the last 8 characters of
        // that digest, then hash app name, timestamp and those 8 characters; the result goes into
        // the Sign header next to the same timestamp in T-s.
        val md5Str = EncryptUtils.MD5ToLow32("Photon VPN" + timeStamp + "YOUR_SIGN_SECRET") //MD5("app_name" + timeStamp + key)
        val scrtStr = md5Str.substring(md5Str.length - 8, md5Str.length)
        val header_sign = "Photon VPN" + timeStamp + scrtStr
        return EncryptUtils.MD5ToLow32(header_sign)
    }


    //交易数据，只保留非空字段；解析失败时 productId 记为 empty
    fun subInfoParams(jsonStr: String): Map<String, String> {
        val param: MutableMap<String, String> = HashMap()
        try {
            // optString turns non-string values into text, e.g. quantity 1 becomes "1" and
            // acknowledged true becomes "true"; missing or empty fields are left out of the map.
            val json = JSONObject(jsonStr)
            val orderId: String = json.optString("orderId", "")
            if (orderId.isNotEmpty()) {
                param["orderId"] = orderId
            }
            val packageName: String = json.optString("packageName", "")
            if (packageName.isNotEmpty()) {
                param["packageName"] = packageName
            }
            val productId: String = json.optString("productId", "")
            if (productId.isNotEmpty()) {
                param["productId"] = productId
            }
            val purchaseToken: String = json.optString("purchaseToken", "")
            if (purchaseToken.isNotEmpty()) {
                param["purchaseToken"] = purchaseToken
            }
            val purchaseTime: String = json.optString("purchaseTime", "")
            if (purchaseTime.isNotEmpty()) {
                param["purchaseTime"] = purchaseTime
            }
            val quantity: String = json.optString("quantity", "")
            if (quantity.isNotEmpty()) {
                param["quantity"] = quantity
            }
            val purchaseState: String = json.optString("purchaseState", "")
            if (purchaseState.isNotEmpty()) {
                param["purchaseState"] = purchaseState
            }
            val acknowledged: String = json.optString("acknowledged", "")
            if (acknowledged.isNotEmpty()) {
                param["acknowledged"] = acknowledged
            }
            val autoRenewing: String = json.optString("autoRenewing", "")
            if (autoRenewing.isNotEmpty()) {
                param["autoRenewing"] = autoRenewing
            }
        } catch (e: Exception) {
            // Invalid JSON makes the JSONObject constructor throw before any field is stored, so
            // the result is just productId=empty.
            param["productId"] = "empty"
        }
        return param
    }

    fun subInfoString(jsonArr: List<Map<String, String>>, def: String = ""): String {
        // An empty list yields def; otherwise each map becomes a JSON object, e.g.
        // [{"orderId":"a"}].
        return if (jsonArr.isNotEmpty()) {
            JSONArray(jsonArr).toString()
        } else def
    }

    fun pubParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params["first_open_time"] = CacheUtil.getFirstOpenTime()
        params["pbv"] = "1.16" //客户端版本
        params["osv"] = Build.VERSION.RELEASE //系统版本
        params["brand"] = Build.BRAND //品牌
        params["model"] = Build.MODEL //型号
        // _t is the current time in seconds, taken anew on each call, so two calls a second apart
        // differ.
        params["_t"] = (System.currentTimeMillis() / 1000).toString() //时间戳
        params["uuid"] = CacheUtil.getUUId()
        //AB测试
        params["abg"] = slot()
        return params
    }

    /**
     * 将参数转成 RequestBody
     *
     * @param map             自定义参数
     * @param isFilterEmpty 是否过滤空值
     * @return RequestBody
     */
    fun <T> requestBody(map: HashMap<String, T>, isFilterEmpty: Boolean = true): RequestBody {
        val jsonObject = JSONObject()
        for ((key, value) in map) {
            if (!isFilterEmpty) {
                jsonObject.put(key, value)
            } else {
                // When filtering, null, empty and the literal text null are dropped but other
                // values stay, e.g. {a="", b=0, c="null"} gives {"b":0}.
                if (value != null && value != "" && value != "null") {
                    jsonObject.put(key, value)
                }
            }
        }
        val jsonStr = jsonObject.toString()
        return jsonStr.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }
}

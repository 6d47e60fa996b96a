/*
 * Posts node status statistics through netWorkGsonService. The request body holds the cached UUID,
 * the user and the status list as JSON, the current Unix time in seconds, and "1" or "0" depending
 * on whether a VPN is in use.
 */
package com.telvolio.fast.activites

import com.google.gson.Gson
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.network.QueryParamUtil
import com.telvolio.fast.util.Utils
import de.blinkt.openvpn.utils.CacheUtil

/**
 * nodesBean must be set before this is called, because the !! throws if it is null.
 */
internal suspend fun MainFragActivity.sendStatistics(infoArray: ArrayList<NodesBean.NodeStatus>) =
  netWorkGsonService
    .statistics(
      QueryParamUtil.requestBody(
        hashMapOf(
          "uuid" to CacheUtil.getUUId(),
          "user" to Gson().toJson(nodesBean!!.user),
          "info" to Gson().toJson(infoArray),
          "_t" to (System.currentTimeMillis() / 1000).toString(),
          "nsc" to if (Utils.isVpnUsed()) "1" else "0",
        ),
      ),
    )

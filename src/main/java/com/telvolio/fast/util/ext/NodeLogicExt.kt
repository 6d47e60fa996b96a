/*
 * Builds and marks the server list shown by MainFragActivity, and picks which node counts as
 * selected. refreshNodeList filters the class groups in nodesBean by server mode and subscription,
 * puts at most one header entry at the front, and passes the result to setSelect. setSelect and
 * getSelectNode then set isSelect flags or find a best node, using the shared App selection state
 * and the file-level headerCount. refreshNodeList must run before either of them so that
 * headerCount matches the list's header rows. refreshAndSelectNode runs this whole refresh inside
 * a coroutine and then applies the selection.
 */
package com.telvolio.fast.util.ext

import androidx.lifecycle.lifecycleScope
import com.fast.adlibrary.utils.LogUtil
import com.telvolio.fast.App
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.fragments.SubscribeFragment
import com.telvolio.fast.modle.NodesBean
import com.telvolio.fast.util.ABTestHelper
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType
import de.blinkt.openvpn.utils.CacheUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Number of header entries inserted at the top of the node list
private var headerCount = 0

/**
 * Returns true when the connect flow should stop here. That happens when no node is selected, or
 * when the free countdown has ended, the ABTestHelper flag is non-zero and the node is in class
 * "1". In that last case it also opens SubscribeFragment for users who are not subscribed, and
 * reloads history for those who are.
 */
fun MainFragActivity.checkEnds(): Boolean {
    selectNode ?: return true
    
    if (CacheUtil.isCountdownEnds() && ABTestHelper.get().b() != 0 && "1" == selectNode!!.class_id) {
        if (!App.querySubscribed()) {
            startNav(SubscribeFragment(), TransitionAnimationType.BOTTOM_TO_TOP)
        } else {
            queryHistoryAsync(false)
        }
        return true
    }
    return false
}

/**
 * Uses the same test as checkEnds, but on a given group instead of the activity's selected node.
 */
fun checkFreeEnds(item: NodesBean.ClazzGroupNode): Boolean {
    return CacheUtil.isCountdownEnds() && ABTestHelper.get().b() != 0 && "1" == item.class_id
}

@JvmName("checkFreeEndsOf") fun NodesBean.ClazzGroupNode.checkFreeEnds() = checkFreeEnds(this)

@JvmName("getSelectNodeOf") fun MutableList<NodesBean.ClazzGroupNode>.getSelectNode() = getSelectNode(this)

/**
 * Scans the whole list and returns the bestNode of the last matching group, or null when nothing
 * matches. It also sets isSelect on groups and their children along the way.
 */
fun getSelectNode(list: MutableList<NodesBean.ClazzGroupNode>): NodesBean.GroupNode? {
    var selectNode: NodesBean.GroupNode? = null
    var bestClazz: NodesBean.ClazzGroupNode? = null
    var i = 0
    for (item in list) {
        val index = i++
        if (App.selectNodePosition == 0) {
            // The first number before "|" in index_scope is mapped to a list index. With
            // index_scope "3|9", headerCount 1 gives offset 0 and index 3, while headerCount 0
            // gives offset 1 and index 2. A prefix that is not numeric throws here.
            val indexStart = if (App.autoSelectNodeList.size == 0) 1 else App.autoSelectNodeList[0].index_scope.split("|")[0].toInt()
            val headerOffset = if (headerCount > 0) headerCount - 1 else 1
            if (index == indexStart - headerOffset) {
                if (App.isGeneralServer && item.bestNode != null) {
                    bestClazz = item // General, use default
                }
            }
        } else {
            for (largessNode in App.autoSelectNodeList) {
                val indexStart = if (App.autoSelectNodeList.size == 0) 1 else largessNode.index_scope.split("|")[0].toInt()
                val headerOffset = if (headerCount > 0) headerCount - 1 else 1
                val startNode = indexStart - headerOffset
                // When this group sits at the auto-select position, that position is the chosen
                // one, and the entry has a bestNode, the group becomes the pick directly.
                if (startNode != index || App.selectNodePosition != startNode || largessNode.bestNode == null) {
                    // Not the best node, normal process
                    var selectSame = false
                    item.group_nodes?.forEach { child ->
                        if (App.nowSelectNode != null && App.nowSelectNode!!.node_id == child.node_id) {
                            child.isSelect = 1
                            selectSame = true
                        }
                    }
                    item.isSelect = if (selectSame) 1 else 0
                    // A group that already contains the current node is skipped. Only a group
                    // whose bestNode is the current node becomes the pick.
                    if (item.isSelect != 0 || App.nowSelectNode == null) {
                        continue
                    }
                    if (App.nowSelectNode!!.node_id != item.bestNode?.node_id) {
                        continue
                    }
                }
                bestClazz = item
            }
        }
    }
    if (bestClazz != null) {
        selectNode = bestClazz.bestNode
    }
    return selectNode
}

fun initSelectNode(itemChild: NodesBean.GroupNode?) {
    itemChild ?: return
    // Stores a new GroupNode built from the fields, so later changes to the list node's isSelect
    // do not change App.nowSelectNode.
    val child = NodesBean.GroupNode(itemChild.node_id, itemChild.node_ip, itemChild.node_port, itemChild.node_load, itemChild.node_country_code, itemChild.node_country, itemChild.node_city, itemChild.node_geo, itemChild.node_name, itemChild.ping, itemChild.isSelect, itemChild.is_vip, itemChild.class_id)
    App.nowSelectNode = child
}

private fun isTab1(clsId: String?): Boolean {
    return "1" == clsId || "2" == clsId || "3" == clsId
}

fun MainFragActivity.refreshAndSelectNode(callback: () -> Unit) {
    lifecycleScope.launch {
        // refreshNodeList also resets headerCount, which the getOrNull below depends on.
        val list = refreshNodeList() // calls core logic synchronously
        
        withContext(Dispatchers.IO) {
            delay(100)
        }
        
        // The first class group follows the header entries. A list without one (the load failed)
        // keeps the current choice.
        list.getOrNull(headerCount)?.let { App.nowSelectClazzGroupNode = it }
        
        // A group without a bestNode leaves the previous App.nowSelectNode in place.
        App.nowSelectClazzGroupNode?.bestNode?.let {
            App.nowSelectNode = it
        }
        
        // The callback runs before dismissProgress, so it sees the selection already applied.
        setSelectNode(App.nowSelectNode, false)
        callback()
        dismissProgress()
    }
}

fun MainFragActivity.refreshNodeList(): ArrayList<NodesBean.ClazzGroupNode> {
    val list = ArrayList<NodesBean.ClazzGroupNode>()
    
    // With no data, an empty list is returned and headerCount keeps its old value.
    if (nodesBean == null) {
        showToast("Loading failed, please refresh the request!")
    }
    if (nodesBean == null) return list
    
    list.clear()
    // General mode keeps only classes "1"–"3", and other modes keep every other class. Class "3"
    // is always kept. Classes "1" and "2" appear only for users App.getIsSubscribed reports as
    // unsubscribed.
    for (mcgn in nodesBean!!.clazzList) {
        if (App.isGeneralServer) {
            if (isTab1(mcgn.class_id)) {
                if ("3" == mcgn.class_id) {
                    list.add(mcgn)
                } else if (!App.getIsSubscribed()) {
                    // Groups whose free time has ended are still added while fewer than three
                    // entries are in the list.
                    if (!checkFreeEnds(mcgn) || list.size < 3) {
                        list.add(mcgn)
                    }
                }
            }
        } else {
            if (!isTab1(mcgn.class_id)) {
                list.add(mcgn)
            }
        }
    }
    
    // Each branch below adds at most one header, so headerCount ends as 0 or 1.
    headerCount = 0
    if (!App.querySubscribed()) {
        if (CacheUtil.isCountdownEnds() && App.isGeneralServer) {
            list.add(0, NodesBean.ClazzGroupNode(itemType = 1)) // header entry
            headerCount++
        } else if (!App.isGeneralServer) {
            list.add(0, NodesBean.ClazzGroupNode(itemType = 2)) // header entry
            headerCount++
        }
    }
    // This runs after the header is inserted, so the indices that setSelect computes include the
    // header row.
    setSelect(list)
    return list
}

@JvmName("setSelectOf") fun MutableList<NodesBean.ClazzGroupNode>.setSelect() = setSelect(this)

/**
 * Sets isSelect on every group, and on its children, from one of three sources. These are the
 * chosen class group's bestNode when it has one, else the auto-select position when
 * selectNodePosition is 0, else the autoSelectNodeList entries. A failure on one item is logged
 * and the loop goes on with the next item.
 */
fun setSelect(list: MutableList<NodesBean.ClazzGroupNode>) {
    var i = 0
    for (item in list) {
        val index = i++
        try {
            // A remembered class group wins over any position-based rule. Each item is matched
            // against that group's bestNode and then skipped.
            if (App.nowSelectClazzGroupNode != null && App.nowSelectClazzGroupNode!!.bestNode != null) {
                var selectSame = false
                item.group_nodes?.forEach { child ->
                    if (App.nowSelectClazzGroupNode!!.bestNode!!.node_id == child.node_id) {
                        child.isSelect = 1
                        selectSame = true
                    } else {
                        child.isSelect = 0
                    }
                }
                item.isSelect = if (selectSame) 1 else 0
                if (item.isSelect == 0) {
                    // The auto-select group also counts as selected when its class_id and
                    // class_name equal those of the remembered group, even if its bestNode
                    // differs.
                    if (App.appContext.getString(R.string.select_server_autoselect) == item.group_name) {
                        if (item.bestNode?.node_id != App.nowSelectClazzGroupNode!!.bestNode?.node_id) {
                            if (item.class_id != App.nowSelectClazzGroupNode!!.class_id) {
                                continue
                            }
                            if (item.class_name != App.nowSelectClazzGroupNode!!.class_name) {
                                continue
                            }
                        }
                        item.isSelect = 1
                    } else {
                        if (item.bestNode?.node_id == App.nowSelectClazzGroupNode!!.bestNode?.node_id) {
                            item.isSelect = 1
                        } else {
                            item.isSelect = 0
                        }
                    }
                }
                continue
            }
            // Position 0 selects only the item at the computed start index, and only in general
            // mode. That item's bestNode is copied into App.nowSelectNode.
            if (App.selectNodePosition == 0) {
                val start = if (App.autoSelectNodeList.size == 0) 1 else App.autoSelectNodeList[0].index_scope.split("|")[0].toInt()
                val headerOffset = if (headerCount > 0) headerCount - 1 else 1
                if (index == start - headerOffset) {
                    if (App.isGeneralServer) {
                        item.isSelect = 1
                        if (item.bestNode != null) {
                            initSelectNode(item.bestNode)
                        }
                    } else {
                        item.isSelect = 0
                    }
                } else {
                    item.isSelect = 0
                }
            } else {
                for (largessNode in App.autoSelectNodeList) {
                    val start = if (App.autoSelectNodeList.size == 0) 1 else largessNode.index_scope.split("|")[0].toInt()
                    val headerOffset = if (headerCount > 0) headerCount - 1 else 1
                    // The matching autoSelectNodeList entry is marked and its bestNode is copied
                    // into App.nowSelectNode. The item itself is left as it is for this entry.
                    if (start - headerOffset == index && App.selectNodePosition == start - headerOffset) {
                        largessNode.isSelect = 1
                        largessNode.bestNode?.let { initSelectNode(it) }
                        continue
                    }
                    var selectSame = false
                    item.group_nodes?.forEach { child ->
                        if (App.nowSelectNode != null && App.nowSelectNode!!.node_id == child.node_id) {
                            child.isSelect = 1
                            selectSame = true
                        } else {
                            child.isSelect = 0
                        }
                    }
                    item.isSelect = if (selectSame) 1 else 0
                    if (item.isSelect == 0) {
                        if (App.nowSelectNode != null && App.nowSelectNode!!.node_id == item.bestNode?.node_id) {
                            item.isSelect = 1
                        } else {
                            item.isSelect = 0
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions include a non-numeric index_scope and errors from the forced unwraps
            // above.
            e.message?.let { LogUtil.e(it) }
            e.printStackTrace()
        }
    }
}

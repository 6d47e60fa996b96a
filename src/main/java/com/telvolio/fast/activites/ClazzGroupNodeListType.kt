/*
 * Gson TypeToken capturing List<NodesBean.ClazzGroupNode> for generic deserialization.
 */
package com.telvolio.fast.activites

import com.google.gson.reflect.TypeToken
import com.telvolio.fast.modle.NodesBean

class ClazzGroupNodeListType : TypeToken<List<NodesBean.ClazzGroupNode>>()

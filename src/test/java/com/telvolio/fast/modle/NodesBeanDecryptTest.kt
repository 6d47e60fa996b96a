/*
 * Builds a temporary data directory with keys.properties and a hand-written nodes.json, starts
 * ApiServer on it, and POSTs to v5/nodes over plain HttpURLConnection. The encrypted reply is
 * decrypted and parsed with Gson, then checked field by field. The checks show how one class with
 * two groups becomes two clazzList entries, with the class's id and VIP flag copied down to groups
 * and nodes. The server is also asked what request it recorded. The server is stopped in finally
 * so that a failing assertion does not leave it listening.
 */
package com.telvolio.fast.modle

import com.google.gson.Gson
import com.telvolio.fast.util.AESOperator
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import server.ApiServer

/**
 * v5/nodes from the server stand-in (its own keys.properties, a small node list) is decrypted by
 * AESOperator and parsed into NodesBean as the app does.
 */
class NodesBeanDecryptTest {

    @Test
    fun nodesReplyDecryptsAndParses() {
        // A fresh directory per run means the server reads only the files written here.
        val dir = Files.createTempDirectory("nodes")
        // The server reads its keys from this directory; the decrypt at 45 passes only if what it
        // encrypts with them is readable by AESOperator.
        Files.copy(Paths.get("stubs/server/data/keys.properties"), dir.resolve("keys.properties"))
        Files.writeString(
            dir.resolve("nodes.json"), """
            {"user": {"country_name": "Germany", "city_name": "Berlin", "geo": "13.40,52.52"},
             "ca": "Q0E=", "cert": "Q0VSVA==", "key": "S0VZ",
             "classes": [{"class_id": "4", "class_name": "Premium", "is_vip": 1, "groups": [
               {"group_name": "Auto Select", "is_auto": 1, "is_notice": 3},
               {"group_name": "United Kingdom", "nodes": [{"node_id": "UK-London-01", "node_ip": "127.0.0.41",
                 "node_port": "1194", "node_country_code": "GB", "node_country": "United Kingdom",
                 "node_city": "London", "node_geo": "-0.13,51.51", "node_name": "London 01"}]}]}]}
            """.trimIndent()
        )
        // Port 0 is passed and the URL uses server.port(), so the port actually bound is read back
        // after start.
        val server = ApiServer.start(0, dir.toString())
        try {
            val conn = URL("http://127.0.0.1:${server.port()}/api/v5/nodes?pbv=1.16").openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.outputStream.use { it.write("""{"page":"1","uuid":"uuid-1"}""".toByteArray()) }
            val body = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }

            // aesDecrypt gives null when it cannot decrypt (see 69), and Gson's fromJson gives
            // null for a null string, hence the assertNotNull message.
            val bean = Gson().fromJson(AESOperator.aesDecrypt(body), NodesBean::class.java)
            assertNotNull("reply did not decrypt", bean)
            assertEquals("Berlin", bean.user.city_name)
            assertEquals("13.40,52.52", bean.user.geo)
            assertEquals("Q0VSVA==", bean.cert)
            assertNull(bean.page)
            // nodes.json has one class holding two groups, yet there are two entries: each group
            // becomes its own entry.
            assertEquals(2, bean.clazzList.size)
            val auto = bean.clazzList[0]
            assertEquals(1, auto.isAuto())
            assertEquals(3, auto.isNotice)
            // index_scope does not appear in nodes.json, so it is filled in between the file and
            // the bean.
            assertEquals("1|2", auto.index_scope)
            // Compared uppercased, so the case of "Premium" as carried onto the entry does not
            // matter.
            assertEquals("PREMIUM", auto.class_name.uppercase())
            val group = bean.clazzList[1]
            assertEquals("4", group.getClass_id())
            assertEquals(1, group.is_vip())
            // This group has no is_auto key, so it reads as 0.
            assertEquals(0, group.isAuto)
            val node = group.group_nodes!![0]
            assertEquals("UK-London-01", node.node_id)
            // node_port arrives as the string "1194" and is converted to check it as a number.
            assertEquals(1194, node.node_port.toInt())
            assertEquals("London", node.node_city)
            assertEquals("-0.13,51.51", node.node_geo)
            // The node JSON has neither is_vip nor class_id; both come from its class.
            assertEquals(1, node.is_vip)
            assertEquals("4", node.getClass_id())
            // The server keeps the last request per path; uuid comes from the POST body sent at
            // 42.
            assertEquals("uuid-1", server.last("v5/nodes").field("uuid"))
            // Cutting the first 8 characters off the ciphertext makes decryption fail, which
            // yields null rather than an exception.
            assertNull(AESOperator.aesDecrypt(body.substring(8)))
        } finally {
            server.stop()
        }
    }
}

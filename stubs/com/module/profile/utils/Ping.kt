// Stand-in for the VPN engine library: times how fast a host answers.
package com.module.profile.utils

import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Blocking. Returns the ms a TCP connect to [host] port 80 takes (1 s timeout). A refused
 * connection still shows the host answered, so its time counts; a timeout, an unknown host or
 * any other failure gives 1000f.
 *
 * [flag]: the callers' meaning of this argument is not known (the app passes false); the
 * stand-in does not use it.
 */
fun pingHost(host: String, flag: Boolean): Float {
    val start = System.nanoTime()
    return try {
        Socket().use { it.connect(InetSocketAddress(host, 80), 1000) }
        (System.nanoTime() - start) / 1_000_000f
    } catch (e: ConnectException) {
        (System.nanoTime() - start) / 1_000_000f
    } catch (e: IOException) {
        1000f
    }
}

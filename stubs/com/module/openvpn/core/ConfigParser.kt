// Stand-in for the VPN engine library: reads the .ovpn text into a VpnProfile.
package com.module.openvpn.core

import com.module.openvpn.VpnProfile
import java.io.IOException
import java.io.Reader

class ConfigParser {

    class ConfigParseError(message: String) : Exception(message)

    private var dev: String? = null
    private var proto = "udp"
    private val remotes = ArrayList<List<String>>()
    private var ca: String? = null

    /** Reads directives one per line and inline <tag>...</tag> blocks; # and ; start comments. */
    @Throws(IOException::class, ConfigParseError::class)
    fun parse(reader: Reader) {
        var block: String? = null
        val blockText = StringBuilder()
        for (raw in reader.buffered().readLines()) {
            val line = raw.trim()
            if (block != null) {
                if (line == "</$block>") {
                    if (block == "ca") ca = blockText.toString()
                    block = null
                } else {
                    blockText.append(raw).append('\n')
                }
                continue
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                block = line.substring(1, line.length - 1)
                blockText.setLength(0)
                continue
            }
            val args = line.split(Regex("\\s+"))
            // Only dev, proto and remote are read here; other directives and inline blocks other
            // than ca are skipped, so keys, auth settings and routes that a full OpenVPN parser
            // would take from the .ovpn never reach the profile.
            when (args[0]) {
                "dev" -> dev = args.getOrNull(1)
                "proto" -> proto = args.getOrNull(1) ?: throw ConfigParseError("proto without a value")
                "remote" -> {
                    if (args.size < 2) throw ConfigParseError("remote without a host")
                    remotes.add(args.drop(1))
                }
            }
        }
        if (block != null) throw ConfigParseError("<$block> is not closed")
        if (remotes.isEmpty()) throw ConfigParseError("no remote in the config")
    }

    fun buildProfile(): VpnProfile {
        val profile = VpnProfile(remotes.firstOrNull()?.get(0) ?: "Profile")
        profile.dev = dev
        profile.ca = ca
        for (r in remotes) {
            profile.remotes.add(VpnProfile.Remote(r[0], r.getOrNull(1) ?: "1194", r.getOrNull(2) ?: proto))
        }
        return profile
    }
}

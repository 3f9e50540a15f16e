package com.telnono.freevpnpro.network.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Remote settings; a null field leaves the app's current value in place.
 */
@Keep
data class ConfigResponse(
    var status: Int,
    var configPullInterval: Int?,
    var navAdClickLimit: Int?,
    var startPageDuration: Int?,
    var extraAdSwitch: Boolean?,
    var priorityCountry: String?,
    var maxConnectDuration: Int?,
    var maxUsageFlow: Int?,
    var connectModes: List<ConnectMode>?,
    var reportBackAdSwitch: Boolean?,
    var blacklistPkgName: String?,
    var adCfgs: List<AdConfig>?,
    var updateCfgs: UpdateCfgs?,
) : Serializable

/** The ad settings of one place: "start", "home", "ip", "report" or "finish". */
@Keep
data class AdConfig(
    var adPlace: String,
    var adSwitch: Boolean,
    var adSource: List<AdSource>?,
) : Serializable

/** One ad unit of a place; type is "nav" (native) or "ban" (banner). */
@Keep
data class AdSource(
    var adId: String,
    var type: String,
    var weight: Int,
    var timeout: Int,
) : Serializable

/** mode 1 is OpenVPN, any other mode IKEv2. */
@Keep
data class ConnectMode(
    var mode: Int,
    var configs: MutableList<Mode>,
) : Serializable

/** type 1 is TCP, 2 is UDP; timeout in seconds. */
@Keep
data class Mode(
    var port: Int,
    var type: Int,
    var timeout: Int,
) : Serializable

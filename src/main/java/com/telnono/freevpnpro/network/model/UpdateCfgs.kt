package com.telnono.freevpnpro.network.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @ClassName UpdateCfgs
 * @Description update config
 */
@Keep
data class UpdateCfgs(
    /**
     * update version
     */
    var version: Int,
    /**
     * App must update
     */
    var isForce: Boolean,
    /**
     * Update text message
     */
    var message: String,
    /**
     * app package name
     */
    var packageName: String
) : Serializable

package com.config.api.bean

class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** A config entry of the app server: status 1 is on; configValue holds its JSON. */
class ConfigBean(val configKey: String? = null, val configValue: String? = null, val status: Int? = null)

class VersionInfo(
    val versionId: String? = null,
    val versionBody: String? = null,
    val downloadUrl: String? = null,
    val mustUpdate: Boolean? = null
)

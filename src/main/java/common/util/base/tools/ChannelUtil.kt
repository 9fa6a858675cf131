package common.util.base.tools

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import java.util.UUID

typealias TableRegistry = core.common.shared.tools.TableRegistry

/** The release channel: the manifest's CHANNEL meta-data. */
object ChannelUtil {
    fun getChannel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("CHANNEL") ?: ""

    fun resolveChannel(context: Context) = getChannel(context)
}

object DeviceInfo {
    /** A random id made on first use and kept in the store. */
    fun getUniqueDeviceId(): String = TableRegistry.get("device_id").ifEmpty {
        UUID.randomUUID().toString().also { TableRegistry.put("device_id", it) }
    }
}

object Tracker {
    fun log(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    fun eTag(tag: String, msg: String?) = log(tag, msg)
}

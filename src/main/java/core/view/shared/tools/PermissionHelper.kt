package core.view.shared.tools

import android.Manifest
import androidx.activity.ComponentActivity
import com.tbruyelle.rxpermissions2.RxPermissions

/** The one runtime-permission request (also CommonUtils.requestPermission). */
object PermissionHelper {
    /** Asks READ_PHONE_STATE; [onGranted] runs once it is granted. */
    fun request(activity: ComponentActivity, onGranted: () -> Unit) {
        RxPermissions(activity).request(Manifest.permission.READ_PHONE_STATE).subscribe { granted ->
            if (granted) onGranted()
        }
    }
}

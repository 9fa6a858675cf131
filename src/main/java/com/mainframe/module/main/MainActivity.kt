/*
 * Activity whose whole content is a single HomeFragment, added under the root content view.
 */
package com.mainframe.module.main

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dorsafen.battery.HomeFragment

/** The main screen (also HomeActivity): hosts HomeFragment. */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commit()
        }
    }
}

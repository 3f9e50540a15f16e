/*
 * Sets up each subclass's view binding in onCreate and makes its root the content view, then calls
 * initViews, so binding can be used from initViews on but not before.
 */
package app.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BindingActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB

    abstract fun initViews()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflates the binding class given as this activity's generic argument
        val inflater = layoutInflater
        binding = inflateBindingWithGeneric(inflater)
        this.setContentView(binding.root)
        initViews()
        // Set after initViews; lets the layout extend under the status bar and asks for dark
        // status bar icons.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

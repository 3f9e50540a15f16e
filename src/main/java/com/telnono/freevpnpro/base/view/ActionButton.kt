package com.telnono.freevpnpro.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton

/**
 * The report screen's action button. Its click listener is a settable property, so Kotlin callers
 * can write `actionButton.clickListener = ...`.
 */
class ActionButton : AppCompatButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            setOnClickListener(value)
        }
}

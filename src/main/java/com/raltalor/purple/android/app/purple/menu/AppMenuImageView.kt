/*
 * A frame layout around the app menu logo that finds its logo view once inflation finishes and
 * then lets callers set, clear, size and inset the image. Every method except onFinishInflate
 * reads the lateinit logoView, so calling any of them before inflation completes throws.
 */
package com.raltalor.purple.android.app.purple.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.commons.view.DynamicImageView
import mu.KLogging

/**
 * Wrapper of the AppMenu logo dynamic image view
 */
class AppMenuImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ScrimInsetsFrameLayout(context, attrs, defStyle) {

    lateinit var logoView: DynamicImageView

    fun clearImage() {
        logoView.setImageDrawable(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must contain a DynamicImageView with id img_logo, or the non-null assertion
        // fails here.
        logoView = findViewById<DynamicImageView>(R.id.img_logo)!!
    }

    fun setImage(drawable: Drawable) {
        logoView.setImageDrawable(drawable)
    }

    fun setImageHeight(height: Int) {
        layoutParams.height = Math.max(0, height)
        // Reassigning the same params object goes through setLayoutParams, so the new height
        // triggers a new layout pass.
        layoutParams = layoutParams
    }

    fun setImagePadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Top and bottom become this container's padding, keeping its current horizontal padding,
        // while left and right become margins on the logo itself.
        setPadding(paddingLeft, top, paddingRight, bottom)
        val params = logoView.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = left
        params.rightMargin = right
        logoView.layoutParams = params
    }

    companion object : KLogging()
}

/*
 * Gives a view an oval outline that is the largest circle fitting inside it, centred on the
 * shorter axis.
 */
package com.valdevia.liveness.detect.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Clips a view to the largest circle centred in it (the round camera preview).
 */
class CircleOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // For a 300×400 view: size 300, left 0, top 50, giving the circle (0,50)-(300,350).
        val size = minOf(view.width, view.height)
        val left = (view.width - size) / 2
        val top = (view.height - size) / 2
        outline.setOval(left, top, left + size, top + size)
    }
}

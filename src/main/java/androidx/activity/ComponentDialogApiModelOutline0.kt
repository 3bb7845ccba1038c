/*
 * Forwards single calls to Android view, layout-params, dialog and configuration objects. Each
 * method makes exactly one call or field write on its first argument and passes the other
 * arguments unchanged. No method keeps state or checks its input, so null handling and side
 * effects are those of the receiver. Setters change the passed object in place, so callers see the
 * change on their own instance. @JvmStatic lets Java call every member as a static method without
 * going through INSTANCE.
 */
package androidx.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Display
import android.view.ViewOutlineProvider
import android.window.OnBackInvokedDispatcher
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterButton
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.utils.widget.MotionButton
import androidx.constraintlayout.utils.widget.MotionLabel
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.VirtualLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Outlined platform calls that are only available on newer API levels.
 */
public object ComponentDialogApiModelOutline0 {
    /**
     * The three elevation getters differ only in receiver type, and Kotlin picks among them by the
     * argument's static type at compile time.
     */
    @JvmStatic
    public fun getElevation(layer: Layer): Float {
        return layer.getElevation()
    }

    @JvmStatic
    public fun getElevation(helper: ConstraintHelper): Float {
        return helper.getElevation()
    }

    @JvmStatic
    public fun getElevation(layout: VirtualLayout): Float {
        return layout.getElevation()
    }

    @JvmStatic
    public fun getLayoutDirection(layout: MotionLayout): Int {
        // Returns the resolved direction as a View.LAYOUT_DIRECTION_* constant, LTR or RTL.
        return layout.getLayoutDirection()
    }

    @JvmStatic
    public fun getLayoutDirection(params: ConstraintLayout.LayoutParams): Int {
        return params.getLayoutDirection()
    }

    @JvmStatic
    public fun getLayoutDirection(layout: ConstraintLayout): Int {
        return layout.getLayoutDirection()
    }

    @JvmStatic
    public fun getDisplay(layout: MotionLayout): Display? {
        // Null comes back while the layout is not attached to a window, so callers must check
        // before use.
        return layout.getDisplay()
    }

    @JvmStatic
    public fun getOnBackInvokedDispatcher(dialog: ComponentDialog): OnBackInvokedDispatcher {
        return dialog.getOnBackInvokedDispatcher()
    }

    /**
     * Overwrites the field on the caller's Configuration; pass a copy to keep the original
     * unchanged.
     */
    @JvmStatic
    public fun setDensityDpi(configuration: Configuration, densityDpi: Int) {
        configuration.densityDpi = densityDpi
    }

    /**
     * Makes the view ask its outline provider again, so call it after changing anything the
     * provider reads, such as a corner radius.
     */
    @JvmStatic
    public fun invalidateOutline(button: ImageFilterButton) {
        button.invalidateOutline()
    }

    /**
     * A null provider is passed through, which leaves the view with no outline to clip to.
     */
    @JvmStatic
    public fun setOutlineProvider(button: ImageFilterButton, provider: ViewOutlineProvider?) {
        button.setOutlineProvider(provider)
    }

    @JvmStatic
    public fun setClipToOutline(button: ImageFilterButton, clipToOutline: Boolean) {
        button.setClipToOutline(clipToOutline)
    }

    @JvmStatic
    public fun invalidateOutline(view: ImageFilterView) {
        view.invalidateOutline()
    }

    @JvmStatic
    public fun setOutlineProvider(view: ImageFilterView, provider: ViewOutlineProvider?) {
        view.setOutlineProvider(provider)
    }

    @JvmStatic
    public fun setClipToOutline(view: ImageFilterView, clipToOutline: Boolean) {
        view.setClipToOutline(clipToOutline)
    }

    @JvmStatic
    public fun invalidateOutline(button: MotionButton) {
        button.invalidateOutline()
    }

    @JvmStatic
    public fun setOutlineProvider(button: MotionButton, provider: ViewOutlineProvider?) {
        button.setOutlineProvider(provider)
    }

    @JvmStatic
    public fun setClipToOutline(button: MotionButton, clipToOutline: Boolean) {
        button.setClipToOutline(clipToOutline)
    }

    @JvmStatic
    public fun invalidateOutline(label: MotionLabel) {
        label.invalidateOutline()
    }

    @JvmStatic
    public fun setOutlineProvider(label: MotionLabel, provider: ViewOutlineProvider?) {
        label.setOutlineProvider(provider)
    }

    @JvmStatic
    public fun setClipToOutline(label: MotionLabel, clipToOutline: Boolean) {
        label.setClipToOutline(clipToOutline)
    }

    /**
     * Start is relative: it means left in an LTR layout and right in an RTL one.
     */
    @JvmStatic
    public fun setMarginStart(params: ConstraintLayout.LayoutParams, margin: Int) {
        params.setMarginStart(margin)
    }

    /**
     * All six inputs reach the platform call in the same order; the TypedArray is only handed on
     * and is not recycled here.
     */
    @JvmStatic
    public fun saveAttributeDataForStyleable(
        layout: CoordinatorLayout,
        context: Context,
        styleable: IntArray,
        attrs: AttributeSet?,
        typedArray: TypedArray,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        layout.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes)
    }

    @JvmStatic
    public fun getMarginEnd(params: ConstraintLayout.LayoutParams): Int {
        return params.getMarginEnd()
    }

    /**
     * Start padding is left in an LTR layout and right in an RTL one.
     */
    @JvmStatic
    public fun getPaddingStart(layout: ConstraintLayout): Int {
        return layout.getPaddingStart()
    }

    /**
     * Like setDensityDpi, this writes straight into the given Configuration.
     */
    @JvmStatic
    public fun setColorMode(configuration: Configuration, colorMode: Int) {
        configuration.colorMode = colorMode
    }

    @JvmStatic
    public fun setMarginEnd(params: ConstraintLayout.LayoutParams, margin: Int) {
        params.setMarginEnd(margin)
    }

    @JvmStatic
    public fun getMarginStart(params: ConstraintLayout.LayoutParams): Int {
        return params.getMarginStart()
    }

    @JvmStatic
    public fun getPaddingEnd(layout: ConstraintLayout): Int {
        return layout.getPaddingEnd()
    }
}

/*
 * Wraps single platform or library calls in static methods: apart from noOp, each one constructs
 * an object, casts or type-checks a value, returns a dialog's back dispatcher, sets one field, or
 * forwards one call. Every method is @JvmStatic, so Java callers can call it directly on the class
 * rather than through INSTANCE. No state is shared and no call order is required.
 */
package androidx.activity

import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.ThemedSpinnerAdapter
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Thin static wrappers around platform APIs.
 */
object ComponentDialogApiHelper {
    @JvmStatic
    fun newJobWorkItem(intent: Intent): JobWorkItem {
        return JobWorkItem(intent)
    }

    @JvmStatic
    fun newShortcutInfoBuilder(context: Context, id: String): ShortcutInfo.Builder {
        return ShortcutInfo.Builder(context, id)
    }

    @JvmStatic
    fun asThemedSpinnerAdapter(obj: Any?): ThemedSpinnerAdapter? {
        // The nullable cast returns null for null input but throws ClassCastException for any
        // non-null object that is not a ThemedSpinnerAdapter, so callers can check with
        // isThemedSpinnerAdapter first.
        return obj as ThemedSpinnerAdapter?
    }

    @JvmStatic
    fun isThemedSpinnerAdapter(obj: Any?): Boolean {
        return obj is ThemedSpinnerAdapter
    }

    @JvmStatic
    fun asOnBackInvokedCallback(obj: Any?): OnBackInvokedCallback? {
        // Follows the same cast rule as asThemedSpinnerAdapter: null passes through, and any other
        // non-matching type throws.
        return obj as OnBackInvokedCallback?
    }

    @JvmStatic
    fun getOnBackInvokedDispatcher(componentDialog: ComponentDialog): OnBackInvokedDispatcher {
        return componentDialog.getOnBackInvokedDispatcher()
    }

    /** Does nothing. */
    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun setColorMode(configuration: Configuration, colorMode: Int) {
        configuration.colorMode = colorMode
    }

    @JvmStatic
    fun setLayoutInDisplayCutoutMode(layoutParams: WindowManager.LayoutParams, mode: Int) {
        layoutParams.layoutInDisplayCutoutMode = mode
    }

    @JvmStatic
    fun saveAttributeDataForStyleable(coordinatorLayout: CoordinatorLayout, context: Context, styleable: IntArray, attributeSet: AttributeSet?, typedArray: TypedArray, defStyleAttr: Int, defStyleRes: Int) {
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes)
    }
}

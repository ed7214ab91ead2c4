/*
 * Static helpers that wrap single constructor or method calls on platform and ViewPager2 classes;
 * they hold no state, so they can be called in any order.
 */
package androidx.tracing;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

// Outlined calls to platform APIs that are only present on newer API levels.
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Passes the list and URI on unchanged, so any checks on them are left to the builder's own
     * constructor.
     */
    public static WebSourceRegistrationRequest.Builder m(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    public static WebTriggerRegistrationRequest.Builder m_3(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    /**
     * Shares the name m with two other overloads, and Java chooses among them by argument list
     * alone.
     */
    public static GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    public static TracingConfig.Builder m_4() {
        return new TracingConfig.Builder();
    }

    public static void m_5() {
    }

    /**
     * Forwards all six arguments unchanged to the view's method, and the caller keeps ownership of
     * the TypedArray.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }
}

package cn.com.k12.os;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.uzmap.pkg.openapi.ExternalActivity;
import com.uzmap.pkg.uzcore.UZWebView;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the page of an engine activity, what it was last told, and waiting on the main
 * looper (Robolectric's looper is paused; network and Glide answers arrive through it).
 */
public final class Page {
    private Page() {
    }

    /**
     * The engine's window is the first child of the content frame, and the page is the first child
     * of that window. Any other layout breaks these casts.
     */
    public static UZWebView webView(Activity activity) {
        ViewGroup window = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (UZWebView) window.getChildAt(0);
    }

    /** What the page's JavaScript calls, as the WebView hands it over. */
    public static ExternalActivity.Bridge bridge(Activity activity) {
        // "uzEngine" is the name the bridge is registered under. If no interface has that name,
        // this returns null.
        return (ExternalActivity.Bridge) shadowOf(webView(activity)).getJavascriptInterface("uzEngine");
    }

    /** The last script the engine ran in the page (events and module callbacks). */
    public static String lastScript(Activity activity) {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** Runs the main looper until the condition holds; false after 10 s. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs whatever is queued, then checks. The 10 ms sleep gives server and
            // download threads real time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}

// Stand-in for AnyLayer's AnimatorHelper (obfuscated o.a.a.f_2): the content animators the dialogs use.
package o.a.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class f_2 {

    /** Alpha in. */
    public static Animator a(View v) {
        return ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
    }

    /** Alpha out. */
    public static Animator b(View v) {
        return ObjectAnimator.ofFloat(v, View.ALPHA, 0f);
    }

    /** Slide in from the bottom. */
    public static Animator c(View v) {
        return ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, height(v), 0f);
    }

    /** Slide out to the bottom. */
    public static Animator d(View v) {
        return ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, height(v));
    }

    /** The view's height, or the screen's before the first layout. */
    private static float height(View v) {
        return v.getHeight() > 0 ? v.getHeight() : v.getResources().getDisplayMetrics().heightPixels;
    }
}

// Stand-in for AnyLayer's DialogLayer (obfuscated o.a.a.g_2): a dialog drawn as an overlay on the activity's decor view.
package o.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class g_2 {
    private final Activity activity;
    private final List<Runnable> clicks = new ArrayList<>();
    private int layout, scrim, gravity = Gravity.CENTER;
    private i_2.m_2 animators;
    private i_2.DataBinder binder;
    private i_2.p_2 visibility;
    private boolean cancelOutside = true, cancelBack = true, shown;
    /** Scrim filling the screen; its only child is the inflated content. */
    private FrameLayout root;

    private g_2(Activity activity) {
        this.activity = activity;
    }

    /** create: a layer over the activity behind the context. */
    public static g_2 t(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return new g_2((Activity) context);
    }

    /** contentView */
    public g_2 f(int layout) { this.layout = layout; return this; }

    /** backgroundColorInt (scrim) */
    public g_2 a(int colour) { scrim = colour; return this; }

    /** gravity of the content (center unless set) */
    public g_2 j(int gravity) { this.gravity = gravity; return this; }

    /** content animators */
    public g_2 e(i_2.m_2 animators) { this.animators = animators; return this; }

    /** bindData, run on every show */
    public g_2 b(i_2.DataBinder binder) { this.binder = binder; return this; }

    /** getView */
    public <V extends View> V i(int id) { return view().findViewById(id); }

    /** onClickToDismiss(id) */
    public g_2 o(int id) { return click(id, null, true); }

    /** onClickToDismiss(id, listener): the listener runs, then the layer is dismissed */
    public g_2 n(int id, i_2.OnClickListener listener) { return click(id, listener, true); }

    /** onClick(id, listener): no dismiss */
    public g_2 l(int id, i_2.OnClickListener listener) { return click(id, listener, false); }

    /** onVisibleChangeListener */
    public g_2 q(i_2.p_2 listener) { visibility = listener; return this; }

    /** cancelableOnTouchOutside: a tap on the scrim dismisses */
    public g_2 d(boolean cancel) { cancelOutside = cancel; return this; }

    /** cancelableOnClickKeyBack (kept as a flag only) */
    public g_2 c(boolean cancel) { cancelBack = cancel; return this; }

    /** show */
    public void s() {
        if (shown) return;
        shown = true;
        FrameLayout v = view();
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(v, -1, -1);
        if (binder != null) binder.bindData(this);
        if (animators != null) animators.inAnim(v.getChildAt(0)).start();
        if (visibility != null) visibility.a(this);
    }

    /** dismiss: the view leaves the decor view once the out animator ends */
    public void h() {
        if (!shown) return;
        shown = false;
        if (visibility != null) visibility.b(this);
        if (animators == null) {
            remove();
            return;
        }
        Animator out = animators.outAnim(root.getChildAt(0));
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!shown) remove();
            }
        });
        out.start();
    }

    /** isShow */
    public boolean k() { return shown; }

    private g_2 click(int id, i_2.OnClickListener listener, boolean dismiss) {
        clicks.add(() -> i(id).setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, v);
            if (dismiss) h();
        }));
        return this;
    }

    private void remove() {
        if (root.getParent() != null) ((ViewGroup) root.getParent()).removeView(root);
    }

    /** Builds the scrim and the content on first use. */
    private FrameLayout view() {
        if (root == null) {
            root = new FrameLayout(activity);
            root.setBackgroundColor(scrim);
            root.setOnClickListener(v -> {
                if (cancelOutside) h();
            });
            View content = LayoutInflater.from(activity).inflate(layout, root, false);
            ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
            content.setClickable(true);
            root.addView(content);
            for (Runnable r : clicks) r.run();
        }
        return root;
    }
}

// Stand-in for AnyLayer's Layer (obfuscated o.a.a.i_2): the callback interfaces of the dialog layer g_2.
package o.a.a;

import android.animation.Animator;
import android.view.View;

public class i_2 {

    /** Content animators (AnimatorCreator): run on show and on dismiss. */
    public interface m_2 {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Visibility listener (OnVisibleChangeListener): a = shown, b = dismissed. */
    public interface p_2 {
        void a(g_2 layer);

        void b(g_2 layer);
    }

    /** Binds the content views each time the layer is shown (DataBinder). */
    public interface DataBinder {
        void bindData(g_2 layer);
    }

    /** Click on a view of the layer (OnClickListener). */
    public interface OnClickListener {
        void onClick(g_2 layer, View v);
    }
}

// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): keeps the gesture flag only; no swipe gesture is built.
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}

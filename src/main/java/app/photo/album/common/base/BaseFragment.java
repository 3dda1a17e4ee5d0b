/*
 * Abstract base for fragments. onCreateView inflates the subclass's getLayoutId layout and binds
 * its fields with ButterKnife, and onViewCreated then calls initView, so the bound views are ready
 * when initView runs. onLazyLoad runs once per fragment instance, on its first onResume, and
 * reportEvent forwards event ids to a hosting BaseActivity.
 */
package app.photo.album.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calvitix.l1y.vegk.BaseActivity;

/**
 * Base of the tab fragments: inflates getLayoutId(), binds the views and calls initView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set on the first onResume and never reset, so onLazyLoad is not repeated when the fragment
     * resumes again.
     */
    private boolean lazyLoaded;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * Called once, on the first onResume.
     */
    public void onLazyLoad() {
    }

    public void reportEvent(String eventId) {
        // A host that is not a BaseActivity, or a detached fragment whose getActivity is null,
        // drops the event silently.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).reportEvent(eventId);
        }
    }
}

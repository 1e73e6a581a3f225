package com.belrivel.materialcloud.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Base for the fragments: inflates and scales layoutId() and binds its views, so @BoundView
 * fields are ready in onActivityCreated.
 */
public abstract class BaseFragment extends AppV4Fragment {
    private boolean visited;

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        if (view instanceof ViewGroup) ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return BoundViewHelper.boundView(this, view);
    }

    /**
     * Called once, the first time the fragment is resumed, visible in its pager and not hidden.
     */
    protected void onFragmentFirstVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (!visited && isResumed() && getUserVisibleHint() && !isHidden()) {
            visited = true;
            onFragmentFirstVisible();
        }
    }
}

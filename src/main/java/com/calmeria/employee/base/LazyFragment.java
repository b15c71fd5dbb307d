package com.calmeria.employee.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Fragment whose content is built only once it is shown to the user.
 * <p>
 * onCreateView returns an empty root. onCreateViewLazy runs once per created view, as soon as the
 * view exists and the fragment is visible to the user: at once in a FragmentTabHost, where the
 * user-visible hint stays true, and in a ViewPager when its page becomes the current one
 * (setUserVisibleHint(true)). onFragmentStartLazy then runs every time the fragment starts while
 * visible, or becomes visible while started.
 */
public class LazyFragment extends BaseFragment {

    private FrameLayout rootView;
    private View contentView;
    private LayoutInflater inflater;
    private Bundle savedInstanceState;
    /**
     * onCreateViewLazy has run for the current root.
     */
    private boolean isInit;
    /**
     * Between onStart and onStop.
     */
    private boolean isStarted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isInit = false;
        if (getUserVisibleHint()) {
            initLazy();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || rootView == null) {
            // Before onCreateView the hint is only remembered; onCreateView reads it.
            return;
        }
        if (!isInit) {
            initLazy();
        }
        if (isStarted) {
            onFragmentStartLazy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isInit && getUserVisibleHint()) {
            onFragmentStartLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        rootView = null;
        contentView = null;
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy(savedInstanceState);
    }

    /**
     * Builds the content, typically with setContentView and findViewById.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * Called each time the fragment starts or becomes visible after onCreateViewLazy.
     */
    protected void onFragmentStartLazy() {
    }

    /**
     * Inflates the layout into the fragment's root, replacing any earlier content.
     */
    public void setContentView(int layoutResID) {
        rootView.removeAllViews();
        contentView = inflater.inflate(layoutResID, rootView, false);
        rootView.addView(contentView);
    }

    /**
     * Searches the content set by setContentView; null while there is none.
     */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * Puts the drawable left of the text as a square of size px, padding px away from the text.
     */
    public void setDrawableLeft(TextView textView, int drawableRes, int padding, int size) {
        BaseActivity.setCompoundDrawable(textView, drawableRes, padding, size, size, BaseActivity.LEFT);
    }
}

/*
 * Fragment base that inflates its layout from getContentView, calls the onViewCreated hook, and
 * runs onLazyLoaded once, on the first onResume. isVisible follows the resumed state.
 */
package com.android.interest.syslibs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.interest.syslibs.base.controller.FragmentViewController;
import com.android.interest.syslibs.utils.StatusBarUtil;

/**
 * 懒加载：首次onResume时调用onLazyLoaded
 */
public abstract class LazyFragment extends FragmentViewController {

    /**
     * Held per instance, so a new fragment instance loads again, but a recreated view in the same
     * instance does not.
     */
    private boolean isFirstLoad = true;
    protected boolean isVisible = false;

    private View mRootView; // 缓存Fragment view


    @Override
    protected View getRootView() {
        return mRootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the activity with a null parent, ignoring container. Each call replaces
        // the cached root.
        mRootView = LayoutInflater.from(getActivity()).inflate(getContentView(), null);

        onViewCreated();
        return mRootView;
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so code run by super already sees true; onPause clears it the
        // same way.
        isVisible = true;
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            // Runs after super.onResume, when the view already exists.
            onLazyLoaded();
        }
    }

    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }

    protected void onViewCreated() {

    }

    protected abstract int getContentView();

    protected abstract void onLazyLoaded();

    protected void setStatusMode(boolean isDark) {
        // As in BaseActivity, true selects setLightMode and false selects setDarkMode.
        if (isDark) {
            StatusBarUtil.setLightMode(getActivity());
        } else {
            StatusBarUtil.setDarkMode(getActivity());
        }
    }

}

package me.eldetix.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.eldetix.core.event.EventBus;

/**
 * A page whose behaviour lives in an adapter. The adapter is created once the view is initialized
 * and receives events while the view exists.
 */
public abstract class FragmentBase<A> extends Fragment {

    private A adapter;

    protected abstract A createAdapter();

    protected abstract int getLayout();

    protected abstract void initialize(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initialize(view);

        adapter = createAdapter();
        EventBus.register(adapter);

        if (getUserVisibleHint()) {
            onShow();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(adapter);

        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && hasAdapter()) {
            onShow();
        }
    }

    /**
     * Runs when the page becomes visible to the user and has its adapter.
     */
    protected void onShow() {
    }

    public A getAdapter() {
        return adapter;
    }

    public boolean hasAdapter() {
        return adapter != null;
    }

}

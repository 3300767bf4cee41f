/*
 * Shows the logged-out personal centre, a login and a register button that both go to one
 * MyCentreToLoginClickListener.
 */
package com.bradavia.android.assistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradavia.android.assistant.BaseFragment;
import com.bradavia.android.assistant.R;

/**
 * MyCentreToLoginFragment.java
 * <p/>
 * 我的未登录界面
 */
public class MyCentreToLoginFragment extends BaseFragment {

    /****************************************事件*********************************/

    /**
     * 控件点击事件
     */
    private View.OnClickListener clickListener = new MyCentreToLoginClickListener(this);

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initViews(View view) {
        Button btnLogin = (Button) view.findViewById(R.id.btn_login);
        Button btnRegiste = (Button) view.findViewById(R.id.btn_registe);
        // Both buttons share clickListener, which is built when the fragment is constructed.
        btnLogin.setOnClickListener(clickListener);
        btnRegiste.setOnClickListener(clickListener);
    }


    /****************************************系统**********************************/
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_nologin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Nothing is fetched from the network here, so the loading view is hidden right after the
        // buttons are wired.
        hideLoadingView();
    }
}

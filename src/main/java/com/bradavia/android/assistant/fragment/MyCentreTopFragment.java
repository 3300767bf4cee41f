/*
 * Hosts either the logged-in or the logged-out personal centre as a child fragment inside a frame
 * it builds itself. switchContentByLogin checks UserSession.restore() and shows
 * MyCentreLoginedFragment or MyCentreToLoginFragment through showChildFragment, which reuses an
 * existing child found by its class-name tag. It runs once in onViewCreated. A receiver for
 * CHANGE_MY_CENTRE_PAGER, the broadcast LoginWebFragment sends after saving a login, is registered
 * from onCreate to onDestroy. The options menu adds a settings entry that opens SettingFragment.
 */
package com.bradavia.android.assistant.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradavia.android.assistant.BaseTopFragment;
import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.app.AssistantApplication;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * MyCentreTopFragment.java
 * <p/>
 * 个人中心(已登录与未登录切换Fragment)层
 */
public class MyCentreTopFragment extends BaseTopFragment {

    /**************************************事件**********************************/
    /**
     * 登录监测广播
     */
    private BroadcastReceiver loginReceiver = new MyCentreChangeReceiver(this);

    /**
     * 显示子Fragment内容
     */
    private void showChildFragment(String fragmentClassName) {
        // The class name doubles as the fragment tag, so a child already in the manager is reused
        // instead of being built again.
        Fragment detailFragment = getChildFragmentManager()
                .findFragmentByTag(fragmentClassName);
        if (CheckUtils.isNull(detailFragment)) {
            try {
                // Fragment.instantiate throws when the class cannot be loaded or built; the
                // exception is logged and detailFragment stays null, so no transaction runs.
                detailFragment = Fragment.instantiate(getActivity(),
                        fragmentClassName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //如果类加载失败，detailFragment为空
        if (CheckUtils.isNotNull(detailFragment)) {
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.fl_my_centre_changed, detailFragment,
                    fragmentClassName);
            // commitAllowingStateLoss lets the swap go through even after the host's state has
            // been saved, such as when a broadcast arrives in the background; such a change may be
            // lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 切换子Fragment
     */
    final void switchContentByLogin() {
        // 有保存用户信息
        boolean isRestore = UserSession.getInstance().restore();
        if (isRestore) {
            //已登录
            showChildFragment(MyCentreLoginedFragment.class.getName());
        } else {
            //未登录
            showChildFragment(MyCentreToLoginFragment.class.getName());
        }
    }

    /**
     * 监测登录广播
     */
    private void registerPagerReceiver() {
        // Registered for the fragment's whole life rather than only while it is visible.
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(
                        loginReceiver,
                        new IntentFilter("CHANGE_MY_CENTRE_PAGER"));
    }

    /**
     * 解除登录广播
     */
    private void unregisterPagerReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                loginReceiver);
    }

    /***************************************系统***********************************/

    @Override
    public String getSubtitle() {
        return AssistantApplication.getInstance().getString(
                R.string.my_centre_top_subtitle);
    }

    @Override
    public int getIconResId() {
        return R.drawable.nav_1016;
    }

    @Override
    public String getTitle() {
        return AssistantApplication.getInstance().getString(R.string.my_centre_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPagerReceiver();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_centre_opition, menu);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The frame is built in code and given the id fl_my_centre_changed so that the replace in
        // showChildFragment has a container to target.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setId(R.id.fl_my_centre_changed);
        return frameLayout;
    }

    @Override
    public void onDestroy() {
        unregisterPagerReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                AppHelper.startDetailFragment(getActivity(),
                        SettingFragment.class.getName(), null);
                break;
            default:
                break;
        }

        // The base result is returned for every item, settings included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideLoadingView();
        // This fragment loads nothing itself, so the loading view is hidden first and the chosen
        // child decides what to show.
        switchContentByLogin();
    }
}

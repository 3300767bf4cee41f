/*
 * Relays the server state list's pull-up gesture to requestDetail with no arguments. Unlike the
 * paging listeners, it keeps no page index and passes no request code.
 */
package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Only onPullUpToRefresh does work: it calls requestDetail. onPullDownToRefresh is empty.
 */
class ServerStateRefreshListener implements OnRefreshListener2 {
    final ServerStateFragment fragment;

    ServerStateRefreshListener(ServerStateFragment fragment){this.fragment = fragment;}

    @Override
    public void onPullDownToRefresh() {
    }

    @Override
    public void onPullUpToRefresh() {
        fragment.requestDetail();
    }

}

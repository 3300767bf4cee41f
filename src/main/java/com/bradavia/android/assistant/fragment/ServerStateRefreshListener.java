package com.bradavia.android.assistant.fragment;

import com.handmark.pulltorefresh.library.v;

/**
 * Only b_ does work: it calls requestDetail. a_ is empty.
 */
class ServerStateRefreshListener implements v {
    final ServerStateFragment fragment;

    ServerStateRefreshListener(ServerStateFragment fragment){this.fragment = fragment;}

    @Override
    public void a_() {
    }

    @Override
    public void b_() {
        fragment.requestDetail();
    }

}

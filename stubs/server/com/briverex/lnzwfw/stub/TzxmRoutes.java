// Stand-in backend (test only): the investment-project backend (/tzxm_service/v1/...).
package com.briverex.lnzwfw.stub;

class TzxmRoutes {

    static void register(StubServer s) {
    }
}

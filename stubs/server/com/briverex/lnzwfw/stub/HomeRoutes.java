// Stand-in backend (test only): the home tab: open areas, hot items, work news, announcements.
package com.briverex.lnzwfw.stub;

class HomeRoutes {

    static void register(StubServer s) {
    }
}

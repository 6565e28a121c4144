// Stand-in backend (test only): items by theme and department, service guides, favourites, item search.
package com.briverex.lnzwfw.stub;

class ItemRoutes {

    static void register(StubServer s) {
    }
}

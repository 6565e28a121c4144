// Stand-in backend (test only): public information, laws, approval/penalty publicity, blacklist.
package com.briverex.lnzwfw.stub;

class PublicityRoutes {

    static void register(StubServer s) {
    }
}

// Stand-in backend (test only): the user's declarations: list, actions, attachments, final submit.
package com.briverex.lnzwfw.stub;

class DeclareRoutes {

    static void register(StubServer s) {
    }
}

// Stand-in backend (test only): account: register, passwords, phone, profile.
package com.briverex.lnzwfw.stub;

class AccountRoutes {

    static void register(StubServer s) {
    }
}

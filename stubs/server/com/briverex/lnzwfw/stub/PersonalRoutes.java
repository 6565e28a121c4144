// Stand-in backend (test only): the user's lists: materials, evaluations, favourites, consultations, complaints.
package com.briverex.lnzwfw.stub;

class PersonalRoutes {

    static void register(StubServer s) {
    }
}

// Stand-in backend (test only): the service hall: progress, consultations, complaints, evaluation.
package com.briverex.lnzwfw.stub;

class ServiceRoutes {

    static void register(StubServer s) {
    }
}

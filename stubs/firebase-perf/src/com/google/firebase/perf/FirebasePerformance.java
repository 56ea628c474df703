// Stand-in for com.google.firebase.perf.FirebasePerformance (Firebase Performance Monitoring),
// which no registry here serves. Own code, written from the app's calls: getInstance() and
// newTrace(name). It records nothing and sends nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}

// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance Monitoring), which no
// registry here serves. Own code, written from the app's calls: start(), stop() and
// incrementMetric(name, by). It measures nothing and reports nothing.
package com.google.firebase.perf.metrics;

public class Trace {

    public Trace(String name) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void incrementMetric(String metricName, long incrementBy) {
    }
}

// Stand-in for the NetworkBench/Tingyun APM SDK's tracer, which no registry serves: does nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}

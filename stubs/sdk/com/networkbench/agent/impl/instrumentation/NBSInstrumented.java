// Stand-in for the NetworkBench/Tingyun APM SDK's class marker, which no registry serves: a plain annotation.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}

// Stand-in for the NetworkBench/Tingyun APM SDK's WebViewClient, which no registry serves: a plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}

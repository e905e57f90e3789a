/* Stand-in for AgentWeb (not served here): only the option the app passes. */
package com.just.agentweb;

public final class DefaultWebClient {
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}

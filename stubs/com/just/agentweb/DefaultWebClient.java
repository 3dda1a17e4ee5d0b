// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb): only the OpenOtherPageWays values used.
package com.just.agentweb;

public class DefaultWebClient {

    /** How links to other apps open; the stand-in ignores it. */
    public enum OpenOtherPageWays { ASK }
}

// A stand-in for the library AgentWeb (com.just.agentweb), not available from Maven Central:
// how links to other apps are opened (only the way the app uses).
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DERECT
    }
}

package com.jalrorel.sdk;

// The SDK's only way into the try-and-buy layer: each compared object is a message for SdkBootstrap.
// A SecurityException (the "is_demo" answer while unpaid) reaches the caller.
public final class Guard {
    public final boolean equals(Object message) {
        SdkBootstrap.onMessage(message);
        return false;
    }
}

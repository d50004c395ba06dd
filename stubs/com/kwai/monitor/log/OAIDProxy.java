package com.kwai.monitor.log;

/** Stand-in for the attribution SDK's OAID source. */
public interface OAIDProxy {
    String getOAID();
}

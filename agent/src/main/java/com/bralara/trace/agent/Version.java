package com.bralara.trace.agent;

/**
 * compile-time constant, so classes using LABEL must be recompiled when it changes
 */
public class Version {
    /* version label of the trace agent */
    public final static String LABEL = "2018_01_04_1";
}

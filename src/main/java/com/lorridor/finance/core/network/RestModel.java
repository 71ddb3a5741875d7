package com.lorridor.finance.core.network;

/**
 * Server replies read by the core helpers.
 */
public class RestModel {

    /** The latest app version: {"version":"3.1.0","code":310,"url":…,"message":…,"force":"0"|"1"}. */
    public static class VersionInfo {
        public String version;
        public int code;
        public String url;
        public String message;
        public String force;
    }
}

// Stand-in for the MoPub SDK: its log levels.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel { NONE, INFO, DEBUG }
}

/*
 * Fixed integer resource ids, of which remote_config_defaults is passed to the remote-config
 * fetch.
 */
package com.nf.demo;

public abstract class ResourceIds {
    public static int common_config = 2132082690;
    public static int network_security_config = 2132082696;
    public static int remote_config_defaults = 2132082699;
}

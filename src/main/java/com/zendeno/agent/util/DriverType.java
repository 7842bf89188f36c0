package com.zendeno.agent.util;

/**
 * The driver variant an interception method belongs to.
 */
public enum DriverType {
    /**
     * The only constant. A spec whose driver was never set holds null.
     */
    MONGO_SYNC
}

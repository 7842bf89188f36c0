package com.zendeno.agent.probe.mongodb;

import com.zendeno.agent.probe.ProbeConfiguration;

/**
 * The configuration of the MongoDB probe.
 */
public class MongoConfiguration extends ProbeConfiguration {
  /** Whether a probe element of the config configured it. */
  public boolean isConfigured() {
    // Only the presence of the element counts, not its contents.
    return element != null;
  }
}

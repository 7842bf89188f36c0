package com.zendeno.agent.probe.mongodb;

/**
 * Reads the aggregations and cursors of the MongoDB driver: woven driver objects implement it.
 */
public interface AggregateTargetProbe extends CollectionTargetProbe {
}

package com.zendeno.agent.probe.mongodb;

/**
 * Reads the operations of the MongoDB driver 4: woven driver objects implement it.
 */
public interface CollectionTargetProbe {
  /** The name of the collection that the operation runs on. */
  String getTargetCollection(Object operation);

  /** The filter, pipeline or command of the operation. */
  Object getTargetValue(Object operation);
}

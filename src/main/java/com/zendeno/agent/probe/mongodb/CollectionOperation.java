package com.zendeno.agent.probe.mongodb;

/**
 * Reads collections and operations of the MongoDB driver: woven driver objects implement it.
 */
public interface CollectionOperation {
  /** The name of the driver's collection interface. */
  String getCollectionInterface();

  String getCollectionName(Object collection);

  /**
   * The cursor batch fetch passes a cursor here, so this has to read cursors as well as
   * operations.
   */
  String getOperationCollection(Object operation);

  Object getOperationFilter(Object operation);

  /**
   * The map-reduce-to-collection hook reads both the collection and the query from the same
   * iterable.
   */
  String getMapReduceIterableCollection(Object mapReduceIterable);

  Object getMapReduceIterableQuery(Object mapReduceIterable);

  String getDistinctIterableCollection(Object distinctIterable);

  Object getDistinctIterableFilter(Object distinctIterable);

  String getDistinctFieldName(Object distinctIterable);

  /** The name of the driver's interface of async result callbacks. */
  String getCallbackInterface();
}

package com.zendeno.agent.probe.mongodb;

/**
 * Reads wire messages, commands and database objects of the MongoDB driver: woven driver objects implement it.
 */
public interface DatabaseOperation extends CollectionOperation {
  /**
   * The message and the operation object are both read from the one data object the woven code
   * passes.
   */
  Object getMessage(Object data);

  Object getOperationObject(Object data);

  /** The wire protocol opcode of the message, or null. */
  Integer getOpCode(Object message);

  Object getMapReduceCommandQuery(Object mapReduceCommand);

  Object getGroupKey(Object groupCommand);

  /** The collection that a cursor or command reads. */
  String getCommandTarget(Object description);

  String getDatabaseObjectName(Object data);
}

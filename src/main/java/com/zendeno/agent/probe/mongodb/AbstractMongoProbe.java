/*
 * Records MongoDB Java driver calls as timed, described payload events, for both the legacy
 * DBCollection API and the MongoCollection API across several driver package layouts.
 * getInterceptionMethods lists the driver methods to hook, each with argument indexes and a
 * handler name. The enter methods each build a description such as "[users] find {age: ?}" and ask
 * a subclass factory for a MongoPayloadInfo, which ProbeHandler.fillTimingAndId starts timing. The
 * matching exit methods call finishTiming, which takes that pending payload from the calling
 * thread's MongoState, computes its time and passes it to afterOperation and then finishOperation.
 * Recording happens only while contextImpl is recording, so an enter and its exit must run on the
 * same thread.
 */
package com.zendeno.agent.probe.mongodb;

import com.zendeno.agent.AgentServices;
import com.zendeno.agent.ThreadLocals;
import com.zendeno.agent.probe.BaseProbe;
import com.zendeno.agent.probe.ProbeConfiguration;
import com.zendeno.agent.probe.ProbeHandler;
import com.zendeno.agent.probe.calls.CallRecord;
import com.zendeno.agent.probe.config.ConfigurationAccess;
import com.zendeno.agent.probe.payload.BasePayloadInfo;
import com.zendeno.agent.probe.structures.MetaDataImpl;
import com.zendeno.agent.util.DriverType;
import com.zendeno.agent.util.InterceptionMethodSpec;
import com.zendeno.api.agent.probe.InterceptionMethod;
import com.zendeno.api.agent.probe.ProbeMetaData;
import com.zendeno.api.agent.probe.Unit;

import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the four create factories and finishOperation. This class decides when to
 * record, builds descriptions and handles timing. The protected hooks usesEventMetaData,
 * configureTelemetry, afterOperation, operationLabel, operationFlag, buildDescription and
 * appendTarget can all be overridden to change that behaviour.
 */
public abstract class AbstractMongoProbe extends BaseProbe {
  /**
   * Event type indexes 0 to 5. Their order must match the names passed to customTypeNames in
   * getMetaData, so TYPE_UPDATE (2) shows as "Update"; inserting a new constant in the middle
   * would shift every later label.
   */
  public static final int TYPE_QUERY = 0;
  /**
   * Used by enterRetrieve for cursor getMore calls and returned by mapOpCode for one of the listed
   * message codes.
   */
  public static final int TYPE_RETRIEVE = 1;
  public static final int TYPE_UPDATE = 2;
  public static final int TYPE_INSERT = 3;
  public static final int TYPE_DELETE = 4;
  /**
   * Fallback type from mapOpCode when the message is missing, its code is null, or the code is not
   * one of the listed values.
   */
  public static final int TYPE_OTHER = 5;

  /**
   * Operation kinds passed to enterQueryOp and enterFind. operationLabel and operationFlag turn a
   * kind into a description verb and an event type; for example COUNT_KIND (3) gives "count" with
   * TYPE_QUERY, and DELETE_KIND (2) gives no verb with TYPE_DELETE.
   */
  protected static final int FIND_KIND = 0;
  protected static final int UPDATE_KIND = 1;
  protected static final int DELETE_KIND = 2;
  protected static final int COUNT_KIND = 3;

  /**
   * Key of the executed-operations series registered in configureTelemetry; it is public so code
   * outside this class can refer to the same series.
   */
  public static final String EXECUTED_OPS_KEY = "eo";

  /**
   * Appended right after the target in enterBulk, giving for example "[orders] bulk write
   * operation" before the builder is handed to createBulkOperation.
   */
  protected static final String BULK_WRITE_LABEL = "bulk write operation";

  /**
   * Holds one MongoState per thread, created through the initializer below. A pending payload
   * lives here between an enter call and its exit, so both must run on the same thread.
   */
  private ThreadLocal<MongoState> threadState = AgentServices.getInstance().createThreadLocal(new ThreadLocals.Initializer() {
    public MongoState create() {
      // AbstractMongoProbe.this binds the state to the enclosing probe rather than to the
      // anonymous initializer object.
      return new MongoState(AbstractMongoProbe.this);
    }

    public Object initialValue() {
      // Delegates to create so both initializer entry points yield the same kind of fresh state.
      return create();
    }
  });
  /**
   * Copied from the MongoConfiguration on every setConfiguration call; this class itself never
   * reads it.
   */
  boolean configured;

  public AbstractMongoProbe(boolean agentLoadTime) {
    // The load-time flag is passed unchanged to BaseProbe.
    super(agentLoadTime);
  }

  /**
   * Last step of finishTiming. It runs after calculateTime and afterOperation, so the payload it
   * receives already carries its measured time.
   */
  protected abstract void finishOperation(MongoState state, MongoPayloadInfo payloadInfo);

  /**
   * Called by enterGo and enterRetrieve. The builder already holds the optional type prefix and
   * "[target] ", and payloadCreationDataType is one of the TYPE_ constants; enterRetrieve passes
   * null as the collection object.
   */
  protected abstract MongoPayloadInfo createOperation(
      MongoState state,
      Object collectionObject,
      StringBuilder sb,
      int payloadCreationDataType);

  /**
   * Called by enterInsert with the argument picked by the interception table (the inserted
   * document or list) and a builder holding "[collection] ".
   */
  protected abstract MongoPayloadInfo createOperationForValue(
      Object data,
      MongoState state,
      StringBuilder sb);

  /**
   * Called by recordOperation, recordMapReduceOperation and recordDistinctOperation. It receives
   * the finished text from buildDescription plus the raw pieces, so an implementation can keep its
   * own statement form next to the display text.
   */
  protected abstract MongoPayloadInfo createOperationWithCommand(
      MongoState state,
      CollectionOperation collectionOperation,
      Object collectionObject,
      String commandName,
      Object commandValue,
      int opType,
      String description);

  /**
   * Receives the intercepted write-model list and a builder already ending in BULK_WRITE_LABEL.
   */
  protected abstract MongoPayloadInfo createBulkOperation(List writeOperations, MongoState state, StringBuilder description);

  protected MongoState currentState() {
    // Returns null while the context is not recording, and every enter method then records
    // nothing. Exit methods call getThreadState instead, so they still run; finishTiming's null
    // check on the pending payload decides whether anything is finished.
    return contextImpl.isRecording() ? getThreadState() : null;
  }

  public MongoState getThreadState() {
    // Returns the calling thread's state whether or not recording is on; exit methods and
    // exitMongoIterable rely on this.
    return threadState.get();
  }

  /**
   * Metadata of probe
   *
   * @return Metadata
   */
  public ProbeMetaData getMetaData() {
    // Turns on payload, events and telemetry and turns off the control object view. The cast to
    // MetaDataImpl is needed because customTypeNames and configureTelemetry work on that type.
    MetaDataImpl m = (MetaDataImpl) ProbeMetaData.create("MongoDB").
            payload(true).
            events(true).
            telemetry(true).
            controlObjectView(false);
    // Indexed by the TYPE_ constants: position 0 is "Query", 1 "Retrieve data", 2 "Update", 3
    // "Insert", 4 "Delete" and 5 "Other".
    m.customTypeNames("Query", "Retrieve data", "Update", "Insert", "Delete", "Other");
    // Subclass hook; an override may replace or extend the two default telemetry series.
    configureTelemetry(m);
    return m;
  }

  protected void configureTelemetry(MetaDataImpl m) {
    // Both series are registered under the TYPE_QUERY index. The first uses EXECUTED_OPS_KEY as a
    // per-second rate; the second, keyed "at", reports average time in microseconds.
    m.addCustomTelemetry("Executed Operations", Unit.PER_SECOND, TYPE_QUERY, EXECUTED_OPS_KEY, true);
    m.addCustomTelemetry("Average Operation Execution Time", Unit.MICROSECONDS, TYPE_QUERY, "at", true);
  }

  /**
   * Interception methods for probe
   *
   * @return Interception methods
   */
  public InterceptionMethodSpec[] getInterceptionMethods() {
    // Base flag value for the interceptions. The command targets use it as it stands; every other
    // target uses countFlags.
    long flags = 24832L;
    // Adds a single extra bit, 2^35. The L on the last factor matters: 32*1024*1024 = 33,554,432
    // still fits in an int, and multiplying by 1024L carries the product into long arithmetic as
    // 34,359,738,368 instead of overflowing int.
    long countFlags = flags | 32*1024*1024*1024L;
    // Shared argument-index arrays. Methods whose first argument is a ClientSession use p1, so the
    // handler still sees the filter, document or list that sits at index 0 in the session-less
    // overloads. Many specs share these arrays, so none of them may be modified.
    int[] p0 = {0};
    int[] p1 = {1};
    // Built ahead of the array so that one instance both appears in the returned list and is
    // passed to estimatedDocumentCount's nestedMethods. Its descriptor takes a CountStrategy as
    // the fourth argument, and index 1 points at the Bson filter after the session.
    InterceptionMethodSpec countMethod = new InterceptionMethodSpec(
            "com.mongodb.client.internal.MongoCollectionImpl", "executeCount",
            "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/CountOptions;Lcom/mongodb/internal/client/model/CountStrategy;)J",
            countFlags)
            .parameters(p1).handler("queryOp_3")
            .driver(DriverType.MONGO_SYNC);
    // Each entry names a class (slash and dot forms both appear), a method, its JVM descriptor,
    // flags, argument indexes, a handler and the sync driver type. The same logical call is listed
    // under several package names and signatures to cover different driver layouts. The suffixes
    // of "queryOp_0" to "queryOp_3" and "find_0" line up with FIND_KIND through COUNT_KIND, and
    // most handler strings echo an enter/exit pair below (for example "bulk" and enterBulk).
    // Indexes point at the interesting argument: {2} for the Boolean-taking
    // executeBulkWriteOperation picks its List.
    return new InterceptionMethodSpec[]{
            new InterceptionMethodSpec("com/mongodb/DBPort", "go",
                    "(Lcom/mongodb/OutMessage;Lcom/mongodb/DBCollection;ZLcom/mongodb/DBDecoder;)Lcom/mongodb/Response;",
                    countFlags)
                    .parameters(new int[]{0, 1}).handler("go")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com/mongodb/DBPort", "call",
                    "(Lcom/mongodb/OutMessage;Lcom/mongodb/DBCollection;Lcom/mongodb/DBDecoder;)Lcom/mongodb/Response;",
                    countFlags)
                    .parameters(new int[]{0, 1}).handler("go")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DB", "command",
                    "(Lcom/mongodb/DBObject;ILcom/mongodb/ReadPreference;Lcom/mongodb/DBEncoder;)Lcom/mongodb/CommandResult;",
                    flags)
                    .parameters(p0).handler("command")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.connection.DefaultServerConnection", "command",
                    "(Ljava/lang/String;Lorg/bson/BsonDocument;ZLorg/bson/FieldNameValidator;Lorg/bson/codecs/Decoder;)Ljava/lang/Object;",
                    flags)
                    .parameters(new int[]{1}).handler("command")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.connection.DefaultServerConnection", "command",
                    "(Ljava/lang/String;Lorg/bson/BsonDocument;Lorg/bson/FieldNameValidator;Lcom/mongodb/ReadPreference;Lorg/bson/codecs/Decoder;Lcom/mongodb/session/SessionContext;ZLcom/mongodb/connection/SplittablePayload;Lorg/bson/FieldNameValidator;)Ljava/lang/Object;",
                    flags)
                    .parameters(new int[]{1}).handler("command")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.internal.connection.DefaultServerConnection", "command",
                    "(Ljava/lang/String;Lorg/bson/BsonDocument;Lorg/bson/FieldNameValidator;Lcom/mongodb/ReadPreference;Lorg/bson/codecs/Decoder;Lcom/mongodb/session/SessionContext;ZLcom/mongodb/connection/SplittablePayload;Lorg/bson/FieldNameValidator;)Ljava/lang/Object;",
                    flags)
                    .parameters(new int[]{1}).handler("command")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.internal.connection.DefaultServerConnection", "command",
                    "(Ljava/lang/String;Lorg/bson/BsonDocument;Lorg/bson/FieldNameValidator;Lcom/mongodb/ReadPreference;Lorg/bson/codecs/Decoder;Lcom/mongodb/internal/session/SessionContext;ZLcom/mongodb/internal/connection/SplittablePayload;Lorg/bson/FieldNameValidator;)Ljava/lang/Object;",
                    flags)
                    .parameters(new int[]{1}).handler("command")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.internal.connection.DefaultServerConnection", "command",
                    "(Ljava/lang/String;Lorg/bson/BsonDocument;Lorg/bson/FieldNameValidator;Lcom/mongodb/ReadPreference;Lorg/bson/codecs/Decoder;Lcom/mongodb/internal/session/SessionContext;Lcom/mongodb/ServerApi;ZLcom/mongodb/internal/connection/SplittablePayload;Lorg/bson/FieldNameValidator;)Ljava/lang/Object;",
                    flags)
                    .parameters(new int[]{1}).handler("command")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.internal.connection.DefaultServerConnection", "command",
                    "(Ljava/lang/String;Lorg/bson/BsonDocument;Lorg/bson/FieldNameValidator;Lcom/mongodb/ReadPreference;Lorg/bson/codecs/Decoder;Lcom/mongodb/internal/session/SessionContext;Lcom/mongodb/ServerApi;Lcom/mongodb/RequestContext;ZLcom/mongodb/internal/connection/SplittablePayload;Lorg/bson/FieldNameValidator;)Ljava/lang/Object;",
                    flags)
                    .parameters(new int[]{1}).handler("command")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.internal.connection.DefaultServerConnection", "command",
                    "(Ljava/lang/String;Lorg/bson/BsonDocument;Lorg/bson/FieldNameValidator;Lcom/mongodb/ReadPreference;Lorg/bson/codecs/Decoder;Lcom/mongodb/internal/binding/BindingContext;ZLcom/mongodb/internal/connection/SplittablePayload;Lorg/bson/FieldNameValidator;)Ljava/lang/Object;",
                    flags)
                    .parameters(new int[]{1}).handler("command")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.operation.QueryBatchCursor", "getMore",
                    "()V",
                    countFlags)
                    .handler("retrieve")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.internal.operation.QueryBatchCursor", "getMore",
                    "()V",
                    countFlags)
                    .handler("retrieve")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBApiLayer$MyCollection", "__find",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;IIIILcom/mongodb/ReadPreference;Lcom/mongodb/DBDecoder;Lcom/mongodb/DBEncoder;)Ljava/util/Iterator;",
                    countFlags)
                    .parameters(p0).handler("queryOp_0")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollectionImpl", "find",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;IIIILcom/mongodb/ReadPreference;Lcom/mongodb/DBDecoder;Lcom/mongodb/DBEncoder;)Lcom/mongodb/QueryResultIterator;",
                    countFlags)
                    .parameters(p0).handler("queryOp_0")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.operation.FindOperation", "execute",
                    "(Lcom/mongodb/binding/ReadBinding;)Lcom/mongodb/operation/BatchCursor;",
                    countFlags)
                    .handler("find_0")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.internal.operation.FindOperation", "execute",
                    "(Lcom/mongodb/internal/binding/ReadBinding;)Lcom/mongodb/internal/operation/BatchCursor;",
                    countFlags)
                    .handler("find_0")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBApiLayer$MyCollection", "update",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;ZZLcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollectionImpl", "update",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;ZZLcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollection", "update",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;ZZLcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "updateOne",
                    "(Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/UpdateOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "updateMany",
                    "(Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/UpdateOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "updateOne",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/UpdateOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "updateMany",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/UpdateOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeUpdate",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/UpdateOptions;Z)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeUpdate",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/UpdateOptions;Z)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeUpdate",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Ljava/util/List;Lcom/mongodb/client/model/UpdateOptions;Z)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "replaceOne",
                    "(Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/UpdateOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "replaceOne",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/UpdateOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeReplaceOne",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/ReplaceOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeReplaceOne",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/ReplaceOptions;)Lcom/mongodb/client/result/UpdateResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_1")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBApiLayer$MyCollection", "remove",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollectionImpl", "remove",
                    "(Lcom/mongodb/DBObject;ZLcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "remove",
                    "(Lcom/mongodb/DBObject;ZLcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "remove",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/WriteConcern;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "deleteOne",
                    "(Lorg/bson/conversions/Bson;)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "deleteMany",
                    "(Lorg/bson/conversions/Bson;)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "deleteOne",
                    "(Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/DeleteOptions;)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "deleteMany",
                    "(Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/DeleteOptions;)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p0).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "deleteOne",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/DeleteOptions;)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "deleteMany",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/DeleteOptions;)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeDelete",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/DeleteOptions;Z)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeDelete",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/DeleteOptions;Z)Lcom/mongodb/client/result/DeleteResult;",
                    countFlags)
                    .parameters(p1).handler("queryOp_2")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "getCount",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;JJLcom/mongodb/ReadPreference;)J",
                    countFlags)
                    .parameters(p0).handler("queryOp_3")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollection", "getCount",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/client/model/DBCollectionCountOptions;)J",
                    countFlags)
                    .parameters(p0).handler("queryOp_3")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "count",
                    "(Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/CountOptions;)J",
                    countFlags)
                    .parameters(p0).handler("queryOp_3")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "count",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/CountOptions;)J",
                    countFlags)
                    .parameters(p1).handler("queryOp_3")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeCount",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/CountOptions;)J",
                    countFlags)
                    .parameters(p1).handler("queryOp_3")
                    .driver(DriverType.MONGO_SYNC),
            countMethod,
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeCount",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/CountOptions;)J",
                    countFlags)
                    .parameters(p1).handler("queryOp_3")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "estimatedDocumentCount",
                    "(Lcom/mongodb/client/model/EstimatedDocumentCountOptions;)J",
                    countFlags)
                    .handler("estimatedCount")
                    .driver(DriverType.MONGO_SYNC)
                    .nestedMethods(new InterceptionMethod[]{countMethod}),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "findAndModify",
                    "(Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;Lcom/mongodb/DBObject;ZLcom/mongodb/DBObject;ZZ)Lcom/mongodb/DBObject;",
                    countFlags)
                    .parameters(new int[]{0, 3}).handler("findAndModify")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "findOneAndUpdate",
                    "(Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndUpdateOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p0).handler("findOneAndUpdate")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "findOneAndReplace",
                    "(Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/FindOneAndReplaceOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p0).handler("findOneAndReplace")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "findOneAndDelete",
                    "(Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndDeleteOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p0).handler("findOneAndDelete")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "findOneAndUpdate",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndUpdateOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndUpdate")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "findOneAndReplace",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/FindOneAndReplaceOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndReplace")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "findOneAndDelete",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndDeleteOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndDelete")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeFindOneAndUpdate",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndUpdateOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndUpdate")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeFindOneAndReplace",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/FindOneAndReplaceOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndReplace")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeFindOneAndDelete",
                    "(Lcom/mongodb/session/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndDeleteOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndDelete")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeFindOneAndUpdate",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndUpdateOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndUpdate")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeFindOneAndReplace",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Ljava/lang/Object;Lcom/mongodb/client/model/FindOneAndReplaceOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndReplace")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeFindOneAndDelete",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Lcom/mongodb/client/model/FindOneAndDeleteOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndDelete")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeFindOneAndUpdate",
                    "(Lcom/mongodb/client/ClientSession;Lorg/bson/conversions/Bson;Ljava/util/List;Lcom/mongodb/client/model/FindOneAndUpdateOptions;)Ljava/lang/Object;",
                    countFlags)
                    .parameters(p1).handler("findOneAndUpdate")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "mapReduce",
                    "(Lcom/mongodb/MapReduceCommand;)Lcom/mongodb/MapReduceOutput;",
                    countFlags)
                    .parameters(p0).handler("mapReduce")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollection", "mapReduce",
                    "(Lcom/mongodb/DBObject;)Lcom/mongodb/MapReduceOutput;",
                    countFlags)
                    .parameters(p0).handler("mapReduce")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MapReduceIterableImpl", "iterator",
                    "()Lcom/mongodb/client/MongoCursor;",
                    countFlags)
                    .handler("mapReduceIterator")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MapReduceIterableImpl", "forEach",
                    "(Lcom/mongodb/Block;)V",
                    countFlags)
                    .handler("mapReduceIterator")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DistinctIterableImpl", "iterator",
                    "()Lcom/mongodb/client/MongoCursor;",
                    countFlags)
                    .handler("distinctIterator")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DistinctIterableImpl", "forEach",
                    "(Lcom/mongodb/Block;)V",
                    countFlags)
                    .handler("distinctIterator")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoIterableImpl", "iterator",
                    "()Lcom/mongodb/client/MongoCursor;",
                    countFlags)
                    .handler("mongoIterableImpl")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoIterableImpl", "iterator",
                    "()Lcom/mongodb/client/MongoCursor;",
                    countFlags)
                    .handler("mongoIterableImpl")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "group",
                    "(Lcom/mongodb/GroupCommand;Lcom/mongodb/ReadPreference;)Lcom/mongodb/DBObject;",
                    countFlags)
                    .parameters(p0).handler("groupCommand")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollection", "group",
                    "(Lcom/mongodb/DBObject;)Lcom/mongodb/DBObject;",
                    countFlags)
                    .parameters(p0).handler("group")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBApiLayer$MyCollection", "insert",
                    "(Ljava/util/List;ZLcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("insert")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollectionImpl", "insert",
                    "(Ljava/util/List;ZLcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("insert")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "insert",
                    "(Ljava/util/List;Lcom/mongodb/InsertOptions;)Lcom/mongodb/WriteResult;",
                    countFlags)
                    .parameters(p0).handler("insert")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "insertMany",
                    "(Ljava/util/List;)V",
                    countFlags)
                    .parameters(p0).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "insertOne",
                    "(Ljava/lang/Object;)V",
                    countFlags)
                    .parameters(p0).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "insertMany",
                    "(Ljava/util/List;Lcom/mongodb/client/model/InsertManyOptions;)V",
                    countFlags)
                    .parameters(p0).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "insertOne",
                    "(Ljava/lang/Object;Lcom/mongodb/client/model/InsertOneOptions;)V",
                    countFlags)
                    .parameters(p0).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "insertMany",
                    "(Lcom/mongodb/session/ClientSession;Ljava/util/List;Lcom/mongodb/client/model/InsertManyOptions;)V",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "insertOne",
                    "(Lcom/mongodb/session/ClientSession;Ljava/lang/Object;Lcom/mongodb/client/model/InsertOneOptions;)V",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeInsertMany",
                    "(Lcom/mongodb/session/ClientSession;Ljava/util/List;Lcom/mongodb/client/model/InsertManyOptions;)V",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeInsertOne",
                    "(Lcom/mongodb/session/ClientSession;Ljava/lang/Object;Lcom/mongodb/client/model/InsertOneOptions;)V",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeInsertMany",
                    "(Lcom/mongodb/client/ClientSession;Ljava/util/List;Lcom/mongodb/client/model/InsertManyOptions;)V",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeInsertOne",
                    "(Lcom/mongodb/client/ClientSession;Ljava/lang/Object;Lcom/mongodb/client/model/InsertOneOptions;)V",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeInsertMany",
                    "(Lcom/mongodb/client/ClientSession;Ljava/util/List;Lcom/mongodb/client/model/InsertManyOptions;)Lcom/mongodb/client/result/InsertManyResult;",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeInsertOne",
                    "(Lcom/mongodb/client/ClientSession;Ljava/lang/Object;Lcom/mongodb/client/model/InsertOneOptions;)Lcom/mongodb/client/result/InsertOneResult;",
                    countFlags)
                    .parameters(p1).handler("insert")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollection", "aggregate",
                    "(Ljava/util/List;Lcom/mongodb/ReadPreference;)Lcom/mongodb/AggregationOutput;",
                    countFlags)
                    .parameters(p0).handler("aggregate")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollectionImpl", "aggregate",
                    "(Ljava/util/List;Lcom/mongodb/AggregationOptions;Lcom/mongodb/ReadPreference;)Lcom/mongodb/Cursor;",
                    countFlags)
                    .parameters(p0).handler("aggregate")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollection", "aggregate",
                    "(Ljava/util/List;Lcom/mongodb/AggregationOptions;Lcom/mongodb/ReadPreference;)Lcom/mongodb/Cursor;",
                    countFlags)
                    .parameters(p0).handler("aggregate")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.DBCollectionImpl", "executeBulkWriteOperation",
                    "(ZLjava/util/List;Lcom/mongodb/WriteConcern;Lcom/mongodb/DBEncoder;)Lcom/mongodb/BulkWriteResult;",
                    countFlags)
                    .parameters(new int[]{1}).handler("bulk")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollection", "executeBulkWriteOperation",
                    "(ZLjava/util/List;Lcom/mongodb/WriteConcern;)Lcom/mongodb/BulkWriteResult;",
                    countFlags)
                    .parameters(new int[]{1}).handler("bulk")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.DBCollection", "executeBulkWriteOperation",
                    "(ZLjava/lang/Boolean;Ljava/util/List;Lcom/mongodb/WriteConcern;)Lcom/mongodb/BulkWriteResult;",
                    countFlags)
                    .parameters(new int[]{2}).handler("bulk")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "bulkWrite",
                    "(Ljava/util/List;Lcom/mongodb/client/model/BulkWriteOptions;)Lcom/mongodb/bulk/BulkWriteResult;",
                    countFlags)
                    .parameters(p0).handler("bulk")
                    .driver(DriverType.MONGO_SYNC),
            new InterceptionMethodSpec("com.mongodb.MongoCollectionImpl", "bulkWrite",
                    "(Lcom/mongodb/session/ClientSession;Ljava/util/List;Lcom/mongodb/client/model/BulkWriteOptions;)Lcom/mongodb/bulk/BulkWriteResult;",
                    countFlags)
                    .parameters(p1).handler("bulk")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeBulkWrite",
                    "(Lcom/mongodb/session/ClientSession;Ljava/util/List;Lcom/mongodb/client/model/BulkWriteOptions;)Lcom/mongodb/bulk/BulkWriteResult;",
                    countFlags)
                    .parameters(p1).handler("bulk")
                    .driver(DriverType.MONGO_SYNC),

            new InterceptionMethodSpec("com.mongodb.client.internal.MongoCollectionImpl", "executeBulkWrite",
                    "(Lcom/mongodb/client/ClientSession;Ljava/util/List;Lcom/mongodb/client/model/BulkWriteOptions;)Lcom/mongodb/bulk/BulkWriteResult;",
                    countFlags)
                    .parameters(p1).handler("bulk")
                    .driver(DriverType.MONGO_SYNC),

    };
  }

  /**
   * Records some operation on collection object.
   * Starts recording of timing and statement.
   *
   * @param databaseOperation Database operation
   * @param collectionObject  Collection object
   * @param data              Local context data
   * @param value             Some value, used for creation of description
   */
  public void enterGo(DatabaseOperation databaseOperation, Object collectionObject, Object data,
                          Object value) {
    // Works on the raw message level: data carries both the wire message and the operation object,
    // and value names the target.
    MongoState state = currentState();
    // Unlike recordOperation, this checks collectionObject only for null; the displayed name comes
    // from value, not from collectionObject.
    if (state != null && collectionObject != null && state.isActive()) {
      // Both are pulled out of the intercepted call's data by the DatabaseOperation helper. The
      // message decides the event type, and the operation object goes to createOperation.
      Object message = databaseOperation.getMessage(data);
      Object resultObject = databaseOperation.getOperationObject(data);
      // For example, a message whose opcode is 2004 maps to TYPE_QUERY (0); a missing message or
      // opcode maps to TYPE_OTHER (5).
      int payloadCreationDataType = mapOpCode(databaseOperation, message);
      StringBuilder sb;
      // The prefix is added only when a subclass switches usesEventMetaData on; by default the
      // builder starts empty.
      if (usesEventMetaData()) {
        sb = new StringBuilder(metaData.getEventMetaData().getTypePrefix(payloadCreationDataType));
      } else {
        sb = new StringBuilder();
      }
      // A String value is used verbatim, so "users" gives "[users] ".
      appendTarget(databaseOperation, value, sb);
      MongoPayloadInfo payloadInfo = createOperation(state, resultObject, sb, payloadCreationDataType);
      // Starts timing and assigns the id; the matching exitGo ends it through finishTiming.
      ProbeHandler.fillTimingAndId(contextImpl, payloadInfo);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitGo() {
    // When enterGo recorded nothing (not recording, null collection or inactive state),
    // finishTiming finds no pending payload and does nothing.
    finishTiming(getThreadState());
  }

  /**
   * Records some command on the "$cmd" collection.
   * Starts recording of timing and statement.
   *
   * @param collectionOperation Collection operation
   * @param command             Command object, used for description creation
   */
  public void enterCommand(CollectionOperation collectionOperation, Object command) {
    // Commands go through recordOperation with "$cmd" as target and no verb. buildDescription
    // would drop a verb for "$cmd" anyway, and with no verb appendMap shows the integers 0, 1 and
    // -1, so {isMaster: 1} is described as "[$cmd] {isMaster: 1}".
    MongoState state = currentState();
    if (state != null) {
      recordOperation(state, collectionOperation, "$cmd", null, command, TYPE_QUERY);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitCommand() {
    finishTiming(getThreadState());
  }

  /**
   * Hook for subclasses. Returning true makes every description builder in this class start with
   * the event metadata's prefix for the operation's TYPE_ value, which needs
   * metaData.getEventMetaData() to be available.
   */
  protected boolean usesEventMetaData() {
    return false;
  }

  /**
   * Record batch object creation.
   *
   * @param collectionOperation   Collection operation
   * @param collectionObject      Collection object
   * @param operationDescription  Some data, used for creation of description operation
   */
  public void enterInsert(CollectionOperation collectionOperation, Object collectionObject, Object operationDescription) {
    // Inserts always carry the TYPE_INSERT prefix, whichever driver method was intercepted.
    MongoState state = currentState();
    if (state != null && collectionObject != null && state.isActive()) {
      StringBuilder sb;
      if (usesEventMetaData()) {
        sb = new StringBuilder(metaData.getEventMetaData().getTypePrefix(TYPE_INSERT));
      } else {
        sb = new StringBuilder();
      }
      // collectionObject is a driver collection here, so appendTarget resolves its name through
      // the collection interface check.
      appendTarget(collectionOperation, collectionObject, sb);
      // The inserted value is not turned into text here; createOperationForValue decides how to
      // describe it.
      MongoPayloadInfo payloadInfo = createOperationForValue(operationDescription, state, sb);
      ProbeHandler.fillTimingAndId(contextImpl, payloadInfo);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitInsert() {
    finishTiming(getThreadState());
  }

  /**
   * Records some operation on collection object.
   * Starts recording of timing and statement.
   *
   * @param operationType       Operation type
   * @param collectionOperation Collection operation
   * @param collectionObject    Collection object
   * @param commandValue        Value, used for description creation
   */
  public void enterQueryOp(int operationType, CollectionOperation collectionOperation, Object collectionObject,
                                     Object commandValue) {
    // operationType is one of the _KIND constants. Worked example: UPDATE_KIND (1) gives a null
    // label and TYPE_UPDATE, so a filter {status: 1} reads "[orders] {status: 1}". FIND_KIND gives
    // "find" with TYPE_QUERY, and the same filter reads "[orders] find {status: ?}", because
    // values are masked whenever a verb is present.
    MongoState state = currentState();
    if (state != null) {
      recordOperation(state, collectionOperation, collectionObject,
              operationLabel(operationType), commandValue, operationFlag(operationType));
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitQueryOp() {
    finishTiming(getThreadState());
  }

  /**
   * Records some count command on collection object.
   * Starts recording of timing and statement.
   *
   * @param collectionOperation Collection operation
   * @param collectionObject    Collection object
   */
  public void enterEstimatedCount(CollectionOperation collectionOperation, Object collectionObject) {
    // Estimated counts have no filter, so the literal string "{}" is used. Since it is not the
    // empty string, a space follows the verb, and the result is "[users] count {}".
    MongoState state = currentState();
    if (state != null) {
      recordOperation(state, collectionOperation, collectionObject, "count", "{}",
              TYPE_QUERY);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitEstimatedCount() {
    finishTiming(getThreadState());
  }

  /**
   * Records some operation on collection object.
   * Starts recording of timing and statement.
   *
   * @param operationType       Operation type
   * @param collectionOperation Collection operation
   * @param data                Local context data
   */
  public void enterFind(int operationType, CollectionOperation collectionOperation, Object data) {
    // data is the intercepted operation object. Its collection name and filter come from the
    // helper, and recordOperation skips the call when the name is null.
    MongoState state = currentState();
    if (state != null) {
      // The name comes back as a String, so appendTarget uses it verbatim without the interface
      // check.
      String collection = collectionOperation.getOperationCollection(data);
      Object commandValue = collectionOperation.getOperationFilter(data);
      recordOperation(state, collectionOperation, collection,
              operationLabel(operationType), commandValue, operationFlag(operationType));
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitFind() {
    finishTiming(getThreadState());
  }

  /**
   * Records findAndModify on collection object.
   * Starts recording of timing and statement.
   *
   * @param collectionOperation Collection operation
   * @param collectionObject    Collection object
   * @param commandValue        Value, used for description creation
   * @param remove              Whether the findAndModify is recorded as a delete
   */
  public void enterFindAndModify(CollectionOperation collectionOperation, Object collectionObject, Object commandValue,
                                  boolean remove) {
    // The remove flag decides the type: true records TYPE_DELETE (4), false records TYPE_UPDATE
    // (2); the verb stays "findAndModify" either way.
    MongoState state = currentState();
    if (state != null) {
      recordOperation(state, collectionOperation, collectionObject, "findAndModify",
              commandValue, remove ? TYPE_DELETE : TYPE_UPDATE);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitFindAndModify() {
    finishTiming(getThreadState());
  }

  /**
   * Records findOneAndUpdate on collection object.
   * Starts recording of timing and statement.
   *
   * @param collectionOperation Collection operation
   * @param collectionObject    Collection object
   * @param commandValue        Value, used for description creation
   */
  public void enterFindOneAndUpdate(CollectionOperation collectionOperation, Object collectionObject,
                                     Object commandValue) {
    MongoState state = currentState();
    if (state != null) {
      // Recorded as TYPE_UPDATE with the filter as value, so its description shows as "[coll]
      // findOneAndUpdate {…}" with leaf values masked.
      recordOperation(state, collectionOperation, collectionObject, "findOneAndUpdate",
              commandValue, TYPE_UPDATE);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitFindOneAndUpdate() {
    finishTiming(getThreadState());
  }

  /**
   * Records findOneAndReplace on collection object.
   * Starts recording of timing and statement.
   *
   * @param collectionOperation Collection operation
   * @param collectionObject    Collection object
   * @param commandValue        Value, used for description creation
   */
  public void enterFindOneAndReplace(CollectionOperation collectionOperation, Object collectionObject, Object commandValue) {
    MongoState state = currentState();
    if (state != null) {
      // Replacements are counted as updates (TYPE_UPDATE), like findOneAndUpdate.
      recordOperation(state, collectionOperation, collectionObject, "findOneAndReplace",
              commandValue, TYPE_UPDATE);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitFindOneAndReplace() {
    finishTiming(getThreadState());
  }

  /**
   * Records findOneAndDelete on collection object.
   * Starts recording of timing and statement.
   *
   * @param collectionOperation Collection operation
   * @param collectionObject    Collection object
   * @param commandValue        Value, used for description creation
   */
  public void enterFindOneAndDelete(CollectionOperation collectionOperation, Object collectionObject, Object commandValue) {
    MongoState state = currentState();
    if (state != null) {
      // Recorded as TYPE_DELETE; only the filter argument reaches the description.
      recordOperation(state, collectionOperation, collectionObject, "findOneAndDelete",
              commandValue, TYPE_DELETE);
    }
  }

  /**
   * Ends timing recording.
   * End payload information statement.
   */
  public void exitFindOneAndDelete() {
    finishTiming(getThreadState());
  }

  /**
   * The value is either a Map-shaped command document, whose "query" entry is used, or a command
   * object that the DatabaseOperation helper reads. A Map without "query" yields null, which
   * appendValue prints as "{}", giving "[coll] mapReduce {}".
   */
  public void enterMapReduce(DatabaseOperation databaseOperation, Object collectionObject, Object value) {
    MongoState state = currentState();
    if (state != null) {
      Object commandValue;
      if (value instanceof Map) {
        commandValue = ((Map) value).get("query");
      } else {
        commandValue = databaseOperation.getMapReduceCommandQuery(value);
      }
      // databaseOperation is passed where a CollectionOperation is expected, so DatabaseOperation
      // is a subtype; appendTarget's instanceof fallback depends on this.
      recordOperation(state, databaseOperation, collectionObject, "mapReduce", commandValue, TYPE_QUERY);
    }
  }

  public void exitMapReduce() {
    finishTiming(getThreadState());
  }

  public void enterMapReduceIterator(CollectionOperation collectionOperation, Object mapReduceIterator) {
    MongoState state = currentState();
    if (state != null) {
      // Shares recordMapReduceOperation with enterMongoIterable, so both routes produce the same
      // description.
      recordMapReduceOperation(state, collectionOperation, mapReduceIterator);
    }
  }

  public void exitMapReduceIterator() {
    finishTiming(getThreadState());
  }

  /**
   * Records only when the iterable is non-null, the state is active and the iterable reports a
   * collection. Otherwise nothing is pending and the exit does nothing.
   */
  private void recordMapReduceOperation(MongoState state, CollectionOperation collectionOperation,
                                        Object mapReduceIterator) {
    if (mapReduceIterator != null && state.isActive()) {
      String collection = collectionOperation.getMapReduceIterableCollection(mapReduceIterator);
      // A null collection name ends the call here instead of recording a "<unknown>" target.
      if (collection != null) {
        Object commandValue = collectionOperation.getMapReduceIterableQuery(mapReduceIterator);
        String commandName = "mapReduce";
        int type = TYPE_QUERY;
        // ignoreMap is false, so a Map query is masked: {year: 2020} shows as "{year: ?}" behind
        // the "mapReduce" verb.
        MongoPayloadInfo payloadInfo = createOperationWithCommand(
                state, collectionOperation, collection, commandName, commandValue, type,
                buildDescription(collectionOperation, collection, commandName, commandValue, type,
                        false));
        ProbeHandler.fillTimingAndId(contextImpl, payloadInfo);
      }
    }
  }

  public void enterDistinctIterator(CollectionOperation collectionOperation, Object distinctIterator) {
    MongoState state = currentState();
    if (state != null) {
      // Shares recordDistinctOperation with enterMongoIterable.
      recordDistinctOperation(state, collectionOperation, distinctIterator);
    }
  }

  public void exitDistinctIterator() {
    finishTiming(getThreadState());
  }

  /**
   * Follows the same guards and flow as recordMapReduceOperation; only the verb differs, since it
   * carries the distinct field name.
   */
  private void recordDistinctOperation(MongoState state, CollectionOperation collectionOperation,
                                       Object distinctIterator) {
    if (distinctIterator != null && state.isActive()) {
      String collection = collectionOperation.getDistinctIterableCollection(distinctIterator);
      if (collection != null) {
        Object commandValue = collectionOperation.getDistinctIterableFilter(distinctIterator);
        int type = TYPE_QUERY;
        // For example, the field "city" on collection "people" with filter {state: "CA"} gives
        // "[people] distinct city {state: ?}".
        String commandName = distinctLabel(collectionOperation.getDistinctFieldName(distinctIterator));
        MongoPayloadInfo payloadInfo = createOperationWithCommand(
                state, collectionOperation, collection, commandName, commandValue, type,
                buildDescription(collectionOperation, collection, commandName, commandValue, type,
                        false));
        ProbeHandler.fillTimingAndId(contextImpl, payloadInfo);
      }
    }
  }

  /**
   * Returns plain "distinct" when the field name is unknown; it is protected static so subclasses
   * can build the same label.
   */
  protected static String distinctLabel(String fieldName) {
    String label;
    if (fieldName != null) {
      label = "distinct " + fieldName;
    } else {
      label = "distinct";
    }
    return label;
  }

  /**
   * Routes on the runtime class name. endsWith matches MapReduceIterableImpl and
   * DistinctIterableImpl in either driver package.
   */
  public void enterMongoIterable(CollectionOperation collectionOperation, Object queryIterable) {
    MongoState state = currentState();
    if (state != null && queryIterable != null) {
      // getName returns the binary name of the actual runtime class, so a subclass with a
      // different simple name falls through to the else branch.
      String className = queryIterable.getClass().getName();
      if (className.endsWith("MapReduceIterableImpl")) {
        recordMapReduceOperation(state, collectionOperation, queryIterable);
      } else if (className.endsWith("DistinctIterableImpl")) {
        recordDistinctOperation(state, collectionOperation, queryIterable);
      } else {
        // This enter begins no statement for other iterables, so the flag tells exitMongoIterable
        // not to call finishTiming for this call.
        state.skipTiming = true;
      }
    }
  }

  public void exitMongoIterable() {
    MongoState state = getThreadState();
    // The flag is read and cleared before finishing, so it cannot leak into the next iterable call
    // on this thread. When the enter ran without recording, the flag stays false and finishTiming
    // runs, relying on its own null check.
    boolean finish = !state.skipTiming;
    state.skipTiming = false;
    if (finish) {
      finishTiming(state);
    }
  }

  public void enterGroup(CollectionOperation collectionOperation, Object collectionObject, Object group) {
    MongoState state = currentState();
    if (state != null) {
      // The empty string suppresses the space after the verb: without a key the description is
      // "[coll] group". A Map without "key" yields null instead, which gives "[coll] group {}".
      Object commandValue = "";
      if (group instanceof Map) {
        commandValue = ((Map) group).get("key");
      }
      recordOperation(state, collectionOperation, collectionObject, "group", commandValue,
              TYPE_QUERY);
    }
  }

  public void exitGroup() {
    finishTiming(getThreadState());
  }

  public void enterGroupCommand(DatabaseOperation databaseOperation, Object collectionObject, Object groupArgument) {
    MongoState state = currentState();
    if (state != null) {
      // This is the GroupCommand form; its key is read through the DatabaseOperation helper
      // instead of a Map lookup.
      Object commandValue = databaseOperation.getGroupKey(groupArgument);
      recordOperation(state, databaseOperation, collectionObject, "group", commandValue,
              TYPE_QUERY);
    }
  }

  public void exitGroupCommand() {
    finishTiming(getThreadState());
  }

  public void enterAggregate(CollectionOperation collectionOperation, Object collectionObject,
                              Object operationValue) {
    MongoState state = currentState();
    if (state != null) {
      // The pipeline is usually a List, so buildDescription brackets it and appends each stage. A
      // stage Map {$match: {status: "A"}} gives "[orders] aggregate [{$match: {status: ?}}]".
      recordOperation(state, collectionOperation, collectionObject, "aggregate",
              operationValue, TYPE_QUERY);
    }
  }

  public void exitAggregate() {
    finishTiming(getThreadState());
  }

  public void enterBulk(CollectionOperation collectionOperation, Object collectionObject,
                              List writeOperations) {
    MongoState state = currentState();
    // Same guards as enterInsert: recording, a non-null collection and an active state.
    if (state != null && collectionObject != null && state.isActive()) {
      StringBuilder sb;
      if (usesEventMetaData()) {
        // Bulk writes carry the TYPE_INSERT prefix, whatever mix of operations the list holds.
        sb = new StringBuilder(metaData.getEventMetaData().getTypePrefix(TYPE_INSERT));
      } else {
        sb = new StringBuilder();
      }
      appendTarget(collectionOperation, collectionObject, sb);
      sb.append(BULK_WRITE_LABEL);
      // The list is handed over as intercepted and is not described here; the builder ends in
      // BULK_WRITE_LABEL.
      MongoPayloadInfo payloadInfo = createBulkOperation(writeOperations, state, sb);
      ProbeHandler.fillTimingAndId(contextImpl, payloadInfo);
    }
  }

  public void exitBulk() {
    finishTiming(getThreadState());
  }

  public void enterRetrieve(DatabaseOperation databaseOperation, Object description) {
    // description is the cursor-side object the helper reads a target from; there is no collection
    // object for this call.
    MongoState state = currentState();
    if (state != null && description != null && state.isActive()) {
      // The target may be null, in which case appendTarget writes "<unknown>".
      String target = databaseOperation.getCommandTarget(description);

      StringBuilder sb;
      if (usesEventMetaData()) {
        sb = new StringBuilder(metaData.getEventMetaData().getTypePrefix(TYPE_RETRIEVE));
      } else {
        sb = new StringBuilder();
      }
      appendTarget(databaseOperation, target, sb);

      // Passes null as the collection object and TYPE_RETRIEVE as the type, so createOperation
      // builds the event from the text alone.
      MongoPayloadInfo payloadInfo = createOperation(state, null, sb, TYPE_RETRIEVE);
      ProbeHandler.fillTimingAndId(contextImpl, payloadInfo);
    }
  }

  public void exitRetrieve() {
    finishTiming(getThreadState());
  }

  /**
   * Finish timing and records.
   *
   * @param state Local context data
   */
  private void finishTiming(MongoState state) {
    // takeStatement gives the payload left pending by the enter call, or null when none was
    // started, and the exit then ends quietly. calculateTime runs first so that afterOperation and
    // finishOperation both see the measured duration.
    MongoPayloadInfo payloadInfo = state.takeStatement(this);
    if (payloadInfo != null) {
      payloadInfo.calculateTime(contextImpl);
      afterOperation(state, payloadInfo);
      finishOperation(state, payloadInfo);
    }
  }

  /**
   * Empty hook between timing and finishOperation, for subclasses that need the timed payload
   * before it is finished.
   */
  protected void afterOperation(MongoState state, MongoPayloadInfo payloadInfo) {
  }

  protected String operationLabel(int operationType) {
    // Only find and count produce a verb. UPDATE_KIND, DELETE_KIND and unknown kinds return null,
    // so buildDescription writes no verb and appendMap then shows the integers 0, 1 and -1.
    switch (operationType) {
      case FIND_KIND:
        return "find";
      case COUNT_KIND:
        return "count";
      default:
        return null;
    }
  }

  protected int operationFlag(int operationType) {
    // FIND_KIND, COUNT_KIND and any unknown kind all map to TYPE_QUERY.
    switch (operationType) {
      case UPDATE_KIND:
        return TYPE_UPDATE;
      case DELETE_KIND:
        return TYPE_DELETE;
      default:
        return TYPE_QUERY;
    }
  }

  /**
   * Creates operation on collection without arguments and records
   *
   * @param state                 Local context data
   * @param collectionOperation   Collection operation
   * @param collection            Collection object
   * @param operationDescription  Some operation description
   * @param commandValue          Command value
   * @param type                  Command type
   */
  private void recordOperation(MongoState state, CollectionOperation collectionOperation, Object collection,
                               String operationDescription, Object commandValue,
                               int type) {
    // collection may be a name String or a driver collection object. When it is null or the state
    // is inactive, nothing is pending, and the exit's finishTiming does nothing.
    if (collection != null && state.isActive()) {
      MongoPayloadInfo payloadInfo = createOperationWithCommand(
              state, collectionOperation, collection, operationDescription, commandValue, type,
              buildDescription(collectionOperation, collection, operationDescription, commandValue, type,
                      false));
      ProbeHandler.fillTimingAndId(contextImpl, payloadInfo);
    }
  }

  /**
   * Builds description of operation.
   *
   * @param collectionOperation   Collection operation
   * @param collectionObject      Collection object
   * @param operationDescription  Operation description
   * @param commandValue                    Command value
   * @param type                  Command type
   * @param ignoreMap             Ignore Map flag
   */
  protected String buildDescription(CollectionOperation collectionOperation, Object collectionObject, String operationDescription,
                                    Object commandValue, int type, boolean ignoreMap) {
    StringBuilder sb;
    // Builds the same text as the enter methods: an optional type prefix, then "[name] ", then the
    // optional verb, then the value.
    if (usesEventMetaData()) {
      sb = new StringBuilder(metaData.getEventMetaData().getTypePrefix(type));
    } else {
      sb = new StringBuilder();
    }
    // appendTarget never returns null (it substitutes "<unknown>"), so the string checks below
    // cannot throw.
    String tableName = appendTarget(collectionOperation, collectionObject, sb);
    // Command and system collections lose the verb. For example "[system.indexes] " is followed
    // directly by the value, and small integers in a Map stay visible.
    if (tableName.equals("$cmd") || tableName.startsWith("system.")) {
      operationDescription = null;
    }
    if (operationDescription != null) {
      sb.append(operationDescription);
      // An empty-string value means there is nothing to print after the verb, so no trailing space
      // is added.
      if (!"".equals(commandValue)) {
        sb.append(" ");
      }
    }
    // Lists are bracketed and joined with ", ", with each element going through appendValue; an
    // empty list gives "[]".
    if (commandValue instanceof List) {
      sb.append('[');
      boolean firstIt = true;
      for (Object it : (List) commandValue) {
        if (firstIt) {
          firstIt = false;
        } else {
          sb.append(", ");
        }
        appendValue(operationDescription, it, ignoreMap, sb);
      }
      sb.append(']');
    } else {
      appendValue(operationDescription, commandValue, ignoreMap, sb);
    }
    return sb.toString();
  }

  /**
   * Maps are masked through appendMap unless ignoreMap is set, null prints as "{}", and anything
   * else goes through StringBuilder.append(Object), that is, String.valueOf.
   */
  private void appendValue(String operationDescription, Object value, boolean ignoreMap, StringBuilder sb) {
    if (!ignoreMap && value instanceof Map) {
      appendMap((Map) value, operationDescription, sb);
    } else if (value == null) {
      sb.append("{}");
    } else {
      sb.append(value);
    }
  }

  /**
   * Prints keys as they are and hides leaf values as "?". A value is printed only when no verb was
   * given and it is the Integer 0, 1 or -1. For example {age: 30, active: 1} gives "{age: ?,
   * active: ?}" under "find", but "{age: ?, active: 1}" with a null verb. Nested Maps are recursed
   * with the same verb, and an empty Map gives "{}".
   */
  private void appendMap(Map<?, ?> m, String operation, StringBuilder sb) {
    sb.append("{");
    boolean firstKey = true;
    for (Map.Entry<?, ?> e : m.entrySet()) {
      if (!firstKey) {
        sb.append(", ");
      } else {
        firstKey = false;
      }
      sb.append(e.getKey());
      sb.append(": ");
      Object value = e.getValue();
      if (value instanceof Map) {
        appendMap((Map) value, operation, sb);
      } else if (operation == null && isSimpleValue(value)) {
        sb.append(value);
      } else {
        sb.append("?");
      }
    }
    sb.append("}");
  }

  private boolean isSimpleValue(Object value) {
    // Only a boxed Integer qualifies, so Long 1L, Double 1.0 or Boolean true are still printed as
    // "?".
    if (value instanceof Integer) {
      int intValue = (Integer) value;
      if (intValue == 0 || intValue == 1 || intValue == -1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Resolves the display name in a fixed order: a String is used verbatim; an object implementing
   * the helper's collection interface gives its collection name; for a DatabaseOperation helper,
   * the database object name is tried last. The returned name lets buildDescription apply its
   * "$cmd" and "system." checks.
   */
  protected String appendTarget(CollectionOperation collectionOperation, Object data, StringBuilder sb) {
    sb.append("[");

    String name = null;
    if (data != null) {
      if (data instanceof String) {
        name = (String) data;
      } else if (contextImpl.implementsInterface(data.getClass(), collectionOperation.getCollectionInterface())) {
        name = collectionOperation.getCollectionName(data);
      } else if (collectionOperation instanceof DatabaseOperation) {
        name = ((DatabaseOperation) collectionOperation).getDatabaseObjectName(data);
      }
    }
    if (name != null) {
      sb.append(name);
    } else {
      // A null name from any branch, or a null data argument, ends up here, so callers always get
      // "[<unknown>] " and a non-null return value.
      name = "<unknown>";
      sb.append(name);
    }
    sb.append("] ");
    return name;
  }

  private int mapOpCode(DatabaseOperation databaseOperation, Object message) {
    // A missing message or a missing opcode both fall back to TYPE_OTHER instead of failing.
    if (message == null) {
      return TYPE_OTHER;
    }
    Integer opCode = databaseOperation.getOpCode(message);
    if (opCode == null) {
      return TYPE_OTHER;
    }

    // message opcodes mapped to event types
    switch (opCode) {
      case 2001:
        return TYPE_UPDATE;
      case 2002:
        return TYPE_INSERT;
      case 2004:
        return TYPE_QUERY;
      case 2005:
        return TYPE_RETRIEVE;
      case 2006:
        return TYPE_DELETE;
      default:
        return TYPE_OTHER;
    }
  }

  public void setConfiguration(ProbeConfiguration newConfiguration, ConfigurationAccess cfgAccess, boolean configurationChanged) {
    // The superclass applies the configuration first. The cast then requires a MongoConfiguration;
    // any other type throws ClassCastException after super has already run.
    super.setConfiguration(newConfiguration, cfgAccess, configurationChanged);
    configured = ((MongoConfiguration) newConfiguration).isConfigured();
  }

  /**
   * Payload for one recorded operation. It carries the TYPE_ value and a statement string that can
   * be taken only once.
   */
  protected static class MongoPayloadInfo extends BasePayloadInfo {
    private int opType;
    private String statement;

    public MongoPayloadInfo(CallRecord callRecord, int opType, String description, String statement,
                            MetaDataImpl metaData) {
      // With metaData, the description gets the type prefix for opType in front; with null
      // metaData it is stored unchanged.
      super(callRecord, metaData == null ? description : metaData.getEventMetaData().getTypePrefix(opType) + description);

      this.opType = opType;
      this.statement = statement;
    }

    protected int getOpType() {
      return opType;
    }

    public int getType() {
      return -35;
    }

    /**
     * Returns the statement and clears it, so a second call returns null.
     */
    public String takeStatement() {
      String s = statement;
      statement = null;
      return s;
    }

    /**
     * Refills an existing instance in place, using the same prefix rule as the constructor, and
     * returns it so the call can be chained.
     */
    public MongoPayloadInfo reset(CallRecord callRecord, int opType, String description, String statement,
                                  MetaDataImpl metaData) {
      this.opType = opType;
      this.statement = statement;
      setDescription(callRecord, metaData == null ? description : metaData.getEventMetaData().getTypePrefix(opType) + description);
      return this;
    }
  }

  /**
   * The type argument makes takeStatement in finishTiming yield a MongoPayloadInfo.
   */
  protected static class MongoState extends BaseProbe.ThreadState<MongoPayloadInfo> {
    /**
     * Set only by enterMongoIterable and cleared only by exitMongoIterable within this class.
     */
    public boolean skipTiming;

    /**
     * Private, so only code in the enclosing class, namely the threadState initializer, can create
     * states; Java allows an outer class to reach a nested class's private constructor.
     */
    private MongoState(BaseProbe probe) {
      super(probe);
    }
  }
}

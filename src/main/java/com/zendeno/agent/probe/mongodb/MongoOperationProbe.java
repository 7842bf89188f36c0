/*
 * Records MongoDB driver operations as payload infos of this probe's context. Each enter hook
 * builds a description, and start either returns the driver's callback wrapped in a proxy or fills
 * the info's timing and id and returns the argument unchanged. A wrapped operation is recorded
 * when the driver calls the proxy's onResult, which runs Async.done before it forwards to the real
 * callback; otherwise the matching exit hook ends the operation with end(false). Driver 4 hooks
 * pass no CollectionOperation, so they are never wrapped. Async cursor batch fetches are also kept
 * in the cursors map, so closeCursor can end a fetch whose callback has not come.
 */
package com.zendeno.agent.probe.mongodb;

import com.zendeno.agent.InstrumentationCallee;
import com.zendeno.agent.probe.ProbeConfiguration;
import com.zendeno.agent.probe.ProbeHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The MongoDB probe, builtin.MongoDB: records the operations of the sync, async and driver 4 APIs.
 * An operation ends at its exit hook, or, when its last argument is a driver callback, when the driver calls back
 * the wrapper that the enter hook returns in its place.
 */
public class MongoOperationProbe extends AbstractMongoProbe {

  /** The batch fetch of each async cursor, until its callback or the cursor's close. */
  private final Map<Object, Async> cursors = Collections.synchronizedMap(new WeakHashMap<Object, Async>());

  public MongoOperationProbe() {
    super(true);
  }

  /**
   * The returned MongoConfiguration reports through isConfigured whether a probe element was set
   * on it.
   */
  public ProbeConfiguration createConfiguration() {
    return new MongoConfiguration();
  }

  protected void finishOperation(MongoState state, MongoPayloadInfo payloadInfo) {
    // The finished info goes to the context's record; the state argument is not used here.
    contextImpl.record(payloadInfo);
  }

  protected MongoPayloadInfo createOperation(MongoState state, Object collectionObject, StringBuilder sb,
                                             int payloadCreationDataType) {
    // Leading and trailing whitespace of the built description is trimmed, so " users find " is
    // recorded as "users find".
    return create(payloadCreationDataType, sb.toString().trim());
  }

  protected MongoPayloadInfo createOperationForValue(Object data, MongoState state, StringBuilder sb) {
    // Appends to the caller's builder, so the builder itself also ends with "insert" afterwards.
    return create(TYPE_INSERT, sb.append("insert").toString());
  }

  protected MongoPayloadInfo createOperationWithCommand(MongoState state, CollectionOperation collectionOperation,
                                                        Object collectionObject, String commandName,
                                                        Object commandValue, int opType, String description) {
    // Only the prepared description and the type are kept; the command name and value are ignored
    // here.
    return create(opType, description);
  }

  protected MongoPayloadInfo createBulkOperation(List writeOperations, MongoState state, StringBuilder description) {
    // A bulk write is recorded with the insert type, whatever its write requests are.
    return create(TYPE_INSERT, description.toString());
  }

  // async API of the 3.x driver: the target reads the collection (or database) passed second

  public Object enterRunCommandAsync(CollectionOperation op, Object database, Object command, Object callback) {
    // "$cmd" is passed as the collection and is never null, so start does not skip a command; the
    // command itself becomes the value.
    return start(op, "$cmd", null, command, TYPE_QUERY, callback);
  }

  public void exitRunCommandAsync() {
    // Exit hooks end with failed false; a wrapped operation reports its failure through the
    // callback instead.
    end(false);
  }

  public Object enterOtherOpAsync(String opName, CollectionOperation op, Object collection, Object last) {
    // The operation name comes from the woven code and no filter is read, so the value is empty.
    return start(op, collection, opName, "", TYPE_OTHER, last);
  }

  public void exitOtherOpAsync() {
    end(false);
  }

  public Object enterDbOpAsync(String opName, CollectionOperation op, Object database, Object last) {
    // The database takes the collection's place, so it must be non-null for the operation to be
    // recorded.
    return enterOtherOpAsync(opName, op, database, last);
  }

  public void exitDbOpAsync() {
    end(false);
  }

  public Object enterFindOneAndUpdateAsync(CollectionOperation op, Object collection, Object filter, Object last) {
    // The filter becomes the value; the findOneAnd hooks differ only in label and type, update for
    // update and replace, delete for delete.
    return start(op, collection, "findOneAndUpdate", filter, TYPE_UPDATE, last);
  }

  public void exitFindOneAndUpdateAsync() {
    end(false);
  }

  public Object enterFindOneAndReplaceAsync(CollectionOperation op, Object collection, Object filter, Object last) {
    return start(op, collection, "findOneAndReplace", filter, TYPE_UPDATE, last);
  }

  public void exitFindOneAndReplaceAsync() {
    end(false);
  }

  public Object enterFindOneAndDeleteAsync(CollectionOperation op, Object collection, Object filter, Object last) {
    return start(op, collection, "findOneAndDelete", filter, TYPE_DELETE, last);
  }

  public void exitFindOneAndDeleteAsync() {
    end(false);
  }

  public Object enterBulkAsync(CollectionOperation op, Object collection, List writeRequests, Object last) {
    // The write requests are not read; only the bulk write label and the collection are described.
    return start(op, collection, BULK_WRITE_LABEL, "", TYPE_INSERT, last);
  }

  public void exitBulkAsync() {
    end(false);
  }

  public Object enterQueryOpAsync(int kind, CollectionOperation op, Object collection, Object filter, Object last) {
    // kind picks both the label and the type, through operationLabel and operationFlag.
    return start(op, collection, operationLabel(kind), filter, operationFlag(kind), last);
  }

  public void exitQueryOpAsync() {
    end(false);
  }

  public Object enterInsertAsync(CollectionOperation op, Object collection, Object documents, Object last) {
    // The documents are not described, only the "insert" name.
    return start(op, collection, "insert", "", TYPE_INSERT, last);
  }

  public void exitInsertAsync() {
    end(false);
  }

  public Object enterMapReduceToCollection(CollectionOperation op, Object mapReduceIterable, Object last) {
    // Collection and query are read from the map-reduce iterable through op, so a null collection
    // there skips recording.
    return start(op, op.getMapReduceIterableCollection(mapReduceIterable), "mapReduce",
            op.getMapReduceIterableQuery(mapReduceIterable), TYPE_QUERY, last);
  }

  public void exitMapReduceToCollection() {
    end(false);
  }

  /**
   * A driver callback is called back: ends the operation that it wraps, failed if it got a throwable.
   */
  public void onResult(Object callback, Object result, Object throwable) {
    // Only proxies made by wrap carry an Async handler; null, the driver's own callback or any
    // other proxy is ignored. A non-null throwable marks the operation failed; the result is not
    // used.
    if (callback != null && Proxy.isProxyClass(callback.getClass())
            && Proxy.getInvocationHandler(callback) instanceof Async) {
      ((Async) Proxy.getInvocationHandler(callback)).done(throwable != null);
    }
  }

  // driver 4: the target reads collection and value of the operation passed second

  public Object enterCommandWrite4(CollectionTargetProbe target, Object writeCallable, Object last) {
    // op is null, so wrap never wraps; the value is read from the callable, and the exit hook ends
    // the command.
    return start(null, "$cmd", null, target.getTargetValue(writeCallable), TYPE_UPDATE, last);
  }

  public void exitCommandWrite4() {
    end(false);
  }

  public Object enterCommandRead4(CollectionTargetProbe target, Object readCallable, Object last) {
    return start(null, "$cmd", null, target.getTargetValue(readCallable), TYPE_QUERY, last);
  }

  public void exitCommandRead4() {
    end(false);
  }

  public Object enterMapInline4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "mapReduce", TYPE_QUERY, last);
  }

  public void exitMapInline4() {
    end(false);
  }

  public Object enterMapCollection4(CollectionTargetProbe target, Object operation, Object last) {
    // Inline and to-collection map-reduce record the same label and type.
    return start4(target, operation, "mapReduce", TYPE_QUERY, last);
  }

  public void exitMapCollection4() {
    end(false);
  }

  public Object enterDropCollection4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "drop", TYPE_OTHER, last);
  }

  public void exitDropCollection4() {
    end(false);
  }

  public Object enterDropIndex4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "dropIndex", TYPE_OTHER, last);
  }

  public void exitDropIndex4() {
    end(false);
  }

  public Object enterCreateIndexes4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "createIndexes", TYPE_OTHER, last);
  }

  public void exitCreateIndexes4() {
    end(false);
  }

  public Object enterRenameCollection4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "renameCollection", TYPE_OTHER, last);
  }

  public void exitRenameCollection4() {
    end(false);
  }

  public Object enterCountDocuments4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "countDocuments", TYPE_QUERY, last);
  }

  public void exitCountDocuments4() {
    end(false);
  }

  public Object enterEstimatedCount4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "estimatedDocumentCount", TYPE_QUERY, last);
  }

  public void exitEstimatedCount4() {
    end(false);
  }

  public Object enterCount4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "count", TYPE_QUERY, last);
  }

  public void exitCount4() {
    end(false);
  }

  public Object enterDistinct4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "distinct", TYPE_QUERY, last);
  }

  public void exitDistinct4() {
    end(false);
  }

  public Object enterFind4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "find", TYPE_QUERY, last);
  }

  public void exitFind4() {
    end(false);
  }

  public Object enterFindAndModify4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "findAndModify", TYPE_UPDATE, last);
  }

  public void exitFindAndModify4() {
    end(false);
  }

  public Object enterAggregate4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "aggregate", TYPE_QUERY, last);
  }

  public void exitAggregate4() {
    end(false);
  }

  public Object enterAggregateCollection4(CollectionTargetProbe target, Object operation, Object last) {
    return start4(target, operation, "aggregate", TYPE_QUERY, last);
  }

  public void exitAggregateCollection4() {
    end(false);
  }

  public Object enterAggregateToCollection(AggregateTargetProbe target, Object operation, Object last) {
    // All three aggregate hooks record "aggregate" as a query; this one takes an
    // AggregateTargetProbe, which is also a CollectionTargetProbe.
    return start4(target, operation, "aggregate", TYPE_QUERY, last);
  }

  public void exitAggregateToCollection() {
    end(false);
  }

  public Object enterBulkAsync4(CollectionTargetProbe target, Object operation, Object last) {
    // The collection is read from the operation, but no value is, so the description holds only
    // the collection and the bulk label.
    return start(null, target.getTargetCollection(operation), BULK_WRITE_LABEL, "", TYPE_INSERT, last);
  }

  public void exitBulkAsync4() {
    end(false);
  }

  // cursors

  public Object enterBatchCursor(AggregateTargetProbe target, Object operation, Object last) {
    // Opening a batch cursor is recorded like enterAggregate4, as an aggregate query.
    return start4(target, operation, "aggregate", TYPE_QUERY, last);
  }

  public void exitBatchCursor() {
    end(false);
  }

  public Object enterNextBatch(CollectionOperation op, Object cursor, Object callback) {
    // Both batch fetch variants go through fetch in the same way.
    return fetch(op, cursor, callback);
  }

  public Object enterTryNextBatch(CollectionOperation op, Object cursor, Object callback) {
    return fetch(op, cursor, callback);
  }

  /**
   * Ends the batch fetch of a closed cursor that is still waiting for its callback.
   */
  public void closeCursor(Object cursor) {
    // remove returns null when done has already removed the entry or the fetch was never wrapped,
    // so nothing is recorded twice.
    Async fetch = cursors.remove(cursor);
    if (fetch != null) {
      // A close before the callback counts as not failed.
      fetch.done(false);
    }
  }

  private MongoPayloadInfo create(int type, String description) {
    MongoPayloadInfo info = new MongoPayloadInfo(InstrumentationCallee.currentCallRecord(), type, description, null,
            null);
    // The event type's name is looked up by the type number in the probe's meta data.
    info.eventType = metaData.getTypeName(type);
    return info;
  }

  /**
   * Starts an operation on this thread, unless one is in progress; returns what the woven code goes on with.
   */
  private Object start(CollectionOperation op, Object collection, String name, Object value, int type, Object last) {
    MongoState state = currentState();
    // With no state, no collection or an inactive state, nothing is recorded and the argument goes
    // on unchanged.
    if (state == null || collection == null || !state.isActive()) {
      return last;
    }
    MongoPayloadInfo info = create(type, buildDescription(op, collection, name, value, type, false));
    // When the last argument is a driver callback, the proxy replaces it, and the operation ends
    // when the driver calls it back.
    Object wrapper = wrap(op, last, info);
    if (wrapper != null) {
      return wrapper;
    }
    // The argument is not a callback, so timing and id are filled here and the exit hook ends the
    // operation.
    ProbeHandler.fillTimingAndId(contextImpl, info);
    return last;
  }

  private Object start4(CollectionTargetProbe target, Object operation, String name, int type, Object last) {
    // op is null, so driver 4 operations are never wrapped.
    return start(null, target.getTargetCollection(operation), name, target.getTargetValue(operation), type, last);
  }

  /**
   * Starts the fetch of a cursor's next batch, if the driver passes a callback that ends it.
   */
  private Object fetch(CollectionOperation op, Object cursor, Object callback) {
    // Unlike start, there is no isActive or collection check before the description is built.
    if (currentState() == null) {
      return callback;
    }
    String collection = op.getOperationCollection(cursor);
    Object wrapper = wrap(op, callback,
            create(TYPE_RETRIEVE, buildDescription(op, collection, "getMore", "", TYPE_RETRIEVE, false)));
    // Without a wrappable callback, the created info is dropped and nothing is recorded for this
    // fetch.
    if (wrapper == null) {
      return callback;
    }
    // The handler is kept by cursor so closeCursor can end the fetch; the map holds cursors
    // weakly, so an unreferenced cursor drops its entry.
    cursors.put(cursor, (Async) Proxy.getInvocationHandler(wrapper));
    return wrapper;
  }

  /**
   * Wraps a driver callback, so that the operation, started now, ends when the driver calls it back; null if the
   * object is not a callback.
   */
  private Object wrap(CollectionOperation op, Object callback, MongoPayloadInfo info) {
    // The callback's class is searched for the interface that op names; a null op or callback, or
    // a class without that interface, yields null and no proxy.
    Class<?> type = op == null || callback == null ? null
            : contextImpl.findInterface(callback.getClass(), op.getCallbackInterface());
    if (type == null) {
      return null;
    }
    ProbeHandler.stamp(info);
    // The proxy implements only the found interface and is defined in that interface's class
    // loader.
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new Async(callback, info));
  }

  /**
   * An async operation and the callback it wraps.
   */
  private final class Async implements InvocationHandler {
    private final Object callback;
    /**
     * Set to null once recorded, which is what makes done run its body only once.
     */
    private MongoPayloadInfo info;

    Async(Object callback, MongoPayloadInfo info) {
      this.callback = callback;
      this.info = info;
    }

    /**
     * Records the operation, once.
     */
    synchronized void done(boolean failed) {
      // Synchronized with the null check, so a callback and a cursor close that race record the
      // operation only once.
      if (info != null) {
        info.failed = failed;
        finish(info);
        info = null;
        // Removes the cursor entry whose value is this handler, so a later closeCursor finds
        // nothing.
        cursors.values().remove(this);
      }
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      // A two-argument onResult is the driver's result call, and the operation is recorded before
      // the real callback runs.
      if (method.getName().equals("onResult") && args.length == 2) {
        onResult(proxy, args[0], args[1]);
      }
      try {
        // Every call, onResult included, is forwarded to the wrapped callback.
        return method.invoke(callback, args);
      } catch (InvocationTargetException e) {
        // Unwrapping lets the callback's own exception reach the driver, instead of the reflection
        // wrapper.
        throw e.getCause();
      }
    }
  }
}

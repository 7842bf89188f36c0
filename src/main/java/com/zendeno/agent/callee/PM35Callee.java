/*
 * Bridges hooks placed in MongoDB driver methods to one shared probe held in the static probe
 * field. Each hook copies the field into a local and returns at once if it is null. Otherwise it
 * casts the driver target to the probe-side type the probe method expects (CollectionOperation,
 * CollectionTargetProbe, DatabaseOperation or AggregateTargetProbe) and calls that method inside a
 * try that sends any Throwable to handleThrowable. Operations come as enter/exit pairs, except
 * onResult, tryNextBatch, nextBatch and closeCursor, which have only an enter hook.
 * Value-returning enter hooks hand back either the probe's result or one of their own arguments
 * unchanged, and several hooks share one probe method, told apart by an operation-name string or
 * an integer variant.
 */
package com.zendeno.agent.callee;

import com.zendeno.agent.probe.mongodb.AbstractMongoProbe;
import com.zendeno.agent.probe.mongodb.AggregateTargetProbe;
import com.zendeno.agent.probe.mongodb.CollectionOperation;
import com.zendeno.agent.probe.mongodb.CollectionTargetProbe;
import com.zendeno.agent.probe.mongodb.DatabaseOperation;
import com.zendeno.agent.probe.mongodb.MongoOperationProbe;

import java.util.List;

// Forwards instrumented MongoDB driver calls to the probe; errors raised by the probe are reported and never reach the driver.
public final class PM35Callee
{
  /**
   * The single probe every hook consults; while it is null every hook does nothing beyond
   * returning its pass-through argument. It is public, static and non-final, so it can be assigned
   * or cleared from outside at any point, which is why every hook reads it exactly once into a
   * local.
   */
  public static MongoOperationProbe probe;

  /**
   * Entry hook for an asynchronous command run. It returns whatever enterRunCommandAsync yields,
   * so the probe can supply a replacement callback; with no probe, or after a failure, the
   * original callback comes back unchanged.
   */
  public static Object __ejt_i_enter_runCommandAsync(Object target, Object sessionCtx,
                                                  Object command, Object callback)
    throws Throwable
  {
    // Reading the field once makes the null check and the call below use the same reference; with
    // two separate reads, a concurrent clear between them would turn the call into a
    // NullPointerException.
    MongoOperationProbe localprobe = probe;
    // No probe installed: the callback is returned untouched, so the hook has no visible effect.
    if (localprobe == null) return callback; 
      
    try
    {
      // The cast to CollectionOperation sits inside the try, so a target of another type raises
      // ClassCastException, which goes to handleThrowable like any failure of the probe itself.
      return localprobe.enterRunCommandAsync(
              (CollectionOperation)target, sessionCtx, command, callback);
    }
    catch (Throwable callee_ex)
    {
      // Any Throwable, Errors included, goes to handleThrowable; if that returns normally, control
      // falls through to the return below, and if it throws, the exception leaves through this
      // method's throws clause.
      localprobe.handleThrowable(callee_ex);
    }
    // Reached only after the probe call failed and handleThrowable returned: the callback is
    // handed back exactly as received.
    return callback;
  }
  
  /**
   * Takes no arguments, so anything needed to finish the operation must be state the probe kept
   * during enterRunCommandAsync.
   */
  public static void __ejt_i_exit_runCommandAsync()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    // The field is read afresh here, so a probe installed after the enter hook ran still gets this
    // exit call with no matching enter.
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitRunCommandAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Entry hook for a write command: target is cast to CollectionTargetProbe, writeCallable is
   * passed along, and readPreference is the value returned, either as the probe produced it or,
   * with no probe or on failure, as given.
   */
  public static Object __ejt_i_enter_commandWrite4(Object target, Object writeCallable, Object readPreference)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    // Same result as the failure path below: readPreference comes back exactly as passed.
    if (localprobe == null) return readPreference;
      
    try
    {
      return localprobe.enterCommandWrite4
              ((CollectionTargetProbe)target, writeCallable, readPreference);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPreference;
  }
  
  /**
   * Closes the commandWrite4 operation on whatever probe is installed at this moment, with
   * failures routed through handleThrowable as on entry.
   */
  public static void __ejt_i_exit_commandWrite4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return;
      
    try
    {
      localprobe.exitCommandWrite4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Read counterpart of commandWrite4, with the same CollectionTargetProbe cast; readPrerence is
   * returned, as the probe produced it or unchanged.
   */
  public static Object __ejt_i_enter_commandRead4(Object target, Object readCallable, Object readPrerence)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPrerence; 
    try
    {
      return localprobe.enterCommandRead4((CollectionTargetProbe)target,
              readCallable, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPrerence;
  }
  
  /**
   * Ends the commandRead4 operation; with no arguments, the probe must match it to the enter call
   * from its own state.
   */
  public static void __ejt_i_exit_commandRead4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitCommandRead4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterMapInline4 with a CollectionTargetProbe target; readPerference, the third
   * argument, is the value returned, as the probe produced it or as received.
   */
  public static Object __ejt_i_enter_mapInline4(Object target, Object writeCallable, Object readPerference)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPerference;
      
    try
    {
      return localprobe.enterMapInline4((CollectionTargetProbe)target,
              writeCallable, readPerference);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPerference;
  }
  
  /**
   * Exit for mapInline4; a null probe makes it a no-op even if the enter hook did reach a probe.
   */
  public static void __ejt_i_exit_mapInline4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitMapInline4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * The local is typed AbstractMongoProbe; assigning the MongoOperationProbe field to it compiles
   * only because MongoOperationProbe is a subtype, so enterMapReduceIterator is declared on that
   * supertype. Being void, the hook lets the probe observe collectionName but not replace it.
   */
  public static void __ejt_i_enter_mapReduceIterator(Object target, Object collectionName)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterMapReduceIterator((CollectionOperation)target, collectionName);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Pairs with enterMapReduceIterator through the same supertype view of the probe.
   */
  public static void __ejt_i_exit_mapReduceIterator()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitMapReduceIterator();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * First of six hooks funnelled into enterOtherOpAsync; the string literal names the operation so
   * the probe can tell them apart. The others pass createIndexes, dropIndex, renameCollection,
   * dropIndexes and drop, and all six close through exitOtherOpAsync. indexes is the value
   * returned.
   */
  public static Object __ejt_i_enter_otherOpAsync_createIndex(Object target, Object sessionCtx, Object indexes)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return indexes;
      
    try
    {
      return localprobe.enterOtherOpAsync("createIndex", 
                    (CollectionOperation)target, sessionCtx, indexes);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return indexes;
  }
  
  /**
   * exitOtherOpAsync receives no operation name, so the probe cannot learn here which of the six
   * operations is ending except from what it stored on entry.
   */
  public static void __ejt_i_exit_otherOpAsync_createIndex()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitOtherOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterDropCollection4 with a CollectionTargetProbe target; opName, the last
   * argument, is both an input to the probe and the value returned, unchanged if no probe is
   * installed or the call fails.
   */
  public static Object __ejt_i_enter_dropCollection4(Object target, Object readCallable, Object opName)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return opName; 
    try
    {
      return localprobe.enterDropCollection4((CollectionTargetProbe)target,
              readCallable, opName);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return opName;
  }
  
  /**
   * Exit for dropCollection4, sharing the same error routing as every other hook.
   */
  public static void __ejt_i_exit_dropCollection4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitDropCollection4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous find-one-and-update: void, so filter and update are only shown to the probe and
   * cannot be replaced, unlike findOneAndUpdateAsync further down, which returns update.
   */
  public static void __ejt_i_enter_findOneAndUpdate(Object target, Object filter, Object update)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.enterFindOneAndUpdate((CollectionOperation)target, filter, update);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Closes findOneAndUpdate; it does nothing while no probe is installed.
   */
  public static void __ejt_i_exit_findOneAndUpdate()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitFindOneAndUpdate();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Asynchronous find-one-and-replace: the probe sees target, sessionCtx and filter, and the value
   * returned is replacement, either as the probe produced it or as given.
   */
  public static Object __ejt_i_enter_findOneAndReplaceAsync
                  (Object target, Object sessionCtx, Object filter, Object replacement)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return replacement;
      
    try
    {
      return localprobe.enterFindOneAndReplaceAsync((CollectionOperation)target,
              sessionCtx, filter, replacement);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return replacement;
  }
  
  /**
   * Exit for findOneAndReplaceAsync on the probe present at the time of this call.
   */
  public static void __ejt_i_exit_findOneAndReplaceAsync()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitFindOneAndReplaceAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Unlike the other async find-one hooks, which return their update or replacement document, this
   * one returns callback, so the probe may wrap or swap the callback while filter is only
   * observed.
   */
  public static Object __ejt_i_enter_findOneAndDeleteAsync(Object target, Object sessionCtx, Object filter, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback; 
      
    try
    {
      return localprobe.enterFindOneAndDeleteAsync((CollectionOperation)target,
              sessionCtx, filter, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * Exit for findOneAndDeleteAsync.
   */
  public static void __ejt_i_exit_findOneAndDeleteAsync()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitFindOneAndDeleteAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * First of three hooks into enterDbOpAsync, tagged createCollection; createView and drop are the
   * others, and all close through exitDbOpAsync. The target is cast to CollectionOperation, the
   * same type the otherOpAsync hooks use.
   */
  public static Object __ejt_i_enter_dbOpAsync_createCollection(Object target, Object sessionCtx, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback;; 
    try
    {
      return localprobe.enterDbOpAsync("createCollection", 
              (CollectionOperation)target, sessionCtx, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * Shared exitDbOpAsync, called with no operation name.
   */
  public static void __ejt_i_exit_dbOpAsync_createCollection()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitDbOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Plural counterpart of the createIndex hook: same probe method and shared exit, only the
   * operation name differs, and createIndexOperation is the value returned.
   */
  public static Object __ejt_i_enter_otherOpAsync_createIndexes(Object target, Object sessionCtx, Object createIndexOperation)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return createIndexOperation; 
      
    try
    {
      return localprobe.enterOtherOpAsync("createIndexes",
              (CollectionOperation)target, sessionCtx, createIndexOperation);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return createIndexOperation;
  }
  
  /**
   * Same exitOtherOpAsync as every otherOpAsync entry.
   */
  public static void __ejt_i_exit_otherOpAsync_createIndexes()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitOtherOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * writeRequests is cast to a raw List before the call; like the target cast, it sits inside the
   * try, so a non-List value ends in handleThrowable and the callback is returned unchanged.
   */
  public static Object __ejt_i_enter_bulkAsync(Object target, Object sessionCtx, Object writeRequests, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback; 
    try
    {
      return localprobe.enterBulkAsync((CollectionOperation)target,
              sessionCtx, (List)writeRequests, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * Exit for bulkAsync.
   */
  public static void __ejt_i_exit_bulkAsync()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitBulkAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Casts target to DatabaseOperation rather than a collection type; void, so readCallable and
   * readPrerence are only observed.
   */
  public static void __ejt_i_enter_groupCommand(Object target, Object readCallable, Object readPrerence)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterGroupCommand((DatabaseOperation)target, readCallable, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Closes groupCommand through the AbstractMongoProbe view of the probe.
   */
  public static void __ejt_i_exit_groupCommand()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitGroupCommand();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * No exit hook exists for this one. target is passed uncast, so a value of any type reaches
   * onResult, and the only failures handled are those thrown by onResult itself.
   */
  public static void __ejt_i_enter_onResult(Object target, Object namelist, Object handler)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.onResult(target, namelist, handler);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Collection-level counterpart of groupCommand: target is cast to CollectionOperation, and query
   * and groupByFields are passed for observation only.
   */
  public static void __ejt_i_enter_group(Object target, Object query, Object groupByFields)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterGroup((CollectionOperation)target, query, groupByFields);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for group.
   */
  public static void __ejt_i_exit_group()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitGroup();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Tagged dropIndex; dropIndexOperatoin is the value returned, as the probe produced it or
   * unchanged when the probe is absent or fails.
   */
  public static Object __ejt_i_enter_otherOpAsync_dropIndex(Object target, Object sessionCtx, Object dropIndexOperatoin)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return dropIndexOperatoin; 
      
    try
    {
      return localprobe.enterOtherOpAsync("dropIndex",
              (CollectionOperation)target, sessionCtx, dropIndexOperatoin);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return dropIndexOperatoin;
  }
  
  /**
   * Shared exitOtherOpAsync again; nothing here distinguishes dropIndex from the other five
   * operations.
   */
  public static void __ejt_i_exit_otherOpAsync_dropIndex()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitOtherOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Passes the literal 0 to enterFind as a variant number. exitFind takes no number, so any
   * variant-specific handling on exit depends on what the probe recorded here.
   */
  public static void __ejt_i_enter_find_0(Object target, Object params)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterFind(0, (CollectionOperation)target, params);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for the find variant 0.
   */
  public static void __ejt_i_exit_find_0()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitFind();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterDropIndex4 with a CollectionTargetProbe target; indexName is both an input to
   * the probe and the returned value.
   */
  public static Object __ejt_i_enter_dropIndex4(Object target, Object readCallable, Object indexName)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return indexName; 
    try
    {
      return localprobe.enterDropIndex4((CollectionTargetProbe)target,
              readCallable, indexName);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return indexName;
  }
  
  /**
   * Exit for dropIndex4.
   */
  public static void __ejt_i_exit_dropIndex4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitDropIndex4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterCountDocuments4; query is the value returned, while cmdName is only passed
   * along.
   */
  public static Object __ejt_i_enter_countDoc43(Object target, Object cmdName, Object query)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return query;
      
    try
    {
      return localprobe.enterCountDocuments4((CollectionTargetProbe)target, cmdName, query);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return query;
  }
  
  /**
   * Calls exitCountDocuments4, the exit matching the countDoc43 entry above.
   */
  public static void __ejt_i_exit_countDoc43()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitCountDocuments4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Second enterDbOpAsync hook, tagged createView; createViewOperation is returned as the probe
   * produced it or unchanged.
   */
  public static Object __ejt_i_enter_dbOpAsync_createView(Object target, Object sessionCtx, Object createViewOperation)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return createViewOperation;

    try
    {
      return localprobe.enterDbOpAsync("createView", 
                      (CollectionOperation)target, sessionCtx, createViewOperation);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return createViewOperation;
  }
  
  /**
   * Shared exitDbOpAsync for the createView entry.
   */
  public static void __ejt_i_exit_dbOpAsync_createView()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    
    try
    {
      localprobe.exitDbOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Passes variant 1 to enterQueryOpAsync; the _2 and _3 hooks pass 2 and 3 with the same
   * parameter layout, and all three close through exitQueryOpAsync. callback is the value
   * returned.
   */
  public static Object __ejt_i_enter_queryOpAsync_1(Object target, Object sessionCtx, Object retrieveOperation, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback; 
      
    try
    {
      return localprobe.enterQueryOpAsync(1, (CollectionOperation)target,
              sessionCtx, retrieveOperation, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * exitQueryOpAsync carries no variant, so it is the same call for variants 1, 2 and 3.
   */
  public static void __ejt_i_exit_queryOpAsync_1()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitQueryOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Tagged renameCollection; renameCollectionOperation is the value returned.
   */
  public static Object __ejt_i_enter_otherOpAsync_renameCollection(Object target, Object sessionCtx, Object renameCollectionOperation)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return renameCollectionOperation; 
      
    try
    {
      return localprobe.enterOtherOpAsync("renameCollection",
              (CollectionOperation)target, sessionCtx, renameCollectionOperation);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return renameCollectionOperation;
  }
  
  /**
   * Shared exitOtherOpAsync for renameCollection.
   */
  public static void __ejt_i_exit_otherOpAsync_renameCollection()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitOtherOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Casts target to DatabaseOperation and shows only readPrerence to the probe; nothing is
   * returned, so the driver's arguments stay as they were.
   */
  public static void __ejt_i_enter_retrieve(Object target, Object readPrerence)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterRetrieve((DatabaseOperation)target, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for retrieve.
   */
  public static void __ejt_i_exit_retrieve()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitRetrieve();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * DatabaseOperation target; namelist and handler go to enterMapReduce uncast, leaving their
   * interpretation to the probe.
   */
  public static void __ejt_i_enter_mapReduce(Object target, Object namelist, Object handler)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterMapReduce((DatabaseOperation)target, namelist, handler);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for mapReduce.
   */
  public static void __ejt_i_exit_mapReduce()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitMapReduce();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Variant 3 of the asynchronous query hook; here the third parameter is retrieveOperations, and
   * callback is returned.
   */
  public static Object __ejt_i_enter_queryOpAsync_3(Object target, Object sessionCtx, Object retrieveOperations, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback; 
      
    try
    {
      return localprobe.enterQueryOpAsync(3, (CollectionOperation)target,
              sessionCtx, retrieveOperations, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * Shared exitQueryOpAsync for variant 3.
   */
  public static void __ejt_i_exit_queryOpAsync_3()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitQueryOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Variant 2 of the asynchronous query hook, laid out like variant 1; callback is returned.
   */
  public static Object __ejt_i_enter_queryOpAsync_2(Object target, Object sessionCtx, Object retrieveOperation, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback; 
      
    try
    {
      return localprobe.enterQueryOpAsync(2, (CollectionOperation)target,
              sessionCtx, retrieveOperation, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * Shared exitQueryOpAsync for variant 2.
   */
  public static void __ejt_i_exit_queryOpAsync_2()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitQueryOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous bulk hook: namelist is cast to a raw List inside the try, so a value of another
   * type reaches handleThrowable before enterBulk runs, and the method simply returns.
   */
  public static void __ejt_i_enter_bulk(Object target, Object query, Object namelist)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterBulk((CollectionOperation)target, query, (List)namelist);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for the synchronous bulk operation.
   */
  public static void __ejt_i_exit_bulk()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitBulk();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * One of two hooks, with batchCursor, whose target is cast to AggregateTargetProbe; readPrerence
   * is the value returned.
   */
  public static Object __ejt_i_enter_aggregateToCollection(Object target, Object readCallable, Object readPrerence)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPrerence; 
    try
    {
      return localprobe.enterAggregateToCollection((AggregateTargetProbe)target,
              readCallable, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPrerence;
  }
  
  /**
   * Exit for aggregateToCollection.
   */
  public static void __ejt_i_exit_aggregateToCollection()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitAggregateToCollection();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterCount4 with a CollectionTargetProbe target; methpr is passed along, and
   * readPerference is returned.
   */
  public static Object __ejt_i_enter_count4(Object target, Object methpr, Object readPerference)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPerference; 
    try
    {
      return localprobe.enterCount4
              ((CollectionTargetProbe)target, methpr, readPerference);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPerference;
  }
  
  /**
   * Exit for count4.
   */
  public static void __ejt_i_exit_count4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitCount4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterDistinct4; readCallable is passed along, and readPerference is returned as
   * the probe produced it or unchanged.
   */
  public static Object __ejt_i_enter_distinct4(Object target, Object readCallable, Object readPerference)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPerference; 
    try
    {
      return localprobe.enterDistinct4((CollectionTargetProbe)target,
              readCallable, readPerference);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPerference;
  }
  
  /**
   * Exit for distinct4.
   */
  public static void __ejt_i_exit_distinct4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitDistinct4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous find-one-and-replace; void, so param1 and param2 are only observed, in contrast to
   * the async variant, which returns its replacement.
   */
  public static void __ejt_i_enter_findOneAndReplace(Object target, Object param1, Object param2)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.enterFindOneAndReplace((CollectionOperation)target, param1, param2);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for findOneAndReplace.
   */
  public static void __ejt_i_exit_findOneAndReplace()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitFindOneAndReplace();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous insert with a session context; void, unlike insertAsync further down, which
   * returns its last argument.
   */
  public static void __ejt_i_enter_insert(Object target, Object sessionCtx, Object insertOperation)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterInsert((CollectionOperation)target, sessionCtx, insertOperation);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for insert.
   */
  public static void __ejt_i_exit_insert()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitInsert();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * AggregateTargetProbe target; readerSource is returned, whereas mrToCollection, which takes the
   * same parameter names, casts its target to CollectionOperation.
   */
  public static Object __ejt_i_enter_batchCursor(Object target, Object sessionCtx, Object readerSource)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readerSource; 
    try
    {
      return localprobe.enterBatchCursor((AggregateTargetProbe)target,
              sessionCtx, readerSource);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readerSource;
  }
  
  /**
   * Exit for batchCursor.
   */
  public static void __ejt_i_exit_batchCursor()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitBatchCursor();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Void aggregate hook; param1 and param2 reach enterAggregate as they are.
   */
  public static void __ejt_i_enter_aggregate(Object target, Object param1, Object param2)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.enterAggregate((CollectionOperation)target, param1, param2);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for aggregate.
   */
  public static void __ejt_i_exit_aggregate()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitAggregate();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Shows param1 to enterDistinctIterator with a CollectionOperation target; nothing is returned.
   */
  public static void __ejt_i_enter_distinctIterator(Object target, Object param1)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    
    try
    {
      localprobe.enterDistinctIterator((CollectionOperation)target, param1);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for distinctIterator.
   */
  public static void __ejt_i_exit_distinctIterator()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    
    try
    {
      localprobe.exitDistinctIterator();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Routes to enterMongoIterable with a CollectionOperation target and param1; void, so the probe
   * only observes.
   */
  public static void __ejt_i_enter_mongoIterableImpl(Object target, Object param1)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.enterMongoIterable((CollectionOperation)target, param1);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Calls exitMongoIterable, the partner of the entry above.
   */
  public static void __ejt_i_exit_mongoIterableImpl()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    
    try
    {
      localprobe.exitMongoIterable();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterFind4; queryOpr is passed along, and readPrerence is the value returned.
   */
  public static Object __ejt_i_enter_find4(Object target, Object queryOpr, Object readPrerence)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPrerence; 
    try
    {
      return localprobe.enterFind4
              ((CollectionTargetProbe)target, queryOpr, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPrerence;
  }
  
  /**
   * Exit for find4.
   */
  public static void __ejt_i_exit_find4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitFind4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterFindAndModify4 with a CollectionTargetProbe target; readPrerence is returned.
   */
  public static Object __ejt_i_enter_findAndModify4(Object target, Object readCallable, Object readPrerence)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPrerence; 
    try
    {
      return localprobe.enterFindAndModify4
              ((CollectionTargetProbe)target, readCallable, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPrerence;
  }
  
  /**
   * Exit for findAndModify4.
   */
  public static void __ejt_i_exit_findAndModify4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitFindAndModify4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterCreateIndexes4; collationOpts, the last argument, is the value returned,
   * unchanged when no probe is installed or the call fails.
   */
  public static Object __ejt_i_enter_createIndexes4(Object target, Object readCallable, Object collationOpts)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return collationOpts; 
    try
    {
      return localprobe.enterCreateIndexes4
              ((CollectionTargetProbe)target, readCallable, collationOpts);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return collationOpts;
  }
  
  /**
   * Exit for createIndexes4.
   */
  public static void __ejt_i_exit_createIndexes4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitCreateIndexes4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterAggregateCollection4 with a CollectionTargetProbe target; readPrerence is
   * returned.
   */
  public static Object __ejt_i_enter_aggregateCollection4(Object target, Object readCallable, Object readPrerence)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPrerence; 
    try
    {
      return localprobe.enterAggregateCollection4
              ((CollectionTargetProbe)target, readCallable, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPrerence;
  }
  
  /**
   * Exit for aggregateCollection4.
   */
  public static void __ejt_i_exit_aggregateCollection4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitAggregateCollection4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Entry-only hook with no exit counterpart: target is cast to CollectionOperation, and param2 is
   * the value returned, as the probe produced it or as given.
   */
  public static Object __ejt_i_enter_tryNextBatch(Object target, Object param1, Object param2)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return param2; 
      
    try
    {
      return localprobe.enterTryNextBatch((CollectionOperation)target, param1, param2);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return param2;
  }
  
  /**
   * DatabaseOperation target; cde, readPrerence and reduce are passed to enterGo for observation,
   * and nothing is returned.
   */
  public static void __ejt_i_enter_go(Object target, Object cde, Object readPrerence, Object reduce)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterGo((DatabaseOperation)target, cde, readPrerence, reduce);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for go.
   */
  public static void __ejt_i_exit_go()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitGo();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Same shape as countDoc43 but forwards to enterEstimatedCount4; query is the value returned.
   */
  public static Object __ejt_i_enter_countEst43(Object target, Object cmdName, Object query)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return query;
      
    try
    {
      return localprobe.enterEstimatedCount4((CollectionTargetProbe)target, cmdName, query);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return query;
  }
  
  /**
   * Calls exitEstimatedCount4, matching the countEst43 entry.
   */
  public static void __ejt_i_exit_countEst43()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitEstimatedCount4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Tagged dropIndexes, the plural of the dropIndex hook; dropIndexOperatoin is returned.
   */
  public static Object __ejt_i_enter_otherOpAsync_dropIndexes(Object target, Object sessionCtx, Object dropIndexOperatoin)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return dropIndexOperatoin; 
      
    try
    {
      return localprobe.enterOtherOpAsync("dropIndexes", 
                      (CollectionOperation)target, sessionCtx, dropIndexOperatoin);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return dropIndexOperatoin;
  }
  
  /**
   * Shared exitOtherOpAsync for dropIndexes.
   */
  public static void __ejt_i_exit_otherOpAsync_dropIndexes()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitOtherOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Entry-only hook: the probe sees target and sessionCtx, and callback is returned, so the probe
   * may substitute it.
   */
  public static Object __ejt_i_enter_nextBatch(Object target, Object sessionCtx, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback; 
      
    try
    {
      return localprobe.enterNextBatch((CollectionOperation)target,
              sessionCtx, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * Asynchronous counterpart of findOneAndUpdate: update, the last argument, is returned, so here
   * the probe can replace it rather than just observe.
   */
  public static Object __ejt_i_enter_findOneAndUpdateAsync(Object target, Object sessionCtx, Object filter, Object update)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return update;
      
    try
    {
      return localprobe.enterFindOneAndUpdateAsync((CollectionOperation)target,
              sessionCtx, filter, update);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return update;
  }
  
  /**
   * Exit for findOneAndUpdateAsync.
   */
  public static void __ejt_i_exit_findOneAndUpdateAsync()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitFindOneAndUpdateAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterMapCollection4 with a CollectionTargetProbe target; readPerference is
   * returned.
   */
  public static Object __ejt_i_enter_mapCollection4(Object target, Object readCallable, Object readPerference)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPerference; 
    try
    {
      return localprobe.enterMapCollection4
              ((CollectionTargetProbe)target, readCallable, readPerference);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPerference;
  }
  
  /**
   * Exit for mapCollection4.
   */
  public static void __ejt_i_exit_mapCollection4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitMapCollection4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Void command hook with a CollectionOperation target and a single extra argument.
   */
  public static void __ejt_i_enter_command(Object target, Object param1)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.enterCommand((CollectionOperation)target, param1);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for command.
   */
  public static void __ejt_i_exit_command()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    
    try
    {
      localprobe.exitCommand();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous query hook, variant 1; the _0 to _3 hooks differ only in the number passed, and
   * all close through exitQueryOp.
   */
  public static void __ejt_i_enter_queryOp_1(Object target, Object retrieveOperations, Object readPrerence)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterQueryOp(1, (CollectionOperation)target, retrieveOperations, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * exitQueryOp carries no variant number, so it is the same call for every synchronous query
   * variant.
   */
  public static void __ejt_i_exit_queryOp_1()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitQueryOp();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Asynchronous insert: readPerference, the fourth argument, is returned after the probe sees
   * target, sessionCtx and insertOperation.
   */
  public static Object __ejt_i_enter_insertAsync(Object target, Object sessionCtx, Object insertOperation, Object readPerference)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readPerference; 
    try
    {
      return localprobe.enterInsertAsync((CollectionOperation)target,
              sessionCtx, insertOperation, readPerference);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readPerference;
  }
  
  /**
   * Exit for insertAsync.
   */
  public static void __ejt_i_exit_insertAsync()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitInsertAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous query hook, variant 0.
   */
  public static void __ejt_i_enter_queryOp_0(Object target, Object retrieveOperations, Object readPrerence)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterQueryOp(0, (CollectionOperation)target, retrieveOperations, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Shared exitQueryOp for variant 0.
   */
  public static void __ejt_i_exit_queryOp_0()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitQueryOp();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Void estimated-count hook: only readPrerence reaches the probe alongside the
   * CollectionOperation target.
   */
  public static void __ejt_i_enter_estimatedCount(Object target, Object readPrerence)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterEstimatedCount((CollectionOperation)target, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for estimatedCount.
   */
  public static void __ejt_i_exit_estimatedCount()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitEstimatedCount();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous find-one-and-delete; void, so param1 and param2 are only observed.
   */
  public static void __ejt_i_enter_findOneAndDelete(Object target, Object param1, Object param2)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.enterFindOneAndDelete((CollectionOperation)target, param1, param2);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for findOneAndDelete.
   */
  public static void __ejt_i_exit_findOneAndDelete()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitFindOneAndDelete();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterRenameCollection4; namespace is the value returned, unchanged when no probe
   * is installed or the call fails.
   */
  public static Object __ejt_i_enter_renameCollection4(Object target, Object readCallable, Object namespace)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return namespace; 
    try
    {
      return localprobe.enterRenameCollection4((CollectionTargetProbe)target,
              readCallable, namespace);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return namespace;
  }
  
  /**
   * Exit for renameCollection4.
   */
  public static void __ejt_i_exit_renameCollection4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitRenameCollection4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Tagged drop via enterDbOpAsync. otherOpAsync_drop passes the same name to enterOtherOpAsync,
   * so the two drop hooks are told apart by which probe method runs, not by the string.
   */
  public static Object __ejt_i_enter_dbOpAsync_drop(Object target, Object sessionCtx, Object callback)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return callback;
      
    try
    {
      return localprobe.enterDbOpAsync("drop", 
              (CollectionOperation)target, sessionCtx, callback);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return callback;
  }
  
  /**
   * Shared exitDbOpAsync for drop.
   */
  public static void __ejt_i_exit_dbOpAsync_drop()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    
    try
    {
      localprobe.exitDbOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous query hook, variant 3.
   */
  public static void __ejt_i_enter_queryOp_3(Object target, Object retrieveOperations, Object readPrerence)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterQueryOp(3, (CollectionOperation)target, retrieveOperations, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Shared exitQueryOp for variant 3.
   */
  public static void __ejt_i_exit_queryOp_3()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    
    try
    {
      localprobe.exitQueryOp();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Tagged drop via enterOtherOpAsync; the third parameter, named renameCollectionOperation, is
   * what is returned.
   */
  public static Object __ejt_i_enter_otherOpAsync_drop(Object target, Object sessionCtx, Object renameCollectionOperation)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return renameCollectionOperation;
      
    try
    {
      return localprobe.enterOtherOpAsync("drop",
              (CollectionOperation)target, sessionCtx, renameCollectionOperation);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return renameCollectionOperation;
  }
  
  /**
   * Shared exitOtherOpAsync for the drop entry above.
   */
  public static void __ejt_i_exit_otherOpAsync_drop()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitOtherOpAsync();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Synchronous query hook, variant 2.
   */
  public static void __ejt_i_enter_queryOp_2(Object target, Object retrieveOperations, Object readPrerence)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterQueryOp(2, (CollectionOperation)target, retrieveOperations, readPrerence);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Shared exitQueryOp for variant 2.
   */
  public static void __ejt_i_exit_queryOp_2()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
      
    try
    {
      localprobe.exitQueryOp();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterAggregate4 with a CollectionTargetProbe target, unlike the void aggregate
   * hook, which uses CollectionOperation; param2 is returned.
   */
  public static Object __ejt_i_enter_aggregate4(Object target, Object param1, Object param2)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return param2; 
      
    try
    {
      return localprobe.enterAggregate4((CollectionTargetProbe)target, param1, param2);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return param2;
  }
  
  /**
   * Exit for aggregate4.
   */
  public static void __ejt_i_exit_aggregate4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitAggregate4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterMapReduceToCollection with a CollectionOperation target; readerSource is
   * returned as the probe produced it or unchanged.
   */
  public static Object __ejt_i_enter_mrToCollection(Object target, Object sessionCtx, Object readerSource)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return readerSource; 
    try
    {
      return localprobe.enterMapReduceToCollection((CollectionOperation)target,
              sessionCtx, readerSource);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return readerSource;
  }
  
  /**
   * Calls exitMapReduceToCollection, matching the mrToCollection entry.
   */
  public static void __ejt_i_exit_mrToCollection()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitMapReduceToCollection();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Only single-argument hook, with no exit counterpart: cursor goes to closeCursor uncast, so any
   * object reaches the probe.
   */
  public static void __ejt_i_enter_closeCursor(Object cursor)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.closeCursor(cursor);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * param2 is a primitive boolean, so unlike the Object parameters it cannot be null; it reaches
   * enterFindAndModify as is.
   */
  public static void __ejt_i_enter_findAndModify(Object target, Object sessionCtx, Object findAndModifyOperation, boolean param2)
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.enterFindAndModify((CollectionOperation)target, sessionCtx, findAndModifyOperation, param2);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for findAndModify.
   */
  public static void __ejt_i_exit_findAndModify()
    throws Throwable
  {
    AbstractMongoProbe localprobe = probe;
    if (localprobe == null) return;
      
    try
    {
      localprobe.exitFindAndModify();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Exit for the bulkAsync4 operation whose enter hook follows; it calls exitBulkAsync4 on
   * whatever probe is installed at this moment.
   */
  public static void __ejt_i_exit_bulkAsync4()
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return; 
    try
    {
      localprobe.exitBulkAsync4();
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
  }
  
  /**
   * Forwards to enterBulkAsync4 with a CollectionTargetProbe target; queryOpr is passed along, and
   * insertOperation is returned, as the probe produced it or unchanged.
   */
  public static Object __ejt_i_enter_bulkAsync4(Object target, Object queryOpr, Object insertOperation)
    throws Throwable
  {
    MongoOperationProbe localprobe = probe;
    if (localprobe == null) return insertOperation; 
    try
    {
      return localprobe.enterBulkAsync4
              ((CollectionTargetProbe)target, queryOpr, insertOperation);
    }
    catch (Throwable callee_ex)
    {
      localprobe.handleThrowable(callee_ex);
    }
    return insertOperation;
  }
}

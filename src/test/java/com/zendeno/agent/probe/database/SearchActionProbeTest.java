/*
 * Checks the search probe's PM3Callee hooks. A search is described as "index: query" and typed
 * "Search", and an action ended by its exception hook is recorded as failed. With the probe off,
 * PM3Callee.probe is null and the hooks record nothing.
 */
package com.zendeno.agent.probe.database;

import com.zendeno.agent.Probes;
import com.zendeno.agent.callee.PM3Callee;
import com.zendeno.agent.probe.g.ContextImpl;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SearchActionProbeTest {

    @Test
    void timesSearchesAndFailedActions() throws Throwable {
        ContextImpl context = Probes.on("builtin.SearchActionProbe");
        PM3Callee.__ejt_i_enter_search("index1", "match title:x");
        PM3Callee.__ejt_i_exit_search();
        // An action has no index, so its description is the action text alone.
        PM3Callee.__ejt_i_enter_action("bulk 3");
        // Ending through the exception hook marks the event failed.
        PM3Callee.__ejt_i_exception_action();
        assertEquals(List.of("index1: match title:x", "bulk 3"), Probes.descriptions(context));
        assertEquals("Search", context.events.get(0).eventType);
        assertFalse(context.events.get(0).failed);
        assertTrue(context.events.get(1).failed);
    }

    @Test
    void hooksDoNothingWhileOff() throws Throwable {
        ContextImpl context = Probes.on("builtin.SearchActionProbe");
        Probes.off("builtin.SearchActionProbe");
        // Switching off clears the static probe field, so the hooks below have nothing to record
        // into.
        assertNull(PM3Callee.probe);
        PM3Callee.__ejt_i_enter_search("index1", "q");
        PM3Callee.__ejt_i_exit_search();
        assertEquals(0, context.events.size());
    }
}

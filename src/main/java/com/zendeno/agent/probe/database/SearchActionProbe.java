/*
 * Times searches and actions: each enter hook begins an event, its exit hook ends it with false
 * and its exception hook with true; a search is described as target, colon, request.
 */
package com.zendeno.agent.probe.database;

import com.zendeno.agent.probe.BaseProbe;

/**
 * The search probe, builtin.SearchActionProbe: times search requests and actions.
 */
public class SearchActionProbe extends BaseProbe {

    public SearchActionProbe() {
        super(true);
    }

    public void enterSearch(Object target, Object request) {
        begin("Search", target + ": " + request);
    }

    public void exitSearch() {
        end(false);
    }

    public void onSearchException() {
        end(true);
    }

    public void enterAction(Object action) {
        begin("Action", String.valueOf(action));
    }

    public void exitAction() {
        end(false);
    }

    public void onActionException() {
        end(true);
    }
}

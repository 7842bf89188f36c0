/*
 * Records WebLogic and JBoss remote calls as begun and ended operations of this probe. Lookups,
 * client sends and server dispatches begin on their enter hook and end, not failed, on the
 * matching exit hook, while a message write is a single event. Client and server operations share
 * the CLIENT and SERVER labels on both platforms.
 */
package com.zendeno.agent.probe.remoting;

import com.zendeno.agent.probe.BaseProbe;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Remote calls on WebLogic and JBoss: client sends, server dispatch and lookups. Calls made inside a lookup
 * are part of it.
 */
public class RemoteProbe extends BaseProbe {

    /**
     * Shared by the WebLogic and JBoss hooks, so both are recorded under one label.
     */
    private static final String CLIENT = "remoteCall";
    private static final String SERVER = "remoteDispatch";

    /**
     * A JBoss EJB invocation.
     */
    public interface ClientContext {

        Method getInvokedMethod();
    }

    /**
     * A WebLogic inbound request or connection.
     */
    public interface ServerContext {

        String getRemoteAddress();
    }

    public RemoteProbe() {
        super(true);
    }

    private static String describe(ClientContext context) {
        // A method bar declared in com.example.Foo gives "com.example.Foo.bar".
        Method method = context.getInvokedMethod();
        return method.getDeclaringClass().getName() + "." + method.getName();
    }

    public void enterWlLookup() {
        begin("lookup", "WebLogic");
    }

    public void exitWlLookup() {
        end(false);
    }

    public void enterClientSend(String name, Class<?> clazz) {
        // Described as the class name, a dot and the method name that the woven code passes.
        begin(CLIENT, clazz.getName() + "." + name);
    }

    public void exitClientSend() {
        end(false);
    }

    public void enterWlServer(ServerContext context, Object obj2) {
        begin(SERVER, context.getRemoteAddress());
    }

    public void exitWlServer() {
        end(false);
    }

    /**
     * A message written to the peer of a connection.
     */
    public void enterWlWriteMsgAbbrevs(ServerContext context, Object obj2) {
        // An event, not begin, so no exit hook pairs with it.
        event("message", context.getRemoteAddress());
    }

    public void enterJbClient(ClientContext context, Object obj2) {
        begin(CLIENT, describe(context));
    }

    public void exitJbClient() {
        end(false);
    }

    public void enterJbClient11(ClientContext context, Object obj2) {
        // Same label and description as enterJbClient.
        enterJbClient(context, obj2);
    }

    public void exitJbClient11() {
        end(false);
    }

    public void enterJbServer(Object[] obj) {
        // The arguments are rendered by Arrays.toString, so ["a", 1] gives "[a, 1]" and a null
        // array gives "null".
        begin(SERVER, Arrays.toString(obj));
    }

    public void exitJbServer() {
        end(false);
    }

    public void enterJbServer11(ClientContext context, Object obj2) {
        // Unlike enterJbServer, this describes the invoked method, as a JBoss client call does.
        begin(SERVER, describe(context));
    }

    public void exitJbServer11() {
        end(false);
    }
}

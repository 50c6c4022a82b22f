/*
 * Contract through which RPCProvider hands a resolved method, target object and arguments to a
 * custom invoker.
 */
package valdaren.server;

import java.lang.reflect.Method;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

public interface ServiceProvider {
    
    public Object
        invokeMethod(
            SOAPMessageContext ctx,
            Method theMethod,
            Object targetOb,
            Object[] params);
}

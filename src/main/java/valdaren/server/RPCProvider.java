/*
 * Keeps one service object per service name in three parallel vectors: serviceNames, serviceClass
 * and lifecycle, which holds "I" when the class implements javax.xml.rpc.server.ServiceLifecycle
 * and "N" otherwise. runService builds the object on the first call for a name and calls its
 * init(null) when it is a lifecycle class. The method is then invoked directly for provider
 * "JAVA:RPC", or else through a ServiceProvider class named by the service. Services typed
 * "Request" lose their object after each call, and destroy ends all objects at once.
 */
package valdaren.server;

import valdaren.deployment.Service;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

/**
 * The <code>RPCProvider</code> class
 */
public class RPCProvider  {

    private java.util.HashMap objectsForApplicationScope = new HashMap();
    private Vector serviceNames = new Vector();
    private Vector serviceClass = new Vector();
    private Vector lifecycle=new Vector();

    public Object invokeMethod(SOAPMessageContext ctx,Method method,Object ob,Object[] params)
    throws Exception
    {
        try {
            // Exceptions thrown inside the target method arrive wrapped in
            // InvocationTargetException; they are logged and rethrown unchanged.
            return method.invoke(ob ,params);
        } catch (Exception ref1) {
            ref1.printStackTrace();
            System.out.println("Error in Invoke method" +method.getName() +
            " Param " + params.toString() +" service class is " + ob.getClass().getName());
            throw ref1;
        }
    }

        /**
     * <code>runService</code> method
     *
     * @param ctx a <code>SOAPMessageContext</code> value
     * @param className a <code>String</code> value
     * @param methodName a <code>String</code> value
     * @param paramClasses a <code>Class[]</code> value
     * @param params an <code>Object[]</code> value
     * @param service a <code>Service</code> value
     * @return an <code>Object</code> value
     * @exception Exception if the class, the method or its call fails
     */
    public Object runService( SOAPMessageContext ctx,
    String className,
    String methodName,Class[] paramClasses,Object[] params,Service service)
    throws Exception
    {
        Object o=null;
        try {
            Object objectService=null;
            boolean is_service_lifecycle=false;
            // Instances are keyed by service name, not class name, so two services on one class
            // get separate objects.
            if(serviceNames.indexOf(service.getServiceName())==-1){//I HAVE TO CREATE THE CLASS
                Class ck = Class.forName(className);
                objectService=ck.newInstance();
                Class[] classes=ck.getInterfaces();
                if(classes!=null){
                    for(int i=0;(!is_service_lifecycle)&&i<classes.length;i++){
                        if(classes[i]!=null)
                            if(classes[i].getName().equals("javax.xml.rpc.server.ServiceLifecycle"))
                                is_service_lifecycle=true;
                    }
                    if(is_service_lifecycle){
                        lifecycle.add("I");
                        //The class is lifecycle. I must call the init method
                        Method m_init=objectService.getClass().
                        getMethod("init", new Class [] {Object.class});
                        // init receives null as its context argument.
                        m_init.invoke(objectService, new Object [] {null});
                    }else{
                        lifecycle.add("N");
                    }
                }else{
                    System.out.println("getClasses has return null");
                }
                serviceClass.addElement(objectService);
                serviceNames.addElement(service.getServiceName());
            }else{
                // Later calls reuse the cached object, so state kept in it persists between calls
                // within this provider.
                objectService=serviceClass.elementAt(
                serviceNames.indexOf(service.getServiceName()));
            }
            try {
                Method method =
                objectService.getClass().getMethod(methodName,paramClasses);
                if(service.getServiceProvider().equals("JAVA:RPC")){
                    o=invokeMethod(ctx,method,objectService,params);
                }else{
                    //Here I call the user class for obtain serviceProvider
                    System.out.println(service.getServiceProvider()+" is used");
                    Class k;
                    // A new instance of the named ServiceProvider class is made on every call.
                    ServiceProvider objectProvider =
                    (ServiceProvider) (k = Class.forName(service.getServiceProvider())).newInstance() ;
                    o = objectProvider.invokeMethod(ctx,method,objectService,params);
                    //now for help garbage collector
                    k = null;
                    objectProvider = null;
                    System.gc();
                }
            } finally {
                // Runs even when the invocation throws, so a request-scoped object is still
                // removed.
                if(service.getServiceType()!=null &&
                service.getServiceType().equals("Request")){
                    //Destroy the Service Class
                    Method this_destroy=null;
                    if(is_service_lifecycle){
                         this_destroy=
                        serviceClass.elementAt(serviceNames.indexOf(service.getServiceName())).getClass().getMethod("destroy");
                        if(this_destroy!=null)
                            this_destroy.invoke(serviceClass.
                                elementAt(serviceNames.indexOf(service.getServiceName())));
                    }
                    // Both removals look up the index through serviceNames, so they must come
                    // before the name itself is removed, which would make that lookup return -1.
                    serviceClass.removeElementAt(serviceNames.indexOf(service.getServiceName()));
                    lifecycle.removeElementAt(serviceNames.indexOf(service.getServiceName()));
                    serviceNames.removeElement(service.getServiceName());
                }
            }
            return o;
        } catch (Exception ex) {
            System.out.println("Error in invok " + methodName +
            " under " + className + " class for cause ");
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * <code>destroy</code> method
     *
     */
    public void destroy(){

        try{
            for(int i=0;i<serviceClass.size();i++){
                // Only entries flagged "I" get their destroy method called.
                if(((String)lifecycle.elementAt(i)).equals("I")){
                    //calll destroy method
                    Method method=serviceClass.elementAt(i).getClass().getMethod("destroy");
                    if(method!=null)
                        if(serviceClass.elementAt(i)!=null)
                            method.invoke(serviceClass.elementAt(i));
                }
            }
            // An exception from any destroy call jumps to the catch and leaves the three vectors
            // as they were.
            serviceClass.removeAllElements();
            lifecycle.removeAllElements();
            serviceNames.removeAllElements();
        }catch(Exception ex){
            System.out.println("Error in destroy RPCProvider");
            ex.printStackTrace();
        }
    }
}

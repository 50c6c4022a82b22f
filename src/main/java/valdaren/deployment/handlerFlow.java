package valdaren.deployment;

import valdaren.xml.rpc.handler.HandlerInfo2;

import java.util.Iterator;
import java.util.Vector;

/**
 * The handlers of a chain and the names of those it calls, in order, on request and on response.
 */
public class handlerFlow {
	Vector handlers=new Vector();
	Vector requestFlow=new Vector();
	Vector responseFlow=new Vector();
	public void addHandler(HandlerInfo2 handler){
		handlers.addElement(handler);
	}
	public Iterator getHandlers(){
		return handlers.iterator();
	}
	public void addRequestFlow(String handlerName){
		requestFlow.addElement(handlerName);
	}
	public Iterator getRequestFlow(){
		return requestFlow.iterator();
	}
	public void addResponseFlow(String handlerName){
		responseFlow.addElement(handlerName);
	}
	public Iterator getResponseFlow(){
		return responseFlow.iterator();
	}
}

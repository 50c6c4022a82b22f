/*
 * Runs JAX-RPC handlers in the order the handler flow names them. Instances are held in the chain
 * itself, with their names at the same indexes in handlersNames. init must come first with the
 * flow under "handlerFlow", because both handle methods read it. Request and response processing
 * build the handlers on first use, then call each named handler in turn and stop at the first that
 * returns false. destroy clears the instances, so the next call builds them again.
 */
package valdaren.xml.rpc.handler;

import valdaren.deployment.handlerFlow;

import java.util.Vector;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.MessageContext;

public class HandlerChainImpl extends Vector implements HandlerChain{	
	String[] roles;
	Vector handlersNames = new Vector();
	handlerFlow flow ;
	public void destroy(){
		for(int i=0;i<super.size();i++){
			((Handler)super.get(i)).destroy();
		}
		super.removeAllElements();
		handlersNames.removeAllElements();
	}
	public String[] getRoles(){
		return roles;
	}
	public boolean handleFault(MessageContext ctx){
		// Faults are not passed to any handler; processing always continues.
		return true;
	}
	public boolean handleRequest(MessageContext ctx){
		try{
			// Handlers are created lazily on first use and reused afterwards. If one fails, the
			// ones built so far are destroyed, so the next request builds the list again.
			if(super.isEmpty()){
				java.util.Iterator it=flow.getHandlers();
				while(it.hasNext()){
					HandlerInfo2 info=(HandlerInfo2)it.next();
					Handler handler=(Handler)info.getHandlerClass().newInstance();
					handler.init(info);
					super.addElement(handler);
					handlersNames.addElement(info.getHandlerName());
				}
			}
		}catch(Exception e){
			destroy();
			throw new JAXRPCException(e);
		}
		java.util.Iterator it=flow.getRequestFlow();
		while(it.hasNext()){
			String handlerName=(String)it.next();
			// A name in the flow with no built handler gives index -1, so elementAt throws. A name
			// listed twice runs its handler twice.
			if(!((Handler)super.elementAt(handlersNames.indexOf(handlerName))).handleRequest(ctx))
				return false;
		}
		return true;
	}
	public boolean handleResponse(MessageContext ctx){
		try{
			// This is the same lazy build as in handleRequest; whichever method runs first creates
			// the handlers both use.
			if(super.isEmpty()){
				java.util.Iterator it=flow.getHandlers();
				while(it.hasNext()){
					HandlerInfo2 info=(HandlerInfo2)it.next();
					Handler handler=(Handler)info.getHandlerClass().newInstance();
					handler.init(info);
					super.addElement(handler);
					handlersNames.addElement(info.getHandlerName());
				}
			}
		}catch(Exception e){
			destroy();
			throw new JAXRPCException(e);
		}
		java.util.Iterator it=flow.getResponseFlow();
		while(it.hasNext()){
			String handlerName=(String)it.next();
			if(!((Handler)super.elementAt(handlersNames.indexOf(handlerName))).handleResponse(ctx))
				return false;
		}
		return true;
	}
	public void init(java.util.Map a){
		flow=(handlerFlow)a.get("handlerFlow");
	}
	public void setRoles(String[] s){
		roles=s;
	}
}

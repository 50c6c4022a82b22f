/*
 * Extends HandlerInfo with a handler name and an ordered list of parameter objects. Each parameter
 * is also copied as a name-value entry into the handler config map.
 */
package valdaren.xml.rpc.handler;

import valdaren.deployment.parameter;

import java.util.Vector;

import javax.xml.rpc.handler.HandlerInfo;

public class HandlerInfo2 extends HandlerInfo{
	String HandlerName;
	Vector parameters=new Vector();
	public void setHandlerName(String handlerName){
		HandlerName=handlerName;
	}
	public String getHandlerName(){
		return HandlerName;
	}
	public void addParameter(String name,String value){
		parameter p=new parameter();
		p.set(name,value);
		// A repeated name overwrites its value in the config map, while the list keeps both
		// entries.
		super.getHandlerConfig().put(p.getName(),p.getValue());
		parameters.addElement(p);
	}
	public void AddParameter(parameter p){
		super.getHandlerConfig().put(p.getName(),p.getValue());
		parameters.addElement(p);
	}
	public java.util.Iterator getParameters(){
		return parameters.iterator();
	}
}

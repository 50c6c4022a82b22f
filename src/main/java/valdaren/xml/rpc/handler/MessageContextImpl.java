/*
 * Holds message properties as two aligned lists of names and values, searched linearly with
 * equals. Each name appears once. getProperty returns null both for a missing name and for one
 * stored with a null value.
 */
package valdaren.xml.rpc.handler;

import java.util.Vector;

import javax.xml.rpc.handler.MessageContext;

public class MessageContextImpl implements MessageContext{
	Vector propertyNames=new Vector(10);
	Vector propertyValues=new Vector(10);
	public boolean containsProperty(String s){
		return (propertyNames.indexOf(s)!=-1);
	}
	public Object getProperty(String s){
		if(propertyNames.indexOf(s)!=-1)
			return propertyValues.elementAt(propertyNames.indexOf(s));
		else
			return null;
	}
	public java.util.Iterator getPropertyNames(){
		return propertyNames.iterator();
	}
	public void removeProperty(String s){
		if(propertyNames.indexOf(s)!=-1){
			// The value is removed first, while the name still yields its index; removing the name
			// first would leave nothing to look it up by.
			propertyValues.removeElementAt(propertyNames.indexOf(s));
			propertyNames.removeElementAt(propertyNames.indexOf(s));
		}
	}
	/**
	 * A name already set has its value replaced; a new name is added at the end.
	 */
	public void setProperty(String s,Object o){
		if(propertyNames.indexOf(s)!=-1){
			propertyValues.setElementAt(o,propertyNames.indexOf(s));
			return;
		}
		propertyNames.addElement(s);
		propertyValues.addElement(o);
	}
}

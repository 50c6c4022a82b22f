/*
 * Stores handler chain entries against port names in two aligned lists. Setting a chain appends
 * its items, so repeated calls for one port add up rather than replace.
 */
package valdaren.xml.rpc.handler;

import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerRegistry;

public class HandlerRegistryImpl implements HandlerRegistry{
	Vector chains=new Vector();
	Vector portNames=new Vector();
	public java.util.List getHandlerChain(QName portName){
		Vector results=new Vector();
		for(int i=0;i<portNames.size();i++){
			QName name=(QName)portNames.elementAt(i);
			if(name.equals(portName))
				results.addElement(chains.elementAt(i));
		}
		// A port with no entries yields null instead of an empty list.
		if(results.size()!=0)
			return results.subList(0,results.size());
		else
			return null;
	}
	public void setHandlerChain(QName portName,java.util.List chain){
		for(int i=0;i<chain.size();i++){
			portNames.addElement(portName);
			chains.addElement(chain.get(i));
		}
	}
}

package valdaren.deployment;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * An operation of a service: its qualified name, the Java method that runs it, its return type
 * (null when none) and its parameters in declared order.
 */
public class Operation {
	String name;
	QName qName;
	QName returnType;
	Vector parameters=new Vector();
	public Operation(String name,QName qName,QName returnType){
		this.name=name;
		this.qName=qName;
		this.returnType=returnType;
	}
	public String getName(){
		return name;
	}
	public QName getQName(){
		return qName;
	}
	public QName getReturnType(){
		return returnType;
	}
	public void addParameter(parameterOperation p){
		parameters.addElement(p);
	}
	public int getNParameters(){
		return parameters.size();
	}
	public Iterator getParameters(){
		return parameters.iterator();
	}
}

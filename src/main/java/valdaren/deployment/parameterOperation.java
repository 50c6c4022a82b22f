package valdaren.deployment;

import javax.xml.namespace.QName;

/**
 * A parameter of an operation: its name, XML type and mode (IN, OUT or INOUT).
 */
public class parameterOperation {
	String name;
	QName qName;
	String mode;
	public parameterOperation(String name,QName qName,String mode){
		this.name=name;
		this.qName=qName;
		this.mode=mode;
	}
	public String getName(){
		return name;
	}
	public QName getQName(){
		return qName;
	}
	public String getMode(){
		return mode;
	}
}

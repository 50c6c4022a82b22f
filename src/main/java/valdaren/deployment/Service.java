package valdaren.deployment;

import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * A deployed service: its name, scope type (Session, Request or none), provider (JAVA:RPC or a
 * ServiceProvider class name), parameters, operations and the Java classes of its XML types.
 */
public class Service {
	String serviceName;
	String serviceType;
	String serviceProvider="JAVA:RPC";
	Vector parameters=new Vector();
	Vector operations=new Vector();
	/**
	 * Parallel: entry i of typeMappingXMLTypes is the XML type of the class named at i.
	 */
	Vector typeMappingXMLTypes=new Vector();
	Vector typeMappingClassNames=new Vector();

	public void setServiceName(String serviceName){
		this.serviceName=serviceName;
	}
	public String getServiceName(){
		return serviceName;
	}
	public void setServiceType(String serviceType){
		this.serviceType=serviceType;
	}
	public String getServiceType(){
		return serviceType;
	}
	public void setServiceProvider(String serviceProvider){
		this.serviceProvider=serviceProvider;
	}
	public String getServiceProvider(){
		return serviceProvider;
	}
	public void addParameter(parameter p){
		parameters.addElement(p);
	}
	public String getParameterValue(String name){
		for(int i=0;i<parameters.size();i++){
			parameter p=(parameter)parameters.elementAt(i);
			if(p.getName().equals(name))
				return p.getValue();
		}
		return null;
	}
	public void addOperation(Operation operation){
		operations.addElement(operation);
	}
	public Operation getOperation(QName qName){
		for(int i=0;i<operations.size();i++){
			Operation operation=(Operation)operations.elementAt(i);
			if(operation.getQName().equals(qName))
				return operation;
		}
		return null;
	}
	/**
	 * Records the Java class of an XML type; the factory names and the encoding style are not
	 * kept.
	 */
	public void addTypeMapping(String xmlLocalName,String xmlNamespace,String javaClassName,
			String serializerFactory,String deserializerFactory,String encodingStyle){
		typeMappingXMLTypes.addElement(new QName(xmlNamespace,xmlLocalName));
		typeMappingClassNames.addElement(javaClassName);
	}
	/**
	 * The class recorded for the XML type, or null.
	 */
	public Class getJavaClass(QName xmlType){
		int pos=typeMappingXMLTypes.indexOf(xmlType);
		try{
			return pos==-1?null:Class.forName((String)typeMappingClassNames.elementAt(pos));
		}catch(ClassNotFoundException e){
			return null;
		}
	}
}

/*
 * Parses the descriptor in one SAX pass, keeping the innermost open service, operation, handler
 * and handler flow in fields that each start tag sets and the matching end tag clears. Nested
 * elements find their owner through these fields, so operations and type mappings must sit inside
 * a service and handlers inside a handler flow.
 */
package valdaren.deployment;

import valdaren.xml.rpc.encoding.DeserializerComplexType;
import valdaren.xml.rpc.encoding.DeserializerFactoryImpl;
import valdaren.xml.rpc.encoding.SerializerComplexTypeFactory;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.HandlerChainImpl;
import valdaren.xml.rpc.handler.HandlerInfo2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerRegistry;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the deployment descriptor into deployedServices. Each type mapping is recorded on its
 * service and registered in the server's registry with the complex-type factories; each handler
 * flow becomes a HandlerChainImpl registered under its name ("*" for all services) or under the
 * name of the service it stands in.
 */
public class DeploymentReader extends DefaultHandler {

	deployedServices services;
	TypeMappingRegistryImpl typeRegistry;
	HandlerRegistry handlerRegistry;

	/**
	 * The element being built for each open tag, or null once its end tag is seen; flow and
	 * flowName stay set until the next handlerFlow starts.
	 */
	Service service;
	Operation operation;
	handlerFlow flow;
	String flowName;
	HandlerInfo2 handler;
	/**
	 * Text of the most recently opened element, read by endElement for the requestFlow and
	 * responseFlow names.
	 */
	StringBuffer text=new StringBuffer();

	public DeploymentReader(deployedServices services,TypeMappingRegistryImpl typeRegistry,HandlerRegistry handlerRegistry){
		this.services=services;
		this.typeRegistry=typeRegistry;
		this.handlerRegistry=handlerRegistry;
	}

	public void read(InputStream is) throws Exception{
		SAXParser parser=new SAXParser();
		// A descriptor with a DOCTYPE declaration fails to parse, so no DTD or external entity is
		// read.
		parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
		parser.setContentHandler(this);
		parser.parse(new InputSource(is));
	}

	public void startElement(String uri,String localName,String qName,Attributes atts) throws SAXException{
		// Reset on every start tag, so the text seen at an end tag is only what followed the last
		// opened element.
		text.setLength(0);
		try{
			if(localName.equals("service")){
				service=new Service();
				service.setServiceName(atts.getValue("name"));
				service.setServiceType(atts.getValue("type"));
				if(atts.getValue("provider")!=null)
					service.setServiceProvider(atts.getValue("provider"));
				services.addService(service);
			}else if(localName.equals("operation")){
				String returnType=atts.getValue("returnType");
				operation=new Operation(atts.getValue("name"),QName.valueOf(atts.getValue("qname")),
						returnType==null?null:QName.valueOf(returnType));
				service.addOperation(operation);
			}else if(localName.equals("parameter")){
				String mode=atts.getValue("mode");
				// A parameter belongs to the innermost open owner: a handler gets a name and
				// value, an operation gets a typed parameter whose mode defaults to IN, and
				// otherwise the service gets a name and value.
				if(handler!=null)
					handler.addParameter(atts.getValue("name"),atts.getValue("value"));
				else if(operation!=null)
					operation.addParameter(new parameterOperation(atts.getValue("name"),
							QName.valueOf(atts.getValue("type")),mode==null?"IN":mode));
				else{
					parameter p=new parameter();
					p.set(atts.getValue("name"),atts.getValue("value"));
					service.addParameter(p);
				}
			}else if(localName.equals("typeMapping")){
				QName xmlType=QName.valueOf(atts.getValue("qname"));
				Class javaType=Class.forName(atts.getValue("type"));
				// QName.valueOf reads the "{namespace}local" form, so "{urn:a}Point" is recorded
				// as local part Point in namespace urn:a.
				service.addTypeMapping(xmlType.getLocalPart(),xmlType.getNamespaceURI(),javaType.getName(),"","","");
				// Registering in the server's registry lets elements of this XML type be read and
				// written with the complex-type factories for the loaded class.
				typeRegistry.registerTypeMapping(javaType,xmlType,new SerializerComplexTypeFactory(javaType,xmlType),
						new DeserializerFactoryImpl(new DeserializerComplexType(javaType,xmlType)));
			}else if(localName.equals("handlerFlow")){
				flow=new handlerFlow();
				// Inside a service the chain is keyed by the service's name, and any name
				// attribute on the flow is ignored.
				flowName=service==null?atts.getValue("name"):service.getServiceName();
			}else if(localName.equals("handler")){
				handler=new HandlerInfo2();
				handler.setHandlerName(atts.getValue("name"));
				handler.setHandlerClass(Class.forName(atts.getValue("class")));
				flow.addHandler(handler);
			}
		}catch(ClassNotFoundException e){
			throw new SAXException("Class not found: "+e.getMessage(),e);
		}
	}

	public void characters(char[] ch,int start,int length){
		text.append(ch,start,length);
	}

	public void endElement(String uri,String localName,String qName){
		if(localName.equals("service"))
			service=null;
		else if(localName.equals("operation"))
			operation=null;
		else if(localName.equals("handler"))
			handler=null;
		else if(localName.equals("requestFlow"))
			flow.addRequestFlow(text.toString().trim());
		else if(localName.equals("responseFlow"))
			flow.addResponseFlow(text.toString().trim());
		else if(localName.equals("handlerFlow")){
			HandlerChainImpl chain=new HandlerChainImpl();
			Map config=new HashMap();
			config.put("handlerFlow",flow);
			chain.init(config);
			Vector chains=new Vector();
			chains.addElement(chain);
			// The single chain is keyed by a QName with no namespace, so a flowName of Calculator
			// gives the local part Calculator.
			handlerRegistry.setHandlerChain(QName.valueOf(flowName),chains);
		}
	}
}

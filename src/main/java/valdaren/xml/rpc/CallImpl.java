package valdaren.xml.rpc;

import valdaren.GlobalManagingClient;
import valdaren.deployment.Service;
import valdaren.util.ListImpl;
import valdaren.util.MapImpl;
import valdaren.util.log;
import valdaren.xml.rpc.encoding.DeserializerBase;
import valdaren.xml.rpc.encoding.Reference;
import valdaren.xml.rpc.encoding.SerializerBase;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.soap.SOAPMessageContextImpl;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPBodyElementImpl;
import valdaren.xml.soap.SOAPBodyImpl;
import valdaren.xml.soap.SOAPConnectionImpl;
import valdaren.xml.soap.SOAPEnvelopeImpl;
import valdaren.xml.soap.SOAPFaultImpl;
import valdaren.xml.soap.SOAPMessageImpl;
import valdaren.xml.soap.SOAPPartImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.HandlerRegistry;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.SOAPElement;

/**
 * The <code>CallImpl</code> should provide a generic mechanism for dynamic invocation
 * @see Call
 */
public class CallImpl implements Call{
	/**
	 * parameters sent by the client
	 */
	Vector parametersName = new Vector() ; 
	/**
	 * These vectors are kept parallel: index i in parametersName, parametersXMLType,
	 * parametersJAVAType and parametersMode all describe the same parameter, so every add or
	 * remove must touch each of them together.
	 */
	Vector parametersXMLType = new Vector(30);
	Vector parameterPrefixs = new Vector(30);
	Vector parametersJAVAType = new Vector(30); 
	Vector parametersMode = new Vector(30);
	/**
	 * return sent by the server
	 */
	QName returnXMLType;
	Class returnJAVAType;
	/**
	 * output values
	 */
	Vector outputValues = new Vector(30);
	Object result=null ;
	
	//endpoint and operation to invoke
	String endPoint;
	QName operationName ;
	QName portType;
	
	SOAPConnectionImpl sOAPConnection = new SOAPConnectionImpl();
	TypeMappingRegistryImpl typeRegistry = new TypeMappingRegistryImpl();
	TypeMapping typeMapping;
	DeserializerFactory    deserializerFactory;
	SerializerFactory	   serializerFactory ;
	DeserializerBase       deserializer;
	SerializerBase         serializer;
	Service   service= new Service();
    
	//property constants
    public final static String USERNAME_PROPERTY="javax.xml.rpc.security.auth.username";
    public final static String PASSWORD_PROPERTY="javax.xml.rpc.security.auth.password";
	public final static String OPERATION_STYLE_PROPERTY="javax.xml.rpc.soap.operation.style";
	public final static String SOAPACTION_USE_PROPERTY="javax.xml.rpc.soap.http.soapaction.use";
	public final static String SOAPACTION_URI_PROPERTY="javax.xml.rpc.soap.http.soapaction.uri";
	public final static String ENCODINGSTYLE_URI_PROPERTY="javax.xml.rpc.encodingstyle.namespace.uri";
	public final static String SESSION_MAINTAIN_PROPERTY="javax.xml.rpc.session.maintain";
	
	/**
	 * Not implemented; always returns true.
	 */
	public boolean isParameterAndReturnSpecRequired(QName operationName) 
	{
		return true;
	}
	
	/**
	 * Adds a parameter type and mode for a specific operation.
	 * 
	 * @param parameterName	-	name of the parameter
	 * @param xmlType		-   XML type of the parameter
	 * @param parameterMode	-	is for IN, OUT, INOUT
	 */
	public void addParameter(String parameterName, QName xmlType, ParameterMode parameterMode)
	{
		parametersName.addElement(parameterName);
		parametersXMLType.addElement(xmlType);
		// A null placeholder keeps parametersJAVAType the same length as the other parameter
		// vectors, so later index lookups still line up.
		parametersJAVAType.addElement(null);
		parametersMode.addElement(parameterMode);
	}
	
	/**
	 * Adds a parameter type and mode for a specific operation.
	 * 
	 * @param parameterName	-	name of the parameter
	 * @param xmlType		-   XML type of the parameter
	 * @param jAVAType      - Java type of the parameter
	 * @param parameterMode	-	is for IN, OUT, INOUT 
	 */
	public void addParameter(String parameterName, QName xmlType, Class jAVAType, ParameterMode parameterMode) 
	{
		parametersName.addElement(parameterName);
		parametersXMLType.addElement(xmlType);
		parametersJAVAType.addElement(jAVAType);
		parametersMode.addElement(parameterMode);
	}
    
    /**
     * Gets the XML type of a parameter at runtime.
     * 
     * Parameters are required to be registered before the call can be invoked. 
     * 
     * @param parameterName	- name of the parameter 
     */
	public QName getParameterTypeByName(String parameterName) 
	{
		// The name is looked up by position; an unregistered name gives index -1, and elementAt
		// then throws ArrayIndexOutOfBoundsException.
		return((QName)parametersXMLType.elementAt(parametersName.indexOf(parameterName)));
	}
    
    /**
     * Sets the return type for a specific operation.
     */
	public void setReturnType(QName xmlType) 
	{
		returnXMLType = xmlType;
	}

    /**
     * Sets the return type for a specific operation.
     */
    public void setReturnType(QName xmlType,Class jAVAType)
    {
 	   returnJAVAType = jAVAType;
 	   returnXMLType  = xmlType;
    }
    
    /**
     * Gets the XML type of the return value. 
     */
	public QName getReturnType() 
	{
		return returnXMLType;
	}

	/**
	 * Removes all the specified parameters and return type. 
	 */
	public void removeAllParameters() 
	{
		parametersName.removeAllElements();
		parametersXMLType.removeAllElements();
		parameterPrefixs.removeAllElements();
		parametersJAVAType.removeAllElements();
		parametersMode.removeAllElements();
		returnXMLType=null;
	}
	
	/**
	 * Gets the name of the operation to invoke
	 *
	 * @return Returns a QName that is operation name. 
	 */
    public QName getOperationName() {
  	
		return operationName;
	}
    
    /**
     * Sets the name of the operation to invoke
     * 
     * @param  operationName  qualified name of the operation.
     */
	public void setOperationName(QName operationName) {
		
		this.operationName = operationName;
		
	}
	
	/**
     * @return the portType
     */
    public QName getPortTypeName() {
        return portType;
    }

    /**
     * @param portType the portType to set
     */
    public void setPortTypeName(QName portType) {
        this.portType = portType;
    }
	
	/**
	 * Sets the URI of the target service endpoint.
	 * 
	 * The service name is taken from the last path segment of the address.
	 * 
	 * @param	address	-	URI of the target endpoint
	 */
	public void setTargetEndpointAddress(String address) {
		
		endPoint=address;
		service.setServiceName(endPoint.substring((endPoint.lastIndexOf("/"))+1));
	}
	
	/**
	 * Gets the target service endpoint. 
	 * 
	 * @return	URI of the target service endpoint 
	 */
	public String getTargetEndpointAddress() {
		return endPoint;
	}
	
	/**
	 * Sets the value of a named property of the stub.
	 * 
	 * @param propertyName - name of the property. The property name must match one of the properties defined.
	 * @param value        -	value of the property
	 */
	public void setProperty(String propertyName, Object value) {
		// No property is supported.
	}
	
	/**
	 * Gets the value of a named property of the stub.
	 * 
	 * @param	propertyName	-	name of the property.
	 */
	public Object getProperty(String propertyName) {
		// No property is supported.
		return new Object();
	}
	
    /**
     * Removes a named property.
     * @param	propertyName	-	name of the property
     */
	public void removeProperty(String propertyName) {
		// No property is supported.
	}
	
	/**
	 * Returns an Iterator over the property names; none is supported yet, so it is empty.
	 * @return java.util.Iterator
	 */
	public Iterator getPropertyNames() {
		return( new Vector().iterator() );
	}
	
	/**
	 * Invokes a specific operation using a synchronous request-response interaction mode.
	 * 
	 * @param obj[]	-	parameters for the method invocation
	 * @return Object	-	value returned from the invocation. 
	 *                      The Java type of the value depends on the type mapping information.
	 */
	public Object invoke(Object[] obj) {
		
		result=null; // a call that reads no return value answers null, not the last call's value
		// creation du contenu du message (corps)
		SOAPMessageImpl sm=new SOAPMessageImpl(); //initialisation du message
		SOAPEnvelopeImpl soapEnvelope=(SOAPEnvelopeImpl)((SOAPPartImpl)sm.getSOAPPart()).getEnvelope();
		soapEnvelope.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
		soapEnvelope.addNamespaceDeclaration("xsi", "http://www.w3.org/1999/XMLSchema-instance");
		
		// Each parameter gets its own prefix numbered from 1, so three parameters declare ns1, ns2
		// and ns3, one per XML type namespace, even if the namespaces repeat.
		for(int i=0;i<parametersXMLType.size();i++)
		  soapEnvelope.addNamespaceDeclaration("ns"+(i+1),((QName)parametersXMLType.elementAt(i)).getNamespaceURI());
		
		SOAPBodyImpl sb=(SOAPBodyImpl)soapEnvelope.getBody(); //contenu du message
		SOAPBodyElementImpl sbe=(SOAPBodyElementImpl)sb.addBodyElement(new NameImpl(operationName.getLocalPart(),"ns",operationName.getNamespaceURI()));
		
		// k walks the caller's array, which holds only non-OUT values, while i walks all
		// registered parameters. For modes IN, OUT, INOUT the values are read from obj[0] and
		// obj[1]; obj must therefore have at least as many entries as there are non-OUT
		// parameters.
		int k=0; //indice des parametres dans le tableau obj
		for(int i=0;i<parametersName.size();i++){
			if (!((ParameterMode)parametersMode.elementAt(i)).equals(ParameterMode.OUT)) {
				//cette partie est reservee pour sbe
				typeMapping=typeRegistry.getTypeMapping(((QName)parametersXMLType.elementAt(i)).getNamespaceURI());
				// A null argument leaves the Java class null, so the serializer is chosen from the
				// XML type alone.
				Class c=null;
				if(obj[k]!=null)
			    c=obj[k].getClass();
				serializerFactory=typeMapping.getSerializer(c,((QName)parametersXMLType.elementAt(i)));   
			    serializer=(SerializerBase)serializerFactory.getSerializerAs("default");
				sbe.addChildElement(serializer.serialize(obj[k],new NameImpl((String)parametersName.elementAt(i)),sbe,typeRegistry));
				k++;
			}
		}
		
		if (sm.saveRequired())
		  sm.saveChanges();
		sm.saveChanges();
		
		log.debug("SOAP Message build successfully",log.LEVEL_THREE);
		
		// Message Context
		
		SOAPMessageContextImpl smci=new SOAPMessageContextImpl();
		smci.setMessage(sm);
		smci.setProperty("transport.url",endPoint);
		
		HandlerRegistry hr=GlobalManagingClient.getHandlerRegistry();
		QName globalQname=QName.valueOf("*");
		// Handlers registered under "*" run on every request, and they run before the handlers
		// registered under the service name.
		List globalHandlerChain=hr.getHandlerChain(globalQname);
		// A chain that answers false stops the chains after it.
		boolean go=true;
        if(globalHandlerChain!=null)
        	for(int i=0; go && i<globalHandlerChain.size();i++)
		        go=((HandlerChain)globalHandlerChain.get(i)).handleRequest(smci); 
		
		// The service chain is keyed by the name taken from the endpoint address, so
		// setTargetEndpointAddress must be called before invoking.
		List serviceHandlerChain=hr.getHandlerChain(QName.valueOf(service.getServiceName()));
        if(serviceHandlerChain!=null)
        	for(int i=0; go && i<serviceHandlerChain.size();i++)
		        go=((HandlerChain)serviceHandlerChain.get(i)).handleRequest(smci);
		  
		log.debug("Service runing ...",log.LEVEL_TWO);
		
	    // Invoque de la methode sur le serveur
	    SOAPMessageImpl sm2=(SOAPMessageImpl)sOAPConnection.call(sm,endPoint);
		sm2.saveChanges();
		
		// Message Context
		
		SOAPMessageContext smci2=new SOAPMessageContextImpl();
		smci2.setMessage(sm2);
		smci2.setProperty("transport.url",endPoint);
		
		// Response handlers run in the reverse order: the service chains, then the "*" chains.
		go=true;
        if(serviceHandlerChain!=null)
        	for(int i=0; go && i<serviceHandlerChain.size();i++)
		        go=((HandlerChain)serviceHandlerChain.get(i)).handleResponse(smci2);
        if(globalHandlerChain!=null)
        	for(int i=0; go && i<globalHandlerChain.size();i++)
		        go=((HandlerChain)globalHandlerChain.get(i)).handleResponse(smci2);
		
		SOAPBodyImpl reponseSoapBody=(SOAPBodyImpl)((SOAPEnvelopeImpl)((SOAPPartImpl)sm2.getSOAPPart()).getEnvelope()).getBody();
		// A fault in the response is rethrown as SOAPFaultException built from the fault code,
		// string and actor; no output values are read on this path.
		if(reponseSoapBody.hasFault()){
			log.debug("Fault SOAP received",log.LEVEL_TWO);
			SOAPFaultImpl fault=(SOAPFaultImpl)reponseSoapBody.getFault();
			
			SOAPFaultException e=new SOAPFaultException(QName.valueOf(fault.getFaultCode()),fault.getFaultString(),fault.getFaultActor(),null);
			sOAPConnection.close();
			throw e;
		}
		else
		{
	
	      log.debug("Execution of the remote service successfully",log.LEVEL_TWO);
	      //recuperation des valeurs
	      
	      Iterator it=reponseSoapBody.getChildElements();
		
		  if(it.hasNext()){
		  
			  // The first body child is taken as the response wrapper; its children hold the
			  // return value followed by the OUT and INOUT values.
			  Iterator itr=((SOAPBodyElementImpl)it.next()).getChildElements();
		  
			  int r=0;
			  
			  if(itr.hasNext()){
				  // The first wrapper child is consumed as the return value only when a return XML
				  // type was set; otherwise it is read as the first output parameter.
				  if(returnXMLType!=null){
					  SOAPElement element=(SOAPElement)itr.next();
					  element=Reference.getSOAPElementForDeserialiser(element);
					  typeMapping=typeRegistry.getTypeMapping(returnXMLType.getNamespaceURI());
					  deserializerFactory=typeMapping.getDeserializer(null,returnXMLType);   
					  deserializer=(DeserializerBase)deserializerFactory.getDeserializerAs("default");
		  
					  result=deserializer.deserialize(element,typeRegistry,service);
				  }
			  }
		  
			  
			  // Output values are replaced on every response that has a body child, so they
			  // describe only the latest call.
			  outputValues=new Vector();
			  
			  // IN parameters are skipped without consuming a response element
			  while(itr.hasNext() && r<parametersMode.size()){
				  // r indexes the registered parameters. IN parameters advance r without reading
				  // an element, so response elements are matched in order to the OUT and INOUT
				  // parameters. For modes IN, OUT, INOUT the elements fill outputValues[0] and
				  // outputValues[1].
				  if(!((ParameterMode)parametersMode.elementAt(r)).equals(ParameterMode.IN)){
					  SOAPElement element=(SOAPElement)itr.next();
					  element=Reference.getSOAPElementForDeserialiser(element);
					  typeMapping=typeRegistry.getTypeMapping(((QName)parametersXMLType.elementAt(r)).getNamespaceURI());
					  deserializerFactory=typeMapping.getDeserializer(null,((QName)parametersXMLType.elementAt(r)));   
					  deserializer=(DeserializerBase)deserializerFactory.getDeserializerAs("default");
		  
					  Object res=deserializer.deserialize(element,typeRegistry,service);
					  outputValues.addElement(res);
				  
				  }
			   r++;
			  }
		  }
		  else
			log.debug("Response empty",log.LEVEL_TWO);
		}
		sOAPConnection.close();
		return result;
	}
    /**
     * Invokes a specific operation using a synchronous request-response interaction mode
     * 
     * @param QN  - name of the operation
     * @param Obj - parameters for the method invocation
     */
	public Object invoke (QName QN, Object[] obj)
	{ 
		setOperationName(QN);
		return(invoke(obj));
	}
	
	/**
	 * Invokes the operation using a one-way interaction mode.
	 *
	 * @param obj[]	-	parameters for the method invocation.
	 */
	public void invokeOneWay(Object[] obj) {
		
		// creation du contenu du message (corps)
		SOAPMessageImpl sm = new SOAPMessageImpl();         //initialisation du message
		SOAPEnvelopeImpl soapEnvelope=(SOAPEnvelopeImpl)((SOAPPartImpl)sm.getSOAPPart()).getEnvelope();
		soapEnvelope.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
		soapEnvelope.addNamespaceDeclaration("xsi", "http://www.w3.org/1999/XMLSchema-instance");
		
		for(int i=0;i<parametersXMLType.size();i++)
		  soapEnvelope.addNamespaceDeclaration("ns"+(i+1),((QName)parametersXMLType.elementAt(i)).getNamespaceURI());
		
		SOAPBodyImpl sb=(SOAPBodyImpl)soapEnvelope.getBody();          //contenu du message
		SOAPBodyElementImpl sbe=(SOAPBodyElementImpl)sb.addBodyElement(new NameImpl(operationName.getLocalPart(),"ns",operationName.getNamespaceURI()));
		
		// As in invoke, k counts only the non-OUT parameters, so obj holds values for IN and INOUT
		// parameters only.
		int k=0; //indice des parametres dans le tableau obj
		for(int i=0;i<parametersName.size();i++){
			if (!((ParameterMode)parametersMode.elementAt(i)).equals(ParameterMode.OUT)) {
				//cette partie est reservee pour sbe
				typeMapping=typeRegistry.getTypeMapping(((QName)parametersXMLType.elementAt(i)).getNamespaceURI());
				Class c=null;
				if(obj[k]!=null)
			    c=obj[k].getClass();
				serializerFactory=typeMapping.getSerializer(c,((QName)parametersXMLType.elementAt(i)));   
			    serializer=(SerializerBase)serializerFactory.getSerializerAs("default");
				sbe.addChildElement(serializer.serialize(obj[k],new NameImpl((String)parametersName.elementAt(i)),sbe,typeRegistry));
				k++;
			}
		}
		
		if (sm.saveRequired())
		   sm.saveChanges();
		
		sm.saveChanges();
		
		// Message Context
		
		SOAPMessageContextImpl smci=new SOAPMessageContextImpl();
		smci.setMessage(sm);
		smci.setProperty("transport.url",endPoint);
		
		HandlerRegistry hr=GlobalManagingClient.getHandlerRegistry();
		QName globalQname=QName.valueOf("*");
		List globalHandlerChain=hr.getHandlerChain(globalQname);
		// A chain that answers false stops the chains after it.
		boolean go=true;
        if(globalHandlerChain!=null)
        	for(int i=0; go && i<globalHandlerChain.size();i++)
		        go=((HandlerChain)globalHandlerChain.get(i)).handleRequest(smci); 
		
		List serviceHandlerChain=hr.getHandlerChain(QName.valueOf(service.getServiceName()));
        if(serviceHandlerChain!=null)
        	for(int i=0; go && i<serviceHandlerChain.size();i++)
		        go=((HandlerChain)serviceHandlerChain.get(i)).handleRequest(smci);
		
	    // Invoque de la methode sur le serveur
	    sOAPConnection.callOneWay(sm,endPoint);
		sOAPConnection.close();
		
	}
	
	/**
	 * Gets the output parameters from the last invocation
	 *
	 * @return		java.util.Map		-	the name of the parameter is the key for this Map
	 */
	public Map getOutputParams() {
		// k indexes outputValues, which hold only OUT and INOUT values in registration order,
		// while i walks every parameter. This relies on the parameter list being unchanged since
		// the last invoke.
		int k=0;
		MapImpl hm=new MapImpl();
		for (int i=0;i<parametersName.size();i++){
			if (!((ParameterMode)parametersMode.elementAt(i)).equals(ParameterMode.IN)) {
			    hm.put(parametersName.elementAt(i),outputValues.elementAt(k));
			    k++;
			}
		}
		return(hm);
	}
	
	/**
	 * Gets the output values from the last invocation
	 * 
	 *
	 * @return	java.util.List	-	A List with the values of all parameter objects whose mode attribute is INOUT or OUT.
	 */
	public List getOutputValues() {
		// The values are copied into a new list, so changes to the returned list leave
		// outputValues untouched.
		List l=new ListImpl();
		for(int i=0;i<outputValues.size();i++)
			l.add(outputValues.elementAt(i));
		return(l);
	}
	
	//helper
    /**
     * 
     * Register a new pair of serializer and deserializer factories. 
     * 
     * @param javaType  Class object for the Java type
     * @param xmlType   QName that represents the xml type
     * @param serializerFactory  user supplied serializer factory
     * @param deserializerFactory  user supplied deserializer factory
     */
	public void registerTypeMapping(Class javaType,
			QName xmlType,
			SerializerFactory serializerFactory,
			DeserializerFactory deserializerFactory)
		     {
		
		// The mapping is recorded on the service as well, which is passed to deserializers when
		// responses are read.
		service.addTypeMapping(xmlType.getLocalPart(),xmlType.getNamespaceURI(),javaType.getName(),"","","");
		
		// Type mappings are grouped by XML namespace; the first registration for a namespace
		// creates its mapping and registers it under that namespace URI.
		typeMapping=typeRegistry.getTypeMapping(xmlType.getNamespaceURI());
		if(typeMapping!=null){
			typeMapping.register(javaType,xmlType,serializerFactory,deserializerFactory);
		}
		else{
			typeMapping=typeRegistry.createTypeMapping();
			typeMapping.register(javaType,xmlType,serializerFactory,deserializerFactory);
			typeRegistry.register(xmlType.getNamespaceURI(),typeMapping);
		}
		// The Java-to-XML pair is also recorded directly on the registry, besides the namespace
		// mapping.
		typeRegistry.addMapping(javaType,xmlType);
		
	}

}

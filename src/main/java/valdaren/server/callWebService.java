/*
 * Serves one SOAP RPC call for a servlet: invoke parses the request body into a SOAP message, runs
 * the registered handler chains over it, finds the deployed operation named by the first body
 * element, and deserializes each non-OUT child element through the type mapping registry into an
 * argument array. OUT and INOUT parameters are passed as holder objects, taken from the JAX-RPC
 * holder classes by getJavaTypeHolder and getObjectHolder or loaded by name from the service's
 * holders package via getClassHolderName. The provider from the ProviderManager then runs the
 * method. The result, the unwrapped holder values or a fault are serialized into a response that
 * passes back through the handler chains before it is written out. Per-call state lives in
 * instance fields that invoke overwrites, while the type registry and provider manager are static
 * and so shared by every instance.
 */
package valdaren.server;

import valdaren.deployment.Operation;
import valdaren.deployment.Service;
import valdaren.deployment.deployedServices;
import valdaren.deployment.parameterOperation;
import valdaren.xml.rpc.encoding.DeserializerBase;
import valdaren.xml.rpc.encoding.Mapping;
import valdaren.xml.rpc.encoding.Reference;
import valdaren.xml.rpc.encoding.SerializerBase;
import valdaren.xml.rpc.encoding.TypeMappingRegistryImpl;
import valdaren.xml.rpc.handler.soap.SOAPMessageContextImpl;
import valdaren.xml.soap.MessageFactoryImpl;
import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPBodyElementImpl;
import valdaren.xml.soap.SOAPBodyImpl;
import valdaren.xml.soap.SOAPElementImpl;
import valdaren.xml.soap.SOAPEnvelopeImpl;
import valdaren.xml.soap.SOAPFaultImpl;
import valdaren.xml.soap.SOAPMessageImpl;
import valdaren.xml.soap.SOAPPartImpl;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerChain;
import javax.xml.rpc.handler.HandlerRegistry;
import javax.xml.rpc.holders.BigDecimalHolder;
import javax.xml.rpc.holders.BigIntegerHolder;
import javax.xml.rpc.holders.BooleanHolder;
import javax.xml.rpc.holders.BooleanWrapperHolder;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.ByteHolder;
import javax.xml.rpc.holders.ByteWrapperHolder;
import javax.xml.rpc.holders.CalendarHolder;
import javax.xml.rpc.holders.DoubleHolder;
import javax.xml.rpc.holders.DoubleWrapperHolder;
import javax.xml.rpc.holders.FloatHolder;
import javax.xml.rpc.holders.FloatWrapperHolder;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.IntegerWrapperHolder;
import javax.xml.rpc.holders.QNameHolder;
import javax.xml.rpc.holders.ShortHolder;
import javax.xml.rpc.holders.ShortWrapperHolder;
import javax.xml.rpc.holders.StringHolder;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.SOAPElement;

/**
 * Each call to invoke overwrites the fields below and reads them back later in the same call, so
 * they describe only the request currently being served.
 */
public class callWebService {

		/**
		 * Fully qualified name of the service implementation, read from the service's className
		 * parameter; its package, the text before the last dot, is where generated holder classes
		 * are looked up.
		 */
		String className ="";
		Class returnJAVAType;
		/**
		 * Looked up by name for each request and passed on to the provider manager, the
		 * deserializers and runService.
		 */
		Service service;

		QName xmlTypeReturn;
		/**
		 * Built from the first body element; the response wrapper's name and namespace are derived
		 * from it.
		 */
		QName operationName;
		QName portType;

		Vector parametersName = new Vector(30);
		Vector parametersXMLType = new Vector(30);
		/**
		 * Both arrays have one slot per declared operation parameter in declaration order, OUT
		 * ones included; the response loop reads the same indexes back.
		 */
		Class[] parametersJAVAType;
		Object[] parametersValue;
		Vector  parametersMode = new Vector(30);
		
		/**
		 * Iterates first over the body's children and is then reused over the operation element's
		 * children to read the arguments in order.
		 */
		Iterator childElements;

		/**
		 * True when a response envelope is needed: the operation declares a return type, or any of
		 * its parameters is OUT or INOUT.
		 */
		boolean methodHasReturn=false;
		/**
		 * Value returned by runService, serialized into the response as the operation name plus
		 * Result.
		 */
		Object result=null;

		MessageFactoryImpl factory=new MessageFactoryImpl();

		/**
		 * Static, so the registry passed to the most recently constructed instance is the one
		 * every instance uses.
		 */
		static TypeMappingRegistryImpl typeRegistry;
		TypeMapping typeMapping;

		static ProviderManager providerManager;

		/**
		 * Reassigned on every type lookup; each holds only the most recently used factory,
		 * serializer or deserializer.
		 */
		DeserializerFactory deserializerFactory;
		SerializerFactory serializerFactory;

		DeserializerBase deserializer;
		SerializerBase serializer;

		HandlerRegistry handlerRegistry;
		RPCProvider provider;

		Mapping mapping= new Mapping();




    /**
     * The registry is cast to TypeMappingRegistryImpl, so any other implementation fails here with
     * a ClassCastException.
     */
    public callWebService(TypeMappingRegistry registryTypeMapping, HandlerRegistry registry, ProviderManager pManager)  {
		this.handlerRegistry = registry;
		this.typeRegistry = (TypeMappingRegistryImpl)registryTypeMapping;
		this.providerManager = pManager;
	}

	/**
	 * Maps an XML type to the empty holder class used for OUT parameters and for INOUT parameters
	 * whose value deserialized to null. The three XML Schema namespaces map to primitive holders
	 * such as IntHolder, while the SOAP encoding namespace maps to wrapper holders such as
	 * IntegerWrapperHolder. For example int gives IntHolder under the 2001 schema and
	 * IntegerWrapperHolder under SOAP encoding. Any other namespace or name returns null, and
	 * invoke then loads a generated holder class instead.
	 */
	private Class getJavaTypeHolder(String type, String space) {
        Class HolderClass = null;

		String xsd1999 = "http://www.w3.org/1999/XMLSchema";
		String xsd2000 = "http://www.w3.org/2000/XMLSchema";
		String xsd2001 = "http://www.w3.org/2001/XMLSchema";
        String soapEnc = "http://schemas.xmlsoap.org/soap/encoding/";

		// Matching is exact, case-sensitive string equality, so a namespace with a trailing slash
		// or different case falls through to null.
		if (space.equals(xsd1999) || space.equals(xsd2000) || space.equals(xsd2001)) {
			if (type.equals("string")) {
				HolderClass = StringHolder.class;
   			} else if (type.equals("integer")) {
   				HolderClass = BigIntegerHolder.class;
   			} else if (type.equals("int")) {
   				HolderClass = IntHolder.class;
   			} else if (type.equals("short")) {
   				HolderClass = ShortHolder.class;
   			} else if (type.equals("decimal")) {
   				HolderClass = BigDecimalHolder.class;
   			} else if (type.equals("float")) {
   				HolderClass = FloatHolder.class;
   			} else if (type.equals("double")) {
   				HolderClass = DoubleHolder.class;
   			} else if (type.equals("boolean")) {
   				HolderClass = BooleanHolder.class;
   			} else if (type.equals("byte")) {
   				HolderClass = ByteHolder.class;
   			} else if (type.equals("QName")) {
   				HolderClass = QNameHolder.class;
   			} else if (type.equals("dateTime")) {
   				HolderClass = CalendarHolder.class;
   			} else if (type.equals("base64Binary")) {
   				HolderClass = ByteArrayHolder.class;
   			} else if (type.equals("hexBinary")) {
   				HolderClass = ByteArrayHolder.class;
            }
		} else if (space.equals(soapEnc)){
			if (type.equals("string")) {
				HolderClass = StringHolder.class;
   			} else if (type.equals("boolean")) {
   				HolderClass = BooleanWrapperHolder.class;
   			} else if (type.equals("float")) {
   				HolderClass = FloatWrapperHolder.class;
   			} else if (type.equals("double")) {
   				HolderClass = DoubleWrapperHolder.class;
   			} else if (type.equals("decimal")) {
   				HolderClass = BigDecimalHolder.class;
   			} else if (type.equals("int")) {
   				HolderClass = IntegerWrapperHolder.class;
   			} else if (type.equals("short")) {
   				HolderClass = ShortWrapperHolder.class;
   			} else if (type.equals("byte")) {
   				HolderClass = ByteWrapperHolder.class;
            }
		}

		return HolderClass;

	}

	/**
	 * Builds a holder that already holds the deserialized INOUT value, following the same type
	 * split as getJavaTypeHolder. Most branches reparse value.toString(), so the value only needs
	 * a matching text form. The integer, int, QName, dateTime, binary and soapenc byte branches
	 * cast directly and need the exact Java type. It returns null for types not listed here.
	 */
	private Object getObjectHolder(String type, String space, Object value) {
        Object HolderObject=null;

		String xsd1999 = "http://www.w3.org/1999/XMLSchema";
		String xsd2000 = "http://www.w3.org/2000/XMLSchema";
		String xsd2001 = "http://www.w3.org/2001/XMLSchema";
        String soapEnc = "http://schemas.xmlsoap.org/soap/encoding/";


		if (space.equals(xsd1999) || space.equals(xsd2000) || space.equals(xsd2001)) {
			if (type.equals("string")) {
				HolderObject = new StringHolder(value.toString());
   			} else if (type.equals("integer")) {
   				HolderObject = new BigIntegerHolder((BigInteger)value);
   			} else if (type.equals("int")) {
   				// The Integer is unboxed into IntHolder's int constructor; invoke only calls this
   				// method with a non-null value.
   				HolderObject = new IntHolder((Integer)value);
   			} else if (type.equals("short")) {
   				// Reparsing the text form lets a value such as the Long 5 fill the holder, while
   				// text outside the short range throws NumberFormatException.
   				HolderObject = new ShortHolder(new Short(value.toString()));
   			} else if (type.equals("decimal")) {
   				HolderObject = new BigDecimalHolder(new BigDecimal(value.toString()));
   			} else if (type.equals("float")) {
   				HolderObject = new FloatHolder(new Float(value.toString()));
   			} else if (type.equals("double")) {
   				HolderObject = new DoubleHolder(new Double(value.toString()));
   			} else if (type.equals("boolean")) {
   				HolderObject = new BooleanHolder(new Boolean(value.toString()));
   			} else if (type.equals("byte")) {
   				HolderObject = new ByteHolder(new Byte(value.toString()));
   			} else if (type.equals("QName")) {
   				HolderObject = new QNameHolder((QName)value);
   			} else if (type.equals("dateTime")) {
   				HolderObject = new CalendarHolder((Calendar)value);
   			} else if (type.equals("base64Binary")) {
   				HolderObject = new ByteArrayHolder((byte[])value);
   			} else if (type.equals("hexBinary")) {
   				HolderObject = new ByteArrayHolder((byte[])value);
            }
		} else if (space.equals(soapEnc)){
			if (type.equals("string")) {
				HolderObject = new StringHolder(value.toString());
   			} else if (type.equals("boolean")) {
   				HolderObject = new BooleanWrapperHolder(new Boolean(value.toString()));
   			} else if (type.equals("float")) {
   				HolderObject = new FloatWrapperHolder(new Float(value.toString()));
   			} else if (type.equals("double")) {
   				HolderObject = new DoubleWrapperHolder(new Double(value.toString()));
   			} else if (type.equals("decimal")) {
   				HolderObject = new BigDecimalHolder(new BigDecimal(value.toString()));
   			} else if (type.equals("int")) {
   				HolderObject = new IntegerWrapperHolder(new Integer(value.toString()));
   			} else if (type.equals("short")) {
   				HolderObject = new ShortWrapperHolder(new Short(value.toString()));
   			} else if (type.equals("byte")) {
   				HolderObject = new ByteWrapperHolder((Byte)value);
            }
		}
        return HolderObject;
	}



	/**
	 * Builds the name of a generated holder class as packageName + ".holders." + the type with its
	 * first letter upper-cased + "Holder"; type address in package pkg gives
	 * pkg.holders.AddressHolder. The Class.forName call only checks that the class loads and
	 * prints a message when it does not. The name is returned either way, so invoke's own
	 * Class.forName is what throws, and the request ends in a Client fault. An empty type makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	public String getClassHolderName(String type, String packageName) {

			String Uptype,subType;
            String capitalizedType;

			Uptype = type.substring(0,1);
            Uptype = Uptype.toUpperCase();
            subType = type.substring(1);
            capitalizedType = Uptype + subType;

            try {
            	Class.forName(packageName+".holders." + capitalizedType + "Holder");
			} catch(Exception ioe) {
			    System.out.println("Error in instance of " + packageName +".holders."+ capitalizedType + "Holder") ;
			}

			return(packageName+".holders." + capitalizedType + "Holder") ;

	}






    /**
     * Request handler chains run before response chains. Wildcard chains run first on the way in
     * and last on the way out, so service chains are nested inside them. A response is written
     * when the operation has a return value or an OUT or INOUT parameter, and a fault whenever
     * the request fails. Otherwise "ok" is written once the service has run.
     */
    public void invoke(String url, String pszService, deployedServices adminDeployed,
             HttpServletRequest request,  HttpServletResponse response)   {

		// Reset because the value from the previous call on this instance would otherwise carry
		// over.
		methodHasReturn = false;
		String methodName=null;
		String mode;

		ServletInputStream is=null;


		// Get streams
		try {

			is = request.getInputStream();

		} catch (Exception ioe) {
			System.out.println("Error in create Output and Input Stream");
		}


		// Get service from string
		service = adminDeployed.getService(pszService);
		// A missing service is only reported here; service.getOperation later throws inside the
		// try, and the client receives a Client fault.
		if(service == null)
            System.out.println("Service " + pszService + " not exist in this server");


		Operation operation=null;


		Cookie[] cookies = request.getCookies();

        String sessionId="";

        // The session id comes from the cookie named id; if several cookies have that name the
        // last one wins, and with none the id stays empty.
        if(cookies!=null)
            for(int i=0;i<cookies.length;i++){
                Cookie myCookie = cookies[i];
                if(myCookie.getName().equals("id")){
                    sessionId=myCookie.getValue();
                }
            }

       SOAPFaultException ec = null;
       // iError stays 1 while the request is healthy and becomes 0 once a fault is recorded in ec;
       // every later stage checks it, and 0 forces a fault response.
       int iError=1;

       SOAPMessageImpl requestMessage=null;

		try{
			// A parse failure is the one fault raised before any handler runs, so in that case no
			// request chain sees the message.
			requestMessage = (SOAPMessageImpl)factory.createMessage(null, is);

       }catch(Exception e) {
            iError=0;
            ec = new SOAPFaultException(QName.valueOf("Client"),"Message SOAP incorrectly formed", pszService, null);
	   }

       if(iError==1)
       {
          SOAPMessageContextImpl msgContext = new SOAPMessageContextImpl();
		  msgContext.setMessage(requestMessage);
		  // Handlers can read the endpoint URL from the transport.url property.
		  msgContext.setProperty("transport.url", url);

           List wildcardHandlers = handlerRegistry.getHandlerChain(QName.valueOf("*"));
           // A chain that answers false stops the chains after it.
           boolean go=true;
           if(wildcardHandlers!=null)

	        for (int i=0; go && i<wildcardHandlers.size(); i++) {

				HandlerChain chain = (HandlerChain)wildcardHandlers.get(i);
				go=chain.handleRequest(msgContext);
			}


		   // Service chains run after the wildcard ones and are skipped once go is false. go is
		   // not checked afterwards, so the operation is still looked up and run.
		   List servicesHandlers = handlerRegistry.getHandlerChain(QName.valueOf(pszService));

       if (servicesHandlers != null)
		     for (int j=0; go && j<servicesHandlers.size(); j++) {

			   HandlerChain chain = (HandlerChain)servicesHandlers.get(j);
		      go=chain.handleRequest(msgContext);
		     }


       try {

          // The casts assume that the message parts are this package's implementation classes all
          // the way down the tree.
          SOAPBodyImpl soapBody = ((SOAPBodyImpl) ((SOAPEnvelopeImpl) ((SOAPPartImpl) requestMessage.getSOAPPart()).getEnvelope()).getBody());
          childElements = soapBody.getChildElements();
	      SOAPBodyElementImpl operationElement = null;

          SOAPElement parameterElement = null;
          if (childElements.hasNext()) {

		       operationElement = (SOAPBodyElementImpl) childElements.next();
          }


		  // Only the first body child names the operation: its namespace URI and local name form a
		  // QName such as {urn:calc}add that selects the deployed Operation. An empty body leaves
		  // operationElement null, which throws here and becomes a Client fault.
		  operationName = QName.valueOf("{"+operationElement.getElementName().getURI()+"}"+operationElement.getElementName().getLocalName());


		  operation = service.getOperation(operationName);
		  methodName = operation.getName();

		  if (operation.getReturnType()!=null && !operation.getReturnType().equals(""))
		  		methodHasReturn = true;
		  else
		  		methodHasReturn = false;

		  // Get the parameter information and the values

		  className = service.getParameterValue("className");
		  // Arrays are sized from the declared parameter count, not from the number of child
		  // elements the client sent.
		  int nParameters = operation.getNParameters();
		  parametersJAVAType = new Class[nParameters];
		  parametersValue = new Object[nParameters];


		  int parametersCount = 0;
		  Iterator parameterIterator = operation.getParameters();
		  if (!methodHasReturn) {
		  	    // OUT or INOUT parameters also need a response message
		  	    while(parameterIterator.hasNext() && methodHasReturn==false) {
					parameterOperation operationParameter = (parameterOperation)parameterIterator.next();
				    mode = operationParameter.getMode();
					if (mode.equals("OUT") || mode.equals("INOUT"))
						methodHasReturn = true;
			    }
			    // The scan above consumed the iterator, so a fresh one is fetched for the argument
			    // loop.
			    parameterIterator = operation.getParameters();
		  }

		  // Arguments are matched to parameters by position among the operation element's
		  // children, not by element name, and OUT parameters consume no child.
		  childElements = operationElement.getChildElements();


		  while(parameterIterator.hasNext()) {
		  	  Object deserializerValue = null;

		  	  parameterOperation operationParameter = (parameterOperation)parameterIterator.next();

		  	  if (operationParameter.getMode().equals("OUT") == false) {

				  // Fewer children than non-OUT parameters raises an exception that is answered as
				  // a Client fault; extra children are ignored.
				  if (childElements.hasNext()) {
		                parameterElement = (SOAPElement) childElements.next() ;
		             } else
		                throw new Exception("Number of parameter error");

				  parameterElement = Reference.getSOAPElementForDeserialiser(parameterElement);

		          String strNameElement = parameterElement.getAttributeValue(new NameImpl("type"));
				  String elementPrefix="";


				  if (strNameElement.indexOf(":") != -1) {
				  	  elementPrefix = strNameElement.substring(0, strNameElement.indexOf(":"));
				  	  strNameElement = strNameElement.substring(strNameElement.indexOf(":")+1);
		          }


		          QName parameterType = QName.valueOf("{"+parameterElement.getNamespaceURI(elementPrefix)+"}"+strNameElement);

		          // The namespace of the type sent by the client selects the TypeMapping, whose
		          // default deserializer turns the element into a Java value using the registry
		          // and the service.
		          typeMapping = typeRegistry.getTypeMapping(parameterType.getNamespaceURI());
		          deserializerFactory = typeMapping.getDeserializer(null, parameterType);
				  deserializer  =	(DeserializerBase)deserializerFactory.getDeserializerAs ("default");
			      deserializerValue = deserializer.deserialize(parameterElement,typeRegistry,service);


		          if (operationParameter.getMode().equals("INOUT")) {
		  	          if (deserializerValue!= null) {
		  	          	  // The holder type comes from the parameter's declared QName, not from
		  	          	  // the type attribute sent by the client.
		  	          	  Object objectHolder = getObjectHolder(operationParameter.getQName().getLocalPart(), operationParameter.getQName().getNamespaceURI(), deserializerValue);

		  	          	  // For types getObjectHolder does not list, a generated holder from the
		  	          	  // service's holders package is built with its no-argument constructor,
		  	          	  // and its public value field is set by reflection. className must
		  	          	  // contain a dot; without one lastIndexOf returns -1 and substring
		  	          	  // throws.
		  	          	  if (objectHolder == null) {
		  	          	  	  String servicePackage = className.substring(0, className.lastIndexOf("."));
		  	          	  	  Class cls = Class.forName(getClassHolderName(operationParameter.getQName().getLocalPart(), servicePackage));
		  	          	  	  objectHolder = cls.newInstance();
		  	          	  	  Field field = cls.getField("value");
		  	          	  	  field.set(objectHolder, deserializerValue);
		  	          	  }

		  	          	  deserializerValue = objectHolder;
		  	          } else {
		  	          	  // An INOUT element that deserializes to null still gets an empty holder,
		  	          	  // so the method always receives a holder to write into.
		  	          	  Class objectHolderClass = getJavaTypeHolder(operationParameter.getQName().getLocalPart(), operationParameter.getQName().getNamespaceURI());
		  	          	  if (objectHolderClass != null)
		  	          	  	  deserializerValue = (objectHolderClass).newInstance();
		  	          	  else {
		  	          	  	  String servicePackage = className.substring(0, className.lastIndexOf("."));
		  	          	  	  deserializerValue = Class.forName(getClassHolderName(operationParameter.getQName().getLocalPart(),servicePackage)).newInstance();
	  	  				  }
		  	          }

		  	      }
		  	  }


              // OUT parameters read nothing from the request and always get a new, empty holder.
              if (operationParameter.getMode().equals("OUT")) {
		  	          Class objectHolderClass = getJavaTypeHolder(operationParameter.getQName().getLocalPart(), operationParameter.getQName().getNamespaceURI());
		  	          if (objectHolderClass != null)
		  	          	  deserializerValue = objectHolderClass.newInstance();
		  	          else {
		  	          	  String servicePackage = className.substring(0, className.lastIndexOf("."));
		  	          	  deserializerValue = Class.forName(getClassHolderName(operationParameter.getQName().getLocalPart(), servicePackage)).newInstance();
  	  			   }
		  	}

			  // For IN parameters the registry's Java class for the declared QName is preferred,
			  // and the value's runtime class is used only when the registry has none. Holders
			  // always use their own class. A null value takes the registry's class, which may
			  // itself be null.
			  if (deserializerValue!=null) {
			  	  parametersJAVAType[parametersCount] = typeRegistry.getJavaClass(operationParameter.getQName());
			  	  if (parametersJAVAType[parametersCount] == null || operationParameter.getMode().equals("IN")==false)
			  	  	  parametersJAVAType[parametersCount] = deserializerValue.getClass();
			  } else {
			  	  parametersJAVAType[parametersCount] = typeRegistry.getJavaClass(operationParameter.getQName());
			  }

		  	  parametersValue[parametersCount] = deserializerValue;
		  	  parametersCount++;
		 }

		}catch (Exception e) {
	    e.printStackTrace();
		iError=0;
		ec = new SOAPFaultException(QName.valueOf("Client"),"SOAP Message unknow", pszService, null);
	   }

		if (iError==1) {

		// Create Provider

		 StringHolder sessionValue = new StringHolder();
		 // The session id goes in through the holder and is read back after getProvider, and that
		 // id is returned as cookie id so the next request carries it.
		 sessionValue.value=sessionId;
		 provider = providerManager.getProvider(service, sessionValue);
		 String sessionId2 = sessionValue.value;
		 Cookie c = new Cookie("id",sessionId2);
		 response.addCookie(c);

		 try {
				// The request message context goes to the provider along with the reflective
				// signature and argument arrays built above.
				result = provider.runService(msgContext,className,methodName,parametersJAVAType,parametersValue,service);
				// Without a response message the answer is "ok", written after the session
				// cookie and once the service has run, so that a failure still answers a fault.
				if (methodHasReturn == false) {
					PrintWriter out = response.getWriter();
					out.write("ok");
					out.close();
				}
		} catch (Exception e) {
			iError=0;
			// Any failure while running the service becomes a Client fault whose actor is the
			// service name.
			ec = new SOAPFaultException(QName.valueOf("Client"),"Execution service error", service.getServiceName(), null);
		}

     }
   }

		// Create responseMessage

   if ( methodHasReturn == true || iError==0) {
		// Reached when a response envelope is needed or a fault was recorded; a successful call
		// with no return or OUT values has already answered ok and skips it.
		SOAPMessageImpl responseMessage = new SOAPMessageImpl();
        SOAPEnvelopeImpl envelope = (SOAPEnvelopeImpl) ((SOAPPartImpl) responseMessage.getSOAPPart()).getEnvelope();
		envelope.createName("Envelope", "SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
		// The response uses SOAP encoding and declares the 1999 XML Schema instance namespace as
		// xsi.
		envelope.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
		envelope.addNamespaceDeclaration("xsi", "http://www.w3.org/1999/XMLSchema-instance");
        SOAPBodyImpl body = (SOAPBodyImpl) envelope.getBody();


		if (iError==1) {
        // The wrapper is the operation's local name plus Response in the request's namespace, for
        // example addResponse, and the return value goes into a child named addResult.
        NameImpl name = new NameImpl(operationName.getLocalPart() + "Response", "ns", operationName.getNamespaceURI());
		SOAPBodyElementImpl responseElement = (SOAPBodyElementImpl) body.addBodyElement(name);


			// The return value is written through the default serializer registered for the
			// declared return type, looked up by that type's namespace.
			if (operation.getReturnType() != null) {
		    typeMapping	= typeRegistry.getTypeMapping(operation.getReturnType().getNamespaceURI());
			serializerFactory = typeMapping.getSerializer(null, operation.getReturnType());
			serializer = (SerializerBase)serializerFactory.getSerializerAs("default");
			responseElement.addChildElement(((SOAPElementImpl)serializer.serialize(result, new NameImpl(operationName.getLocalPart() + "Result", "ns", operationName.getNamespaceURI()), responseElement,typeRegistry)));
		   }
		// Only non-IN parameters are written back, but number advances for every parameter so that
		// it indexes the same slots filled from the request. Namespace prefixes are ns1, ns2 and so
		// on, by parameter position.
		Iterator iterator= operation.getParameters();
		int number=0;
		while(iterator.hasNext()) {
			parameterOperation parameterOut = (parameterOperation) iterator.next();
			if (parameterOut.getMode().equals("IN") == false) {

			responseElement.addNamespaceDeclaration("ns" + (number+1), parameterOut.getQName().getNamespaceURI());


			// unwrap the holder to its value
			if (parametersValue[number] != null) {
				// Any object with a public value field is replaced by that field's content, so
				// holders are serialized as their values. An object without the field keeps its
				// own value, because getField throws and the exception is only printed.
				Class c = parametersValue[number].getClass();
				try {
					 Field field=c.getField("value");
					 if (field != null)
			  			  	parametersValue[number]= field.get(parametersValue[number]);
				}catch (Exception ie) {
                      System.out.println("Error in Class Holder value");
                }
			}

		   typeMapping	= typeRegistry.getTypeMapping(parameterOut.getQName().getNamespaceURI());
		  serializerFactory = typeMapping.getSerializer(null, parameterOut.getQName());
		  serializer = (SerializerBase)serializerFactory.getSerializerAs("default");
		  // Each output element is named after the parameter with no namespace, and its type is
		  // the parameter's declared QName.
		  responseElement.addChildElement(((SOAPElementImpl)serializer.serialize(parametersValue[number], new NameImpl(parameterOut.getName()), responseElement,typeRegistry)));
		}
		number++;
		}

	   } else {
		 // The fault carries the code, string and actor recorded in ec, and the code's QName text,
		 // for example Client, becomes the faultcode.
		 SOAPFaultImpl fault = (SOAPFaultImpl) body.addFault();
 		 fault.setFaultActor(ec.getFaultActor());
		 fault.setFaultCode(ec.getFaultCode().toString());
		 fault.setFaultString(ec.getFaultString());
	   }



       // Changes are saved before the response handlers run, so they see the finished envelope.
       responseMessage.saveChanges();
       SOAPMessageContextImpl responseMessageContext = new SOAPMessageContextImpl();

       responseMessageContext.setMessage(responseMessage);
	   responseMessageContext.setProperty("transport.url", url);

	   // Each service chain is destroyed after handling the response, so it is not reused by a
	   // later request. A chain that answers false stops the chains after it.
	   List servicesHandlers2 = handlerRegistry.getHandlerChain(QName.valueOf(pszService));
	   boolean go=true;

		if (servicesHandlers2 != null)
		    for (int j=0; j<servicesHandlers2.size(); j++) {

			   HandlerChain chain = (HandlerChain)servicesHandlers2.get(j);

		      // Once go turns false, the remaining service chains skip handleResponse but are
		      // still destroyed.
		      if (go) go=chain.handleResponse(responseMessageContext);

		      chain.destroy();
		    }



		// Wildcard chains run last on the way out and are not destroyed here; they are skipped
		// entirely when a service chain stopped processing.
		List wildcardHandlers2 = handlerRegistry.getHandlerChain(QName.valueOf("*"));

		if (wildcardHandlers2 != null)
		   for (int j=0; go && j<wildcardHandlers2.size(); j++) {

		   	  HandlerChain chain = (HandlerChain)wildcardHandlers2.get(j);

		   	  go=chain.handleResponse(responseMessageContext);
		}

       // Write failures are only logged, and the stream is closed once the envelope has been
       // written.
       try {
       OutputStream os = response.getOutputStream();
       System.gc();
       responseMessage.writeTo(os);


       os.close();
     } catch(Exception ioe) {
     	System.out.println("Error in sending response");
     }
  }
	}
}

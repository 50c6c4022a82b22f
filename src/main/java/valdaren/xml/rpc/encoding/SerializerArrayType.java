/*
 * Array serializer whose serialize always returns null and builds no element, whatever the
 * arguments, so a caller adding the result as a child gets null. Its mechanism type starts as
 * "default", the key factories pass to getSerializerAs, and setMechanismType can change it.
 */
package valdaren.xml.rpc.encoding;

import valdaren.xml.soap.NameImpl;
import valdaren.xml.soap.SOAPElementImpl;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;

public class SerializerArrayType implements SerializerBase{

   String mechanismType = "default";

   SerializerFactory serializerFactory;
   TypeMapping typeMapping;
   QName xmlTypeElement;

   SerializerBase serializer;
   Mapping mapping = new Mapping();

   SOAPElementImpl forReturn;
   SOAPElement child;
   NameImpl item;
   Object element;

   public String getMechanismType(){
      return mechanismType;
   }

   @Override
public SOAPElement serialize(Object object,
                                 Name name,
                                 SOAPElement parent,
                                 TypeMappingRegistry typeMappingRegistry){
      return null;
   }
   public void setMechanismType( String mechanismType ){
      this.mechanismType = mechanismType;
   }
}

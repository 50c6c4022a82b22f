/*
 * Builds XML markup in memory and renders it as a string or as UTF-8 bytes. Each call appends to
 * two parallel vectors, one holding tag bodies or escaped text and the other marking each entry as
 * a tag (E) or text (T), while a third vector is a stack of open qualified names used to produce
 * end tags. Calls must nest like the document: startElement, then any addAttribute calls, then
 * text or children, then a matching endElement. Rendering wraps every E entry in angle brackets,
 * so end tags are stored with a leading slash and self-closing tags with a trailing one.
 */
package valdaren.xml.soap;

public class XMLWriterImpl implements XMLWriter {
        /**
         * Tag bodies without angle brackets, escaped text, or end-tag names with a leading slash;
         * index-aligned with stat.
         */
        java.util.Vector elements ;
        /**
         * One marker per entry of elements: E for markup to wrap in angle brackets, T for text
         * written as is.
         */
        java.util.Vector stat ;
        /**
         * Qualified names of elements started but not yet ended; endElement pops the top to name
         * the closing tag.
         */
        java.util.Vector openElements;
        /**
         * Set by an empty text call on an element with no content yet; tells the next endElement
         * to self-close it.
         */
        boolean nullTextNode=false;

        public XMLWriterImpl(){
                elements = new java.util.Vector();
                stat = new java.util.Vector();
                openElements = new java.util.Vector();
        }
        
        /**
         * Drops all buffered entries and open names so the same instance can build a new document.
         */
        public void init()
        {
                elements = new java.util.Vector();
                stat = new java.util.Vector();
                openElements = new java.util.Vector();
        }

        public void startElement(String elementName, String namespacePrefixStr, String namespaceStr){
                String elemen ="";
                if (namespacePrefixStr == null  || namespacePrefixStr.equals("")){
                        elemen = elementName ;
                        openElements.addElement(elementName );
                }
                else {
                        if (namespaceStr == null || namespaceStr.equals("")){
                                elemen = namespacePrefixStr + ":"+elementName ;
                                openElements.addElement(namespacePrefixStr + ":"+elementName );
                        }
                        else{
                                // The namespace declaration goes only into the start tag and only
                                // prefix:name is pushed, so (Body, s, uri) stores s:Body
                                // xmlns:s="uri" and later /s:Body.
                                elemen = namespacePrefixStr + ":"+elementName + " xmlns:"
                                         + namespacePrefixStr+"=" + ((char) 34)+namespaceStr+((char) 34);
                                openElements.addElement(namespacePrefixStr + ":"+elementName );
                        }
                }
                elements.addElement(elemen);
                stat.addElement("E");
        }

        /**
         * Same as the three-argument form without a namespace declaration; a null or empty prefix
         * leaves the bare name.
         */
        public void startElement(String nodeName, String prefixStr){
                String elemen ="";
                if (prefixStr == null  || prefixStr.equals("")){
                        elemen =  nodeName ;
                        openElements.addElement(nodeName );
                }
                else {
                        elemen = prefixStr + ":"+nodeName ;
                        openElements.addElement(prefixStr + ":"+nodeName );
                }
                 elements.addElement(elemen);
                 stat.addElement("E");
       }

       /**
        * Appends name="value" to the last stored entry, so it must follow startElement before any
        * text or child is added.
        */
       public void addAttribute(String attrName, String attrValue){
               String ell = (String)elements.lastElement();
               String elemen =   ell + " " + attrName+"="+ ((char) 34)+escapeXml(attrValue, true)+ ((char) 34);
               elements.setElementAt(elemen,elements.size()-1);
       }

       /**
        * A double quote becomes &quot; only for attributes, since text is not delimited by quotes;
        * null is returned as null.
        */
       private static String escapeXml(String s, boolean attribute){
               if (s == null) return null;
               StringBuffer sb = new StringBuffer(s.length());
               for (int k = 0; k < s.length(); k++){
                       char c = s.charAt(k);
                       switch (c){
                               case '&': sb.append("&amp;"); break;
                               case '<': sb.append("&lt;"); break;
                               case '>': sb.append("&gt;"); break;
                               case '"': sb.append(attribute ? "&quot;" : "\""); break;
                               default: sb.append(c);
                       }
               }
               return sb.toString();
       }
     /**
      * Chunk size, in characters, used by addBigTextNode when splitting an array into text
      * entries.
      */
     private static final int maxlen = 256 ; 
     /**
      * Resets nullTextNode first, so a later non-empty text clears an earlier empty-text mark.
      */
     public void addTextNode(String nodeValue){
              nullTextNode=false;
              // Empty or null text adds nothing and marks the element for self-closing only while
              // it holds nothing yet.
              if ((nodeValue == null) || (nodeValue.equals(""))) nullTextNode=isEmptyStartTag();
              else {
                      // Text is escaped once when stored and written unchanged when rendered.
                      elements.addElement(escapeXml(nodeValue, false));
                      stat.addElement("T");
              }
       }

       /**
        * A null array behaves like empty text; a zero-length array adds nothing and leaves
        * nullTextNode false, so the element gets a separate end tag.
        */
       public void addBigTextNode(char[] char_array){
      nullTextNode=false; 
      if(char_array==null) nullTextNode=isEmptyStartTag();//das ist der null.
      else {
          // split long text into text nodes of at most maxlen characters
          int i=0;
       // Example: 600 characters give 600/256 = 2 full chunks, [0,256) and [256,512), then a
       // remainder of 88 from offset 512.
       for(i=0 ; i < char_array.length / maxlen  ; i++){    
           addTextNode( new String(char_array,i*maxlen,maxlen) );
          }
              // Skipped when the length is an exact multiple of maxlen, such as 512, so no empty
              // entry is added.
              if(char_array.length - i*maxlen > 0){
           addTextNode( new String(char_array,i*maxlen,char_array.length - i*maxlen) );
       }        
      }       
     }

        /**
         * True when the last entry is a start tag that is still open, so nothing is inside it yet.
         */
        private boolean isEmptyStartTag(){
                // Vector.lastElement throws NoSuchElementException when empty, so an empty text
                // call needs a prior startElement.
                String last = (String)elements.lastElement();
                // A leading slash marks a stored end tag and a trailing slash a self-closed tag;
                // either means the last entry is not an open start tag.
                return stat.lastElement().equals("E") && !last.startsWith("/") && !last.endsWith("/");
        }
  
        public void endElement(){
                if(nullTextNode){
                        // element without text content becomes self-closing
                        elements.setElementAt(elements.lastElement()+"/",elements.size()-1);
                        // Cleared so the mark affects only this one element.
                        nullTextNode = false;
                }
                else{
                        // The name comes from the stack, so the namespace declaration and
                        // attributes of the start tag are not repeated in the end tag.
                        String tString = "/"+openElements.lastElement() ;
                        elements.addElement(tString);
                        stat.addElement("E");
                }
                // Both branches pop the name, keeping the stack in step with the nesting.
                openElements.removeElementAt(openElements.size()-1);
        }
        /**
         * Example: startElement(Body, s), addTextNode(a<b), endElement yields
         * <s:Body>a&lt;b</s:Body>.
         */
        public String getSOAPMessage(){
                String vs  = "";
                int i=0;
                for (i=0;i<elements.size();i++){
                        if( ((String)stat.elementAt(i)).equals("E"))
                                vs =vs + "<"+elements.elementAt(i)+">";
                        else
                                vs =vs + elements.elementAt(i);
                }
                return vs;
        }

        /**
         * Renders the same markup as getSOAPMessage but writes each piece as UTF-8 straight to the
         * stream instead of building one string.
         */
        public void writeTo(java.io.OutputStream oStream) throws java.io.IOException{

     try{
              int i=0;
              int offset=0;
              String tempString = "";
              byte[] tempBytes;
              int leni = 0;
              for (i=0;i<elements.size();i++){
                    if( ((String)stat.elementAt(i)).equals("E")){
                            tempString = "<"+elements.elementAt(i)+">";
                            tempBytes = tempString.getBytes("UTF-8");
                            oStream.write(tempBytes,0,tempBytes.length);
                    }
                    else{
                            // text is written in chunks of 1000 characters
                            leni = ((String)elements.elementAt(i)).length();
                            offset = 0;
                            tempString = "";
                            // Example: 2500 characters write [0,1000) and [1000,2000) here,
                            // leaving leni 500 for the final write from offset 2000.
                            while (leni > 1000){
                                    tempBytes = (((String)elements.elementAt(i)).substring(offset,offset+1000)).getBytes("UTF-8");
                                    oStream.write(tempBytes,0,tempBytes.length);
                                    leni -= 1000;
                                    offset+=1000;
                                    System.out.println("I do put :"+offset);
                            }
                                    // Writes the remainder, or the whole text when it has 1000
                                    // characters or fewer.
                                    tempBytes = (((String)elements.elementAt(i)).substring(offset,offset+leni)).getBytes("UTF-8");
                                    oStream.write(tempBytes,0,tempBytes.length);
                    }
              }
            }
        catch(Exception ex){
                // Write errors go to the caller, which must not take the output as complete.
                throw ex;
        }
                }


}

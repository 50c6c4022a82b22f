/*
 * Map kept as two parallel Vectors: a key's index in keys is its value's index in values, and
 * every lookup is a linear scan with equals.
 */
package valdaren.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MapImpl implements Map
{
  Vector keys=new Vector();  
  Vector values=new Vector();
  public void clear()
  {
      keys.removeAllElements();
      values.removeAllElements();
  }
  public boolean containsKey(Object key_)
  {
    return (keys.indexOf(key_)!=-1);  
  }
  
  public boolean containsValue(Object value_)
  {
    return (values.indexOf(value_)!=-1);  
  }
  
  public Set entrySet()
  {
      return null;
  }
  
  public boolean equals(Object obj_)
  {
      return (super.equals(obj_));
  }
  
  public Object get(Object key_)
  {
    if(keys.indexOf(key_)!=-1){
      return (values.elementAt(keys.indexOf(key_)));
    }
      return null;
  }
  
  public int hashCode()
  {
      return 0;
  }
  
  public boolean isEmpty()
  {
      return keys.isEmpty();
  }
  
  public Set keySet()
  {
      return null;
  }
  
  public Object put(Object key_,Object obj_)
  {
    if(keys.indexOf(key_)!=-1){
      // Vector.set returns the old value, so replacing a key returns the previous value, as the
      // Map contract requires.
      return (values.set(keys.indexOf(key_),obj_));
    }
      // New keys are appended, so the vectors keep insertion order.
      keys.addElement(key_);
      values.addElement(obj_);
      return null;
  }
  
  public void putAll(Map map_)
  {
  }
  
  public Object remove(Object obj_)
  {
    Object aux =null;
    if(keys.indexOf(obj_)!=-1){
      aux =values.elementAt(keys.indexOf(obj_));
      // The value goes first by the key's index; once the key is removed, that index can no longer
      // be found.
      values.removeElementAt(keys.indexOf(obj_));
      keys.removeElement(obj_);
    }
    return aux;
  }
  
  public int size()
  {
      return keys.size();
  }
  
  public Collection values()
  {
      return null;
  }
}

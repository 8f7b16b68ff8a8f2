package zenrilin.database;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 This class is like read only enumeration of vector for objects
which implements VectorReadable interface.This interface is placed 
outside of vector interface and can't be modified. Only setting and
getting objects is supplied.
 */
public class VectorReader implements Serializable {

    /**
     * The reader keeps a reference to the caller's Vector rather than a copy. Every query reflects
     * the current contents, and callers keep write access through their own reference.
     */
    Vector vector;

    /**
       creates vector reader
       @param baseVector vector used as a source
     */
    public VectorReader(Vector baseVector) {
	vector=baseVector;
    }

    /**
       Checks does read object contain specified object.
     */
    public boolean contains(VectorReadable readable) {
	return vector.contains(readable);
    }

    /**
       copy names of all objects into string vector.
     */
    public Vector copyToStringVector() {
        Vector v=new Vector();
	for(int i=0;i<size();i++)
	    v.addElement(elementAt(i).getName());
	return v;
    }


    /**
       creates a new vector which contains all objects from this vector, but 
       not the same old vector.
       @return cloned vector
    */
    public Vector copyToVector() {
	// This is a shallow copy: the list is new, but its elements are the same objects as in the
	// original.
	return (Vector)vector.clone();
    }

    /**
       returns element which name equals with specified name
     */
    public VectorReadable element(String name) throws NoSuchElementException{
	VectorReadable readable=null;
	int size=vector.size(),i=0;
	// The search stops at the first element whose name matches, ignoring case. The result is the
	// earliest match in list order.
	while(i<size && readable==null) {
	    try {
		readable=(VectorReadable)vector.elementAt(i);
		if((readable!=null) & (name.equalsIgnoreCase(readable.getName())==false))
		    readable=null;
		i++;
	    } catch(ArrayIndexOutOfBoundsException a) {
		throw new NoSuchElementException(name+" doesn't exists");
	    }
	}
	// A miss is always reported as NoSuchElementException and never as null. Callers depend on
	// this to test whether a name exists.
	if(readable==null)
	    throw new NoSuchElementException(name+" doesn't exists");
	return readable;
    }

    /**
      return element which index belongs within vectors range .
      If index doesn't belong with bounds, exception will be thrown
      @param index of the element which will be returned
      @return object which is in vector
    */
    public VectorReadable elementAt(int index){
	return (VectorReadable)vector.elementAt(index);
    }

    /**
      return enumeration of elements
     */
    public Enumeration elements(){
	return vector.elements();
    }

    /**
       get first element from readable vector
     */
    public VectorReadable firstElement() throws NoSuchElementException {
	return (VectorReadable)vector.firstElement();
    }

    /**
       This method compare two VectorReadable vectors and returns true if
       it is possible to find all names from one vector within other vector as
       VectorReadable object.
       @param vector vector which elements has to search
       @return result of matching (true if all has similar, false another case)
     */
    public boolean hasListedElements(VectorReader vector) {
	VectorReadable v1;
	// Every name in the argument must be present here, ignoring case. An empty argument gives
	// true, and the loop stops at the first missing name.
	int size1=vector.size(),index=0;
	boolean hasElements=true;
	while(hasElements==true && index<size1) {
	    try {
		v1=vector.elementAt(index);
		element(v1.getName()); /*ignore result, check only is it has
					 name*/ 
	    }catch(NoSuchElementException n) {
		hasElements=false;
	    }
	    index++;
	}
	return hasElements;
    }

    /**
       Search index of specified element in vector
       @param element which is searched from vector
       @return index or -1 if element doesn't exist
     */
    public int indexOf(VectorReadable element) {
	// The indexOf and lastIndexOf methods match by equals(), not by name.
	return vector.indexOf(element);
    }

    /**
       Search index of specified element in vector, starting from 
       specified index.
       @param element which is searched from vector
       @return index or -1 if element doesn't exist within an index range
     */
    public int indexOf(VectorReadable element, int index) {
	return vector.indexOf(element,index);
    }

    /**
       return true if vector is empty
     */
    public boolean isEmpty() {
	return vector.isEmpty();
    }

    /**
       get last element from readable vector
     */
    public VectorReadable lastElement() throws NoSuchElementException {
	return (VectorReadable)vector.lastElement();
    }

    /**
       Gets last index of specified element in vector
       @param element which is searched from vector
       @return index or -1 if element doesn't exist
     */
    public int lastIndexOf(VectorReadable element) {
	return vector.lastIndexOf(element);
    }

    /**
       Gets last index of specified element in vector, but upper limit will be 
       specified index.
       @param element which is searched from vector
       @return index or -1 if element doesn't exist within an index range
     */
    public int lastIndexOf(VectorReadable element, int index) {
	return vector.lastIndexOf(element,index);
    }

    /**
     list names of the items in vector,each name will 
     separated with separator parameter
    */
    public String listNames(String seperator){
	String names=new String();
	VectorReadable element;
	int size=size();
	for(int i=0;i<size;i++) {
	    element=elementAt(i);
	    // For example, with the names a and b and the separator ", ", the result is "a, b". No
	    // separator follows the last name.
	    names=new StringBuffer(names).append(element.getName()).toString();
	    if((i+1)<size)
		names=new StringBuffer(names).append(seperator).toString();
	}
	return names;
    }

    /**
       gives how much elements vector contains
    */ 
    public int size(){
	return vector.size();
    }

    /**
       get vector data in string format
     */
    public String toString() {
	return vector.toString();
    }
}

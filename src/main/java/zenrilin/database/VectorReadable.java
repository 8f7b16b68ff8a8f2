package zenrilin.database;

/**
   Objects which are readable (not writable) from vector must implement 
   this interface
 */
public interface VectorReadable {
    /**
       get the name of the object
     */
    public String getName();
}

package zenrilin.database;

//  Class used to tell, that some action is not supported in 
// current implementation of database.

public class UnsupportedException extends DatabaseException {    
    public UnsupportedException(String msg){
	// The text "UnsupportedException:" is placed in front of the message, for example
	// "UnsupportedException:x".
	super(new StringBuffer().
	      append("UnsupportedException:").append(msg).toString());
    }
}

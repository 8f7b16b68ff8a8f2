package zenrilin.database;

/**
 * The superclass of checked exceptions thrown by various operations of
 * the Schema. DatabaseException is the base class of typical exceptions
 * indicating error in database layer; NameAlreadyExistsException 
 * and ObjectDoesntExistException exceptions are thrown when a new 
 * name is given, which is already in use or if a given object is not
 * in use anymore or it never existed. UnsupportedException is thrown when
 * requesting unsupported behavior. ReferenceException is thrown when something
 * unwanted happens with references and OutOfRangeException is thrown when 
 * given value is out of range.
 *
 * All database exceptions are derived from this base class.
 *
 */
public class DatabaseException extends Exception {

    /**
     * The message is passed on unchanged. Subclasses such as FreezedException build their own
     * wording before calling this.
     */
    public DatabaseException(String s) {
        super(s);
    }

}

package zenrilin.database;

/**
 * Interface for data definition operations. This is your way to
 * change the database contents. Everything changes through this
 * interface.
 */
public interface DataDefinition {

    /**
     * ADD is modification type, which is given to modifyDomain() or
     * modifyColumn() and specifies what kind of modification must be
     * done.
     * @see #REMOVE
     */
    public static final int ADD = 1;

    /**
     * REMOVE is modification type, which is given to modifyDomain()
     * or modifyColumn() and specifies, that some element must be
     * removed from the domain or column.
     * @see #ADD
     */
    public static final int REMOVE = 2;
    
    /**
     * Adds column to given table. Given data type and constraint
     * parameter should be null if they do not need to be set.
     * @param tableName The name of the table where new column is added.
     * @param columnName The name of the column which is added.
     * @param dataType Data type for column
     * @param cParam Constraint parameter for column
     */
    void addColumn(String tableName, String columnName, DDDataType dataType, DDConstraintParameter cParam) throws ObjectDoesntExistException, InvalidObjectException, InvalidNameException, NameAlreadyExistsException;

    /**
     * Adds a table constraint or column constraint to
     * the given table.
     */
    void addConstraint(String targetTableName, DDConstraintParameter constraintParam) throws NameAlreadyExistsException, InvalidObjectException;

    /**
     * Adds the given domain constraint to the given domain.
     */
    void addDomainConstraint(String domainName, DDConstraintParameter domainConstraintParam) throws NameAlreadyExistsException, InvalidObjectException, ObjectDoesntExistException;

    /**
     * Adds a table with the given name and the specified table parameter.
     * @param tableName The name of the table which is to be added.
     * @param tParam Table parameters.
     * @throws NameAlreadyExistsException Thrown if the same table name is already used.
     * @throws InvalidNameException Thrown the name is not acceptable.
     */
    void addTable(String tableName, DDTableParameter tParam) throws NameAlreadyExistsException, InvalidNameException;

    /**
     * Adds a domain with the given name and parameters
     */
    void addDomain(String name, DDDataType dtype, DDConstraintParameter dparam) throws NameAlreadyExistsException, InvalidObjectException;

    /**
     * Modifies column. Given data type and constraint parameter can be
     * null, if they do not need change.
     * @param tableName Table name
     * @param columnName Column name in the table
     * @param dataType Data type for column
     * @param cParam Constraint parameter for column
     * @param modificationType Modification what is done to column (ADD, REMOVE)
     */
    void modifyColumn(String tableName, String columnName, DDDataType dataType, DDConstraintParameter cParam, int modificationType) throws DatabaseException;

    /**
     * Modifies the given domain by setting the given datatype and
     * constraint parameter.
     * @see #modifyColumn
     */
    void modifyDomain(String domainName, DDDataType dataType, DDConstraintParameter cParam, int modificationType) throws DatabaseException;

    /**
     * Removes constraint which is in given table specified by the given
     * constraint parameter.
     * @param tableName The name of the table where constraint is removed.
     * @param constraintParam Specification for constraint which is removed.
     * @throws InvalidObjectException
     */
    void removeConstraint(String tableName, DDConstraintParameter constraintParam) throws InvalidObjectException, ObjectDoesntExistException;

    /**
     * Removes (global) constraint with the given name from the schema.
     * @param name The name of the constraint
     */
    void removeConstraint(String name) throws DatabaseException;

    /**
     * Removes the given column from the given table.
     * @param tableName Table name
     * @param columnName Column name in the table
     */
    void removeColumn(String tableName, String columnName) throws ObjectDoesntExistException, InvalidObjectException;
    
    /**
     * Removes a table from the database completely.
     * @param tableName Name of the table to be removed.
     * @throws InvalidObjectException The table could not be removed.
     */
    void removeTable(String tableName) throws ObjectDoesntExistException, InvalidObjectException;
    
    /**
     * Removes the given domain from the data dictionary
     */
    void removeDomain(String name) throws DatabaseException;

    /** 
     *  Changes a table's name to something else.
     */
    void renameTable(String oldName, String newName) throws ObjectDoesntExistException, NameAlreadyExistsException, InvalidNameException;

}

package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Domain is an user defineable data type which is optionally
 * added with some constraints.
 * The data types are more like classes than basic primitive data types like
 * characters or strings.
 *
 * In some cases domain-based columns can make
 * design easier. One can have one single "Text" -domain to use whenever text is needed.
 * If the underlying type changes, only the domain data type needs to be changed
 * and all the columns of this type get the modification.
 *
 * @see DDDataType
 * @see VectorReader
 * @see DDConstraintParameter
 *
 */
public class Domain extends DatabaseObservable
    implements Serializable, Exportable, VectorReadable {

    /**
     * Holds DomainConstraint objects only, because addConstraint is the only way in.
     */
    private Vector constraints;

    private VectorReader constraintReader;

    /**
     * Name for the domain 
     */
    private String name;

    /**
     * SQLString is the string passed for the schema dump, 
     * the PGSQL CREATE DOMAIN
     * command uses this string.
     **/
    private String sqlString;

    /**
     * DDDataType for domain
     **/
    private DDDataType type;

    /*
     * DDConstraintParameter for domain
     **/
    private DDConstraintParameter parameter;

    /**
     * Owning schema for this domain
     **/
    private Schema schema;

    /**
     * The setters below notify observers, but none can be registered yet, so those notifications
     * reach nobody.
     */
    public Domain(Schema schema, String name, DDDataType type, DDConstraintParameter param) {
       this.schema = schema;
       setName(name);
       setType(type);
       setParameter(param);       
       constraints = new Vector();
       constraintReader = new VectorReader(constraints);
       // for exports the SQL string must be created
       if (param != null) {
           sqlString = param.getSQLString();
       } else {
           sqlString = null;
       }
    }
        
    /**
     * Adds the given domain constraint to the domain
    **/
    void addConstraint(DomainConstraint dc) {
        constraints.addElement(dc);
        setModified(dc, ADDED);
    }

    /**
     * Is used to export the CREATE DOMAIN command for PGSQL.
     **/
    public void exportSQL(OutputStream os) throws IOException {
        // Output order is "CREATE DOMAIN name AS ", then the type's SQL, then the constraints,
        // then the SQL string and ";".
        String nl = System.getProperty("line.separator");
        String str = new String();
        str = "CREATE DOMAIN " + getName();
        str += " AS ";
        // getBytes() encodes with the platform default charset.
        os.write(str.getBytes());
        getType().exportSQL(os);
        // Domain constraints are written between the type and the SQL string.
        schema.exportVector(os, getConstraints(), this, nl);
        str = " ";
        if (sqlString != null)
            str += sqlString;
        str += ";" + nl;
        os.write(str.getBytes());
    }
    
    /**
     * Returns VectorReader containing all domain
     * constraints.
     * @return All domain constraints
     **/
    public VectorReader getConstraints() {
        return constraintReader;
    }

    /**
     * Gets domain name
     **/
    public String getName() {
        return name;
    }
    
    /**
     * Gets the DDConstraintParameter for this Domain
     **/
    public DDConstraintParameter getParameter() {
        return parameter;
    }

    /**
     * Gets DDDataType for this Domain
     **/
    public DDDataType getType() {
        return type;
    }

    /**
     * Only the domain's constraints are removed here. Each one calls back into removeConstraint
     * below, which shrinks the vector.
     */
    public void remove() throws DatabaseException {
        VectorReader constraints = getConstraints();
        int size = constraints.size();
        // each removed constraint leaves the vector, so go from the end
        for (int i = size - 1; i >= 0; i--) {
            Constraint dc = (Constraint) constraints.elementAt(i);
            dc.remove();
        }
    }

    /**
     * Domain full access remove for domain constraints.
     **/
    void removeConstraint(DomainConstraint dc) 
        throws InvalidObjectException, ObjectDoesntExistException {
        // An absent constraint is reported rather than ignored, so observers hear only of real
        // removals.
        boolean found = constraints.removeElement(dc);
        if (!found) {
            throw new ObjectDoesntExistException("tried to remove nonexisting domain constraint");
        } 

        setModified(dc, REMOVED);
    }

    /** 
     * Sets the name for the domain.
     **/
    private void setName(String name) {
        // A null name throws NullPointerException here, so a domain always has a name.
        this.name = new String(name);
        setModified(this, MODIFIED);
    }

    /**
     * Sets the parameter for domain constraint
     **/
    private void setParameter(DDConstraintParameter parameter) {
        this.parameter = parameter;
        setModified(this, MODIFIED);
    }

    /**
     * Sets datatype for domain
     **/
    private void setType(DDDataType type) {
        this.type = type;
        setModified(this, MODIFIED);
    }

    /**
     * Applies modifications to the domain's data type and constraints
     **/
    void modify(DDDataType dtype, DDConstraintParameter cparam, int mod_type) 
        throws DatabaseException {

        // A null argument leaves that part unchanged. The existing data type is updated in place
        // rather than replaced.
        if (dtype != null) this.type.update(dtype, mod_type);

        if (cparam != null) {
            // Only ADD is accepted for constraints. The type has already been updated at this
            // point, so a REMOVE call with both arguments changes the type and then throws.
            if (mod_type == DataDefinition.ADD) {
                schema.addDomainConstraint(this, cparam);
            } else {
                throw new UnsupportedException("unsupported domain datatype modification type " 
                                               + mod_type);
            }
        }
    }
}

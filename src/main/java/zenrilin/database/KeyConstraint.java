package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * KeyConstraint is very basic constraint type, it can
 * be used to create primary or unique key for the table.
 * 
 */
public class KeyConstraint extends TableConstraint
    implements Serializable {

    /**
     * UNDEFINED_KEY is only the constructor's starting value. A built constraint always holds
     * PRIMARY_KEY or UNIQUE_KEY, because any other parameter type throws.
     */
    public final static int UNDEFINED_KEY = -1;
    public final static int PRIMARY_KEY = 1;
    public final static int UNIQUE_KEY = 2;

    /* keyType must always be set in constructor,
       it is PRIMARY_KEY or UNIQUE_KEY
     */
    int keyType;

    public KeyConstraint(Schema schema, Table table, 
                         DDConstraintParameter param) 
        throws InvalidObjectException, ObjectDoesntExistException {
        
        super(schema, table, param);

        int type = UNDEFINED_KEY;

        // Only one primary key per table: a second one fails before any column is marked.
        if (param instanceof DDPrimaryKeyParameter) {
            // check that no primary key exists
            if (table.getPrimaryKey() != null) {
                throw new InvalidObjectException("tried to add primary key, but table \"" 
                                                 + table.getName() 
                                                 + " already has one");
            } else { 
                type = PRIMARY_KEY;
            }
        } else if (param instanceof DDUniqueKeyParameter) {
            type = UNIQUE_KEY;
        } else {
            throw new InvalidObjectException("tried to create key constraint but type is unknown");
        }

        // Type and columns are filled in before constraintReady is called.
        setKeyType(type);
        processParameter(param);
        constraintReady();
    }

    public void exportSQL(OutputStream oos) throws IOException {       
        
        boolean onlyCons = super.exportSQLBeginning(oos, true);

        VectorReader cols = this.getColumns();
        // Example: columns ORDERID and BILLNUMBER give "PRIMARY KEY ("ORDERID", "BILLNUMBER")",
        // with a comma and line break in front unless the constraint is exported alone.
        String str = "\"" + cols.listNames("\", \"") + "\"";
        String nl = System.getProperty("line.separator");
        String prefix = new String();
        if (!onlyCons) prefix = "," + nl;
        str = prefix + getSQLIdentifier() + " (" + str + ")";
        oos.write(str.getBytes());

        super.exportSQLEnd(oos);
    }

    /**
     * Returns true when exporting table.
     **/
    public boolean exportWithin(Object oo) {
        if (oo instanceof Table) return true;
        else return false;
    }

    /** Returns columns for this key constraint
     * @see Column
     */
    public VectorReader getColumns() {
        return super.getColumns();
    }

    /**
     * Gets key type: PRIMARY_KEY or UNIQUE_KEY
     **/
    public int getKeyType() {
        return keyType;
    }

    /**
     * Gets string used in SQL Export for the key. 
     **/
    String getSQLIdentifier() {
        // Any other key type gives null.
        String res = null;
        switch (getKeyType()) {
        case PRIMARY_KEY:
            res = new String("PRIMARY KEY");
            break;
        case UNIQUE_KEY:
            res = new String("UNIQUE");
            break;
        }
        return res;
    }

    private void processParameter(DDConstraintParameter param) 
        throws InvalidObjectException, ObjectDoesntExistException {

        // If the parameter yields no column names, the key gets no columns.
        Enumeration colNames = null;

        if (param instanceof DDUniqueKeyParameter) {
            colNames = ((DDUniqueKeyParameter)param).getColumns();
        } else if (param instanceof DDPrimaryKeyParameter) {
            colNames = ((DDPrimaryKeyParameter)param).getColumns();
        }

        if (colNames != null) {
            // get destination column vector
            Vector vr = getColumnVector();
            // fill up the destination vector from the source vector
            Table table = getTable();
            addColumns(table, vr, colNames);
            // if type is set as primary key, columns are marked as part of the primary key
            int size = vr.size();
            for (int i = 0; i < size; i++) {
                Column col = (Column) vr.elementAt(i);
                // Only primary keys mark their columns. Unique key columns keep their flag as it
                // is.
                if (param instanceof DDPrimaryKeyParameter) {
                    col.setPartOfPrimaryKey(true);
                }
            }
        }
    }

    /**
     * Removes the key constraint and the references from other tables
     * that depend on it.
     * @see Constraint
     */
    public void remove() throws DatabaseException {
        
        // Base removal first, then the columns of a primary key are unmarked and dependent
        // references are dropped.
        super.remove();
        Table table = this.getTable();    
        VectorReader cols = this.getColumns();
        int colsize = cols.size();
        
        // set columns to be not primary key  for the table, if this key was it
        for (int i = 0; i < colsize; i++) {
            Column col = (Column) cols.elementAt(i);
            if (getKeyType() == PRIMARY_KEY) col.setPartOfPrimaryKey(false);
        }
        
        /* remove any references from other tables to this column */
        VectorReader refs = table.getTargetReferences();
        int i = 0;
        // Size is re-read on every pass. The i-- after rc.remove assumes the removal shrinks refs,
        // so the same slot is checked again.
        while (i < refs.size()) {
            ReferenceConstraint rc = 
                (ReferenceConstraint) refs.elementAt(i);
            i++;
            VectorReader trcs = rc.getTargetColumns();
            /* if no targets and pkey type or if some targets and other type, then remove rc */
            if (trcs.isEmpty() && getKeyType() == PRIMARY_KEY || 
                (!trcs.isEmpty() && getKeyType() != PRIMARY_KEY)) {
                rc.remove();
                i--;
            }
        }
    }

    private void setKeyType(int keytype) {
        keyType = keytype;
    }

    /**
     * Example: "Key: name(PRIMARY_KEY)", followed by a Table line and a Columns line.
     */
    public String toString() {
        String res = new String();
        res = "Key: " + getName();
        if (getKeyType() == PRIMARY_KEY) {
            res += "(PRIMARY_KEY)";
        } else if (getKeyType() == UNIQUE_KEY) {
            res += "(UNIQUE_KEY)";
        } else {
            res += "(unknown key!)";
        }
        res += "\nTable   \"" + getTable().getName() + "\"\n";
        res += "Columns " + columnsToString(this.getColumns()) + "\n";
        return res;
    }
}

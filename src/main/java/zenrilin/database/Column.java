/*
 * Represents a table column with a name, a data type, not-null and primary-key flags, optional raw
 * SQL text, and a parent table that must not be null. exportSQL writes the quoted name, then the
 * type, then each table constraint that exports within this column and accepts its name, then the
 * raw SQL. remove takes the column off its table, then removes the table constraints naming it and
 * the reference constraints targeting it. setName checks the table's column list for clashes, and
 * the mutators call setChanged for observers.
 */
package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Column of table. Doesn't implement Freezable -- if you don't need
 * knowing whether it has been changed later, implement it yourself.
 */
public class Column extends DatabaseObservable implements Serializable, VectorReadable, Exportable {

    private boolean notNull = false;
    private boolean partOfPrimaryKey = false;
    private String name = null;
    private DDDataType type = null;
    /**
     * Appended as is at the end of the exported column definition; null means nothing is appended.
     */
    private String sqlString;

    private Table table;

    /**
     * Every other constructor chains to this one, so no column is built without a parent table.
     */
    public Column(Table table)
                   throws InvalidObjectException {
      
        if (table == null) {
            throw new InvalidObjectException("column must have parent table");
        } else {
            this.table = table;
        }

    }

    public Column(Table table,
                  String name)
                  throws InvalidObjectException,
                         InvalidNameException,
                         NameAlreadyExistsException {

        this(table);
        setName(name);

    }

    public Column(Table table,
                  String name,
                  DDDataType type)
                  throws InvalidNameException,
                         NameAlreadyExistsException,
                         InvalidObjectException {

        this(table, name);
        setType(type);

    }

    public void exportSQL(OutputStream out)
        throws IOException {

        String output = new String();

        // Produces output such as "ID" NUMBER(10), because the type's own export starts with a
        // space.
        output = "\"" + getName() + "\"";
        out.write(output.getBytes());

        // export DDDataType, if the column has one
        if (getType() != null)
            getType().exportSQL(out);

        // export here all table constraints which have same fields as
        // this column has
        VectorReader vr = getTable().getConstraints();
        int size = vr.size();
        // A constraint is written inline only when exportWithin accepts this column and hasColumns
        // accepts a one-element list holding this column's name.
        for (int i=0; i<size; i++) {
            TableConstraint aConstraint = (TableConstraint) vr.elementAt(i);
            boolean within = aConstraint.exportWithin(this);
            if (within) {
                Vector vector = new Vector();
                vector.addElement(getName());
                if (aConstraint.hasColumns(vector.elements())) {
                    aConstraint.exportSQL(out);
                }
            }
        }

        // append the column's own SQL text, if set
        if (sqlString != null) {
            out.write(sqlString.getBytes());
        }

    }

    public DDDataType getDataType() {
        return type;
    }

    public String getName() {
        return name; 
    }


    /**
     * Position is the column's index in its table's column list, as returned by indexOf.
     */
    public int getOrderNumber() {
        return table.getColumns().indexOf(this);
    }

    /**
     * get referenced table
     */
    public Table getTable() {
        return table;
    }

    public DDDataType getType() {
        return type;
    }

    public boolean isNotNull() { return notNull; }

    public boolean isPartOfPrimaryKey() { return partOfPrimaryKey; }

    /**
     * A what of DataDefinition.ADD adds and REMOVE removes the constraint; any other value throws,
     * but only after the type update has already run.
     */
    void modify(DDDataType type, DDConstraintParameter constraint, int what)
                 throws DatabaseException {

        // The given type's set fields are merged into this column's existing type, or cleared from
        // it, by DDDataType.update using the same what value.
        if (type != null) {
            this.type.update(type, what);
        }

        if (constraint != null) {
            if (what == DataDefinition.ADD) {
                table.getSchema().addConstraint(getTable().getName(), constraint);
            } else if (what == DataDefinition.REMOVE) {
                table.getSchema().removeConstraint(table.getName(), constraint);
            } else {
                throw new UnsupportedException("unsupported modification type "+
                                               what);
            }
        }
    }

    void remove() throws DatabaseException {
        Table table = getTable();
        // A column missing from its table throws before any constraint is touched.
        if (!table.removeColumnFromList(this)) {
            throw new ObjectDoesntExistException("tried to remove non-existing column \""+getName()+"\"");
        }


        // remove this column also from the TableConstraints referring
        // to it.

        VectorReader vr = table.getConstraints();
        // i advances only when a constraint is kept, so the loop depends on remove taking the
        // constraint out of the list it reads; a removed constraint's index is then reused by the
        // next one.
        int i=0;
        while (i < vr.size()) {
            TableConstraint aConstraint = (TableConstraint) vr.elementAt(i);
            Vector vector = new Vector();
            vector.addElement(getName());
            if (aConstraint.hasColumns(vector.elements())) {
                aConstraint.remove();
            } else {
                i++;
            }
        }

        // remove also all the ReferenceConstraints which refer to
        // this column
        vr = table.getTargetReferences();
        i = 0;
        while (i < vr.size()) {
            ReferenceConstraint aConstraint = (ReferenceConstraint) vr.elementAt(i);
            VectorReader vr2 = aConstraint.getTargetColumns();
            try {
                // element throws NoSuchElementException when the constraint's target columns lack
                // this name; that case keeps the constraint and moves on.
                vr2.element(getName());
                aConstraint.remove();
            } catch (NoSuchElementException e) {
                i++;
            }
        }
    } // end remove

    /**
     * If no column has the name, it is taken. If the only match is this column, the name stays as
     * it is. A match on another column throws, so renaming "a" to an existing "b" fails, while
     * renaming "a" to "a" succeeds. setChanged runs on both non-throwing paths.
     */
    public void setName(String name) throws
                                       InvalidNameException,
                                       NameAlreadyExistsException {

        Column col = null;
        VectorReader vr = table.getColumns();

        try {
            col = (Column) vr.element(name);
        } catch (NoSuchElementException e) {
            this.name = new String(name);
        }

        if (col != null && col != this) {
            throw new NameAlreadyExistsException("tried to set column's name, but \""+name+"\" already exists");
        }

        setChanged();
    }

    /**
     * Sets 'not null' notation on or off
     */
    void setNotNull(boolean flag) {
        // The column is marked changed only when the flag actually flips.
        if (notNull != flag) {
            notNull = flag;
            setChanged();
        }
    }

    /**
     * Sets 'part of primary key' notation on or off
     */
    void setPartOfPrimaryKey(boolean flag) {
        if (flag != partOfPrimaryKey) {
            partOfPrimaryKey = flag;
            setChanged();
        }
    }

    public void setSQLString(String sqlString) {
        this.sqlString = new String(sqlString);
    }

    public void setType(DDDataType type)
                         throws InvalidObjectException {
        this.type = type;
        setChanged();
    }

    public String toString() {

        DDDataType type = getDataType();

        // 1. name
        String result = new String();
        // Builds text such as "2. PRICE (NOT NULL)", then a line separator, then "Type: NUMBER
        // size=10 precision=2 default="0"", skipping every part that is null.
        result = getOrderNumber() + ". "+getName();

        // 1.1 primary key
        if (isPartOfPrimaryKey()) {
            result = result + " (belongs to primary key)";
        }
        if (isNotNull()) {
            result = result + " (NOT NULL)";
        }
        result = result + System.getProperty("line.separator");

        if (type != null) {
            String str = null;

            // 2. type name
            if ((str = type.getName()) != null) {
                result = result + "Type: "+str;
            }

            // 3. size
            Integer i = null;
            if ((i = type.getSize()) != null) {
                result = result + " size=" + i;
            }

            // 4. precision
            if ((i = type.getPrecision()) != null) {
                result = result + " precision=" + i;
            }

            // 5. default
            if ((str = type.getDefaultValue()) != null) {
                result = result + " default=\"" + str + "\"";
            }
        }

        return result;
    }

}

package zenrilin.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Base class for different types of constraints (TableConstraint,
 * SchemaConstraint ...)
 */
public class Constraint extends DatabaseObservable
                        implements Serializable, VectorReadable, Exportable {

    DDConstraintParameter parameter;
    Schema schema;

    public Constraint(Schema parent, DDConstraintParameter param) {
        schema = parent;
        parameter = param;
    }

    public String getName() {
        return parameter.getName();
    }

    public DDConstraintParameter getParameter() {
        return parameter;
    }

    public Schema getSchema() {
        return schema;
    }

    /**
     * Writes the optional CONSTRAINT name, then the raw SQL text. No comma is written:
     * a table-level constraint gets its comma from TableConstraint, and a column or domain
     * constraint needs none.
     */
    public void exportSQL(OutputStream out)
        throws IOException {

        exportSQLBeginning(out, false);
        exportSQLEnd(out);

    }

    /**
     * @returns true if sets preceding ','
     */
    protected boolean exportSQLBeginning(OutputStream out, boolean comma)
        throws IOException {

        boolean ret = false;
        String name = getName();
        // A null or empty name counts as unnamed, and then nothing is written, not even the comma.
        boolean nameExists = (name != null) && (!name.equals(""));

        if (nameExists) {
            String buf = new String();

            if (comma) {
                buf = "," + System.getProperty("line.separator");
                ret = true;
            }

            // The name is written as-is without quoting, unlike column names.
            buf += " CONSTRAINT "+name+" ";
            out.write(buf.getBytes());
        }

        return ret;
    }

    protected void exportSQLEnd(OutputStream out)
        throws IOException {

        String str = parameter.getSQLString();

        if (str != null) {
            // Padded with spaces on both sides so it does not run into surrounding tokens.
            String sqlString = new String(" "+str+" ");
            out.write(sqlString.getBytes());
        }
    }

    /**
     * Plain constraints are never exported within a column definition.
     */
    public boolean exportWithin(Object column) {
        return false;
    }

    public void remove()
                throws DatabaseException {
        schema.removeFromConstraintList(this);
    }

}

/*
 * Builds small demonstration schemas through the Schema API, prints their tables, columns and
 * constraints, and exports them as SQL. main creates an empty Schema, fills it through
 * createSimpleDatabase, prints it with showDatabase and writes the SQL dump. createSimpleDatabase
 * first assigns the shared column type in globalDataType and then adds CLIENT, ORDER and BILL in
 * that order, because ORDER refers to CLIENT and BILL refers to ORDER. oldmain runs a separate
 * scenario that builds tables, then renames and removes parts of them, printing the schema after
 * each phase.
 */
package zenrilin.database;

import java.util.Vector;

public class DummyParser {

    /**
     * Shared data type given to every column the table helpers add; createSimpleDatabase assigns
     * it before calling them.
     */
    private static DDDataType globalDataType = null;

    /* METHODS FOR PROGRAMMATICALLY BUILDING SMALL TEST SCHEMAS 
       ========================================================= */
    
    public static void addClientTable(Schema schema) 
        throws Exception {
        
        // A null table parameter is passed, and each column gets the shared type with no column
        // constraint parameter.
        schema.addTable("CLIENT", null);
        schema.addColumn("CLIENT", "ID", globalDataType, null);
        schema.addColumn("CLIENT", "FIRSTNAME", globalDataType, null);
        schema.addColumn("CLIENT", "LASTNAME", globalDataType, null);
        
        Vector v1 = new Vector();
        v1.addElement("ID");
        // Primary key on ID alone, with null name and SQL string and strict set to false.
        DDPrimaryKeyParameter pkPara1 = new DDPrimaryKeyParameter(null, v1, null, false);
        schema.addConstraint("CLIENT", pkPara1);
        
        Vector v2 = new Vector();
        v2.addElement("LASTNAME");
        Vector v3= new Vector();
        v3.addElement("ID");
        // Each call adds a NOT NULL for the single column in its vector: LASTNAME first, then ID.
        schema.addConstraint("CLIENT", new DDNotNullParameter(null, v2, null, false));
        schema.addConstraint("CLIENT", new DDNotNullParameter(null, v3, null, false));
        
        Vector v4 = new Vector();
        v4.addElement("FIRSTNAME");
        v4.addElement("LASTNAME");
        // Unique key over the pair FIRSTNAME and LASTNAME, so only the combination of the two must
        // be unique.
        schema.addConstraint("CLIENT", new DDUniqueKeyParameter(null, v4, null, false));
    }

    public static void addOrderTable(Schema schema, String reference) 
        throws Exception {
       
        schema.addTable("ORDER", null);
        schema.addColumn("ORDER", "ID", globalDataType, null);
        schema.addColumn("ORDER", "AMOUNT", globalDataType, null);
        schema.addColumn("ORDER", "CUSTOMERID", globalDataType, null);
        Vector v1 = new Vector();
        v1.addElement("ID");
        schema.addConstraint("ORDER", new DDPrimaryKeyParameter(null, v1, null, false));
        Vector v2 = new Vector(); 
        v2.addElement("CUSTOMERID");
        Vector v3 = new Vector();
        v3.addElement("ID");
        // Arguments are name, source columns (CUSTOMERID), target table CLIENT, target columns
        // (ID), SQL string and strict, so ORDER.CUSTOMERID refers to CLIENT.ID.
        DDReferenceParameter refPara2 = new DDReferenceParameter(null, v2, "CLIENT", v3, null, false);
        schema.addConstraint("ORDER", refPara2);
    }

    public static void addBillTable(Schema schema) throws Exception {
        schema.addTable("BILL", null);
        schema.addColumn("BILL", "ORDERID", globalDataType, null);
        schema.addColumn("BILL", "BILLNUMBER", globalDataType, null);
        schema.addColumn("BILL", "DATE", globalDataType, null);
        schema.addColumn("BILL", "SUM", globalDataType, null);

        // Composite primary key: a bill is identified by ORDERID together with BILLNUMBER.
        Vector newPkc2 = new Vector();
        newPkc2.addElement("ORDERID");
        newPkc2.addElement("BILLNUMBER");
        DDPrimaryKeyParameter pkPara2 = new DDPrimaryKeyParameter(null, newPkc2, null, false);
        schema.addConstraint("BILL", pkPara2);
        
        Vector v5 = new Vector();
        v5.addElement("ORDERID");
        System.out.println("Adding reference");
        // No target columns are given, so the reference points at ORDER as a whole;
        // KeyConstraint.remove drops references with an empty target column list when the target
        // table's primary key is removed.
        DDReferenceParameter refPara3 = new DDReferenceParameter(null, v5, "ORDER", null, null, false);
        schema.addConstraint("BILL", refPara3);
        System.out.println("Reference added");
    }

    /**
     * Takes the first of ORDER's source references and rebuilds a matching reference parameter
     * from its columns and target table. That parameter, with strict set to true, is then passed
     * to removeConstraint for the source table. Any Exception is reported on standard output
     * instead of propagating.
     */
    public static void removeReference(Schema schema) {
        /* Removing a reference */
        try {
            Table ref_table = (Table) schema.getTables().element("ORDER");
        ReferenceConstraint rc = 
            (ReferenceConstraint) ref_table.getSourceReferences().elementAt(0);
        System.out.println("Removing " + rc.toString());
        // The parameter takes column names, as in the builders above, so the constraint's column
        // lists are copied into name vectors.
        Vector rcCols = rc.getSourceColumns().copyToStringVector();
        Vector rcCols2 = rc.getTargetColumns().copyToStringVector();
        DDReferenceParameter rcParam = 
            new DDReferenceParameter("", rcCols, rc.getTargetTable().getName(), rcCols2, null, true);
        schema.removeConstraint(rc.getSourceTable().getName(), rcParam);
        } catch (Exception ex) {
            System.out.println("Couldn't remove reference: " + ex.getMessage());
        }
    }

    /**
     * Any exception from building, printing or exporting ends the run with only its message
     * printed.
     */
    public static void main(String[] args) {

        try {

            Schema schema = new Schema();
            
            DummyParser.createSimpleDatabase(schema);

            /* printout the Database configuration */
            DummyParser.showDatabase(schema);

            /* exporting Database as a SQL file */
            schema.exportSQL("DummyParser.result");

        } catch (Exception e) {
            System.out.println("Exception: " + e.getMessage());
        }
    }

    /**
     * Order matters: the shared type must exist before columns are added, and each referenced
     * table is added before the table that refers to it.
     */
    public static void createSimpleDatabase(Schema dbSchema) 
        throws Exception {

        globalDataType = new DDDataType("string", null, null, null);
        addClientTable(dbSchema);
        addOrderTable(dbSchema, "CLIENT");
        addBillTable(dbSchema);
    }

    /**
     * The first block builds three tables, a primary key on Table1 and a reference from Table2 to
     * Table1. The second block renames Table2, drops a Table1 column and removes Table3. The two
     * phases have separate try blocks, and showDatabase runs after each, so the state is printed
     * even if a phase stops part way.
     */
    public static void oldmain(String[] args) {
        Schema schema = new Schema();
        
        try {
            
            schema.addTable("Table1", null);
            schema.addColumn("Table1", "Name", globalDataType, null);
            schema.addColumn("Table1", "StreetAddress", globalDataType, null);
            schema.addColumn("Table1", "PostOffice", globalDataType, null);
            
            /* Creating a table to be referenced */
            schema.addTable("Table2", null);            
            schema.addColumn("Table2", "PostOffice", globalDataType, null); 
            
            /* Creating a table to be removed */
            schema.addTable("Table3", null);

            System.out.println("Making primary key");
            /* Making primary key for the table */
            Table table1 = (Table) schema.getTables().elementAt(0);
            Vector newPkc1 = new Vector();
            VectorReader cols = table1.getColumns();
            // The first two columns by position make up the composite primary key.
            newPkc1.addElement(cols.elementAt(0).getName());
            newPkc1.addElement(cols.elementAt(1).getName());
            System.out.println("DEBUG: addConstraint()");
            DDPrimaryKeyParameter pkParameter = 
                new DDPrimaryKeyParameter("pkey_constraint", newPkc1, null, false);
            schema.addConstraint(table1.getName(), pkParameter);

            System.out.println("Adding reference");            
            /* Making a reference from the table to another table */
            Table table2 = (Table) schema.getTables().element("Table2");
            Vector v2 = new Vector();
            v2.addElement(table2.getColumns().elementAt(0).getName()); // firstColumn
            DDReferenceParameter refParameter = 
                new DDReferenceParameter("fkey_constraint", v2, table1.getName(), null, null, false);
            schema.addConstraint(table2.getName(), refParameter);

            System.out.println("Database structure created");

        } catch (Exception e) {
            System.out.println("Error: " + e);
        }
        showDatabase(schema);
        try {
            
            System.out.println("Renaming Table2 to Table4");
            // Steps in this block run in sequence, and a failure skips the remaining ones.
            schema.renameTable("Table2", "Table4");
            System.out.println("Removing Table1.StreetAddress");
            schema.removeColumn("Table1", "StreetAddress"); 
            System.out.println("Removing Table3");
            schema.removeTable("Table3");
            
        } catch (Exception e) {
            System.out.println("Error: " + e);
        }
        showDatabase(schema);
    }

    /* print the database contents*/
    public static void showDatabase(Schema schema) {

        // For each table, prints its name, constraint count, source and target reference counts,
        // and whether it has a primary key, then its columns and constraints. Schema-level
        // constraints are printed last. An exception prints its message and ends the listing.
        VectorReader tbls = schema.getTables();
        int size = tbls.size();

        try {

            System.out.println("Total of " + size + " tables");
            for (int i = 0; i < size; i++) {
                Table tbl = (Table) tbls.elementAt(i);
                System.out.println("--------------------------");
                System.out.println(i + ". " +tbl.getName());
                VectorReader cnstrs = tbl.getConstraints();
                // The summary line is assembled from several print calls and ends with the target
                // reference count.
                System.out.print("has " + cnstrs.size() + " constraints (");
                VectorReader srcrefs = tbl.getSourceReferences();
                System.out.print(srcrefs.size() + " source references, ");
                if (tbl.getPrimaryKey() != null)
                    System.out.print("primary key");
                System.out.print(") ");
                VectorReader trgtrefs = tbl.getTargetReferences();
                System.out.println(trgtrefs.size() + " target references, ");
                VectorReader vr = tbl.getColumns();
                int vsize = vr.size();
                System.out.println("has " + vsize + " columns");
                for (int j = 0; j < vsize; j++) {
                    Column col = (Column) vr.elementAt(j);
                    System.out.println(col.toString());
                }
                VectorReader tablecnstrs = tbl.getConstraints();
                showConstraints(tablecnstrs);
            }

            // Constraints held by the schema rather than by a table are listed after all the
            // tables.
            VectorReader schemacnstrs = schema.getConstraints();
            showConstraints(schemacnstrs);
        } catch (Exception e) {
            System.out.println("ERROR: " + e.getMessage());
        }
    }

    public static void showConstraints(VectorReader cnstrs) {

        // A null or empty reader prints only "No constraints".
        if (cnstrs != null && !cnstrs.isEmpty()) {
            System.out.println("Constraints");
            int csize = cnstrs.size();
            for (int i = 0; i < csize; i++) {
                Constraint cnstr = (Constraint) cnstrs.elementAt(i);
                // Each constraint prints its index and name, then its own toString detail.
                System.out.println(i + ". " + cnstr.getName());
                System.out.println(cnstr.toString());
            }

        } else {
            System.out.println("No constraints");
        }
    }
}

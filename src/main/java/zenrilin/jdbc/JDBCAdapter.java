package zenrilin.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * JDBCAdapter connects to a database over JDBC and is the table model of the importer's table:
 * it holds the column names and rows of the last query or metadata listing.
 */
public class JDBCAdapter extends AbstractTableModel
{
    /**
     * The open connection, or null when the driver could not be loaded or the database refused
     * the connection.
     */
    public Connection connection;

    String[] columnNames = {};
    // Each row is a Vector of the values of one result row.
    Vector rows = new Vector();

    /**
     * Loads the driver class and connects to the database at url. On failure the reason is
     * printed and connection stays null.
     */
    public JDBCAdapter(String url, String driverName, String user, String password)
    {
        try {
            Class.forName(driverName);
            connection = DriverManager.getConnection(url, user, password);
        } catch (Exception e) {
            System.err.println("Cannot connect to " + url + ": " + e);
        }
    }

    /**
     * Executes an SQL query and shows its result.
     */
    public void executeQuery(String query)
    {
        columnNames = new String[0];
        rows = new Vector();
        if (connection == null) {
            System.err.println("There is no database to execute the query.");
        } else {
            try {
                Statement statement = connection.createStatement();
                read(statement.executeQuery(query));
                statement.close();
            } catch (SQLException e) {
                System.err.println(e);
            }
        }
        fireTableStructureChanged();
    }

    /**
     * Shows the schemas of the database, the schema name in column 0. The first row,
     * "No Schema", stands for the tables outside any schema; it is shown even without a
     * connection.
     */
    public void showSchemas()
    {
        columnNames = new String[] {"TABLE_SCHEM", "TABLE_CATALOG"};
        rows = new Vector();
        if (connection == null) {
            System.err.println("There is no database to execute the query.");
        } else {
            try {
                read(connection.getMetaData().getSchemas());
            } catch (SQLException e) {
                System.err.println(e);
            }
        }
        Vector noSchema = new Vector();
        noSchema.setSize(columnNames.length);
        noSchema.setElementAt("No Schema", 0);
        rows.insertElementAt(noSchema, 0);
        fireTableStructureChanged();
    }

    /**
     * Shows the tables of a schema whose names match pattern, the table name in column 2. An
     * empty schema stands for the tables outside any schema.
     */
    public void showTables(String schema, String pattern)
    {
        columnNames = new String[0];
        rows = new Vector();
        if (connection == null) {
            System.err.println("There is no database to execute the query.");
        } else {
            try {
                read(connection.getMetaData().getTables(null, schema, pattern, null));
            } catch (SQLException e) {
                System.err.println(e);
            }
        }
        fireTableStructureChanged();
    }

    /**
     * Reads the column names and all rows of result, and closes it.
     */
    void read(ResultSet result) throws SQLException
    {
        ResultSetMetaData metaData = result.getMetaData();
        columnNames = new String[metaData.getColumnCount()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = metaData.getColumnLabel(i + 1);
        }
        while (result.next()) {
            Vector row = new Vector();
            for (int i = 0; i < columnNames.length; i++) {
                row.addElement(result.getObject(i + 1));
            }
            rows.addElement(row);
        }
        result.close();
    }

    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public Object getValueAt(int row, int column)
    {
        return ((Vector) rows.elementAt(row)).elementAt(column);
    }
}

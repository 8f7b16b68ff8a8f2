/*
 * Opens a JDBC connection through a dialog, lists the server's schemas and then one schema's
 * tables in a sortable JTable, and turns the selected tables into a Schema built from JDBC
 * metadata. The constructor builds the widgets, keeps the frame hidden and runs the connection
 * dialog. connect() creates a JDBCAdapter and gives it to the TableSorter behind the table, so
 * createTable() has to run before it. The schemaName field records what the table lists (null for
 * schemas, a name once tables are shown), and the double-click handler and the Import button both
 * branch on it. importTables() reads columns, primary keys and imported keys per table and passes
 * the finished Schema to the application.
 */
package zenrilin.jdbc;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.text.JTextComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import zenrilin.Zenrilin;
import zenrilin.database.DDDataType;
import zenrilin.database.DDPrimaryKeyParameter;
import zenrilin.database.DDReferenceParameter;
import zenrilin.database.DatabaseException;
import zenrilin.database.Schema;

public class DatabaseImporter implements LayoutManager
{
    // information initialization
    static String[] ConnectOptionNames = { "Connect" };
    static String ConnectTitle = "Connection Information";

    /**
     * Supplies the resource bundle read by getResourceString and receives the imported Schema, so
     * it must be assigned before any other constructor step.
     */
    Zenrilin application;

    /**
     * Zero size returned as both the minimum and the preferred layout size; the frame's real size
     * comes from setBounds in the constructor.
     */
    Dimension origin = new Dimension(0, 0);

    JButton tableButton;
    JButton fetchButton;
    JButton viewButton;
    JButton schemaButton;
    JButton importButton;
    JButton showConnectionInfoButton;
    JButton quitButton;

    JPanel connectionPanel;
    JFrame frame;

    JLabel userNameLabel;
    JTextField userNameField ;

    JLabel passwordLabel;
    JTextField passwordField ;

    JTextArea queryTextArea;
    JComponent queryAggregate;

    JLabel serverLabel;
    JTextField serverField;

    JLabel driverLabel;
    JTextField driverField;

    JPanel buttonPanel;

    JTable tableView;
    JPanel mainPanel;
    /**
     * Sits between tableView and the adapter; connect() swaps the model it wraps, so the same
     * JTable shows each new connection's results.
     */
    TableSorter sorter;

    /**
     * Null until the first successful pass through connect(); every reconnect replaces it with a
     * new adapter.
     */
    JDBCAdapter dataBase;
    JScrollPane tableAggregate;

    /**
     * Null while the table lists schemas; holds a schema name once tables are listed. The Import
     * button and listTables() both decide what a selected row means from this value.
     */
    String schemaName;

    public Dimension minimumLayoutSize(Container container)
    {
        return origin;
    }

    // definitions for information access
    public String getResourceString(String nm)
    {
        // A missing key yields an empty string instead of an exception, so absent defaults simply
        // leave the connection fields blank.
        ResourceBundle bundle = application.getResources();
        String str;
        try {str = bundle.getString(nm);}
        catch (MissingResourceException mre) {str = "";}
        return str;
    }

    public DatabaseImporter(Zenrilin app)
    {
        // Assigned first because createConnectionDialog() reads its defaults through
        // getResourceString(), which needs the application's bundle.
        application = app;

        mainPanel = new JPanel();

        // create the database connection panel
        createConnectionDialog();

        showConnectionInfoButton = new JButton("Reconnect");

            // create a button to fetch new queries
        fetchButton = new JButton("Fetch");
        fetchButton.addActionListener(new QueryChangeListener());

        // the reconnect button reopens the connection dialog
        showConnectionInfoButton.addActionListener(new ShowConnectionInfoListener());

        // a button that shows the schema list
        viewButton = new JButton("View");
        viewButton.addActionListener(
            new AbstractAction("view") {
                public void actionPerformed(ActionEvent e) {
                    dataBase.showSchemas();
                }
            });

        // a button to list available tables
        tableButton = new JButton("Show Tables");
        tableButton.addActionListener(
            new AbstractAction("table") {
                public void actionPerformed(ActionEvent e) {
                    // Uses a fixed schema and a table-name pattern; setting schemaName makes a
                    // later Import read the selected rows as table names.
                    schemaName = "Z4TDB";
                    dataBase.showTables("Z4TDB", "TTEYKO%");
                }
            });

        // a button to list available database schemas
        schemaButton = new JButton("Show Schemas");
        schemaButton.addActionListener(
            new AbstractAction("schema") {
                public void actionPerformed(ActionEvent e) {
                    // Returning to null puts the table back into schema mode, which re-enables the
                    // double-click table listing.
                    schemaName = null;
                    dataBase.showSchemas();
                }
            });

        // a button to import a table list into a Schema
        importButton = new JButton("Import");
        importButton.addActionListener(
            new AbstractAction("import") {
                public void actionPerformed(ActionEvent e) {
                    Vector tableNames = new Vector();
                    String schemaName;
                    // In table mode, column 2 of each selected row is taken as a table name and
                    // all selected tables are imported.
                    if (DatabaseImporter.this.schemaName != null) {
                        schemaName = DatabaseImporter.this.schemaName;
                        int[] rows = tableView.getSelectedRows();
                        for (int i = 0; i < rows.length; i++) {
                            tableNames.addElement(tableView.getValueAt(rows[i], 2));
                        }
                    } else { // the selected item is a schema
                        // In schema mode only the first selected row's name is used and tableNames
                        // stays empty, so importTables adds no tables and hands an empty Schema to
                        // showSchema.
                        int[] rows = tableView.getSelectedRows();
                        schemaName = (String) tableView.getValueAt(rows[0], 0);
                    }
                    importTables(schemaName, tableNames);
                }
            });

        // QUIT
        quitButton = new JButton("Close");
        quitButton.addActionListener(
            new AbstractAction("quit") {
                public void actionPerformed(ActionEvent e) {
                    frame.dispose();
                }
            });

        queryTextArea = new JTextArea("SELECT * FROM titles", 25, 25);
        queryAggregate = new JScrollPane(queryTextArea);
        queryAggregate.setBorder(new BevelBorder(BevelBorder.LOWERED));

        // createTable() must run before activateConnectionDialog(), because connect() calls
        // sorter.setModel and the dialog uses tableAggregate as its parent.
        tableAggregate = createTable();
        tableAggregate.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // A double-click lists the tables of the clicked schema; listTables() ignores it once
        // tables are already shown.
        tableView.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    listTables();
                }
            }
        });

        buttonPanel = new JPanel();
              buttonPanel.add(schemaButton);
        buttonPanel.add(importButton);
        buttonPanel.add(showConnectionInfoButton);
        buttonPanel.add(quitButton);

        mainPanel.add(buttonPanel);

        mainPanel.add(tableAggregate);
        // From here layoutContainer() below positions the button panel and the table scroll pane.
        mainPanel.setLayout(this);

        frame = new JFrame("Database");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }
        });

        frame.setBackground(Color.lightGray);
        frame.getContentPane().add(mainPanel);
        // pack() sees a zero preferred size from this layout manager, so the explicit setBounds
        // call two lines on gives the frame its actual 640x480 size.
        frame.pack();
        frame.setVisible(false);
        frame.setBounds(200, 200, 640, 480);
        // The modal dialog blocks here; the frame becomes visible only when Connect is chosen.
        activateConnectionDialog();
        // A closed or cancelled dialog leaves no connection and no schemas to list.
        if (dataBase != null)
            dataBase.showSchemas();
    }

    public void makeSchema()
    {
        Schema theSchema = new Schema();
                int[] rows = tableView.getSelectedRows();
         }

    public JScrollPane createTable()
    {
        // The JTable is backed by the sorter, not by the adapter directly, so header clicks (wired
        // by the sorter) reorder rows without a new query.
        sorter = new TableSorter();
        tableView = new JTable(sorter);
        sorter.addMouseListenerToHeaderInTable(tableView);
        return new JScrollPane(tableView);
    }

    // create the panel to collect connection parameters
    public void createConnectionDialog()
    {
        userNameLabel = new JLabel("User name: ", SwingConstants.RIGHT);
        // Each field starts from a bundle entry and falls back to empty when the key is missing.
        userNameField = new JTextField(getResourceString("defaultUser"));

        passwordLabel = new JLabel("Password: ", SwingConstants.RIGHT);
        passwordField = new JPasswordField(getResourceString("defaultPassword"));

        serverLabel = new JLabel("Database URL: ", SwingConstants.RIGHT);
        serverField = new JTextField(getResourceString("defaultDatabase"));

        driverLabel = new JLabel("Driver: ", SwingConstants.RIGHT);
        driverField = new JTextField(getResourceString("defaultDriver"));

        // Two one-column grids placed side by side; labels and fields line up row by row only
        // because they are added in the same order.
        connectionPanel = new JPanel(false);
        connectionPanel.setLayout(new BoxLayout(connectionPanel, BoxLayout.X_AXIS));

        JPanel labelPanel = new JPanel(false);
        labelPanel.setLayout(new GridLayout(0, 1));
        labelPanel.add(userNameLabel);
        labelPanel.add(passwordLabel);
        labelPanel.add(serverLabel);
        labelPanel.add(driverLabel);
        JPanel fieldPanel = new JPanel(false);
        fieldPanel.setLayout(new GridLayout(0, 1));
        fieldPanel.add(userNameField);
        fieldPanel.add(passwordField);
        fieldPanel.add(serverField);
        fieldPanel.add(driverField);

        connectionPanel.add(labelPanel);
        connectionPanel.add(fieldPanel);
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public void importTables(String schemaName, Vector tables)
    {
        Schema newSchema = new Schema();
        // Without a connection no metadata can be read, so the import stops before any Schema is
        // shown.
        if (dataBase.connection == null) {
            System.err.println("There is no database to execute the query.");
            return;
        }

        try {
            System.out.println("base meta");
            DatabaseMetaData dmd = dataBase.connection.getMetaData();
            System.out.println("tables");
            ResultSet colRS;

            System.out.println("rows");
            Enumeration elts = tables.elements();
            // First pass: adds every listed table with its columns and primary key, so all of them
            // are in newSchema before any reference is added in the second pass.
            while (elts.hasMoreElements()) {
                String tabName = (String) elts.nextElement();
                System.out.println(tabName);
                newSchema.addTable(tabName, null);
                // The "%" pattern matches every column; by the JDBC getColumns layout, index 4 is
                // COLUMN_NAME, 6 is TYPE_NAME and 7 is COLUMN_SIZE.
                colRS = dmd.getColumns(null, schemaName, tabName, "%");
                while (colRS.next()) {
                    String colName = colRS.getString(4);
                    String typeName = colRS.getString(6);
                    int colSize= colRS.getInt(7);
                    newSchema.addColumn(tabName, colName,
                                        new DDDataType(typeName, new Integer(colSize), new Integer(0), ""),
                                        null);
                }
                colRS.close();

                // Index 4 of getPrimaryKeys is COLUMN_NAME. A primary-key constraint is added even
                // when no rows come back, with an empty column list.
                ResultSet primaryKeyRS = dmd.getPrimaryKeys(null, schemaName, tabName);
                Vector primCols = new Vector();
                                while (primaryKeyRS.next()) {
                    primCols.addElement(primaryKeyRS.getString(4));
                                }
                primaryKeyRS.close();
                newSchema.addConstraint(tabName, new DDPrimaryKeyParameter(null, primCols, null, false));
            }

            System.out.println("refs");
            ResultSet refs;
            elts = tables.elements();
            // Second pass: foreign keys are read only after the first pass has added all tables
            // from the list.
            while (elts.hasMoreElements()) {
                String tabName = (String) elts.nextElement();
                System.out.println("for-keys for " + tabName);
                // By the JDBC getImportedKeys layout, index 3 and 4 are the referenced table and
                // column, 7 and 8 the referencing table and column, and 9 the key sequence.
                refs = dmd.getImportedKeys(null, schemaName, tabName);
                System.out.println("got keys");
                RefMap refMap = new RefMap();
                                int count = 0;
                                while (refs.next()) {
                    System.out.println("got key data");
                    // Caps the rows taken per table: rows 1 to 51 pass with count 0 to 50, and on
                    // row 52 count is 51, so the loop breaks before using it.
                    if (count++ > 50) break;
                    String primaryTableName = refs.getString(3);
                    String primaryColumnName = refs.getString(4);
                    String foreignTableName = refs.getString(7);
                    String foreignColumnName = refs.getString(8);
                    int sequence = refs.getInt(9);
                    System.out.println(foreignTableName + "," + foreignColumnName + "," +
                                       primaryTableName + "," + primaryColumnName + "," +
                                       sequence);
                    refMap.add(foreignTableName, foreignColumnName, primaryTableName, primaryColumnName);
                                }
                refs.close();

                // Each entry holds every column pair from one referencing table to one referenced
                // table, so a multi-column key becomes a single reference constraint.
                Enumeration entries = refMap.data();
                while (entries.hasMoreElements()) {
                    Vector entry = (Vector) entries.nextElement();
                    Vector foreigns = new Vector();
                    Vector primes = new Vector();
                    String foreignTable = "";
                    String primeTable = "";
                    // All arrays in an entry share the same two table names, so overwriting
                    // foreignTable and primeTable keeps the right values, while the column vectors
                    // grow in parallel in result-set order.
                    for (int i=0; i<entry.size(); i++) {
                        String [] keyData = (String[]) entry.elementAt(i);
                        foreignTable = keyData[0];
                        foreigns.addElement(keyData[1]);
                        primeTable = keyData[2];
                        primes.addElement(keyData[3]);
                    }
                    // A rejected reference is only printed, so the remaining constraints and the
                    // import still go ahead.
                    try {
                        newSchema.addConstraint(foreignTable, new DDReferenceParameter(null, foreigns, primeTable, primes, null, false));
                    } catch (DatabaseException e) {
                        System.out.println(e);
                    }
                }
            }
            // Reached only when no exception escaped the metadata reads; otherwise the catch below
            // shows an error dialog and no Schema is passed on.
            application.showSchema(newSchema);
        } catch (Exception e) {
            System.err.println( e );
            JOptionPane.showMessageDialog(frame, e.toString(), "Import", JOptionPane.ERROR_MESSAGE);
        }
    }


    public Dimension preferredLayoutSize(Container target)
    {
        return origin;
    }

    public void layoutContainer(Container comp)
    {
        // Example for a 600x400 panel: the button panel gets (4, 4, 592, 32) and the table (4, 44,
        // 592, 352), leaving a 4-pixel margin at the bottom.
        Rectangle bounds = comp.getBounds();
        int y = 40, space = 4;
        // place the button panel at the top of window
        buttonPanel.setBounds(space, space, bounds.width - 2*space, y - 2*space);
        tableAggregate.setBounds(new Rectangle(space, y + space, bounds.width - 2*space, bounds.height - 2*space - y));
    }

    // start a connection
    void activateConnectionDialog()
    {
        // With a single option, clicking Connect returns index 0, which equals YES_OPTION; closing
        // the dialog returns a different value and takes the else branch.
        if (JOptionPane.showOptionDialog(tableAggregate, connectionPanel, ConnectTitle,
                                         JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                                         ConnectOptionNames, ConnectOptionNames[0]) == JOptionPane.YES_OPTION) {
            connect();
            frame.setVisible(true);
        } else {
            // Cancelling the first dialog disposes the still hidden frame. Cancelling a reconnect
            // leaves the visible frame and its current connection as they were.
            if (!frame.isVisible())
                frame.dispose();
        }
    }

    // take the text from the query text area and execute it in the jdbc table interface
    public void fetch()
    {
        dataBase.executeQuery(queryTextArea.getText());
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    // list the tables of the selected schema
    public void listTables()
    {
        // Runs only in schema mode; once a schema is chosen, further double-clicks on table rows
        // do nothing.
        if (schemaName != null)
            return;
        int[] rows = tableView.getSelectedRows();
        schemaName = (String) tableView.getValueAt(rows[0], 0);
        // The "No Schema" row label is replaced by an empty name before it is passed to
        // showTables.
        if (schemaName.equals("No Schema")) schemaName = "";
        dataBase.showTables(schemaName, "%");
    }

    public void connect()
    {
        // Each connect builds a new adapter, and the sorter is repointed so the table shows the
        // new connection's results. The connection of the previous adapter is closed.
        try {
            // An SQLException while closing the old connection is only printed, and the new
            // adapter is still created.
            if (dataBase != null && dataBase.connection != null)
                dataBase.connection.close();
        } catch (SQLException e) {
            System.err.println(e);
        }
        // The adapter is built from whatever the four dialog fields hold when Connect was clicked.
        dataBase = new JDBCAdapter(serverField.getText(), driverField.getText(), userNameField.getText(), passwordField.getText());
        sorter.setModel(dataBase);
    }

    // action listener to execute database command text as a query
    class QueryChangeListener implements ActionListener
    {
        QueryChangeListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            fetch();
        }
    }

    // action listener to change the database parameters
    class ShowConnectionInfoListener implements ActionListener
    {
        ShowConnectionInfoListener()
        {
        }

        public void actionPerformed(ActionEvent e)
        {
            activateConnectionDialog();
        }
    }


    /**
     * Groups imported-key rows by referencing and referenced table for importTables.
     */
    class RefMap {
        Hashtable refs;

        RefMap() {
            refs = new Hashtable();
        }

        void add( String foreignTable,
                  String foreignColumn,
                  String primeTable,
                  String primeColumn )
        {
            // Rows with the same table pair share this key, e.g. two ORDERS columns referencing
            // CUSTOMER both land under "ORDERS:CUSTOMER".
            String key = foreignTable + ":" + primeTable;
            Vector item = (Vector) refs.get(key);
            String [] keyData = {foreignTable,
                                 foreignColumn,
                                 primeTable,
                                 primeColumn};
            if (item == null) {
                item = new Vector();
                refs.put(key, item);
            }
            // Arrays are appended in call order, so the column pairs keep the order the result set
            // delivered them.
            item.addElement(keyData);
        }

        Enumeration data() {
            // Hashtable enumeration has no defined order, so constraints for different table pairs
            // are added in no particular sequence.
            return refs.elements();
        }
    }
}

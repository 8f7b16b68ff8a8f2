/*
 * Opens the database importer through the main window's File menu against an H2 database in
 * memory. It checks which tables end up in the new diagram, what is reported for a wrong password,
 * and that closing the connection dialog ends the action without throwing. Components are found by
 * walking the container tree, windows by polling for their titles, and mouse input is made by
 * dispatching events on the event thread. Every window is disposed before and after each test so
 * that title lookups see only the current test's windows.
 */
package zenrilin.jdbc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import zenrilin.Zenrilin;
import zenrilin.gui.DiagramPanel;

/**
 * Imports tables of an H2 database in memory as the user does: File, Import from Database...
 * in the main window, the connection dialog, the schema list and the Import button.
 */
public class DatabaseImporterTest
{
    /**
     * The same URL is typed into the connection dialog, so the importer reaches the database
     * created here.
     */
    static final String URL = "jdbc:h2:mem:shop";
    // kept open, so the database in memory lives as long as the tests
    static Connection h2;

    @BeforeAll
    static void createDatabase() throws Exception
    {
        // User sa with password secret. The import test types the same pair, and the
        // wrong-password test types a different password.
        h2 = DriverManager.getConnection(URL, "sa", "secret");
        Statement s = h2.createStatement();
        // Three tables: ORDERS has a two-column key and a reference to CLIENT, and NOTE is the
        // table left out of the import.
        s.execute("CREATE TABLE CLIENT (ID INT PRIMARY KEY, NAME VARCHAR(40))");
        s.execute("CREATE TABLE ORDERS (ID INT, LINE INT, CLIENTID INT REFERENCES CLIENT(ID), "
                  + "PRIMARY KEY (ID, LINE))");
        s.execute("CREATE TABLE NOTE (TEXT VARCHAR(10))");
    }

    // windows are found by their titles, so none of another test may be left
    @BeforeEach
    @AfterEach
    void closeWindows()
    {
        // Disposing a window hides it, so window() skips it as not showing.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            windows[i].dispose();
    }

    @Test
    public void importsTheChosenTablesWithKeysAndReferences() throws Exception
    {
        Container importer = connect("secret");
        JTable table = (JTable) all(importer, JTable.class).firstElement();
        // Double-clicking the PUBLIC row, found in column 0, must make table rows appear. Their
        // names are then looked up in column 2.
        click(table, row(table, 0, "PUBLIC"), 2, 0);
        click(table, row(table, 2, "CLIENT"), 1, 0);
        // Ctrl held on the second click adds ORDERS to the selection, so both CLIENT and ORDERS
        // are chosen and NOTE is not.
        click(table, row(table, 2, "ORDERS"), 1, InputEvent.CTRL_DOWN_MASK);
        press(importer, "Import");

        // Import opens a diagram window titled Untitled. Its schema is exported as SQL to check
        // what came across.
        DiagramPanel panel = (DiagramPanel) all(window("Untitled"), DiagramPanel.class).firstElement();
        ByteArrayOutputStream sql = new ByteArrayOutputStream();
        panel.getModel().getSchema().exportSQL(sql);
        // Carriage returns are removed so the text checks do not depend on the line separator.
        String text = sql.toString().replace("\r", "");
        assertTrue(text.contains("CREATE TABLE \"CLIENT\""), text);
        // The column type comes across as the name the database reports for VARCHAR(40).
        assertTrue(text.contains("\"NAME\" CHARACTER VARYING"), text);
        assertTrue(text.contains("PRIMARY KEY (\"ID\", \"LINE\")"), text);
        assertTrue(text.contains("FOREIGN KEY (\"CLIENTID\") REFERENCES \"CLIENT\""), text);
        assertFalse(text.contains("NOTE"), text);
    }

    @Test
    public void aWrongPasswordLeavesNoDatabaseToImportFrom() throws Exception
    {
        // System.err is redirected to collect what the importer prints. It is restored in finally
        // even when an assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Container importer = connect("wrong");
            assertTrue(printed.toString().contains("Cannot connect to " + URL), printed.toString());
            JTable table = (JTable) all(importer, JTable.class).firstElement();
            // Without a connection the list holds a "No Schema" row, and a single click selects it
            // before Import is pressed.
            click(table, row(table, 0, "No Schema"), 1, 0);
            // Cleared so the last check sees only what Import printed.
            printed.reset();
            press(importer, "Import");
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("There is no database to execute the query."), printed.toString());
    }

    @Test
    public void aClosedConnectionDialogEndsTheImportQuietly() throws Exception
    {
        new Zenrilin();
        final AbstractButton item = button(((JFrame) window("Zenrilin")).getJMenuBar().getMenu(0).getPopupMenu(),
                                           "Import from Database...");
        final Throwable[] thrown = new Throwable[1];
        final boolean[] ended = new boolean[1];
        // invokeLater is used, not invokeAndWait, because the modal dialog keeps doClick from
        // returning until the dialog is closed. The test thread must stay free to close it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    item.doClick();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                ended[0] = true;
            }
        });
        final Window dialog = window("Connection Information");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Sends a WINDOW_CLOSING event, the event a window's close box sends.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
        // Waits up to 200 tries of 50 ms, about ten seconds, for doClick to return. thrown must
        // stay null, so closing the dialog ends the action without an exception.
        for (int tries = 0; tries < 200 && !ended[0]; tries++)
            Thread.sleep(50);
        assertTrue(ended[0]);
        assertNull(thrown[0]);
    }

    /**
     * Opens the importer from the main window and connects with the given password; returns the
     * importer's window.
     */
    static Container connect(String password) throws Exception
    {
        new Zenrilin();
        final AbstractButton item = button(((JFrame) window("Zenrilin")).getJMenuBar().getMenu(0).getPopupMenu(),
                                           "Import from Database...");
        // the dialog is modal: the item's action returns only when it is closed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        Container dialog = window("Connection Information");
        // Fills the dialog's text fields in the order they are found: user, password, URL and
        // driver class name.
        final Vector fields = all(dialog, JTextField.class);
        final String[] values = {"sa", password, URL, "org.h2.Driver"};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < values.length; i++)
                    ((JTextField) fields.elementAt(i)).setText(values[i]);
            }
        });
        press(dialog, "Connect");
        // Connect must open the window titled Database, and window() polls until it is showing.
        Container importer = window("Database");
        // waits until the importer has listed the schemas
        SwingUtilities.invokeAndWait(new Runnable() {
            // An empty task. invokeAndWait returns only after the events queued before it,
            // including the listing, have run.
            public void run() {
            }
        });
        return importer;
    }

    /**
     * Waits for the shown window with the given title.
     */
    static Window window(String title) throws InterruptedException
    {
        // Tries 200 times with 50 ms sleeps, about ten seconds, then fails the test. Only Frame
        // and Dialog titles are compared, and the window must be showing.
        for (int tries = 0; tries < 200; tries++) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                String t = windows[i] instanceof Frame ? ((Frame) windows[i]).getTitle()
                    : windows[i] instanceof Dialog ? ((Dialog) windows[i]).getTitle() : null;
                if (windows[i].isShowing() && title.equals(t))
                    return windows[i];
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    /**
     * A depth-first walk of the component tree that adds a parent before its children.
     * firstElement is therefore the first match in that order.
     */
    static Vector all(Container parent, Class type)
    {
        Vector found = new Vector();
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                found.addElement(children[i]);
            if (children[i] instanceof Container)
                found.addAll(all((Container) children[i], type));
        }
        return found;
    }

    static AbstractButton button(Container parent, String text)
    {
        // Returns the first button whose text matches exactly. Menu items count too, because they
        // are AbstractButtons.
        Vector buttons = all(parent, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++)
            if (text.equals(((AbstractButton) buttons.elementAt(i)).getText()))
                return (AbstractButton) buttons.elementAt(i);
        throw new AssertionError("no button " + text);
    }

    static void press(Container parent, String text) throws Exception
    {
        final AbstractButton button = button(parent, text);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Returns the first row whose value in the given column equals value, and fails the test if
     * there is none.
     */
    static int row(JTable table, int column, String value)
    {
        for (int row = 0; row < table.getRowCount(); row++)
            if (value.equals(table.getValueAt(row, column)))
                return row;
        throw new AssertionError("no row " + value);
    }

    /**
     * Presses, releases and clicks the mouse on a row, clicks times, with the given modifiers.
     */
    static void click(final JTable table, int row, final int clicks, final int modifiers) throws Exception
    {
        // Each event lands 5 pixels inside the first-column cell of that row.
        final Rectangle cell = table.getCellRect(row, 0, true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Each pass sends a press, a release and a click with click count 1, then 2, so
                // clicks 2 makes a double click. Only the press carries BUTTON1_DOWN_MASK, while
                // modifiers such as Ctrl go on all three events.
                for (int count = 1; count <= clicks; count++) {
                    int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
                    for (int i = 0; i < ids.length; i++)
                        table.dispatchEvent(new MouseEvent(table, ids[i], System.currentTimeMillis(),
                                                           modifiers | (i == 0 ? InputEvent.BUTTON1_DOWN_MASK : 0),
                                                           cell.x + 5, cell.y + 5, count, false, MouseEvent.BUTTON1));
                }
            }
        });
    }
}

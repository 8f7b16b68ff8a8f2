/*
 * Drives the real main window and its diagram windows through the menus, the CommandManager and
 * Zenrilin's load, save, open and export methods. One Zenrilin and its ApplicationFrame are made
 * for the whole class, and each test loads SQL into a new diagram window and works on that window.
 * Swing work runs on the event thread through invokeAndWait, so the assertions that follow see its
 * effects. Menu items are found by their shown text, which is why undo and redo are clicked by
 * their current labels.
 */
package zenrilin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zenrilin.DiagramModel;
import zenrilin.InsertSQLCommand;
import zenrilin.TableModel;
import zenrilin.Zenrilin;
import zenrilin.netlayout.SPRINGNetLayoutArranger;

/**
 * The main window and the diagram windows, run as the program joins them:
 * a Zenrilin with its window, loadSQL, the commands through the menus and
 * the CommandManager, save and open. Needs a display (xvfb-run).
 */
public class ApplicationFrameTest {

	/**
	 * Two tables with ORDERS referencing CLIENT, so each loaded diagram has two tables and one
	 * reference line.
	 */
	static final String SQL =
		"CREATE TABLE CLIENT (ID INTEGER PRIMARY KEY, NAME VARCHAR(40));\n"
		+ "CREATE TABLE ORDERS (ID INTEGER PRIMARY KEY, CLIENTID INTEGER REFERENCES CLIENT(ID));\n";

	static Zenrilin application;
	static ApplicationFrame frame;

	@BeforeAll
	static void start() throws Exception {
		// The new ApplicationFrame is found by comparing the frames that exist before and after,
		// because other frames may already be open.
		Frame[] before = Frame.getFrames();
		// The Zenrilin and its window are built on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application = new Zenrilin();
			}
		});
		Frame[] after = Frame.getFrames();
		for (int i = 0; i < after.length; i++)
			if (after[i] instanceof ApplicationFrame && !Arrays.asList(before).contains(after[i]))
				frame = (ApplicationFrame)after[i];
		assertTrue(frame.isVisible());
	}

	/** Loads SQL as Open SQL... does and returns the new diagram window. */
	static ApplicationFrame.DiagramFrame load(final String sql) throws Exception {
		// Taken before loading and closed once loadSQL has returned. The first test waits for the
		// window that shows what was written to it.
		final OutputStream errors = frame.createErrorWindow();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				application.loadSQL(new ByteArrayInputStream(sql.getBytes()), errors);
			}
		});
		errors.close();
		// The window for the loaded diagram is taken to be the last one in diagramFrames.
		return (ApplicationFrame.DiagramFrame)frame.diagramFrames.lastElement();
	}

	/** Clicks the menu item with the given text on the event thread, as a user does. */
	static void click(JFrame f, String text) throws Exception {
		final JMenuItem item = item(f, text);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/**
	 * Looks only at the top level of each menu. Null entries are skipped, because JMenu.getItem
	 * returns null for components that are not menu items, such as separators. Returns null when
	 * nothing matches.
	 */
	static JMenuItem item(JFrame f, String text) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = f.getJMenuBar().getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null && menu.getItem(j).getText().equals(text))
					return menu.getItem(j);
		}
		return null;
	}

	@Test
	public void openSQLShowsTheDiagramAndTheErrorsInAWindow() throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL + "CREATE TABLE BROKEN (;\n");
		assertTrue(d.isVisible());
		assertEquals(2, d.panel.countTables());
		assertTrue(d.panel.getScrollPane().getViewport().getView() == d.panel);

		// the error window appears once its first line has come through
		StreamTextArea errors = null;
		// Polls up to 50 times at 100 ms, about five seconds, because the error window appears
		// only after its first line has come through.
		for (int wait = 0; wait < 50 && errors == null; wait++) {
			Thread.sleep(100);
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++)
				if (frames[i].isVisible() && "SQL Errors".equals(frames[i].getTitle()))
					errors = (StreamTextArea)((JScrollPane)((JFrame)frames[i]).getContentPane()
						.getComponent(0)).getViewport().getView();
		}
		assertNotNull(errors);
		assertTrue(errors.getText().startsWith("Syntax error at line 3"), errors.getText());
	}

	@Test
	public void insertSQLIsUndoneAndRedoneFromTheMenu() throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL);
		// The items are kept so their labels and enabled state can be checked later. The labels
		// change to name the command, for example "Undo insertSQL".
		JMenuItem undo = item(d, "Undo");
		JMenuItem redo = item(d, "Redo");
		assertFalse(undo.isEnabled());

		// The command is added directly to the diagram's CommandManager instead of through a menu.
		// The menu items must still follow it.
		d.getCommandManager().addCommand(new InsertSQLCommand(d.panel.getModel(),
			new ByteArrayInputStream("CREATE TABLE ITEM (ID INTEGER);".getBytes()),
			new ByteArrayOutputStream()));
		assertEquals(3, d.panel.countTables());
		assertEquals("Undo insertSQL", undo.getText());
		assertTrue(undo.isEnabled());
		assertFalse(redo.isEnabled());

		// Found by its new label. After the undo there is nothing left to undo, so Undo is
		// disabled and Redo names the command.
		click(d, "Undo insertSQL");
		assertEquals(2, d.panel.countTables());
		assertFalse(undo.isEnabled());
		assertEquals("Redo insertSQL", redo.getText());

		click(d, "Redo insertSQL");
		assertEquals(3, d.panel.countTables());
		assertTrue(undo.isEnabled());
		assertFalse(redo.isEnabled());
	}

	@Test
	public void layoutChoiceAndAutoLayoutFromTheMenus() throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL);
		// Spring is chosen from the main window's menu. Then the item named by the resource
		// layoutName0 is clicked, and that arranger stays selected for the tests that follow.
		click(frame, "Spring");
		assertTrue(application.getNetLayoutArranger() instanceof SPRINGNetLayoutArranger);
		click(frame, application.getResources().getString("layoutName0"));

		// Auto Layout must go through the command manager, so its name is on top of the done
		// commands.
		click(d, "Auto Layout");
		assertEquals("autoLayout", d.getCommandManager().getTopDoneName());
	}

	@Test
	public void viewAndSelectionItemsReachThePanel() throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL);
		click(d, "50%");
		assertEquals(50, d.panel.getZoom());
		click(d, "Show Corners");
		assertFalse(d.panel.isCornersDrawn());

		// Select All must select both tables. After Unselect All, the selection's center location
		// is null.
		click(d, "Select All");
		assertEquals(2, d.panel.getSelection().getMovableModels().length);
		click(d, "Unselect All");
		assertNull(d.panel.getSelection().getCenterLocation());

		// a change of the diagram keeps the zoom
		d.getCommandManager().addCommand(new InsertSQLCommand(d.panel.getModel(),
			new ByteArrayInputStream("CREATE TABLE ITEM (ID INTEGER);".getBytes()),
			new ByteArrayOutputStream()));
		assertEquals(50, d.panel.getZoom());
	}

	@Test
	public void savedDiagramOpensInANewWindowAndClosesClean(@TempDir Path dir) throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL);
		DiagramModel model = d.panel.getModel();
		// a save that fails is reported, and the diagram stays changed
		d.getCommandManager().setDirty(true);
		assertFalse(application.saveDiagram(model, dir.resolve("none").toString(), "saved.zen"));
		assertTrue(d.getCommandManager().getDirty());
		assertTrue(application.saveDiagram(model, dir.toString(), "saved.zen"));
		assertFalse(d.getCommandManager().getDirty());

		// Opening adds a window titled with the file name, and it holds the same two tables and
		// one reference line.
		assertTrue(application.openDiagram(dir.toString(), "saved.zen"));
		ApplicationFrame.DiagramFrame opened =
			(ApplicationFrame.DiagramFrame)frame.diagramFrames.lastElement();
		assertEquals("saved.zen", opened.getTitle());
		assertEquals(2, opened.panel.countTables());
		assertTrue(opened.panel.getModel().getTableModel("ORDERS").getReferenceLineCount() == 1);

		// not dirty, so closing asks nothing: the panel stops observing and the window goes
		assertTrue(opened.close());
		assertFalse(opened.isDisplayable());
		assertEquals(0, opened.panel.getModel().countObservers());
		assertFalse(frame.diagramFrames.contains(opened));
	}

	@Test
	public void aSavedDiagramHoldingAnotherClassIsNotOpened(@TempDir Path dir) throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL);
		((TableModel)d.panel.getModel().getTableModels().nextElement()).setColor(Color.red);
		// The model now holds a Color. Opening the file saved from it returns false and adds no
		// window, which the unchanged window count shows.
		application.saveDiagram(d.panel.getModel(), dir.toString(), "colour.zen");
		int windows = frame.diagramFrames.size();

		assertFalse(application.openDiagram(dir.toString(), "colour.zen"));
		assertEquals(windows, frame.diagramFrames.size());
	}

	@Test
	public void exportedSQLLoadsAsTheSameDiagram(@TempDir Path dir) throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The exported SQL is loaded again as a new diagram, which must have the same tables and
		// the same reference.
		application.exportSQL(out, d.panel.getModel());

		ApplicationFrame.DiagramFrame again = load(out.toString());
		assertEquals(2, again.panel.countTables());
		assertEquals(1, again.panel.getModel().getTableModel("ORDERS").getReferenceLineCount());
	}

	@Test
	public void tablePopupShowsTheColumnsOfTheTable() throws Exception {
		ApplicationFrame.DiagramFrame d = load(SQL);
		TablePanel client = null;
		// Finds the panel of CLIENT among the diagram's table panels.
		for (Enumeration e = d.panel.getTablePanels(); e.hasMoreElements();) {
			TablePanel tp = (TablePanel)e.nextElement();
			if (tp.getModel().getTableName().equals("CLIENT"))
				client = tp;
		}
		final TablePanel table = client;
		// a right click on the table opens its menu
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A button-3 press with the popup trigger flag set, at (5,5) inside the table
				// panel, with click count 1.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
					InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
			}
		});
		// The table's popup must now be showing. Its first item opens a properties window owned by
		// the diagram window.
		final JPopupMenu menu = d.panel.getTableMenu(table);
		assertTrue(menu.isVisible());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JMenuItem)menu.getComponent(0)).doClick();
			}
		});

		// The properties window is looked for among the visible windows that the diagram window
		// owns.
		TablePropertiesFrame properties = null;
		Window[] owned = d.getOwnedWindows();
		for (int i = 0; i < owned.length; i++)
			if (owned[i] instanceof TablePropertiesFrame && owned[i].isVisible())
				properties = (TablePropertiesFrame)owned[i];
		assertEquals("CLIENT", properties.getTitle());
		JTable columns = (JTable)((JScrollPane)properties.getContentPane().getComponent(0))
			.getViewport().getView();
		// CLIENT has ID and NAME, so the table has two rows. Row 1 must be NAME, with VARCHAR, 40
		// and "No" in the checked columns.
		assertEquals(2, columns.getRowCount());
		assertEquals("NAME", columns.getValueAt(1, 0));
		assertEquals("VARCHAR", columns.getValueAt(1, 1));
		assertEquals(Integer.valueOf(40), columns.getValueAt(1, 2));
		assertEquals("No", columns.getValueAt(1, 4));
	}
}

/*
 * Checks that the mouse commands on a two-table diagram change table locations and reference-line
 * corners, and that undo and redo restore and reapply each change when sent as commands to the
 * same CommandManager. Each test gets a fresh DiagramModel parsed from SQL in which ORDERS
 * references both CLIENT and itself. load picks out those two reference lines, and corners turns a
 * line's corners into one string so a whole line state can be compared after each step.
 */
package zenrilin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import zenrilin.database.Schema;
import zenrilin.database.parser.SQLParser;
import zenrilin.netlayout.Location;

/**
 * The commands that the mouse sends to a diagram, done, undone and redone
 * through its CommandManager as the diagram windows do. Needs a display
 * (xvfb-run), since a Zenrilin opens its window.
 */
public class MouseCommandsTest {

	/**
	 * Shared by all tests and created only once, because each Zenrilin opens a window. The diagram
	 * model, the command manager and the two lines are rebuilt for every test.
	 */
	static Zenrilin application;

	DiagramModel model;
	CommandManager commands;
	ReferenceLineModel toClient, toItself;

	@BeforeEach
	void load() throws Exception {
		// Made on the first test. Later tests reuse it as the application that each new
		// DiagramModel is given.
		if (application == null)
			application = new Zenrilin();
		// built as Zenrilin.loadSQL builds a diagram
		Schema schema = new Schema();
		// Parse errors go to a stream that is thrown away. The SQL gives ORDERS one reference to
		// CLIENT and one reference to ORDERS itself.
		SQLParser.parse(new ByteArrayInputStream((
			"CREATE TABLE CLIENT (ID INTEGER PRIMARY KEY);\n"
			+ "CREATE TABLE ORDERS (ID INTEGER PRIMARY KEY,"
			+ " CLIENTID INTEGER REFERENCES CLIENT(ID), PARENT INTEGER REFERENCES ORDERS(ID));\n")
			.getBytes()), new ByteArrayOutputStream(), schema);
		model = new DiagramModel(schema, application);
		application.doLayout(model);
		commands = model.getCommandManager();
		TableModel orders = model.getTableModel("ORDERS");
		// ORDERS holds both reference lines. The one whose target is ORDERS itself is the
		// self-reference, and the other one is taken as the line to CLIENT.
		Enumeration e = orders.getReferenceLines();
		while (e.hasMoreElements()) {
			ReferenceLineModel line = (ReferenceLineModel)e.nextElement();
			if (line.getTarget() == orders)
				toItself = line;
			else
				toClient = line;
		}
	}

	/**
	 * Undo and redo are sent as commands through addCommand, the same path the windows use, rather
	 * than called on the manager directly.
	 */
	void undo() {
		commands.addCommand(new UndoCommand());
	}

	void redo() {
		commands.addCommand(new RedoCommand());
	}

	/**
	 * Lists the corners in order, so a line with corners at (5,6) and then (7,8) gives
	 * "(5,6)(7,8)". A change in corner order therefore shows up in the comparisons.
	 */
	static String corners(ReferenceLineModel line) {
		String s = "";
		for (int i = 0; i < line.getCornerModelCount(); i++) {
			Location l = line.getCornerModel(i).getLocation();
			s += "(" + l.x + "," + l.y + ")";
		}
		return s;
	}

	@Test
	public void selectionMoveShiftsEveryTable() {
		TableModel client = model.getTableModel("CLIENT");
		TableModel orders = model.getTableModel("ORDERS");
		Location c = client.getLocation(), o = orders.getLocation();

		// Moves both tables by 10 in x and -5 in y. A CLIENT at x 40 must end at 50, go back to 40
		// on undo, and return to 50 on redo.
		commands.addCommand(new SelectionMoveCommand(new MovableModel[] {client, orders}, 10, -5));
		assertEquals(c.x + 10, client.getLocation().x);
		assertEquals(o.y - 5, orders.getLocation().y);
		undo();
		assertEquals(c.x, client.getLocation().x);
		assertEquals(o.y, orders.getLocation().y);
		redo();
		assertEquals(c.y - 5, client.getLocation().y);
		assertEquals(o.x + 10, orders.getLocation().x);
	}

	@Test
	public void cornersAreAddedMovedAndRemoved() {
		// count is the index the new corner will take, because a null "before" corner appends it
		// after all existing corners.
		String before = corners(toClient);
		int count = toClient.getCornerModelCount();

		// a corner added before no corner of the line goes last
		commands.addCommand(new AddCornerCommand(toClient, null, new Location(5, 6)));
		assertEquals(before + "(5,6)", corners(toClient));
		undo();
		assertEquals(before, corners(toClient));
		redo();
		assertEquals(before + "(5,6)", corners(toClient));

		// Moves the appended corner, found at index count, from (5,6) to (7,8). Undo must bring
		// back (5,6) exactly.
		commands.addCommand(new CornerMoveCommand(toClient.getCornerModel(count), new Location(7, 8)));
		assertEquals(before + "(7,8)", corners(toClient));
		undo();
		assertEquals(before + "(5,6)", corners(toClient));
		redo();
		assertEquals(before + "(7,8)", corners(toClient));

		// Removing the appended corner gives back the starting string. Undo puts it back at the
		// end with its moved position (7,8).
		commands.addCommand(new RemoveCornerCommand(toClient, toClient.getCornerModel(count)));
		assertEquals(before, corners(toClient));
		undo();
		assertEquals(before + "(7,8)", corners(toClient));
		redo();
		assertEquals(before, corners(toClient));
	}

	@Test
	public void straighteningKeepsTheFixedCornerOfASelfReference() {
		// The self-reference starts with a corner that cannot be destroyed, and straightening must
		// keep that corner.
		assertFalse(toItself.getCornerModel(0).getDestroyable());
		commands.addCommand(new AddCornerCommand(toItself, null, new Location(1, 1)));
		// before the fixed corner
		commands.addCommand(new AddCornerCommand(toItself, toItself.getCornerModel(0),
			new Location(2, 2)));
		String bent = corners(toItself);
		// Three corners in order: (2,2) inserted before the fixed corner, the fixed corner itself,
		// then (1,1) appended at the end.
		assertEquals(3, toItself.getCornerModelCount());

		// Straightening leaves only the fixed corner. Undo must restore both added corners in
		// their places, which is checked through the whole corner string.
		commands.addCommand(new StraightenLineCommand(toItself));
		assertEquals(1, toItself.getCornerModelCount());
		assertFalse(toItself.getCornerModel(0).getDestroyable());
		undo();
		assertEquals(bent, corners(toItself));
		redo();
		assertEquals(1, toItself.getCornerModelCount());
	}

	@Test
	public void removingAFixedOrAbsentCornerChangesNothingEvenAfterUndo() {
		String before = corners(toItself);
		// Removing the fixed corner leaves the line unchanged, and undoing that removal must not
		// change it either.
		commands.addCommand(new RemoveCornerCommand(toItself, toItself.getCornerModel(0)));
		assertEquals(before, corners(toItself));
		undo();
		assertEquals(before, corners(toItself));

		// a corner of another line
		commands.addCommand(new AddCornerCommand(toClient, null, new Location(5, 6)));
		// Asks toItself to remove a corner that belongs to toClient. The top done command stays
		// addCorner, so the refused removal was not recorded. The undo that follows takes back the
		// addCorner on toClient and leaves toItself as before.
		commands.addCommand(new RemoveCornerCommand(toItself,
			toClient.getCornerModel(toClient.getCornerModelCount() - 1)));
		assertEquals("addCorner", commands.getTopDoneName());
		undo();
		assertEquals(before, corners(toItself));
	}
}

package zenrilin.netlayout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import zenrilin.AutoLayoutCommand;
import zenrilin.CornerModel;
import zenrilin.DiagramModel;
import zenrilin.InsertSQLCommand;
import zenrilin.ReferenceLineModel;
import zenrilin.TableModel;
import zenrilin.UndoCommand;
import zenrilin.Zenrilin;
import zenrilin.database.Schema;
import zenrilin.database.parser.SQLParser;

/** Lays out a diagram of parsed SQL with the arrangers named in Zenrilin.properties. */

class NetLayoutArrangerTest {
	/* c refers to b and a, b to a, so c to a spans two layers, and f to a
	 * three, through c; a refers to
	 * itself; d and e refer to each other, a cycle that CGD must break.
	 * c is wide and low and b is tall, so that the tables would overlap if
	 * a layer had no room for their width, or if y pointed down. */
	private static final String SQL =
		"CREATE TABLE a (id INTEGER PRIMARY KEY, up INTEGER REFERENCES a);\n"
		+ "CREATE TABLE b (id INTEGER PRIMARY KEY, a_id INTEGER REFERENCES a,"
		+ " n1 INTEGER, n2 INTEGER, n3 INTEGER, n4 INTEGER, n5 INTEGER, n6 INTEGER);\n"
		+ "CREATE TABLE c (id INTEGER PRIMARY KEY, a_id INTEGER REFERENCES a, b_id INTEGER REFERENCES b,"
		+ " a_long_column_name INTEGER);\n"
		+ "CREATE TABLE f (c_id INTEGER REFERENCES c, a_id INTEGER REFERENCES a);\n"
		+ "CREATE TABLE d (id INTEGER PRIMARY KEY, e_id INTEGER);\n"
		+ "CREATE TABLE e (id INTEGER PRIMARY KEY, d_id INTEGER REFERENCES d);\n"
		+ "ALTER TABLE d ADD FOREIGN KEY (e_id) REFERENCES e;\n";

	private static Zenrilin zenrilin;

	@BeforeAll
	static void start()
	{
		zenrilin = new Zenrilin();
	}

	/** Parses SQL into a diagram and lays it out, as Zenrilin.loadSQL does. */

	private static DiagramModel diagram(String layoutName) throws Exception
	{
		return diagram(layoutName, SQL);
	}

	private static DiagramModel diagram(String layoutName, String sql) throws Exception
	{
		Schema schema = new Schema();
		SQLParser.parse(new ByteArrayInputStream(sql.getBytes()), new ByteArrayOutputStream(), schema);
		DiagramModel diagram = new DiagramModel(schema, zenrilin);
		zenrilin.setLayoutArranger(layoutName);
		zenrilin.doLayout(diagram);
		return diagram;
	}

	private static ReferenceLineModel line(DiagramModel diagram, String source, String target)
	{
		Enumeration lines = diagram.getTableModel(source).getReferenceLines();
		while(lines.hasMoreElements()){
			ReferenceLineModel line = (ReferenceLineModel)lines.nextElement();
			if(line.getTarget() == diagram.getTableModel(target))
				return line;
		}
		return null;
	}

	@ParameterizedTest
	@ValueSource(strings = {"CGD", "Spring"})
	void placesTablesApartAndLoopsTheSelfReference(String layoutName) throws Exception
	{
		DiagramModel diagram = diagram(layoutName);
		assertEquals(6, diagram.getNodes().size());
		assertApart(diagram.getNodes());
		assertEquals(layoutName.equals("CGD") ? 1 : 2, line(diagram, "a", "a").getCornerModelCount());
	}

	private static void assertApart(Vector nodes)
	{
		for(int i = 0; i < nodes.size(); i++){
			NetNode p = (NetNode)nodes.elementAt(i);
			assertNotNull(p.getLocation());
			for(int j = 0; j < i; j++){
				NetNode q = (NetNode)nodes.elementAt(j);
				Location a = p.getLocation(), b = q.getLocation();
				// A table reaches from its location right and down, and y points up.
				assertFalse(a.x < b.x + q.getSize().width && b.x < a.x + p.getSize().width
					&& a.y - p.getSize().height < b.y && b.y - q.getSize().height < a.y,
					"tables " + i + " and " + j + " overlap");
			}
		}
	}

	/* The inserted tables go to the left of the one table there is, each in
	 * a column of its own, as it is as low as that table. */

	@Test
	void postArrangerPlacesInsertedTablesApart() throws Exception
	{
		DiagramModel diagram = diagram("CGD", "CREATE TABLE a (id INTEGER PRIMARY KEY);\n");
		diagram.getCommandManager().addCommand(new InsertSQLCommand(diagram, new ByteArrayInputStream(
			("CREATE TABLE b (id INTEGER);\nCREATE TABLE c (id INTEGER);\nCREATE TABLE d (id INTEGER);\n")
			.getBytes()), new ByteArrayOutputStream()));
		assertEquals(4, diagram.getNodes().size());
		assertApart(diagram.getNodes());
	}

	@Test
	void cgdBendsAReferenceThatSpansLayers() throws Exception
	{
		DiagramModel diagram = diagram("CGD");
		ReferenceLineModel spanning = line(diagram, "c", "a");
		assertEquals(1, spanning.getCornerModelCount());
		int y = ((CornerModel)spanning.getAllCornerModels().nextElement()).getLocation().y;
		assertTrue(diagram.getTableModel("c").getLocation().y > y && y > diagram.getTableModel("a").getLocation().y);
		assertEquals(0, line(diagram, "b", "a").getCornerModelCount());
		// a corner in each of the two layers between f and a
		Enumeration corners = line(diagram, "f", "a").getAllCornerModels();
		y = diagram.getTableModel("f").getLocation().y;
		for(int i = 0; i < 2; i++){
			int next = ((CornerModel)corners.nextElement()).getLocation().y;
			assertTrue(y > next && next > diagram.getTableModel("a").getLocation().y);
			y = next;
		}
		assertFalse(corners.hasMoreElements());
	}

	/* w, x, y and z refer round a cycle, and so do g, h and i, after q, which
	 * stands alone; CGD reverses the references back to w and to g, which
	 * span two layers and one. */

	@Test
	void cgdBendsAReversedReferenceFromItsOwnEnd() throws Exception
	{
		DiagramModel diagram = diagram("CGD",
			"CREATE TABLE q (id INTEGER PRIMARY KEY);\n"
			+ "CREATE TABLE w (id INTEGER PRIMARY KEY, x_id INTEGER);\n"
			+ "CREATE TABLE x (id INTEGER PRIMARY KEY, y_id INTEGER);\n"
			+ "CREATE TABLE y (id INTEGER PRIMARY KEY, z_id INTEGER);\n"
			+ "CREATE TABLE z (id INTEGER PRIMARY KEY, w_id INTEGER REFERENCES w);\n"
			+ "CREATE TABLE g (id INTEGER PRIMARY KEY, h_id INTEGER);\n"
			+ "CREATE TABLE h (id INTEGER PRIMARY KEY, i_id INTEGER);\n"
			+ "CREATE TABLE i (id INTEGER PRIMARY KEY, g_id INTEGER REFERENCES g);\n"
			+ "ALTER TABLE w ADD FOREIGN KEY (x_id) REFERENCES x;\n"
			+ "ALTER TABLE x ADD FOREIGN KEY (y_id) REFERENCES y;\n"
			+ "ALTER TABLE y ADD FOREIGN KEY (z_id) REFERENCES z;\n"
			+ "ALTER TABLE g ADD FOREIGN KEY (h_id) REFERENCES h;\n"
			+ "ALTER TABLE h ADD FOREIGN KEY (i_id) REFERENCES i;\n");
		assertEquals(1, line(diagram, "i", "g").getCornerModelCount());
		// the corners of the reference from z lead up to w in turn
		ReferenceLineModel back = line(diagram, "z", "w");
		assertEquals(2, back.getCornerModelCount());
		int y = diagram.getTableModel("z").getLocation().y;
		Enumeration corners = back.getAllCornerModels();
		while(corners.hasMoreElements()){
			int next = ((CornerModel)corners.nextElement()).getLocation().y;
			assertTrue(y < next && next < diagram.getTableModel("w").getLocation().y);
			y = next;
		}
	}

	@Test
	void undoOfAutoLayoutPutsTheTablesBack() throws Exception
	{
		DiagramModel diagram = diagram("CGD");
		Hashtable before = new Hashtable();
		Enumeration e = diagram.getTableModels();
		while(e.hasMoreElements()){
			TableModel table = (TableModel)e.nextElement();
			before.put(table.getTableName(), table.getLocation());
		}

		zenrilin.setLayoutArranger("Spring");
		diagram.getCommandManager().addCommand(new AutoLayoutCommand(diagram));
		Location moved = diagram.getTableModel("a").getLocation();
		Location was = (Location)before.get("a");
		assertFalse(moved.x == was.x && moved.y == was.y);

		diagram.getCommandManager().addCommand(new UndoCommand());
		e = diagram.getTableModels();
		while(e.hasMoreElements()){
			TableModel table = (TableModel)e.nextElement();
			was = (Location)before.get(table.getTableName());
			assertEquals(was.x, table.getLocation().x);
			assertEquals(was.y, table.getLocation().y);
		}
	}
}

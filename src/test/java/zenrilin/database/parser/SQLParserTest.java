/*
 * Checks SQLParser.parse end to end. SQL text goes in through a byte stream, diagnostics go to the
 * errors stream, and the result is read back from the Schema's domains, tables, columns and
 * constraints. The tests cover creation with mixed-case keywords, quoted names and comments, ALTER
 * and DROP statements, a round trip through exportSQL, recovery after bad statements, and input
 * that changes nothing.
 */
package zenrilin.database.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import zenrilin.database.Column;
import zenrilin.database.Constraint;
import zenrilin.database.DDDataType;
import zenrilin.database.Domain;
import zenrilin.database.DummyParser;
import zenrilin.database.KeyConstraint;
import zenrilin.database.ObjectDoesntExistException;
import zenrilin.database.ReferenceConstraint;
import zenrilin.database.Schema;
import zenrilin.database.Table;
import zenrilin.database.UnknownConstraint;

/**
 * Runs SQL through SQLParser.parse into a Schema, as opening and inserting SQL do.
 */
class SQLParserTest
{
	/**
	 * An instance field, and JUnit makes a new instance for each test method. An empty stream at
	 * the end of a test therefore reflects only that test's parsing.
	 */
	private ByteArrayOutputStream errors = new ByteArrayOutputStream();

	/**
	 * Each call parses into a new Schema and appends any error text to errors. The declared
	 * ParseDidNothingException is what the last test expects when no statement changes the schema.
	 */
	private Schema parse(String sql) throws ParseDidNothingException
	{
		Schema schema = new Schema();
		SQLParser.parse(new ByteArrayInputStream(sql.getBytes()), errors, schema);
		return schema;
	}

	private static String export(Schema schema) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		schema.exportSQL(out);
		return out.toString();
	}

	@Test
	void createDomainAndTable() throws Exception
	{
		// Lower-case keywords, quoted identifiers, a doubled quote inside a string, both comment
		// styles, WITH OIDS and an INSERT all have to parse without any error text.
		Schema schema = parse(
			"-- keywords in any case\n" +
			"create domain money as numeric(10,2) default '0' constraint positive check (value >= 0);\n" +
			"CREATE TABLE \"Dept\" (\n" +
			"  id INTEGER NOT NULL PRIMARY KEY,\n" +
			"  name character varying(40) DEFAULT 'it''s' UNIQUE,\n" +
			"  budget \"money\" NULL,\n" +
			"  boss int CONSTRAINT fk_boss REFERENCES \"Dept\" (id) ON DELETE SET NULL,\n" +
			"  /* table constraints */\n" +
			"  CONSTRAINT low CHECK (budget < (100)),\n" +
			"  UNIQUE (name, budget)\n" +
			") WITH OIDS;\n" +
			"INSERT INTO \"Dept\" VALUES (1, 'a', 2, 3);\n");

		assertEquals("", errors.toString());

		Domain money = schema.getDomain("money");
		DDDataType type = money.getType();
		// numeric(10,2) default '0' must come back as name numeric, size 10, precision 2 and
		// default value 0.
		assertEquals("numeric 10 2 0", type.getName() + " " + type.getSize() + " " +
					 type.getPrecision() + " " + type.getDefaultValue());
		// The parameter's SQL string puts single spaces between tokens, so "(value >= 0)" comes
		// back as "( value >= 0 )".
		assertEquals("check ( value >= 0 )",
					 schema.getConstraint("positive").getParameter().getSQLString());

		Table dept = schema.getTable("Dept");
		Column id = dept.getColumn("id");
		assertTrue(id.isNotNull() && id.isPartOfPrimaryKey());
		type = dept.getColumn("name").getType();
		assertEquals("character varying 40 it's",
					 type.getName() + " " + type.getSize() + " " + type.getDefaultValue());
		Column budget = dept.getColumn("budget");
		assertEquals("money", budget.getType().getName());
		assertFalse(budget.isNotNull());

		ReferenceConstraint fk = (ReferenceConstraint) schema.getConstraint("fk_boss");
		assertEquals("Dept", fk.getTargetTable().getName());
		assertEquals("boss", fk.getSourceColumns().listNames(","));
		assertEquals("ON DELETE SET NULL", fk.getParameter().getSQLString());

		Constraint low = schema.getConstraint("low");
		// The table-level CHECK is kept as an UnknownConstraint, and its parameter holds the check
		// text.
		assertTrue(low instanceof UnknownConstraint);
		assertEquals("CHECK ( budget < ( 100 ) )", low.getParameter().getSQLString());

		// Collects the unique keys in the order the table holds them. The column-level UNIQUE on
		// name must come before the table-level UNIQUE (name, budget).
		String uniques = "";
		for (int i = 0; i < dept.getConstraints().size(); i++)
		{
			Object c = dept.getConstraints().elementAt(i);
			if (c instanceof KeyConstraint && ((KeyConstraint) c).getKeyType() == KeyConstraint.UNIQUE_KEY)
				uniques += "(" + ((KeyConstraint) c).getColumns().listNames(",") + ")";
		}
		assertEquals("(name)(name,budget)", uniques);
	}

	@Test
	void alterAndDrop() throws Exception
	{
		// Column e is added with domain d, and f is added with a foreign key. Dropping b, e, the
		// (c, d) key, fk and the primary key must leave columns a,c,d,f and no constraints, so
		// dropping column b also removes its named unique key.
		Schema schema = parse(
			"CREATE DOMAIN d int CONSTRAINT dc CHECK (VALUE > 0);\n" +
			"CREATE DOMAIN gone_d int;\n" +
			"CREATE TABLE t (a int PRIMARY KEY, b int, c int, d int, CONSTRAINT named UNIQUE (b), UNIQUE (c, d));\n" +
			"CREATE TABLE gone (x int);\n" +
			"CREATE TABLE k (a int PRIMARY KEY, CONSTRAINT ka UNIQUE (a));\n" +
			"ALTER TABLE k DROP CONSTRAINT ka;\n" +
			"ALTER TABLE t ADD COLUMN e d, ADD f int, ADD CONSTRAINT fk FOREIGN KEY (f) REFERENCES t;\n" +
			"ALTER TABLE t DROP UNIQUE (c, d), DROP b, DROP COLUMN e;\n" +
			"ALTER TABLE t DROP CONSTRAINT fk, DROP PRIMARY KEY;\n" +
			"ALTER DOMAIN d DROP CONSTRAINT dc;\n" +
			"DROP TABLE gone;\n" +
			"DROP DOMAIN gone_d;\n");

		assertEquals("", errors.toString());
		Table t = schema.getTable("t");
		assertEquals("a,c,d,f", t.getColumns().listNames(","));
		assertEquals(0, t.getConstraints().size());
		assertTrue(schema.getDomain("d").getConstraints().isEmpty());
		assertThrows(ObjectDoesntExistException.class, () -> schema.getTable("gone"));
		assertThrows(ObjectDoesntExistException.class, () -> schema.getDomain("gone_d"));
		// dropping a unique key leaves the primary key's column marked
		assertTrue(schema.getTable("k").getColumn("a").isPartOfPrimaryKey());
	}

	@Test
	void exportParsesBackIntoTheSameSchema() throws Exception
	{
		// named constraints of a domain, a column and a table
		Schema original = parse(
			"CREATE DOMAIN AGE AS INTEGER CONSTRAINT ADULT CHECK (VALUE >= 18);\n" +
			"CREATE TABLE P (ID INTEGER PRIMARY KEY, A INTEGER CONSTRAINT POS CHECK (A > 0),\n" +
			"  CONSTRAINT TWO CHECK (ID <> A));\n");
		// The sample tables are added to the parsed schema, so the export also includes
		// DummyParser's tables alongside the named domain, column and table constraints.
		DummyParser.createSimpleDatabase(original);
		String sql = export(original);

		// Compares one export with another rather than comparing schemas. The check is that
		// parsing the exported SQL exports the same text again.
		assertEquals(sql, export(parse(sql)));
		assertEquals("", errors.toString());
	}

	@Test
	void syntaxAndSchemaErrorsAreWrittenAndTheRestRuns() throws Exception
	{
		Schema schema = parse(
			"CREATE TABLE a (x int,, y int);\n" +
			"CREATE TABLE b (x int REFERENCES nosuch);\n" +
			"CREATE TABLE c (x int);\n");

		String written = errors.toString();
		assertTrue(written.contains("line 1, column 23"), written);
		assertTrue(written.contains("\"nosuch\""), written);
		assertThrows(ObjectDoesntExistException.class, () -> schema.getTable("a"));
		assertEquals(0, schema.getTable("b").getSourceReferences().size());
		schema.getTable("c");
	}

	@Test
	void sqlThatChangesNothing()
	{
		// Each new main window makes a parser, so making one twice must work.
		new SQLParser();
		new SQLParser();
		// The input holds only an INSERT, a GRANT, an empty statement and a comment. None of these
		// changes the schema, so parse throws.
		assertThrows(ParseDidNothingException.class,
					 () -> parse("INSERT INTO t VALUES (1); GRANT ALL ON t TO u; ; -- end"));
	}
}

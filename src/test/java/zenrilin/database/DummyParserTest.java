/*
 * Runs DummyParser as its own main class in a separate JVM, using this test's class path and a
 * temporary working directory. It then checks what the program printed and the SQL file it wrote
 * into that directory.
 */
package zenrilin.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs DummyParser as its user does, in a working directory of its own.
 */
public class DummyParserTest {

	@Test
	public void buildsPrintsAndExportsTheThreeTables(@TempDir Path dir) throws Exception
	{
		// The child's working directory is dir, so DummyParser.result is written there. Standard
		// error is merged into the output so that any failure text appears in the assertion
		// messages.
		Process p = new ProcessBuilder(
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"),
			"zenrilin.database.DummyParser")
			.directory(dir.toFile()).redirectErrorStream(true).start();
		// The output is read to its end before waiting for the exit code, so a full pipe cannot
		// stop the child from finishing.
		String printed = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		assertTrue(printed.contains("Total of 3 tables"), printed);
		assertTrue(printed.contains("2. BILL"), printed);

		// Carriage returns are removed so the expected text, written with \n, matches whatever
		// line separator was used.
		String sql = Files.readString(dir.resolve("DummyParser.result")).replace("\r", "");
		assertTrue(sql.contains("CREATE TABLE \"CLIENT\"\n(\n\"ID\" string NOT NULL,\n"
			+ "\"FIRSTNAME\" string,\n\"LASTNAME\" string NOT NULL,\nPRIMARY KEY (\"ID\"),\n"
			+ "UNIQUE (\"FIRSTNAME\", \"LASTNAME\"));"), sql);
		assertTrue(sql.contains("CREATE TABLE \"ORDER\""), sql);
		assertTrue(sql.contains("FOREIGN KEY (\"CUSTOMERID\") REFERENCES \"CLIENT\""), sql);
		assertTrue(sql.contains("PRIMARY KEY (\"ORDERID\", \"BILLNUMBER\"),\n"
			+ "FOREIGN KEY (\"ORDERID\") REFERENCES \"ORDER\""), sql);
	}
}

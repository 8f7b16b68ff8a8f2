/*
 * Exports a diagram as a GIF and compares it pixel by pixel with the same panel painted into an
 * indexed image. It also checks that the encoder round-trips an image with exactly 256 colours and
 * refuses 257. ImageIO reads back each result, so the encoder's output is checked against a
 * standard GIF decoder.
 */
package zenrilin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import zenrilin.Zenrilin;

/**
 * The GIF export of a diagram, and the colour and code limits of the encoder.
 */
public class GIFEncoderTest {

	@Test
	public void exportedDiagramReadsBackWithThePaintedPixels(@TempDir Path dir) throws Exception
	{
		// A second Zenrilin with its own windows. The finally block disposes every frame so that
		// none is left behind.
		Zenrilin zenrilin = new Zenrilin();
		try {
			zenrilin.loadSQL(new ByteArrayInputStream((
				"CREATE TABLE CLIENT (ID INTEGER NOT NULL, NAME VARCHAR(40), PRIMARY KEY (ID));\n"
				+ "CREATE TABLE ORDERS (ID INTEGER NOT NULL, CLIENTID INTEGER, PRIMARY KEY (ID),"
				+ " FOREIGN KEY (CLIENTID) REFERENCES CLIENT (ID));\n").getBytes()),
				new ByteArrayOutputStream());
			ApplicationFrame app = null;
			// The last ApplicationFrame found is used, and the new diagram window is taken as the
			// last one in its list.
			for (Frame f : Frame.getFrames())
				if (f instanceof ApplicationFrame)
					app = (ApplicationFrame)f;
			ApplicationFrame.DiagramFrame frame =
				(ApplicationFrame.DiagramFrame)app.diagramFrames.lastElement();
			DiagramPanel panel = frame.panel;
			File file = dir.resolve("diagram.gif").toFile();
			// Painted into an indexed image the size of the panel, so the reference image holds at
			// most 256 colours, the same limit a GIF has.
			BufferedImage painted = new BufferedImage(panel.getWidth(), panel.getHeight(),
				BufferedImage.TYPE_BYTE_INDEXED);
			// Exported and painted on the event thread, as the menu item does.
			final ApplicationFrame application = app;
			// run cannot throw checked exceptions, so any exception from exportGIF is stored and
			// checked after invokeAndWait returns.
			final Exception[] thrown = new Exception[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						application.exportGIF(panel, file);
					} catch (Exception e) {
						thrown[0] = e;
					}
					Graphics g = painted.getGraphics();
					panel.paint(g);
					g.dispose();
				}
			});
			assertNull(thrown[0]);

			BufferedImage read = ImageIO.read(file);
			assertEquals(panel.getWidth(), read.getWidth());
			assertEquals(panel.getHeight(), read.getHeight());
			boolean drawn = false;
			for (int y = 0; y < read.getHeight(); y++)
				for (int x = 0; x < read.getWidth(); x++) {
					// Only the low 24 bits are compared, which leaves out alpha. drawn records
					// whether any pixel differs from the top-left pixel.
					assertEquals(painted.getRGB(x, y) & 0xFFFFFF, read.getRGB(x, y) & 0xFFFFFF);
					drawn |= painted.getRGB(x, y) != painted.getRGB(0, 0);
				}
			assertTrue(drawn, "the diagram paints more than its background");
		} finally {
			for (Frame f : Frame.getFrames())
				f.dispose();
		}
	}

	@Test
	public void twoHundredFiftySixColoursReadBackAndMoreAreRefused() throws Exception
	{
		// Random pixels fill the 12-bit code table many times over; the first pixel has
		// the last colour index, a negative byte.
		Random random = new Random(1);
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 300 * 200; i++)
			image.setRGB(i % 300, i / 300, (i < 256 ? 255 - i : random.nextInt(256)) * 0x010101);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new GIFEncoder(image).Write(out);
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		for (int i = 0; i < 300 * 200; i++)
			assertEquals(image.getRGB(i % 300, i / 300), read.getRGB(i % 300, i / 300));

		// 257 distinct colours, one for each x from 0 to 256. The constructor must throw
		// AWTException before anything is written.
		image = new BufferedImage(257, 1, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 257; x++)
			image.setRGB(x, 0, x);
		try {
			new GIFEncoder(image);
			fail("257 colours were taken");
		} catch (AWTException e) {
		}
	}
}

package zenrilin.gui;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

import java.awt.AWTException;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import zenrilin.AutoLayoutCommand;
import zenrilin.CommandManager;
import zenrilin.DiagramModel;
import zenrilin.InsertSQLCommand;
import zenrilin.RedoCommand;
import zenrilin.UndoCommand;
import zenrilin.Zenrilin;
import zenrilin.jdbc.DatabaseImporter;

/**
 * The main window of the program. Its menus open SQL files, saved diagrams
 * and database schemas; every diagram is shown in a window of its own, whose
 * menus run the commands of that diagram. Closing the main window ends the
 * program.
 */
public class ApplicationFrame extends JFrame {

	static final int[] ZOOMS = {50, 75, 100, 150, 200};

	private Zenrilin application;
	// one chooser for all files, so it remembers the last directory
	private JFileChooser chooser = new JFileChooser(".");
	// the open diagram windows
	Vector diagramFrames = new Vector();

	/**
	 * A window showing one diagram, with the menus of its commands.
	 * It observes the CommandManager to name the undo and redo items.
	 */
	class DiagramFrame extends JFrame implements Observer {

		DiagramPanel panel;
		JMenuItem undoItem, redoItem;

		DiagramFrame(DiagramModel model) {
			panel = new DiagramPanel(model);
			JScrollPane pane = new JScrollPane(panel);
			panel.setScrollPane(pane);
			getContentPane().add(pane);

			JMenuBar bar = new JMenuBar();
			JMenu menu = new JMenu("File");
			menu.add(new AbstractAction("Insert SQL...") {
				public void actionPerformed(ActionEvent e) {
					insertSQL();
				}
			});
			menu.add(new AbstractAction("Save Diagram") {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			});
			menu.add(new AbstractAction("Save Diagram As...") {
				public void actionPerformed(ActionEvent e) {
					saveAs();
				}
			});
			menu.add(new AbstractAction("Export SQL...") {
				public void actionPerformed(ActionEvent e) {
					exportSQL();
				}
			});
			menu.add(new AbstractAction("Export GIF...") {
				public void actionPerformed(ActionEvent e) {
					if (chooser.showSaveDialog(DiagramFrame.this) != JFileChooser.APPROVE_OPTION)
						return;
					try {
						exportGIF(panel, chooser.getSelectedFile());
					} catch (IOException ioe) {
						showError("Export GIF", ioe.getMessage());
					} catch (AWTException awte) {
						showError("Export GIF", awte.getMessage());
					}
				}
			});
			menu.addSeparator();
			menu.add(new AbstractAction("Close") {
				public void actionPerformed(ActionEvent e) {
					close();
				}
			});
			bar.add(menu);

			menu = new JMenu("Edit");
			undoItem = menu.add(new AbstractAction("Undo") {
				public void actionPerformed(ActionEvent e) {
					panel.sendCommand(new UndoCommand());
				}
			});
			redoItem = menu.add(new AbstractAction("Redo") {
				public void actionPerformed(ActionEvent e) {
					panel.sendCommand(new RedoCommand());
				}
			});
			menu.addSeparator();
			menu.add(new AbstractAction("Select All") {
				public void actionPerformed(ActionEvent e) {
					panel.selectAll();
				}
			});
			menu.add(new AbstractAction("Unselect All") {
				public void actionPerformed(ActionEvent e) {
					panel.unselectAll();
				}
			});
			bar.add(menu);

			menu = new JMenu("Layout");
			menu.add(new AbstractAction("Auto Layout") {
				public void actionPerformed(ActionEvent e) {
					panel.sendCommand(new AutoLayoutCommand(panel.getModel()));
				}
			});
			bar.add(menu);

			menu = new JMenu("View");
			ButtonGroup group = new ButtonGroup();
			for (int i = 0; i < ZOOMS.length; i++) {
				final int zoom = ZOOMS[i];
				JRadioButtonMenuItem item = new JRadioButtonMenuItem(
					new AbstractAction(zoom + "%") {
						public void actionPerformed(ActionEvent e) {
							panel.setZoom(zoom);
						}
					});
				item.setSelected(zoom == panel.getZoom());
				group.add(item);
				menu.add(item);
			}
			menu.addSeparator();
			menu.add(new AbstractAction("Shrink") {
				public void actionPerformed(ActionEvent e) {
					panel.shrink();
				}
			});
			menu.add(new AbstractAction("Find Tables") {
				public void actionPerformed(ActionEvent e) {
					panel.scrollDiagramToView();
				}
			});
			menu.add(new AbstractAction("Center Selection") {
				public void actionPerformed(ActionEvent e) {
					panel.centerToSelection();
				}
			});
			final JCheckBoxMenuItem corners = new JCheckBoxMenuItem("Show Corners",
				panel.isCornersDrawn());
			corners.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					panel.setCornersDrawn(corners.isSelected());
				}
			});
			menu.add(corners);
			bar.add(menu);
			setJMenuBar(bar);

			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					close();
				}
			});
			showTitle();
			getCommandManager().addObserver(this);
			update(null, null);
			setSize(700, 500);
		}

		CommandManager getCommandManager() {
			return panel.getCommandManager();
		}

		/**
		 * Names the window after the file of the diagram.
		 */
		void showTitle() {
			String name = panel.getModel().getFileName();
			setTitle(name == null ? "Untitled" : name);
		}

		/**
		 * Inserts the statements of a chosen SQL file into this diagram.
		 */
		void insertSQL() {
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			try {
				InputStream in = new FileInputStream(chooser.getSelectedFile());
				OutputStream errors = createErrorWindow();
				panel.sendCommand(new InsertSQLCommand(panel.getModel(), in, errors));
				errors.close();
				in.close();
			} catch (IOException e) {
				showError("Insert SQL", e.getMessage());
			}
		}

		/**
		 * Saves the diagram to the file it came from, or asks for a file
		 * if it has none.
		 */
		void save() {
			DiagramModel model = panel.getModel();
			if (model.getFileName() == null) {
				saveAs();
				return;
			}
			if (!application.saveDiagram(model, model.getFileDir(), model.getFileName()))
				showError("Save Diagram", "Cannot save " + model.getFileName());
		}

		void saveAs() {
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			File file = chooser.getSelectedFile();
			if (!application.saveDiagram(panel.getModel(), file.getParent(), file.getName()))
				showError("Save Diagram", "Cannot save " + file);
			showTitle();
		}

		void exportSQL() {
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			try (OutputStream out = new FileOutputStream(chooser.getSelectedFile())) {
				application.exportSQL(out, panel.getModel());
			} catch (IOException e) {
				showError("Export SQL", e.getMessage());
			}
		}

		/**
		 * Closes the window, first offering to save a diagram that has
		 * changes not saved. Returns false if the user cancelled.
		 */
		boolean close() {
			if (getCommandManager().getDirty()) {
				int answer = JOptionPane.showConfirmDialog(this,
					"Save the changes of " + getTitle() + "?", "Close",
					JOptionPane.YES_NO_CANCEL_OPTION);
				if (answer == JOptionPane.YES_OPTION)
					save();
				// a cancelled dialog or save keeps the window open
				if (answer != JOptionPane.NO_OPTION && getCommandManager().getDirty())
					return false;
			}
			getCommandManager().deleteObserver(this);
			panel.die();
			diagramFrames.removeElement(this);
			dispose();
			return true;
		}

		// Implementation of Observer: the command stacks changed.
		public void update(Observable o, Object arg) {
			String name = getCommandManager().getTopDoneName();
			undoItem.setText(name == null ? "Undo" : "Undo " + name);
			undoItem.setEnabled(name != null);
			name = getCommandManager().getTopFutureName();
			redoItem.setText(name == null ? "Redo" : "Redo " + name);
			redoItem.setEnabled(name != null);
		}
	}

	public ApplicationFrame(Zenrilin application) {
		super("Zenrilin");
		this.application = application;

		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.add(new AbstractAction("Open SQL...") {
			public void actionPerformed(ActionEvent e) {
				openSQL();
			}
		});
		menu.add(new AbstractAction("Open Diagram...") {
			public void actionPerformed(ActionEvent e) {
				openDiagram();
			}
		});
		menu.add(new AbstractAction("Import from Database...") {
			public void actionPerformed(ActionEvent e) {
				new DatabaseImporter(ApplicationFrame.this.application);
			}
		});
		menu.addSeparator();
		menu.add(new AbstractAction("Exit") {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		bar.add(menu);

		// the layout arranger is the same for all diagrams
		menu = new JMenu("Layout");
		ButtonGroup group = new ButtonGroup();
		String[] names = application.getLayoutArrangerNames();
		String current = application.getResources().getString("layoutName0");
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(
				new AbstractAction(name) {
					public void actionPerformed(ActionEvent e) {
						ApplicationFrame.this.application.setLayoutArranger(name);
					}
				});
			item.setSelected(name.equals(current));
			group.add(item);
			menu.add(item);
		}
		bar.add(menu);
		setJMenuBar(bar);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(400, 80);
	}

	/**
	 * Shows the given diagram in a new window.
	 */
	public void createDiagramFrame(DiagramModel model) {
		DiagramFrame frame = new DiagramFrame(model);
		// below the main window, each new one a step further
		frame.setLocation(getX() + 20 * diagramFrames.size(),
			getY() + getHeight() + 20 * diagramFrames.size());
		diagramFrames.addElement(frame);
		frame.setVisible(true);
	}

	/**
	 * Returns a stream whose lines are shown in a new error window; the
	 * window appears at the first line.
	 */
	OutputStream createErrorWindow() throws IOException {
		JFrame frame = new JFrame("SQL Errors");
		PipedInputStream in = new PipedInputStream();
		OutputStream out = new PipedOutputStream(in);
		frame.getContentPane().add(new JScrollPane(new StreamTextArea(in, frame)));
		frame.setSize(500, 300);
		frame.setLocationRelativeTo(this);
		return out;
	}

	/**
	 * Reads a chosen SQL file into a new diagram.
	 */
	void openSQL() {
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			InputStream in = new FileInputStream(chooser.getSelectedFile());
			OutputStream errors = createErrorWindow();
			application.loadSQL(in, errors);
			errors.close();
			in.close();
		} catch (IOException e) {
			showError("Open SQL", e.getMessage());
		}
	}

	void openDiagram() {
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		if (!application.openDiagram(file.getParent(), file.getName()))
			showError("Open Diagram", "Cannot open " + file);
	}

	/**
	 * Paints the whole diagram panel, not only its visible part, into an
	 * image of at most 256 colours and writes it to the file as a GIF.
	 */
	void exportGIF(DiagramPanel panel, File file) throws IOException, AWTException {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(),
			BufferedImage.TYPE_BYTE_INDEXED);
		Graphics g = image.getGraphics();
		panel.paint(g);
		g.dispose();
		GIFEncoder encoder = new GIFEncoder(image);
		OutputStream out = new FileOutputStream(file);
		try {
			encoder.Write(out);
		} finally {
			out.close();
		}
	}

	/**
	 * Closes every diagram window, offering to save each, and ends the
	 * program unless the user cancelled.
	 */
	void exit() {
		while (!diagramFrames.isEmpty()) {
			DiagramFrame frame = (DiagramFrame)diagramFrames.lastElement();
			if (!frame.close())
				return;
		}
		System.exit(0);
	}

	void showError(String title, String message) {
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
	}
}

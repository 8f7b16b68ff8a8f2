package zenrilin.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import zenrilin.MovableModel;

/**
 * This class is used to store a set of selected objects.
 * They can be manipulated by user with mouse.
 */
public class Selection {
  // Keep track of the selected tables
  Vector tables = new Vector();

  void add(TablePanel tp) {
    // Adding a table twice is ignored, so the vector never holds duplicates.
    if (!tables.contains(tp)) {
      tables.addElement(tp);
      tp.setSelected(true);
    }
  }

  void remove(TablePanel tp) {
    tables.removeElement(tp);
    tp.setSelected(false);
  }

  void removeAll() {
    for (int i = 0; i < tables.size(); i++) {
      TablePanel tp = (TablePanel) tables.elementAt(i);
      tp.setSelected(false);
    }
    tables.removeAllElements();
  }

  /**
   * A method to return the "center of mass" for the set of tables
   * in the selection, in screen coordinates.
   * Returns null, if there are no tables in the set.
   */
  public Point getCenterLocation() {
    int count = tables.size();
    // An empty selection returns null rather than dividing by zero.
    if (count == 0) return null;

    int x = 0, y = 0;
    for (int i = 0; i < count; i++) {
      MovablePanel p = (TablePanel) tables.elementAt(i);

      // Integer sums of the centers are divided once at the end. For example, centers at x 10 and
      // 15 give 12.
      x += p.getCenter().x;
      y += p.getCenter().y;
    }

    // Every panel gets the same weight.
    x = x / count;
    y = y / count;

    return new Point(x, y);
  }

  /**
   * Not implemented; always returns null.
   */
  public MovablePanel[] getSelected() {
    return null;
  }

  /**
   * Not implemented; always returns null.
   */
  public Rectangle getBounds() {
    return null;
  }

  /**
   * Set the relative movement of all the selected tables in the
   * set. The given x and y values are added to all tables when
   * the new location is set.
   * Moves also all the corners between selected table objects.
   */
  public void setRelativeLocation(int x, int y) {
    for (int i = 0; i < tables.size(); i++) {
      TablePanel tp = (TablePanel) tables.elementAt(i);
      // Move the table
      Point p = tp.getLocation();
      p.translate(x, y);
      tp.setLocation(p);

      // Move the intermediate corners
      // if both ends are selected
      for (Enumeration e = tp.getStartingLines();
        e.hasMoreElements(); ) {

        PolyLine l = (PolyLine) e.nextElement();
        // Corners are moved only when both end tables are selected. Iterating only the starting
        // lines of each table moves each such line exactly once.
        if (l.start.isSelected() && l.end.isSelected()) {
	  // Indexes 1 through size-2 skip the start point and the end point, which follow their tables
	  // by themselves.
	  for (int c = 1; c < l.corners.size()-1; c++) {
            CornerPanel cp = (CornerPanel) l.corners.elementAt(c);
            p = cp.getLocation();
            p.translate(x, y);
            cp.setLocation(p);
	  }
        }
      }
    }
  }

  /**
   * Returns an array of movable models for the set of selected
   * tables: the table models and the models of the intermediate
   * corners of the lines whose both ends are selected.
   */
  public MovableModel[] getMovableModels() {
    Vector v = new Vector();

    for (int i = 0; i < tables.size(); i++) {
      TablePanel tp = (TablePanel) tables.elementAt(i);
      v.addElement(tp.getModel());
      // Add the intermediate corners
      // if both ends are selected
      for (Enumeration e = tp.getStartingLines();
        e.hasMoreElements(); ) {

        PolyLine l = (PolyLine) e.nextElement();
        if (l.start.isSelected() && l.end.isSelected()) {
          // This uses the same rule as setRelativeLocation, so the models returned here match the
          // panels that were moved.
          for (int c = 1; c < l.corners.size()-1; c++) {
            CornerPanel cp = (CornerPanel) l.corners.elementAt(c);
            v.addElement(cp.getModel());
	  }
	}
      }
    }

    // The models are copied into a typed array in selection order. An empty selection yields an
    // empty array.
    MovableModel[] m = new MovableModel[v.size()];
    for (int i = 0; i < v.size(); i++) {
      m[i] = (MovableModel) v.elementAt(i);
    }
    return m;
  }
}

/*
 * One straight segment of a polyline, drawn as its own component whose bounds are the box spanned
 * by the centers of its start and end panels. It listens to both panels and lays itself out again
 * when either changes. Hit testing accepts only points near the line and records the projected
 * point. A left press uses that point to add a corner there, and a right press uses it to place
 * the line menu.
 */
package zenrilin.gui;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import zenrilin.AddCornerCommand;
import zenrilin.netlayout.Location;

//
// Один участок полилинии
//
class LineSegment extends JComponent implements ChangeListener {

  PolyLine poly; // Полилиния, которой принадлежит участок
  DiagramPanel diagram; // Диаграмма, по которой разбросаны полилинии
  private CornerPanel start; // Начальная точка участка
  CornerPanel end; // Конечная точка участка
  private int sx; // Начальные и конечные точки,
  private int sy; // относящиеся к панели
  private int ex; 
  private int ey; 
  /**
   * Set by contains, in this segment's own coordinates.
   */
  int x_on_line; // Ближайшие точки
  int y_on_line; // относящиеся к полилинии

  LineSegment(PolyLine p, DiagramPanel pn) {
    poly = p;
    diagram = pn;
    
    addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            Point l=getLocation();
            // Добавить точку сгиба на полилинию
            int len = (poly.getDiagramPanel().getZoom()*10)/200;
            l.translate(x_on_line-len, y_on_line-len);
            Location lc= poly.getDiagramPanel().toModelCoordinates(l);
            AddCornerCommand acc = 
              new AddCornerCommand(poly.getModel(),end.getModel(),lc);
            poly.getDiagramPanel().sendCommand(acc);
        }
        public void mouseReleased(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {poly.setSelected(true);}
        public void mouseExited(MouseEvent e) {poly.setSelected(false);}
    });

    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  protected void processMouseEvent(MouseEvent e) {
    // Right-button and popup presses stop here, so the mouse listener never adds a corner for
    // them.
    if (!(e.isPopupTrigger() ||
         (e.getModifiers() & InputEvent.BUTTON3_MASK) > 0)) {
      super.processMouseEvent(e);
      return;
    }

    // Здесь находится Контекстное меню
    Point l=getLocation();
    int len = (poly.getDiagramPanel().getZoom()*10)/200;
    l.translate(x_on_line-len, y_on_line-len);
    diagram.showMenu(diagram.getLineMenu(poly,end,l), this, e.getX(), e.getY());
  }

  int getDistance2(Point l) {
    return getDistance2(l.x, l.y);
  }

  /**
   * Returns the squared distance from the point to the line through the segment, relative to sx,
   * sy, in integer arithmetic; a zero-length segment divides by zero and yields 0.
   */
  int getDistance2(int x, int y) {
    int dx = ex - sx;
    int dy = ey - sy;
    int nx = x - sx;
    int ny = y - sy;
    try {
      int x2 = dx * (dx * nx + dy * ny) / (dx * dx + dy * dy);
      int y2 = dy * (dx * nx + dy * ny) / (dx * dx + dy * dy);
      return (x2 - nx) * (x2 - nx) + (y2 - ny) * (y2 - ny);
    }
    catch (ArithmeticException ae) {
    }
    return 0;
  }

  public boolean contains(int x, int y) {
    if (x < 0 || y < 0 || x > getSize().width ||
        y > getSize().height)
      return false;    
    double dx = ex - sx;
    double dy = ey - sy;        // Проекция точки
    double nx = x - sx;         // на участок
    double ny = y - sy;
    try {
      double x2 = dx * (dx * nx + dy * ny) / (dx * dx + dy * dy);
      double y2 = dy * (dx * nx + dy * ny) / (dx * dx + dy * dy);
      double x3 = x2 - nx;
      double y3 = y2 - ny;
      // Swing asks contains which component gets mouse events, so only points within squared
      // distance 5 of the line hit this segment.
      if (x3*x3+y3*y3 < 5.0){
        x_on_line = (int)(x2+(double)sx);
        y_on_line = (int)(y2+(double)sy);
        return true;
      } 
    }
    catch (ArithmeticException ae) {
    }
    return false;
  }

  public void stateChanged(ChangeEvent e) {
    Rectangle r = getBounds(); // Объединить старый
    reset();                   // и новый прямоугольники
    // Repainting the union clears where the segment was and draws where it now is.
    r.add(getBounds());
    diagram.repaint(r);
  }

  public void setTo(CornerPanel m) {
    if (end != null)
      end.removeChangeListener(this);
    end = m;
    reset();
    end.addChangeListener(this);
    if (start != null && end != null)
      setVisible(true);
  }

  public void setFrom(CornerPanel m) {
    if (start != null)
      start.removeChangeListener(this);
    start = m;
    reset();
    start.addChangeListener(this);
    if (start != null && end != null)
      setVisible(true);
  }

  public CornerPanel getTo() {
    return end;
  }

  public CornerPanel getFrom() {
    return start;
  }

  void reset() {
    if (start == null || end == null)
      return;
    Point l1 = start.getCenter();
    Point l2 = end.getCenter();

    int w = Math.abs(l1.x - l2.x);
    int h = Math.abs(l1.y - l2.y); // Ширина и высота
    int xm = Math.min(l1.x, l2.x);
    int ym = Math.min(l1.y, l2.y); // Отсчитываются от
    // угла Панели

    if ((l1.x - l2.x > 0) ^ (l1.y - l2.y <= 0)) { // Отрисовать участок
      sx = 0;
      sy = 0;
      ex = w;
      ey = h;
    }
    else {
      sx = 0;
      sy = h;
      ex = w;
      ey = 0;
    }

    setBounds(xm, ym, w + 1, h + 1); // Исключение 0 ширина/длина
  }

  public void paint(Graphics g) {
    Graphics g1 = getComponentGraphics(g);
    if (start == null || end == null)
      return;
    g1.drawLine(sx, sy, ex, ey);
  }

  public void die() {
    poly.getDiagramPanel().remove(this);
    end.removeChangeListener(this);
    start.removeChangeListener(this);
  }
}

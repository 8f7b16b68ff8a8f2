/*
 * Draws the arrowhead end of a polyline and pins it to a table: its center is the point of the
 * table's bounds nearest the center of the polyline's previous panel. setAttachmentTable must run
 * before the pin works. After that, moves of that previous panel and change events from the table
 * both recompute the location. paint draws two short lines from the center, turned to either side
 * of the direction toward the previous panel.
 */
package zenrilin.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

//
// Кончная точка Панели для отображения концов полилиний
//
class EndPointPanel extends CornerPanel implements ChangeListener {

  TablePanel attachs; // Таблица для прикрепления
  CornerPanel next; // Точка, к которой прикреплена полилиния
  static final int ARROW_LENGTH = 14; // Длина стрелки
  /**
   * In radians, since it is passed to Math.cos and Math.sin.
   */
  static final double ARROW_ANGLE = 0.3490658503988659; // Угол стрелки

  static final int SIDELEN = 30; // Размер Панели

  public EndPointPanel(DiagramPanel p, PolyLine pl) {
    super(p, pl);
    setForeground(Color.black);
    setMovable(false);
    update();
  }

  public void setAttachmentTable(TablePanel tp) {
    next = polyLine.getPrevious(this); // Предыдущая Панель полилинии
    attachs = tp;
    next.addComponentListener(new java.awt.event.ComponentAdapter() {
        public void componentMoved(java.awt.event.ComponentEvent e) {
            setAttachedLocation();
        }
    });
    attachs.addChangeListener(this);
    setAttachedLocation();
  }

  public TablePanel getAttachmentTable() {
    return attachs;
  }

  /**
   * Clamps each axis separately, e.g. previous center (500, 40) with table bounds (100, 100, 200,
   * 150) gives (299, 100).
   */
  void setAttachedLocation() {
    Point l = next.getCenter();
    Rectangle br = attachs.getBounds();
    if (l.x < br.x)
      l.x = br.x;
    if (l.y < br.y)
      l.y = br.y;
    if (l.x > br.x + br.width - 1)
      l.x = br.x + br.width - 1;
    if (l.y > br.y + br.height - 1)
      l.y = br.y + br.height - 1;
    // Все выше приводит точку в границы Таблицы
    // если она заходит за их рамки.
    setCenter(l);
  }

  public void stateChanged(ChangeEvent e) {
    setAttachedLocation();
  }

  public void die() {
    parent.remove(this); // Удалить из графического представления
    attachs.removeChangeListener(this);
  }

  /**
   * Side grows with zoom percent, e.g. zoom 150 gives 150*30/100 = 45; multiplying before dividing
   * keeps integer precision. The constructor calls this before a table is attached, hence the null
   * check.
   */
  protected void update() {
    int s = parent.getZoom();
    s *= SIDELEN;
    s /= 100;
    setSize(s, s);
    if (attachs != null)
      setAttachedLocation();
  }

  public void paint(Graphics g) {
    Graphics g1 = getComponentGraphics(g);
    MovablePanel mp = polyLine.getPrevious(this); // Предыдущая Панель
    if (mp == null)
      return;
    Point l1 = mp.getCenter();
    Point l2 = getCenter();
    int dx = l1.x - l2.x;
    int dy = l1.y - l2.y;       // Получить расстояние по осям
    int al = parent.toLocalCoordinates(ARROW_LENGTH);
    int len = (int)Math.sqrt(dx * dx + dy * dy);
    // Coinciding centers give no direction and would divide by zero below.
    if (len == 0)
      return;
    // Scales the direction vector to arrow length al, e.g. dx=-100, dy=0, al=14 gives (-14, 0).
    dx = (dx * al) / len;
    dy = (dy * al) / len;
    Point l3 = new Point(dx, dy); // Нарисовать стрелку
    Point l4 = new Point((int)(Math.cos(ARROW_ANGLE) * l3.x - 
			Math.sin(ARROW_ANGLE) * l3.y), 
			(int)(Math.sin(ARROW_ANGLE) * l3.x + 
			Math.cos(ARROW_ANGLE) * l3.y));
    Point l5 = new Point((int)(Math.cos(-ARROW_ANGLE) * l3.x - 
			Math.sin(-ARROW_ANGLE) * l3.y), 
			(int)(Math.sin(-ARROW_ANGLE) * l3.x + 
			Math.cos(-ARROW_ANGLE) * l3.y));
    Point l6 = new Point(getWidth() / 2, getHeight() / 2);
    l4.translate(l6.x, l6.y);
    l5.translate(l6.x, l6.y);
    g1.drawLine(l6.x, l6.y, l4.x, l4.y);
    g1.drawLine(l6.x, l6.y, l5.x, l5.y);
  }
}

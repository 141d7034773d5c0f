/*
 * Part of a small Swing replacement for JIDE Charts (commercial, not served by any registry):
 * only the members the program calls, drawing the models it is given.
 */
package com.jidesoft.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.DefaultBarRenderer;
import com.jidesoft.chart.render.DefaultLineRenderer;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.style.ChartStyle;

/**
 * Draws its models either on x and y axes (lines, smooth lines, filled areas, bars, points) or as
 * a pie, draws highlighted points in their highlight's style, and selects the point or segment
 * clicked in the model's selection model. A double click is reported to the double-click
 * listeners with this chart as the source.
 */
public class Chart extends JPanel {

	private static final int EXPLODE = 8;

	private ChartType chartType = ChartType.XY;
	private final Map<DefaultChartModel, ChartStyle> models = new LinkedHashMap<DefaultChartModel, ChartStyle>();
	private final Map<DefaultChartModel, DefaultListSelectionModel> selections = new HashMap<DefaultChartModel, DefaultListSelectionModel>();
	private final Set<DefaultChartModel> shadowed = new HashSet<DefaultChartModel>();
	private final Map<Highlight, ChartStyle> highlightStyles = new HashMap<Highlight, ChartStyle>();
	private final List<Axis> yAxes = new ArrayList<Axis>();
	private final List<ActionListener> doubleClickListeners = new ArrayList<ActionListener>();
	private Axis xAxis;
	private boolean shadowVisible;
	private boolean selectionEnabled;
	private boolean selectionShowsOutline;
	private boolean selectionShowsExplodedSegments;
	private boolean animateOnShow;
	private boolean autoRanging = true;
	private int lazyRenderingThreshold;
	private boolean verticalGridLinesVisible = true;
	private boolean horizontalGridLinesVisible = true;
	private Paint panelBackground;
	private Color chartBackground;
	private Color gridColor = Color.LIGHT_GRAY;
	private Color labelColor = Color.DARK_GRAY;
	private DefaultBarRenderer barRenderer = new DefaultBarRenderer();
	private DefaultPointRenderer pointRenderer = new DefaultPointRenderer();
	private DefaultLineRenderer lineRenderer = new DefaultLineRenderer(this);
	private final DefaultPieSegmentRenderer pieSegmentRenderer = new DefaultPieSegmentRenderer();
	private Chartable currentChartPoint;

	public Chart() {
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pointClicked(e);
			}
		};
		addMouseListener(mouse);
	}

	public Chart(Dimension size) {
		this();
		setPreferredSize(size);
	}

	private void pointClicked(MouseEvent e) {
		PointSelection hit = null;
		for (DefaultChartModel m : models.keySet()) {
			PointSelection s = nearestPoint(e.getPoint(), m);
			if (s != null && (chartType == ChartType.PIE || distance(e.getPoint(), s) <= 12)) {
				hit = s;
				break;
			}
		}
		currentChartPoint = hit == null ? null : hit.getSelected();
		if (hit != null && selectionEnabled) {
			getSelectionsForModel(hit.getModel()).setSelectionInterval(hit.getIndex(), hit.getIndex());
		}
		if (e.getClickCount() == 2) {
			ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "doubleClick");
			for (ActionListener l : new ArrayList<ActionListener>(doubleClickListeners)) {
				l.actionPerformed(ae);
			}
		}
	}

	// ---- settings ----

	public void setChartType(ChartType type) {
		chartType = type;
		repaint();
	}

	public void setSelectionShowsOutline(boolean b) {
		selectionShowsOutline = b;
	}

	public void setSelectionShowsExplodedSegments(boolean b) {
		selectionShowsExplodedSegments = b;
	}

	public void setSelectionEnabled(boolean b) {
		selectionEnabled = b;
	}

	public void setShadowVisible(boolean b) {
		shadowVisible = b;
		repaint();
	}

	public void setShadowVisible(DefaultChartModel model, boolean b) {
		if (b) {
			shadowed.add(model);
		} else {
			shadowed.remove(model);
		}
		repaint();
	}

	/** Kept only: the chart is drawn at once. */
	public void setAnimateOnShow(boolean b) {
		animateOnShow = b;
	}

	/** Kept only: every point is drawn. */
	public void setLazyRenderingThreshold(int threshold) {
		lazyRenderingThreshold = threshold;
	}

	/** With auto ranging, an axis that is not set spans the models' points. */
	public void setAutoRanging(boolean b) {
		autoRanging = b;
	}

	public void setBarRenderer(DefaultBarRenderer r) {
		barRenderer = r;
	}

	public void setPointRenderer(DefaultPointRenderer r) {
		pointRenderer = r;
	}

	public void setLineRenderer(DefaultLineRenderer r) {
		lineRenderer = r;
	}

	public DefaultPieSegmentRenderer getPieSegmentRenderer() {
		return pieSegmentRenderer;
	}

	public void setPanelBackground(Paint p) {
		panelBackground = p;
	}

	public void setChartBackground(Color c) {
		chartBackground = c;
	}

	public void setGridColor(Color c) {
		gridColor = c;
	}

	public void setVerticalGridLinesVisible(boolean b) {
		verticalGridLinesVisible = b;
	}

	public void setHorizontalGridLinesVisible(boolean b) {
		horizontalGridLinesVisible = b;
	}

	public void setLabelColor(Color c) {
		labelColor = c;
	}

	public void setXAxis(Axis axis) {
		xAxis = axis;
		repaint();
	}

	/** The first y axis; the models are drawn against it. */
	public void setYAxis(Axis axis) {
		if (yAxes.isEmpty()) {
			yAxes.add(axis);
		} else {
			yAxes.set(0, axis);
		}
		repaint();
	}

	/** A further y axis, drawn with its labels on its side. */
	public void addYAxis(Axis axis) {
		yAxes.add(axis);
		repaint();
	}

	public void setHighlightStyle(Highlight highlight, ChartStyle style) {
		highlightStyles.put(highlight, style);
		repaint();
	}

	public void clearHighlights() {
		highlightStyles.clear();
		repaint();
	}

	/** Nothing but the models is drawn here, so there is nothing further to remove. */
	public void removeDrawables() {
		repaint();
	}

	// ---- models and selection ----

	public void addModel(DefaultChartModel model, ChartStyle style) {
		models.put(model, style);
		repaint();
	}

	public void removeModel(DefaultChartModel model) {
		models.remove(model);
		selections.remove(model);
		shadowed.remove(model);
		repaint();
	}

	public boolean containsModel(DefaultChartModel model) {
		return models.containsKey(model);
	}

	public void removeModels() {
		models.clear();
		selections.clear();
		shadowed.clear();
		repaint();
	}

	public ListSelectionModel getSelectionsForModel(DefaultChartModel model) {
		DefaultListSelectionModel s = selections.get(model);
		if (s == null) {
			s = new DefaultListSelectionModel();
			s.addListSelectionListener(e -> repaint());
			selections.put(model, s);
		}
		return s;
	}

	/** The point last clicked, or null when the click hit none. */
	public Chartable getCurrentChartPoint() {
		return currentChartPoint;
	}

	public void addDoubleClickListener(ActionListener l) {
		doubleClickListeners.add(l);
	}

	/** The model holding the point nearest to p, or null when no model has points. */
	public DefaultChartModel nearestModel(Point p) {
		DefaultChartModel best = null;
		double bestDistance = Double.MAX_VALUE;
		for (DefaultChartModel m : models.keySet()) {
			PointSelection s = nearestPoint(p, m);
			if (s != null) {
				double d = chartType == ChartType.PIE ? 0 : distance(p, s);
				if (d < bestDistance) {
					bestDistance = d;
					best = m;
				}
			}
		}
		return best;
	}

	/**
	 * The model's point nearest to p on screen (for a pie, the segment under p), or null when
	 * there is none.
	 */
	public PointSelection nearestPoint(Point p, DefaultChartModel model) {
		if (model == null || model.getPointCount() == 0) {
			return null;
		}
		if (chartType == ChartType.PIE) {
			List<Shape> segments = pieSegments(model);
			for (int i = 0; i < segments.size(); i++) {
				if (segments.get(i) != null && segments.get(i).contains(p)) {
					return new PointSelection(model, model.getPoint(i), i);
				}
			}
			return null;
		}
		Geometry geo = geometry();
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < model.getPointCount(); i++) {
			Chartable c = model.getPoint(i);
			double d = p.distance(geo.x(c.getX().position()), geo.y(c.getY().position()));
			if (d < bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return new PointSelection(model, model.getPoint(best), best);
	}

	private double distance(Point p, PointSelection s) {
		Geometry geo = geometry();
		return p.distance(geo.x(s.getSelected().getX().position()), geo.y(s.getSelected().getY().position()));
	}

	// ---- geometry ----

	/** The plot area and the spans of the axes, from the component's size and the data. */
	private final class Geometry {
		Rectangle plot;
		double xMin, xMax, yMin, yMax;

		double x(double v) {
			return plot.x + (v - xMin) / (xMax - xMin) * plot.width;
		}

		double y(double v) {
			return plot.y + plot.height - (v - yMin) / (yMax - yMin) * plot.height;
		}
	}

	private Geometry geometry() {
		Geometry geo = new Geometry();
		double xlo = Double.MAX_VALUE, xhi = -Double.MAX_VALUE, ylo = 0, yhi = 0;
		for (DefaultChartModel m : models.keySet()) {
			for (int i = 0; i < m.getPointCount(); i++) {
				Chartable c = m.getPoint(i);
				xlo = Math.min(xlo, c.getX().position());
				xhi = Math.max(xhi, c.getX().position());
				ylo = Math.min(ylo, c.getY().position());
				yhi = Math.max(yhi, c.getY().position());
			}
		}
		if (xAxis != null) {
			geo.xMin = xAxis.minimum();
			geo.xMax = xAxis.maximum();
		} else if (autoRanging && xlo <= xhi) {
			geo.xMin = xlo - 1;
			geo.xMax = xhi + 1;
		} else {
			geo.xMin = 0;
			geo.xMax = 1;
		}
		if (!yAxes.isEmpty()) {
			geo.yMin = yAxes.get(0).minimum();
			geo.yMax = yAxes.get(0).maximum();
		} else if (autoRanging) {
			geo.yMin = ylo;
			geo.yMax = yhi;
		}
		if (geo.xMax <= geo.xMin) {
			geo.xMax = geo.xMin + 1;
		}
		if (geo.yMax <= geo.yMin) {
			geo.yMin -= 1;
			geo.yMax += 1;
		}
		Insets in = getInsets();
		FontMetrics fm = getFontMetrics(getFont());
		int left = 4, right = 4;
		for (Axis a : yAxes) {
			int w = Math.max(fm.stringWidth(a.label(geo.yMin)), fm.stringWidth(a.label(geo.yMax))) + 8;
			if (a.getPlacement() == AxisPlacement.TRAILING) {
				right = Math.max(right, w);
			} else {
				left = Math.max(left, w);
			}
		}
		int top = fm.getHeight() / 2, bottom = xAxis != null ? fm.getHeight() + 4 : 4;
		geo.plot = new Rectangle(in.left + left, in.top + top, Math.max(1, getWidth() - in.left - in.right - left - right),
				Math.max(1, getHeight() - in.top - in.bottom - top - bottom));
		return geo;
	}

	/** A tick step of 1, 2 or 5 times a power of ten, giving about six steps over the span. */
	private static double tickStep(double span) {
		double raw = span / 6, pow = Math.pow(10, Math.floor(Math.log10(raw))), f = raw / pow;
		return (f < 1.5 ? 1 : f < 3.5 ? 2 : f < 7.5 ? 5 : 10) * pow;
	}

	private double pieTotal(DefaultChartModel model) {
		double total = 0;
		for (int i = 0; i < model.getPointCount(); i++) {
			total += Math.max(0, model.getPoint(i).getY().position());
		}
		return total;
	}

	/** The segment of each point, clockwise from the top; the selected ones moved out when asked. */
	private List<Shape> pieSegments(DefaultChartModel model) {
		List<Shape> shapes = new ArrayList<Shape>();
		Insets in = getInsets();
		int w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
		double d = Math.max(1, Math.min(w, h) - 2 * EXPLODE - 4);
		double cx = in.left + w / 2.0, cy = in.top + h / 2.0, total = pieTotal(model);
		ListSelectionModel sel = getSelectionsForModel(model);
		double start = 90;
		for (int i = 0; i < model.getPointCount(); i++) {
			double v = Math.max(0, model.getPoint(i).getY().position());
			if (total <= 0 || v <= 0) {
				shapes.add(null);
				continue;
			}
			double extent = -v / total * 360, dx = 0, dy = 0;
			if (selectionShowsExplodedSegments && sel.isSelectedIndex(i)) {
				double mid = Math.toRadians(start + extent / 2);
				dx = Math.cos(mid) * EXPLODE;
				dy = -Math.sin(mid) * EXPLODE;
			}
			shapes.add(new Arc2D.Double(cx - d / 2 + dx, cy - d / 2 + dy, d, d, start, extent, Arc2D.PIE));
			start += extent;
		}
		return shapes;
	}

	// ---- painting ----

	private Color colorOf(Chartable c, ChartStyle style) {
		if (c instanceof Highlightable) {
			ChartStyle hs = highlightStyles.get(((Highlightable) c).getHighlight());
			if (hs != null) {
				return hs.getColor();
			}
		}
		return style.getColor();
	}

	@Override
	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		Graphics2D g = (Graphics2D) g0.create();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (panelBackground != null) {
				g.setPaint(panelBackground);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			if (chartType == ChartType.PIE) {
				paintPies(g);
			} else {
				paintXY(g);
			}
		} finally {
			g.dispose();
		}
	}

	private void paintPies(Graphics2D g) {
		for (Map.Entry<DefaultChartModel, ChartStyle> e : models.entrySet()) {
			DefaultChartModel model = e.getKey();
			List<Shape> segments = pieSegments(model);
			if (shadowVisible || shadowed.contains(model)) {
				Rectangle2D b = null;
				for (Shape s : segments) {
					if (s != null) {
						b = b == null ? ((Arc2D) s).getFrame() : b;
					}
				}
				if (b != null) {
					g.setColor(new Color(0, 0, 0, 50));
					g.fill(new Ellipse2D.Double(b.getX() + 3, b.getY() + 3, b.getWidth(), b.getHeight()));
				}
			}
			ListSelectionModel sel = getSelectionsForModel(model);
			for (int i = 0; i < segments.size(); i++) {
				Shape s = segments.get(i);
				if (s == null) {
					continue;
				}
				Chartable c = model.getPoint(i);
				pieSegmentRenderer.paint(g, s, colorOf(c, e.getValue()), selectionShowsOutline && sel.isSelectedIndex(i));
				if (pieSegmentRenderer.getPieLabelRenderer() != null) {
					Arc2D a = (Arc2D) s;
					double mid = Math.toRadians(a.getAngleStart() + a.getAngleExtent() / 2), r = a.getWidth() * 0.3;
					String text = pieSegmentRenderer.getPieLabelRenderer().getLabel(c);
					g.setColor(labelColor);
					g.drawString(text, (float) (a.getCenterX() + Math.cos(mid) * r - g.getFontMetrics().stringWidth(text) / 2.0),
							(float) (a.getCenterY() - Math.sin(mid) * r));
				}
			}
		}
	}

	private void paintXY(Graphics2D g) {
		Geometry geo = geometry();
		Rectangle plot = geo.plot;
		FontMetrics fm = g.getFontMetrics();
		if (chartBackground != null) {
			g.setColor(chartBackground);
			g.fill(plot);
		}
		// horizontal grid and y labels
		double step = tickStep(geo.yMax - geo.yMin);
		for (double v = Math.ceil(geo.yMin / step) * step; v <= geo.yMax + step * 1e-9; v += step) {
			int y = (int) Math.round(geo.y(v));
			if (horizontalGridLinesVisible) {
				g.setColor(gridColor);
				g.drawLine(plot.x, y, plot.x + plot.width, y);
			}
			g.setColor(labelColor);
			for (Axis a : yAxes) {
				String text = a.label(Math.abs(v) < step * 1e-9 ? 0 : v);
				int x = a.getPlacement() == AxisPlacement.TRAILING ? plot.x + plot.width + 4
						: plot.x - 4 - fm.stringWidth(text);
				g.drawString(text, x, y + fm.getAscent() / 2 - 1);
			}
		}
		// vertical grid and x labels, one for each whole position, skipping those that would overlap
		if (xAxis != null) {
			int lastEnd = Integer.MIN_VALUE;
			for (double v = Math.ceil(geo.xMin); v <= geo.xMax; v++) {
				int x = (int) Math.round(geo.x(v));
				if (verticalGridLinesVisible) {
					g.setColor(gridColor);
					g.drawLine(x, plot.y, x, plot.y + plot.height);
				}
				String text = xAxis.label(v);
				int w = fm.stringWidth(text);
				if (!text.isEmpty() && x - w / 2 > lastEnd + 6) {
					g.setColor(labelColor);
					g.drawString(text, x - w / 2, plot.y + plot.height + fm.getAscent() + 2);
					lastEnd = x + w / 2;
				}
			}
		}
		Shape clip = g.getClip();
		g.clipRect(plot.x - 10, plot.y - 10, plot.width + 20, plot.height + 20);
		double zero = geo.y(Math.max(geo.yMin, Math.min(geo.yMax, 0)));
		for (Map.Entry<DefaultChartModel, ChartStyle> e : models.entrySet()) {
			DefaultChartModel model = e.getKey();
			ChartStyle style = e.getValue();
			int n = model.getPointCount();
			double[] xs = new double[n], ys = new double[n];
			for (int i = 0; i < n; i++) {
				xs[i] = geo.x(model.getPoint(i).getX().position());
				ys[i] = geo.y(model.getPoint(i).getY().position());
			}
			if (style.isBarsVisible()) {
				double w = Math.max(2, plot.width / (geo.xMax - geo.xMin) * 0.6);
				for (int i = 0; i < n; i++) {
					barRenderer.paint(g, new Rectangle2D.Double(xs[i] - w / 2, Math.min(ys[i], zero), w, Math.abs(zero - ys[i])),
							colorOf(model.getPoint(i), style));
				}
			}
			if (style.isLinesVisible() && n >= 2) {
				Path2D line = lineRenderer.createPath(xs, ys);
				if (style.getLineFill() != null) {
					Path2D area = new Path2D.Double(line);
					area.lineTo(xs[n - 1], zero);
					area.lineTo(xs[0], zero);
					area.closePath();
					g.setPaint(style.getLineFill());
					g.fill(area);
				}
				g.setStroke(new BasicStroke(style.getLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				if (shadowVisible || shadowed.contains(model)) {
					g.setColor(new Color(0, 0, 0, 60));
					g.draw(AffineTransform.getTranslateInstance(2, 2).createTransformedShape(line));
				}
				g.setColor(style.getColor());
				g.draw(line);
			}
			ListSelectionModel sel = getSelectionsForModel(model);
			for (int i = 0; i < n; i++) {
				Chartable c = model.getPoint(i);
				ChartStyle hs = c instanceof Highlightable ? highlightStyles.get(((Highlightable) c).getHighlight()) : null;
				boolean selected = selectionShowsOutline && sel.isSelectedIndex(i);
				if (hs != null && hs.isPointsVisible() && hs.getPointSize() > 0) {
					pointRenderer.paint(g, xs[i], ys[i], hs.getPointSize(), hs.getColor(), true);
				} else if (style.isPointsVisible() && style.getPointSize() > 0 || selected) {
					pointRenderer.paint(g, xs[i], ys[i], Math.max(style.getPointSize(), 6), style.getColor(), selected);
				}
			}
		}
		g.setClip(clip);
	}

}

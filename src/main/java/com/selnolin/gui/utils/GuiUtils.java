/*
 * Static helpers shared across the Swing interface: wrapper panels that center or align one
 * component, window placement around the main window, titled borders, opening server pages in the
 * desktop browser, a blocking sleep and scaled icons. Most panel builders return a transparent
 * panel, and several compose one another; the left- and right-aligned forms, for example, first
 * wrap the component in a centered GridBag panel. Placement and browsing read the application
 * window, services and stored parameters through SelnolinApplication.
 */
package com.selnolin.gui.utils;

import com.google.common.io.BaseEncoding;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class GuiUtils implements GlobalVariables
{
	/**
	 * Holds WinOS until setOSType is called; isMac compares against the exact string MacOS, so any
	 * other spelling reads as not Mac.
	 */
	private static String OSType = "WinOS";
	public static final String txt = "txt";
	public static final String jpeg = "jpeg";
	public static final String jpg = "jpg";
	public static final String gif = "gif";
	public static final String tiff = "tiff";
	public static final String tif = "tif";
	public static final String png = "png";
	public static final String csv = "csv";
	public static final String json = "json";

	public static int multiClickInterval = 200;

	static
	{
		Integer value = multiClickInterval;
		if (value != null)
		{
			multiClickInterval = value.intValue();
		}
	}

	public static String getOSType()
	{
		return OSType;
	}

	public static void setOSType(String osType)
	{
		OSType = osType;
	}

	public static boolean isMac()
	{
		return (getOSType().equals("MacOS"));
	}

	/**
	 * Returns the lower-cased text after the last dot, e.g. Photo.JPG gives jpg; a name with no
	 * dot, a name whose only dot is first (.profile), or a name ending in a dot gives null.
	 */
	public static String getExtension(File f)
	{
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1)
		{
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	public static JPanel createCenteredPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		return panel;
	}

	/**
	 * A single GridBag cell with no fill and zero weight keeps the component at its preferred
	 * size, and GridBagLayout places it in the middle of any spare space.
	 */
	public static JPanel createCenteredPanel(Component componentToCenter)
	{
		JPanel panel = createCenteredPanel();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(componentToCenter, c);
		return panel;
	}

	/**
	 * Glue above and below splits the spare height evenly, which centers the component vertically
	 * in the Y-axis BoxLayout.
	 */
	public static JPanel createCenteredBoxPanel(Component componentToCenter)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createGlue());
		panel.add(componentToCenter);
		panel.add(Box.createGlue());
		return panel;
	}

	public static JPanel createCenteredPanel(Component componentToCenter, Color background)
	{
		JPanel panel = createCenteredPanel(componentToCenter);
		panel.setOpaque(true);
		panel.setBackground(background);
		return panel;
	}

	public static JPanel createCenteredPanel(Component componentToCenter, Color background, Dimension dimension)
	{
		JPanel panel = createCenteredPanel(componentToCenter);
		panel.setOpaque(true);
		panel.setBackground(background);
		panel.setPreferredSize(dimension);
		return panel;
	}

	/**
	 * The inner panel gets a 5-pixel empty margin, and the transparent outer panel carries the
	 * white, centered title border from createTitledBorder.
	 */
	public static JPanel createCenteredTitledPanel(Component componentToCenter, String title)
	{
		JPanel panel = createCenteredBorderLayoutPanel(componentToCenter);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		JPanel titledPanel = new JPanel(new BorderLayout(0, 0));
		titledPanel.setOpaque(false);
		titledPanel.add(panel, BorderLayout.CENTER);
		titledPanel.setBorder(createTitledBorder(title));
		return titledPanel;
	}

	/**
	 * Unlike the plain form, full weights let the cell take all spare space, so the fill value
	 * decides whether the component stretches horizontally, vertically or both.
	 */
	public static JPanel createCenteredPanel(Component componentToCenter, int fill)
	{
		JPanel panel = createCenteredPanel();
		panel.setOpaque(false);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = fill;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(componentToCenter, c);
		return panel;
	}

	public static JPanel createCenteredBorderLayoutPanel(Component componentToCenter)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.add(componentToCenter, BorderLayout.CENTER);
		return panel;
	}

	public static JPanel createCenteredOpaquePanel(Component componentToCenter)
	{
		JPanel panel = createCenteredPanel();
		panel.setOpaque(true);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = 0;
		panel.add(componentToCenter, c);
		return panel;
	}

	public static JPanel createCenteredOpaquePanel(Component componentToCenter, Color background)
	{
		JPanel panel = createCenteredOpaquePanel(componentToCenter);
		panel.setBackground(background);
		return panel;
	}

	/**
	 * The component fills the panel rather than being centered, with a 5-pixel left margin.
	 */
	public static JPanel createOpaquePanel(Component componentToCenter)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setBorder(new EmptyBorder(0, 5, 0, 0));
		panel.setOpaque(true);
		panel.add(componentToCenter, BorderLayout.CENTER);
		return panel;
	}

	public static JPanel createVerticalAlignedPanel(Component componentToCenter)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.add(componentToCenter, BorderLayout.NORTH);
		return panel;
	}

	public static JPanel createLeftAlignedPanel(Component componentToAlign)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.add(createCenteredPanel(componentToAlign), BorderLayout.WEST);
		return panel;
	}

	public static JPanel createLeftAlignedBorderPanel(Component componentToAlign)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.add(componentToAlign, BorderLayout.WEST);
		return panel;
	}

	public static JPanel createLeftAlignedPanel(Component componentToAlign, Dimension dimension)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.add(createCenteredPanel(componentToAlign), BorderLayout.WEST);
		panel.setPreferredSize(dimension);
		return panel;
	}

	public static JPanel createLeftAlignedPanel(Component componentToAlign, Color color)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(true);
		panel.add(createCenteredPanel(componentToAlign), BorderLayout.WEST);
		panel.setBackground(color);
		return panel;
	}

	public static JPanel createRightAlignedPanel(Component componentToAlign)
	{
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.add(createCenteredPanel(componentToAlign), BorderLayout.EAST);
		return panel;
	}

	public static JPanel createCenteredPanel(Component componentToCenter, Dimension preferredSize)
	{
		JPanel panel = createCenteredPanel(componentToCenter);
		panel.setPreferredSize(preferredSize);
		return panel;
	}

	public static JPanel createTransparentPanel(Component componentToAdd)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setOpaque(false);
		panel.add(componentToAdd);
		return panel;
	}

	/**
	 * Shows the frame as well as placing it. Before the application service is initialised, a
	 * frame not anchored to the main window is centered on screen. A dialog anchored to a hidden
	 * or iconified main window is also centered on screen. Otherwise the main window is shown
	 * first and the frame is centered over the anchor.
	 */
	public static void setLocationRelativeTo(Window frame, Component comp)
	{
		Rectangle frameSize = frame.getBounds();
		if (!SelnolinApplication.getApplicationService().isInited() && comp != SelnolinApplication.getWindow())
		{
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		}
		else if (comp == SelnolinApplication.getWindow())
		{
			if ((frame instanceof JDialog) && (!SelnolinApplication.getWindow().isVisible() || (SelnolinApplication.getWindow()
					.getState() == JFrame.ICONIFIED)))
			{
				((JDialog) frame).setLocationRelativeTo(null);
				frame.setVisible(true);
			}
			else
			{
				SelnolinApplication.getWindow().showWindow();
				if (comp != null && comp.isVisible())
				{
					Point compSize = comp.getLocationOnScreen();
					Rectangle compBounds = comp.getBounds();

					// Centers the frame over the anchor's screen position, e.g. an anchor at x 100
					// that is 800 wide and a 400-wide frame give x = 100 + 400 - 200 = 300.
					int x = (int) (compSize.getX() + compBounds.getWidth() / 2.0 - frameSize.getWidth() / 2.0);
					int y = (int) (compSize.getY() + compBounds.getHeight() / 2.0 - frameSize.getHeight() / 2.0);
					frame.setLocation(x, y);
					frame.setVisible(true);
				}
				else
				{
					// A hidden or null anchor falls back to Window.setLocationRelativeTo, which
					// centers on screen for null.
					frame.setLocationRelativeTo(comp);
					frame.setVisible(true);
				}
			}
		}
		else if (comp != null && comp.isVisible())
		{
			Point compSize = comp.getLocationOnScreen();
			Rectangle compBounds = comp.getBounds();

			int x = (int) (compSize.getX() + compBounds.getWidth() / 2.0 - frameSize.getWidth() / 2.0);
			int y = (int) (compSize.getY() + compBounds.getHeight() / 2.0 - frameSize.getHeight() / 2.0);
			frame.setLocation(x, y);
			frame.setVisible(true);
		}
		else
		{
			frame.setLocationRelativeTo(comp);
			frame.setVisible(true);
		}
	}

	/**
	 * Returns the component itself when it is already a window, otherwise its nearest window
	 * ancestor, which is null for a component not inside one.
	 */
	public static Window getWindowAncestor(Component c)
	{
		if (c instanceof SelnolinWindow)
			return (SelnolinWindow) c;
		if (c instanceof JDialog)
			return (JDialog) c;
		if (c instanceof Window)
			return (Window) c;
		return SwingUtilities.getWindowAncestor(c);
	}

	public static TitledBorder createTitledBorder(String title)
	{
		TitledBorder border = new TitledBorder(title);
		border.setTitleColor(Color.WHITE);
		border.setTitleJustification(TitledBorder.CENTER);
		// The line color is the interface's greyColor darkened twice.
		border.setBorder(new LineBorder(greyColor.darker().darker(), 1));
		return border;
	}

	public static void openAccount()
	{
		try
		{
			// Builds the target from the server address plus a translated path and passes it to
			// browse; a failure here, such as a malformed URI, is only printed.
			browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.account")));
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	public static void openSupport()
	{
		try
		{
			browse(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.support")));
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	public static void browse(URI uri)
	{
		try
		{
			// Does not open the given URI directly. It opens the server's autologin page, passing
			// the stored login_pseudo and login_password properties base64-encoded and then
			// URL-encoded, with the URL-encoded target URI as the r parameter.
			Desktop.getDesktop().browse(
					new URI(SelnolinApplication.getApplicationService().getServer() + "/autologin.php?" + "l="
							+ URLEncoder.encode(BaseEncoding.base64().encode(SelnolinApplication.getParametersService()
									.getPropertyString("login_pseudo").getBytes()), "UTF-8") + "&p="
              + URLEncoder.encode(BaseEncoding.base64().encode(SelnolinApplication.getParametersService()
									.getPropertyString("login_password").getBytes()), "UTF-8") + "=&r=" + URLEncoder.encode(uri.toString(), "UTF-8")));
		}
		catch (Exception exc)
		{
			// Browser or encoding failures are shown in a details dialog over the main window as
			// well as printed.
			SelnolinApplication.getGuiService().showDetailsDialog(SelnolinApplication.getWindow(), null,
					I18NManager.getMessage("browse.error"), exc);
			exc.printStackTrace();
		}
	}

	public static void browseNoAutologin(URI uri)
	{
		try
		{
			// Opens the URI as given, without the server redirect used by browse.
			Desktop.getDesktop().browse(uri);
		}
		catch (Exception exc)
		{
			SelnolinApplication.getGuiService().showDetailsDialog(SelnolinApplication.getWindow(), null,
					I18NManager.getMessage("browse.error"), exc);
			exc.printStackTrace();
		}
	}

	/**
	 * Blocks the calling thread for about the given time by starting a helper thread that sleeps
	 * and then joining it. Interrupts in either thread are swallowed, so an interrupted caller
	 * returns early without noticing. Called on the Swing event thread, it freezes the interface
	 * for the whole delay.
	 */
	public static void doSleep(final long milliseconds)
	{
		Thread t = new Thread("doSleep")
		{
			public void run()
			{
				try
				{
					sleep(milliseconds);
				}
				catch (Exception ex)
				{
				}
			}
		};
		t.start();
		try
		{
			t.join();
		}
		catch (Exception exce2)
		{
		}
	}

	/**
	 * Create an ImageIcon of a given size from an Image file.
	 */
	public static ImageIcon getScaledIcon(String path, int width, int height)
	{
		// XImageIcon.getIcon loads the source icon; getScaledInstance with SCALE_SMOOTH stretches
		// it to exactly width by height, ignoring the aspect ratio.
		ImageIcon imageIcon = XImageIcon.getIcon(path);
		Image img = imageIcon.getImage();

		Image newimg;

		newimg = img.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);

		// create ImageIcon from Image
		imageIcon = new ImageIcon(newimg);
		return imageIcon;
	}
}

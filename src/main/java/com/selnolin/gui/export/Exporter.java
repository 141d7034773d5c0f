package com.selnolin.gui.export;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 
 * This class exports a component as an image.
 * 
 */
public class Exporter {

	/** The component. */
	private JComponent comp;
	/** The image. */
	private BufferedImage image;

	/**
	 * Returns the component to export.
	 * 
	 * @return the component to export
	 */
	public JComponent getComp() {
		return this.comp;
	}

	/**
	 * Sets the component to export.
	 * 
	 * @param comp
	 *            the component to export
	 */
	public void setComp(final JComponent comp) {
		this.comp = comp;
		if (comp != null) {
			// A null component leaves the previous image in place.
			this.reload();
		}
	}

	/**
	 * Reloads the image to export.
	 */
	public void reload() {
		final BufferedImage image = this.createImage();
		this.image = image;
	}

	/**
	 * Returns the image to export.
	 * 
	 * @return the image to export
	 */
	public BufferedImage getImage() {
		return this.image;
	}

	/**
	 * Creates the image to export.
	 * 
	 * @return the image to export
	 */
	private BufferedImage createImage() {
		// The component must already be laid out. A zero width or height makes the BufferedImage
		// constructor throw.
		final Rectangle size = this.comp.getBounds();
		// TYPE_INT_RGB has no alpha, so any area the component does not paint stays black.
		final BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);

		final Graphics2D g2 = image.createGraphics();
		this.comp.paint(g2);

		return image;
	}

	/**
	 * Returns a label with the image to export.
	 * 
	 * @param maxWidth
	 *            the maximum width
	 * @param maxHeight
	 *            the maximum height
	 * @return a label with the image to export
	 */
	public JLabel getPreviewLabel(final int maxWidth, final int maxHeight) {
		// The buffer keeps the full image size. Only its top-left width by height area gets
		// pixels, and the rest stays transparent.
		final BufferedImage bi = new BufferedImage(this.getImage().getWidth(null), this.getImage().getHeight(null), BufferedImage.TYPE_INT_ARGB);
		final Graphics g = bi.createGraphics();

		int width = this.getImage().getWidth(null);
		int height = this.getImage().getHeight(null);
		SelnolinUtils.error("width=" + width);
		SelnolinUtils.error("height=" + height);
		// This scales to fit both limits and keeps the aspect ratio. For example, 800x600 with
		// limits 400x400 becomes 400x300. 300x900 becomes 133x400, because the cast truncates.
		if (width > maxWidth) {
			// The math is done in double so the product cannot overflow int.
			height = (int) ((double) height * maxWidth / width);
			width = maxWidth;
		}
		SelnolinUtils.error("width=" + width);
		SelnolinUtils.error("height=" + height);
		if (height > maxHeight) {
			width = (int) ((double) width * maxHeight / height);
			height = maxHeight;
		}
		SelnolinUtils.error("width=" + width);
		SelnolinUtils.error("height=" + height);

		g.drawImage(this.getImage(), 0, 0, width, height, null);

		final int finalWidth = width;
		final int finalHeight = height;

		final JLabel imageLabel = new JLabel("", SwingConstants.CENTER) {
			/**
			 * {@inheritDoc}
			 * 
			 * @see javax.swing.JLabel#paintComponent(java.awt.Graphics)
			 */
			public void paintComponent(final Graphics g) {
				// The image is centred using the scaled size and drawn before the label's own
				// content, which paints over it.
				g.drawImage(bi, (this.getWidth() - finalWidth) / 2, (this.getHeight() - finalHeight) / 2, this);
				super.paintComponent(g);
			}
		};

		imageLabel.setVerticalAlignment(SwingConstants.CENTER);

		return imageLabel;
	}

	/**
	 * Creates a file of the image to export.
	 * 
	 * @return a file of the image to export
	 * @throws Exception
	 *             if an error occurs
	 */
	public File createFile() throws Exception {
		// The random suffix keeps repeated exports from sharing a name. The file is removed when
		// the JVM exits normally.
		final File file = new File(SelnolinUtils.getInstallFolder(), "export" + Math.random() + ".jpeg");
		return this.createFile(file);
	}

	/**
	 * Creates a file of the image to export.
	 * 
	 * @param file
	 *            the file that will be returned
	 * 
	 * @return a file of the image to export
	 * @throws Exception
	 *             if an error occurs
	 */
	public File createFile(final File file) throws Exception {
		Exporter.getScreenShot(this.getImage(), file);
		file.deleteOnExit();
		return file;
	}

	/**
	 * Writes a capture to a JPEG file.
	 * 
	 * @param capture
	 *            the capture
	 * @param file
	 *            the file
	 */
	public static void getScreenShot(final BufferedImage capture, final File file) {
		// Failures are rethrown unchecked, so createFile does not return a file that was not
		// written.
		try {
			// Save as JPEG
			ImageIO.write(capture, "jpeg", file);
		} catch (final Exception ex) {
			throw new IllegalStateException("Could not write the image to " + file, ex);
		}
	}
}
